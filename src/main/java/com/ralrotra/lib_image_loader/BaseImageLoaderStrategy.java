/*
 * Backend contract: loadImage runs a load described by config type T, and clear stops the load
 * bound to an ImageView.
 */
package com.ralrotra.lib_image_loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 *
 * 给外部定制的 图片加载策略接口
 */
public interface BaseImageLoaderStrategy<T extends ImageConfig> {
    void loadImage(@NonNull Context ctx, @NonNull T config);

    void clear(@NonNull Context ctx,@NonNull ImageView img);
}
