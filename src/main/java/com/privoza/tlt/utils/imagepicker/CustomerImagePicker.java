/*
 * Declares a nested Builder that only holds private picker options: single media type selection, a
 * camera button, a style, a selection mode and two preview flags.
 */
package com.privoza.tlt.utils.imagepicker;

public class CustomerImagePicker {

    public final class Builder {

        /**
         * 是否单类型选择，选择视频后不可以选图片，反之亦然
         */
        private boolean singlePickImageOrVideoType;
        /**
         * 是否显示拍照按钮
         */
        private boolean showCamera;

        /**
         * 选择图片的样式
         */
        private ImagePickerStyle imagePickerStyle;

        /**
         * 可选择的图片类型
         */
        @ImagePickerMode.Mode
        private ImagePickerMode.Mode imagePickMode;

        private boolean preview;

        private boolean videoPreview;
    }
}
