// Stand-in for YImagePicker (com.ypx.imagepicker): entry points of the picker.
package com.ypx.imagepicker;

import android.app.Activity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Shows the items full screen from the given position; the user can page through them and
     * remove some. On close the listener (if any) gets the items left.
     *
     * @param imageList ImageItems, or Strings (file paths or urls)
     */
    public static void preview(Activity activity, IPickerPresenter presenter, ArrayList<?> imageList, int pos,
                               OnImagePickCompleteListener listener) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (imageList != null) {
            for (Object o : imageList) {
                if (o instanceof ImageItem) {
                    items.add((ImageItem) o);
                } else if (o != null) {
                    ImageItem item = new ImageItem();
                    item.setPath(o.toString());
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            if (listener != null) {
                listener.onImagePickComplete(items);
            }
            return;
        }
        new PreviewDialog(activity, presenter, items, pos, listener).show();
    }
}
