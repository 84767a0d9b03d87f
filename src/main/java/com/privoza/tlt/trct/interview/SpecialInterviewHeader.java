/*
 * A header view that inflates its own layout into itself and binds two image views. It loads a
 * cover picture and a guide picture from fixed remote addresses, and opens a web page in
 * DsWebViewActivity when the guide picture is tapped. Binding happens in the constructor right
 * after inflation, because the lookups need the inflated children. The binding is released when
 * the view is detached from its window.
 */
package com.privoza.tlt.trct.interview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.utils.Config;

public class SpecialInterviewHeader extends RelativeLayout {

    private static final String COVER_PATH = "https://assets.example/image/interview/videoInterview/img_cover_special_interview.png";
    private static final String GUIDE_PATH = "https://assets.example/image/interview/videoInterview/img_special_interview_new_guide.png";
    /**
     * Evaluated once, when the class is initialised, from the configured web base plus a fixed
     * path and query.
     */
    private static final String GUIDE_URL = Config.NEW_WEB_BASE_URL + "interview_guide?source=app";
    private Unbinder mUnbinder;

    @BindView(R.id.iv_job_interview_special_cover_header)
    AppCompatImageView mCoverIv;

    @BindView(R.id.iv_job_interview_special_guide_header)
    AppCompatImageView mGuideIv;


    public SpecialInterviewHeader(Context context) {
        this(context, null);
    }

    public SpecialInterviewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the root attaches the layout's views as its children, which
        // ButterKnife.bind(this) then searches.
        inflate(context, R.layout.view_special_interview_header, this);
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // Both loads use the view's own context and need mCoverIv and mGuideIv to be bound
        // already, hence the call after bind.
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(getContext(), COVER_PATH, mCoverIv);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(getContext(), GUIDE_PATH, mGuideIv);
        mGuideIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DsWebViewActivity.startWebView(getContext(), GUIDE_URL);
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check and the reset stop a second detach from calling unbind again, which would
        // throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
