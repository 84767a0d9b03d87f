/*
 * Builds the compression, capture and crop option objects for the TakePhoto library; each call
 * creates a new object.
 */
package com.privoza.tlt.utils;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * 拍照/选图 (TakePhoto) 的配置
 */
public class CameraUtils {

    /**
     * 压缩: 不超过 200KB, 最长边不超过 800 像素, 不保留原图
     */
    public static CompressConfig configCompress() {
        // The size limit is in bytes: 200 * 1024 = 204800.
        return new CompressConfig.Builder()
                .setMaxSize(200 * 1024)
                .setMaxPixel(800)
                .enableReserveRaw(false)
                .create();
    }

    /**
     * 使用自带相册, 纠正拍照旋转角度
     */
    public static TakePhotoOptions getConfigTakePhotoOption() {
        // Both options are fixed: the library's own gallery picker, and rotation correction for
        // camera photos.
        return new TakePhotoOptions.Builder()
                .setWithOwnGallery(true)
                .setCorrectImage(true)
                .create();
    }

    /**
     * 头像裁剪: 1:1, 输出 800x800
     */
    public static CropOptions getCropOptions() {
        // The library's own crop screen is used, not the system crop, with a fixed 1:1 ratio and
        // an 800 by 800 output.
        return new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(800)
                .setOutputY(800)
                .setWithOwnCrop(true)
                .create();
    }
}
