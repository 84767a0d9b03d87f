// Stand-in for YImagePicker (com.ypx.imagepicker): receives the picked items, or why there are none.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
