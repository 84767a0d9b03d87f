/*
 * Implements the loader on Glide, with one shared instance reached through loaderInstance. Every
 * method starts a request bound to the given Context, loads the source and delivers it to the
 * target. The overloads differ only in their options step. The default set is built once in the
 * constructor and reused by each default-option call.
 */
package com.privoza.tlt.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

import java.io.File;

public class MyImageLoader implements ILoader {

    /**
     * Only the constructor assigns this, so every default-option request shares this one object.
     */
    private RequestOptions DEFAULT_OPTIONS = null;

    public MyImageLoader() {
        // ALL enables every kind of disk caching Glide offers, the placeholder shows until the
        // image arrives, and centerCrop fills the view by trimming the overflow.
        DEFAULT_OPTIONS = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_place_hoder)
                .centerCrop();
    }

    /**
     * The JVM initializes Holder, and so creates INSTANCE, on the first call to loaderInstance,
     * and this runs once even under concurrent calls.
     */
    private static class Holder {
        private final static MyImageLoader INSTANCE = new MyImageLoader();
    }

    public static MyImageLoader loaderInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Uses Glide's own defaults, so there is no placeholder and no forced crop.
     */
    @Override
    public void imageLoaderWithoutOption(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithoutOption(Context context, int resourceId, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithoutOption(Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithDefaultOption(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(DEFAULT_OPTIONS)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithDefaultOption(Context context, int resourceId, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .apply(DEFAULT_OPTIONS)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithDefaultOption(Context context, File file, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .apply(DEFAULT_OPTIONS)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithDefaultOption(Context context, Uri uri, ImageView imageView) {
        Glide.with(context)
                .load(uri)
                .apply(DEFAULT_OPTIONS)
                .into(imageView);
    }

    /**
     * Callers who still want the placeholder or cropping must put them in options themselves.
     */
    @Override
    public void imageLoaderWithCustomerOption(Context context, String url, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithCustomerOption(Context context, int resourceId, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithCustomerOption(Context context, File file, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithCustomerOption(Context context, Uri uri, RequestOptions options, ImageView imageView) {
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void imageLoaderWithDefaultOptionInDrawable(Context context, String url, final View targetView) {
        // asDrawable keeps the result as a Drawable for use as a background, and the no-argument
        // SimpleTarget asks Glide for the image at its original size rather than the view's.
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(DEFAULT_OPTIONS)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // An RTextView receives the drawable through its helper as its
                        // normal-state background; any other view gets a plain background.
                        if (targetView instanceof RTextView) {
                            ((RTextView) targetView).getHelper().setBackgroundDrawableNormal(resource);
                        } else {
                            targetView.setBackground(resource);
                        }
                    }
                });
    }
}
