/*
 * Int codes for the disk-cache modes a config may request; the Glide backend maps each onto a
 * DiskCacheStrategy.
 */
package com.ralrotra.lib_image_loader;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CacheStrategy {
    /**
     * 全部缓存
     */
    int ALL = 0;
    /**
     * 不缓存
     */
    int NONE = 1;
    /**
     * 缓存解码后的结果图
     */
    int RESOURCE = 2;
    /**
     * 缓存原始数据
     */
    int DATA = 3;
    /**
     * Glide默认，自动选择
     */
    int AUTOMATIC = 4;

    /**
     * Source-retained lint check that an int argument is one of these five codes.
     */
    @IntDef(value = {ALL, NONE, RESOURCE, DATA, AUTOMATIC})
    @Retention(RetentionPolicy.SOURCE)
    @interface Strategy {
    }
}
