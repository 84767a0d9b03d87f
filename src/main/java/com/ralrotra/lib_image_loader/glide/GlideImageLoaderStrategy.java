/*
 * Glide backend that turns an ImageConfigImpl into a Glide request and starts it on the config's
 * ImageView. loadImage picks a RequestManager from the context, choosing the source in url,
 * drawable resource, then uri order, and builds a Bitmap or Drawable request with the matching
 * cross-fade. loadGlideOption then layers the cache mode, transformations, placeholders, sizing,
 * thumbnail, memory-cache and animation flags and an optional listener adapter, and finally calls
 * into to launch the load. clear cancels the request bound to an ImageView.
 */
package com.ralrotra.lib_image_loader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrotra.lib_image_loader.BaseImageLoaderStrategy;
import com.ralrotra.lib_image_loader.CacheStrategy;
import com.ralrotra.lib_image_loader.ImageConfigImpl;
import com.ralrotra.lib_image_loader.ImageLoaderRequestListener;
import com.ralrotra.lib_image_loader.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * glide4.x图片加载实现
 *
 */

@Keep//这里也需要保持类不被混淆
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<ImageConfigImpl> {
    private final String TAG = "GlideLoader";
    /**
     * 加载图片
     */
    @Override
    public void loadImage(@NonNull Context ctx, @NonNull ImageConfigImpl config) {
        // A null context, config or target view is rejected before any Glide call is made.
        CheckUtils.checkNotNull(ctx,"context is null");
        CheckUtils.checkNotNull(config,"ImageConfigImpl is null");
        CheckUtils.checkNotNull(config.getImageView(),"ImageView is not null");
        RequestManager loader;
        //根据context获取RequestManager
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                return;
            }
            loader=Glide.with(activity);
        }else{
            loader=Glide.with(ctx);
        }
        Object realUrl;
        //从Config中读取加载源
        if(!TextUtils.isEmpty(config.getUrl())){
            realUrl=config.getUrl();
        }else if(config.getDrawableRes()!=0){
            realUrl=config.getDrawableRes();
        }else if(config.getUri()!=null){
            realUrl=config.getUri();
        }else{
            throw new NullPointerException("url or drawable must not be null");
        }
        // The transition options type has to match the transcode type, hence the separate Bitmap
        // and Drawable branches.
        if(config.isAsBitmap()){
            RequestBuilder<Bitmap> request = loader.asBitmap().load(realUrl);
            if(config.isCrossFade()){
                request.transition(new BitmapTransitionOptions().crossFade());//CrossFade
            }
            loadGlideOption(ctx,request,config);
        }else{
            RequestBuilder<Drawable> request = loader.asDrawable().load(realUrl);
            if(config.isCrossFade()){
                request.transition(new DrawableTransitionOptions().crossFade());//CrossFade
            }
            loadGlideOption(ctx,request,config);
        }
    }
    /**
     * Generic over R so both the Bitmap and the Drawable branch share one option pipeline. It ends
     * by calling into, so every option has to be set inside it before that point.
     */
    private <R> void loadGlideOption(@NonNull Context ctx, @NonNull RequestBuilder<R> request, @NonNull ImageConfigImpl config){
        // Codes outside the five known ones fall through to default and behave like AUTOMATIC.
        switch (config.getCacheStrategy()) {
            case CacheStrategy.ALL:
                request.diskCacheStrategy(DiskCacheStrategy.ALL);//全部缓存
                break;
            case CacheStrategy.AUTOMATIC:
                request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);//自动选择
                break;
            case CacheStrategy.DATA:
                request.diskCacheStrategy(DiskCacheStrategy.DATA);//原始数据缓存
                break;
            case CacheStrategy.RESOURCE:
                request.diskCacheStrategy(DiskCacheStrategy.RESOURCE);//解码后的结果图缓存
                break;
            case CacheStrategy.NONE:
                request.diskCacheStrategy(DiskCacheStrategy.NONE);//不缓存
                break;
            default:
                request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
        }

        // Transformations run in list order: center-crop, circle, rounded corners, blur, then the
        // custom one. For example, center-crop plus radius 20 crops first and then rounds the
        // cropped corners. They are combined into one MultiTransformation, so a single transform
        // call carries them all.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        //是否全居中
        if(config.isCenterCrop()){
            transformations.add(new CenterCrop());
        }
        //是否设置为圆形图片
        if(config.isCircle()){
            transformations.add(new CircleCrop());
        }
        //设置圆角
        if(config.isImageRadius()){
            transformations.add(new RoundedCorners(config.getImageRadius()));
        }
        //设置图片处理成形式模糊
        if(config.isBlurImage()){
            transformations.add(new BlurTransformation(config.getBlurValue()));
        }

        if(config.getTransformation()!=null){
            transformations.add(config.getTransformation());//自定义的transformation
        }
        // An empty list skips the transform call, so no transformation is set here.
        if(!transformations.isEmpty()){
            request.transform(new MultiTransformation<>(transformations));
        }

        //设置占位符
        if(config.getPlaceholder()!=0){
            request.placeholder(config.getPlaceholder());
        }
        //设置错误占位符图片
        if(config.getErrorPic()!=0){
            request.error(config.getErrorPic());
        }
        //当数据为null时，设置的图片
        if(config.getFallback()!=0){
            request.fallback(config.getFallback());
        }

        //override 允许设置调整加载资源的尺寸
        Point overridePoint=config.getOverridePoint();
        // Both sides must be non-zero; for example, (300, 0) is ignored and Glide sizes the load
        // from the view.
        if(overridePoint!=null && overridePoint.x!=0 && overridePoint.y!=0){
            request.override(overridePoint.x,overridePoint.y);
        }
        //缩略图比例，先显示按比例缩小的图
        if(config.getThumbnail()!=1.0f){
            request.thumbnail(config.getThumbnail());
        }

        //是否跳过内存缓存
        request.skipMemoryCache(config.isSkipMemoryCache());
        //动画
        if(config.isDontAnimate()){
            request.dontAnimate();
        }
        //加载结果回调
        ImageLoaderRequestListener imgLoadListener=config.getImageLoaderRequestListener();
        // Adapts Glide's listener to ImageLoaderRequestListener, passing on only the message or
        // resource and the isFirstResource flag.
        if(imgLoadListener!=null){
            request.listener(new RequestListener<R>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                    String errMsg;
                    // A null exception is reported as the text "no msg".
                    if(e==null){
                        errMsg="no msg";
                    }else{
                        errMsg=e.getMessage();
                    }
                    imgLoadListener.onLoadFailed(errMsg,isFirstResource);
                    return false;//返回false，继续由Glide处理错误占位图等
                }

                @Override
                public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                    // The user callback's own boolean result is discarded.
                    imgLoadListener.onResourceReady(resource,isFirstResource);
                    return false;//返回false，继续由Glide设置图片
                }
            });
        }
        //设置对应的imageView
        request.into(config.getImageView());
    }
    /**
     * 取消该ImageView上的请求并释放资源
     */
    @Override
    public void clear(@NonNull Context ctx, @NonNull ImageView img) {
        // A destroyed activity is swapped for its application context, so the clear still reaches
        // Glide instead of being refused.
        Context glideCtx = ctx;
        if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
            glideCtx = ctx.getApplicationContext();
        }
        Glide.with(glideCtx).clear(img);
    }
}
