/*
 * Enumerates indicator class names; TltLoaderManager passes a constant's name() to LoaderCreator,
 * which resolves it by reflection.
 */
package com.privoza.tlt.utils.loader;

/**
 * @description: 加载样式类型封装
 **/
public enum LoaderStyle {

    BallPulseIndicator,
    BallClipRotateIndicator,
    BallClipRotatePulseIndicator,
    BallZigZagIndicator,
    BallSpinFadeLoaderIndicator,
    LineSpinFadeLoaderIndicator,
    BallClipRotateMultipleIndicator,
    PacmanIndicator
}
