// Stand-in for YImagePicker (com.ypx.imagepicker): the options of a multi-pick. The pick itself runs
// through the system's document/gallery picker (and the camera, with showCamera); see PickerFragment.
package com.ypx.imagepicker.builder;

import android.app.Activity;

import com.ypx.imagepicker.PickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter mPresenter;
    private int mMaxCount = 9;
    private int mColumnCount = 4;
    private boolean mOriginal;
    private boolean mDefaultOriginal;
    private boolean mShowCamera;
    private boolean mPreview = true;
    private boolean mPreviewVideo;
    private boolean mVideoSinglePick;
    private boolean mSinglePickWithAutoComplete;
    private boolean mSinglePickImageOrVideoType;
    private final Set<MimeType> mMimeTypes = new HashSet<>();
    private final Set<MimeType> mFilterMimeTypes = new HashSet<>();
    private final ArrayList<ImageItem> mLastImageList = new ArrayList<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        mPresenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        mColumnCount = columnCount;
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        mOriginal = original;
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        mDefaultOriginal = defaultOriginal;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        mMimeTypes.clear();
        if (mimeTypes != null) {
            mMimeTypes.addAll(mimeTypes);
        }
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        mFilterMimeTypes.addAll(Arrays.asList(mimeTypes));
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        mPreview = preview;
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        mPreviewVideo = previewVideo;
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        mVideoSinglePick = videoSinglePick;
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        mSinglePickWithAutoComplete = autoComplete;
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singleType) {
        mSinglePickImageOrVideoType = singleType;
        return this;
    }

    /** Items picked before: they stay in the result, ahead of the new ones. */
    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> lastImageList) {
        mLastImageList.clear();
        if (lastImageList != null) {
            mLastImageList.addAll(lastImageList);
        }
        return this;
    }

    /**
     * Opens the picker over the activity (a FragmentActivity). The listener gets the previous items
     * still chosen plus the new ones, at most maxCount; an OnImagePickCompleteListener2 also hears
     * of a cancelled or failed pick.
     */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        Set<MimeType> types = new HashSet<>(mMimeTypes.isEmpty() ? Arrays.asList(MimeType.values()) : mMimeTypes);
        types.removeAll(mFilterMimeTypes);
        // Only the MIME types, maxCount, showCamera and the last list reach the pick in this stub;
        // the presenter, column count, original, preview, video and single-pick settings are
        // stored but never read. In YImagePicker, those settings shape its own picker screen.
        PickerFragment.pick(activity, types, mMaxCount, mShowCamera, mLastImageList, listener);
    }
}
