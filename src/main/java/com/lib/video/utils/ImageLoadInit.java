/*
 * Makes the shared ImageLoaderManager load images with the Glide strategy; run this before any
 * image is loaded through it.
 */
package com.lib.video.utils;

import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.ralrotra.lib_image_loader.glide.GlideImageLoaderStrategy;

public class ImageLoadInit {
    public static final void initImageLoader(){
        ImageLoaderManager.getInstance().setLoadImgStrategy(new GlideImageLoaderStrategy());
    }
}
