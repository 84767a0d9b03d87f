/*
 * Holds one process-wide image loader and forwards load and clear calls to whichever
 * BaseImageLoaderStrategy was set last, so the backend can be swapped at runtime.
 * setLoadImgStrategy must run before loadImage, clear or loadImageWithDefault, each of which first
 * passes the strategy to CheckUtils.checkNotNull. loadImageWithDefault turns a String, Integer or
 * Uri source into an ImageConfigImpl with preset options before handing it on.
 */
package com.ralrotra.lib_image_loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrotra.lib_image_loader.utils.CheckUtils;

/**
 * 图片管理容器
 * 图片策略可在运行时切换以使用不同的图片请求框架
 */
public final class ImageLoaderManager {
    /**
     * Current backend, shared by every caller of getInstance; null until setLoadImgStrategy runs,
     * and a replacement only affects later calls.
     */
    private BaseImageLoaderStrategy mStrategy=null;

    /**
     * Holder idiom: INSTANCE is created when Holder is first touched, which is the first
     * getInstance call, and class initialisation runs once even under concurrent calls.
     */
    private static final class Holder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance() {
        return ImageLoaderManager.Holder.INSTANCE;
    }

    /**
     * 加载图片
     */
    public final <T extends ImageConfig> void loadImage(@NonNull Context ctx, @NonNull T config) {
        CheckUtils.checkNotNull(mStrategy,"mStrategy is null,you should invoke setStrategy first");
        mStrategy.loadImage(ctx, config);
    }

    /**
     * 停止请求
     */
    public final void clear(@NonNull Context ctx,@NonNull ImageView img) {
        CheckUtils.checkNotNull(mStrategy,"mStrategy is null,you should invoke setStrategy first");
        mStrategy.clear(ctx, img);
    }

    /**
     * Draws the input onto a new ARGB_8888 bitmap of the same size through a filtered paint with a
     * colour filter, then blurs that copy with RenderScript's intrinsic blur at radius 10 and
     * returns it. The input bitmap is only read, and the RenderScript context is destroyed before
     * returning.
     */
    private static Bitmap blurBitmap(Bitmap bitmap,  Context context) {

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final int color = 0x00000000;
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        //构建一个RenderScript
        RenderScript rs = RenderScript.create(context.getApplicationContext());
        Allocation overlayAlloc = Allocation.createFromBitmap(
                rs, outBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation baseAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = null;
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //设置渲染的模糊程度, 25f是最大模糊度
        blur.setRadius(10);
        blur.setInput(overlayAlloc);
        blur.forEach(baseAlloc);
        baseAlloc.copyTo(outBitmap);
        rs.destroy();
        return outBitmap;
    }

    /**
     * 使用默认配置加载图片，path 可为 url string、drawable 资源 id 或 uri
     * 需要复杂配置时请使用 loadImage
     */
    public final void loadImageWithDefault(@NonNull  Context ctx,@NonNull  Object path,@NonNull  View imageView) {
        CheckUtils.checkNotNull(mStrategy,"mStrategy is null,you should invoke setStrategy first");
        CheckUtils.checkNotNull(path,"path is null");
        CheckUtils.checkNotNull(imageView,"imageView is null");
        // Only ImageView targets are accepted; any other View throws RuntimeException instead of
        // being ignored.
        if(imageView instanceof ImageView){
            mStrategy.loadImage(ctx,getDefaultConfig(path, (ImageView) imageView));
        }else{
            throw new RuntimeException("请传入imageView");
        }
    }
    /**
     * The first argument is the load source: a String sets url, an Integer sets drawableRes, a Uri
     * sets uri. Any other type sets no source, which GlideImageLoaderStrategy rejects with
     * NullPointerException.
     */
    private ImageConfig getDefaultConfig(@NonNull Object view, @NonNull ImageView imageView){
        ImageConfigImpl.Builder builder=ImageConfigImpl.builder();//构建一个配置信息
        if(view instanceof String){
            builder.url((String) view);
        }else if(view instanceof Integer){
            builder.drawableRes((Integer) view);
        }else if(view instanceof Uri){
            builder.uri((Uri) view);
        }
        // errorPic 0 leaves the error image unset, because the Glide backend skips zero ids.
        builder.errorPic(0)
                .placeholder(R.drawable.img_place_hoder)
                .cacheStrategy(CacheStrategy.AUTOMATIC)//自动选择
                .asBitmap()
                .imageView(imageView)
                .isCenterCrop(true)
                .isCrossFade(true);
        return builder.build();
    }
    /**
     * Null is accepted, but later load and clear calls then fail their null check until a strategy
     * is set again.
     */
    public final void setLoadImgStrategy(@Nullable BaseImageLoaderStrategy strategy) {
        mStrategy = strategy;
    }

    /**
     * 获得当前的策略模式
     */
    @Nullable
    public final BaseImageLoaderStrategy getLoadImgStrategy() {
        return mStrategy;
    }
}
