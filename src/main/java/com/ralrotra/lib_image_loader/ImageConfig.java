/*
 * Holds the target view, source url, and placeholder and error drawable ids shared by loader
 * configs; subclasses fill the protected fields and callers read them through getters.
 */
package com.ralrotra.lib_image_loader;

import android.widget.ImageView;

/**
 * 图片加载配置的基类, 各加载策略 (BaseImageLoaderStrategy) 在此基础上扩展自己的配置
 */
public abstract class ImageConfig {
    protected String url;
    protected ImageView imageView;
    /**
     * 占位符
     */
    protected int placeholder;
    /**
     * 错误占位符
     */
    protected int errorPic;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }
}
