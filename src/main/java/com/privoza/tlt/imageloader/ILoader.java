/*
 * Declares the image-loading calls the app uses. Each takes a Context, a source (a string, a
 * drawable resource id, a File or a Uri) and a destination view. The variants differ only in which
 * Glide RequestOptions apply: none, one shared default set, or a set supplied by the caller.
 */
package com.privoza.tlt.imageloader;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public interface ILoader {

    void imageLoaderWithoutOption(Context context, String url, ImageView imageView);

    void imageLoaderWithoutOption(Context context, int resourceId, ImageView imageView);

    void imageLoaderWithoutOption(Context context, File file, ImageView imageView);

    void imageLoaderWithDefaultOption(Context context, String url, ImageView imageView);

    void imageLoaderWithDefaultOption(Context context, int resId, ImageView imageView);

    void imageLoaderWithDefaultOption(Context context, File file, ImageView imageView);

    void imageLoaderWithDefaultOption(Context context, Uri uri, ImageView imageView);

    /**
     * The given options are the only ones applied; nothing from the default set is added.
     */
    void imageLoaderWithCustomerOption(Context context, String url, RequestOptions options, ImageView imageView);

    void imageLoaderWithCustomerOption(Context context, int resourceId, RequestOptions options, ImageView imageView);

    void imageLoaderWithCustomerOption(Context context, File file, RequestOptions options, ImageView imageView);

    void imageLoaderWithCustomerOption(Context context, Uri uri, RequestOptions options, ImageView imageView);


    /**
     * Unlike the others, this sets the loaded image as the background of any View rather than the
     * content of an ImageView.
     */
    void imageLoaderWithDefaultOptionInDrawable(Context context, String url, View targetView);
}
