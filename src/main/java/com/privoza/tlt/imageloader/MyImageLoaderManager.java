/*
 * Hands out the shared MyImageLoader instance, typed as ILoader.
 */
package com.privoza.tlt.imageloader;

public class MyImageLoaderManager {

    public static final ILoader getImageLoader() {
        return MyImageLoader.loaderInstance();
    }
}
