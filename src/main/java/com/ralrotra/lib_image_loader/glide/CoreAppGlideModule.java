package com.ralrotra.lib_image_loader.glide;

import androidx.annotation.Keep;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 使用注解生成 GlideApp 等 API
 */


@GlideModule
@Keep
public class CoreAppGlideModule extends AppGlideModule {
}
