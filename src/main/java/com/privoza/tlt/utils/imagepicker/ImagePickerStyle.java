/*
 * Declares integer style constants for the picker; only one, value 0, exists.
 */
package com.privoza.tlt.utils.imagepicker;

/**
 * @description: 图片选择样式
 **/
public interface ImagePickerStyle {
    int WECHAT = 0;
}
