/*
 * Defines three integer picker modes, images, videos or both, and a source-retained IntDef
 * annotation that restricts int values to these three.
 */
package com.privoza.tlt.utils.imagepicker;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ImagePickerMode {
    int IMAGE_MODE = 0;
    int VIDEO_MODE = 1;
    int IMAGE_VIDEO_BOTH_MODE = 2;


    /**
     * 限定图片选择类型Image视频VideoRes选择视频
     */
    @IntDef({IMAGE_MODE, VIDEO_MODE, IMAGE_VIDEO_BOTH_MODE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
    }
}
