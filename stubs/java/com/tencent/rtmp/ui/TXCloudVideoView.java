package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXLiveConstants;

/**
 * Stand-in for LiteAV's TXCloudVideoView: a TextureView the player draws into, scaled to the
 * video by the render mode (fill and crop, or fit).
 */
public class TXCloudVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** Told when the drawing surface comes and goes. */
    public interface SurfaceListener {
        void onSurface(Surface surface);
    }

    private final TextureView mTextureView;
    private Surface mSurface;
    private SurfaceListener mSurfaceListener;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Used by the stand-in player: the listener hears the current surface (or null) at once and
     * on every change.
     */
    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
        if (listener != null) {
            listener.onSurface(mSurface);
        }
    }

    /**
     * Used by the stand-in player: the video size and render mode for scaling.
     */
    public void setVideoSize(int width, int height, int renderMode) {
        mVideoWidth = width;
        mVideoHeight = height;
        mRenderMode = renderMode;
        applyTransform();
    }

    public void onResume() {
        mTextureView.setVisibility(VISIBLE);
    }

    public void onPause() {
        mTextureView.setVisibility(INVISIBLE);
    }

    public void onDestroy() {
        SurfaceListener listener = mSurfaceListener;
        mSurfaceListener = null;
        if (listener != null) {
            listener.onSurface(null);
        }
        removeAllViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    private void applyTransform() {
        int viewW = getWidth();
        int viewH = getHeight();
        if (viewW == 0 || viewH == 0 || mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        float sx = (float) viewW / mVideoWidth;
        float sy = (float) viewH / mVideoHeight;
        float scale = mRenderMode == TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        // The TextureView stretches the video to the view; undo that, then scale evenly.
        matrix.setScale(mVideoWidth * scale / viewW, mVideoHeight * scale / viewH, viewW / 2f, viewH / 2f);
        mTextureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
