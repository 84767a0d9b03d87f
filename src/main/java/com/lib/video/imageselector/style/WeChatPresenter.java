package com.lib.video.imageselector.style;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * Picker presenter of the image selector: loads the picked items' images with Glide.
 */
public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean fullScreen) {
        if (!(view instanceof ImageView) || item == null) {
            return;
        }
        // The crop result is shown when there is one, else the file, else the content Uri.
        Object model = item.getCropUrl() != null ? item.getCropUrl()
                : item.getPath() != null ? item.getPath() : item.getUri();
        RequestOptions options = fullScreen ? new RequestOptions().fitCenter() : new RequestOptions().centerCrop();
        if (!fullScreen && size > 0) {
            options = options.override(size);
        }
        Glide.with(view.getContext()).load(model).apply(options).into((ImageView) view);
    }
}
