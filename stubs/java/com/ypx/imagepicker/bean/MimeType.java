// Stand-in for YImagePicker (com.ypx.imagepicker): the media types a pick may be limited to.
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mMimeType;

    MimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /** The type for a MIME string, or null; "image/x-ms-bmp" and "image/jpg" count as BMP and JPEG. */
    public static MimeType of(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String m = mimeType.toLowerCase();
        if (m.equals("image/x-ms-bmp")) {
            return BMP;
        }
        if (m.equals("image/jpg")) {
            return JPEG;
        }
        for (MimeType type : values()) {
            if (type.mMimeType.equals(m)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mMimeType;
    }
}
