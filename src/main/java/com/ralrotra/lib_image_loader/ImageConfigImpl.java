/*
 * Carries one Glide load's options, all copied from a Builder by the private constructor and
 * exposed only through getters. A source can be given as url, drawable resource or Uri, alongside
 * placeholders, cache strategy, shape and blur effects, sizing, a thumbnail multiplier and a
 * request listener. Radius and blur count as off at zero or below, through isImageRadius and
 * isBlurImage.
 */
package com.ralrotra.lib_image_loader;

import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 加载策略 (GlideImageLoaderStrategy) 的配置, 由 {@link Builder} 构建。
 * Builder 可以复用: build() 不清空已设置的值
 */
public class ImageConfigImpl extends ImageConfig {
    /**
     * Local drawable id as a source besides url and uri; 0 when unset.
     */
    private int drawableRes;
    /**
     * Uri source; null when unset.
     */
    private Uri uri;
    /**
     * Drawable id for the fallback image; 0 when unset.
     */
    private int fallback;
    /**
     * The annotation limits this to CacheStrategy values; the Builder defaults it to AUTOMATIC.
     */
    @CacheStrategy.Strategy
    private int cacheStrategy;
    private boolean asBitmap;
    private boolean isCenterCrop;
    private boolean isCrossFade;
    private boolean isCircle;
    /**
     * Corner radius in the loader's units; only values above 0 enable it.
     */
    private int imageRadius;
    /**
     * Blur amount; only values above 0 enable it.
     */
    private int blurValue;
    private BitmapTransformation transformation;
    /**
     * Requested width and height; null unless override was called.
     */
    private Point overridePoint;
    /**
     * Thumbnail multiplier; the Builder defaults it to 1.0f.
     */
    private float thumbnail;
    private boolean isSkipMemoryCache;
    private boolean dontAnimate;
    private ImageLoaderRequestListener imageLoaderRequestListener;

    /**
     * Values are copied, so later Builder calls leave this config alone, but the Point, Uri,
     * transformation and listener objects are shared by reference.
     */
    private ImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.drawableRes = builder.drawableRes;
        this.uri = builder.uri;
        this.fallback = builder.fallback;
        this.cacheStrategy = builder.cacheStrategy;
        this.asBitmap = builder.asBitmap;
        this.isCenterCrop = builder.isCenterCrop;
        this.isCrossFade = builder.isCrossFade;
        this.isCircle = builder.isCircle;
        this.imageRadius = builder.imageRadius;
        this.blurValue = builder.blurValue;
        this.transformation = builder.transformation;
        this.overridePoint = builder.overridePoint;
        this.thumbnail = builder.thumbnail;
        this.isSkipMemoryCache = builder.isSkipMemoryCache;
        this.dontAnimate = builder.dontAnimate;
        this.imageLoaderRequestListener = builder.imageLoaderRequestListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public Uri getUri() {
        return uri;
    }

    public int getFallback() {
        return fallback;
    }

    public int getCacheStrategy() {
        return cacheStrategy;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isCircle() {
        return isCircle;
    }

    /**
     * Negative radii count as no radius, the same as 0.
     */
    public boolean isImageRadius() {
        return imageRadius > 0;
    }

    public int getImageRadius() {
        return imageRadius;
    }

    public boolean isBlurImage() {
        return blurValue > 0;
    }

    public int getBlurValue() {
        return blurValue;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public Point getOverridePoint() {
        return overridePoint;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public ImageLoaderRequestListener getImageLoaderRequestListener() {
        return imageLoaderRequestListener;
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;
        private int drawableRes;
        private Uri uri;
        private int fallback;
        /**
         * This and thumbnail are the only defaults that differ from Java's zero values.
         */
        private int cacheStrategy = CacheStrategy.AUTOMATIC;
        private boolean asBitmap;
        private boolean isCenterCrop;
        private boolean isCrossFade;
        private boolean isCircle;
        private int imageRadius;
        private int blurValue;
        private BitmapTransformation transformation;
        private Point overridePoint;
        private float thumbnail = 1.0f;
        private boolean isSkipMemoryCache;
        private boolean dontAnimate;
        private ImageLoaderRequestListener imageLoaderRequestListener;

        /**
         * Private so that instances come only from ImageConfigImpl.builder().
         */
        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder drawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder fallback(int fallback) {
            this.fallback = fallback;
            return this;
        }

        public Builder cacheStrategy(@CacheStrategy.Strategy int cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * Takes no argument and has no reset: once called, every config later built from this
         * Builder loads as a bitmap.
         */
        public Builder asBitmap() {
            this.asBitmap = true;
            return this;
        }

        public Builder isCenterCrop(boolean isCenterCrop) {
            this.isCenterCrop = isCenterCrop;
            return this;
        }

        public Builder isCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public Builder isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        public Builder imageRadius(int imageRadius) {
            this.imageRadius = imageRadius;
            return this;
        }

        public Builder blurValue(int blurValue) {
            this.blurValue = blurValue;
            return this;
        }

        public Builder transformation(BitmapTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder override(int width, int height) {
            // Each call makes a new Point; configs built between two override calls share the same
            // Point object.
            this.overridePoint = new Point(width, height);
            return this;
        }

        public Builder thumbnail(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder isSkipMemoryCache(boolean isSkipMemoryCache) {
            this.isSkipMemoryCache = isSkipMemoryCache;
            return this;
        }

        public Builder dontAnimate(boolean dontAnimate) {
            this.dontAnimate = dontAnimate;
            return this;
        }

        public Builder imageLoaderRequestListener(ImageLoaderRequestListener listener) {
            this.imageLoaderRequestListener = listener;
            return this;
        }

        public ImageConfigImpl build() {
            // For example, builder.url(a).build() followed by builder.url(b).build() gives two
            // configs that differ only in url.
            return new ImageConfigImpl(this);
        }
    }
}
