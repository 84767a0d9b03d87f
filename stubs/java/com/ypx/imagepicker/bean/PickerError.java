// Stand-in for YImagePicker (com.ypx.imagepicker): why a pick ended without a result.
package com.ypx.imagepicker.bean;

public class PickerError {
    public static final int CANCEL = -1;
    public static final int MEDIA_NOT_FOUND = -2;
    public static final int UNSUPPORTED = -3;

    private final int mCode;
    private final String mMessage;

    public PickerError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
