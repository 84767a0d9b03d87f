// Stand-in for YImagePicker (com.ypx.imagepicker): what the app supplies to the picker; here, how an
// item's image is loaded into a view (the app's presenter loads it with its image loader).
package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

import java.io.Serializable;

public interface IPickerPresenter extends Serializable {
    /**
     * @param size       wanted size in px (0: the view's size)
     * @param fullScreen true in the full-screen preview
     */
    void displayImage(View view, ImageItem item, int size, boolean fullScreen);
}
