// Stand-in for YImagePicker (com.ypx.imagepicker): one picked image or video.
package com.ypx.imagepicker.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** MediaStore id, or 0 when the item has none. */
    public long id;
    public String mimeType;
    public int width;
    public int height;
    public long duration;
    public long time;
    private String path;
    private String uri;
    private String cropUrl;

    public ImageItem() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** File path of the item. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Content Uri of the item, or a file Uri made from the path. */
    public Uri getUri() {
        if (!TextUtils.isEmpty(uri)) {
            return Uri.parse(uri);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
    }

    public void setUriPath(String uri) {
        this.uri = uri;
    }

    /** Path of the cropped copy, if the item was cropped. */
    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** The same media: same MediaStore id, else same path or Uri. */
    public boolean isSame(ImageItem other) {
        if (other == null) {
            return false;
        }
        if (id > 0 && other.id > 0) {
            return id == other.id;
        }
        return path != null && path.equals(other.path) || uri != null && uri.equals(other.uri);
    }
}
