package com.ralrotra.lib_image_loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 这里封装了下图片加载状态
 */

public interface ImageLoaderRequestListener<R> {
    /**
     * 加载失败
     *
     * @param e        加载失败的错误信息
     * @param isFirstResource 是否是第一次加载
     */
    boolean onLoadFailed(@Nullable String e, boolean isFirstResource);

    /**
     * 加载完成
     *
     * @param resource   The loaded Resource.
     * @param isFirstResource 是否是第一次加载
     */
    boolean onResourceReady(@NonNull R resource, boolean isFirstResource);
}
