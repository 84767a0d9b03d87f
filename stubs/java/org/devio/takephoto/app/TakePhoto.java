// Stand-in for TakePhoto (org.devio.takephoto): takes a photo with the camera or picks images from the
// gallery, optionally crops and compresses them, and reports through TakeResultListener. The host
// forwards onCreate, onSaveInstanceState and onActivityResult to it.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Takes a photo into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Takes a photo into outPutUri and crops it. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks up to limit images from the gallery. */
    void onPickMultiple(int limit);

    /** Picks up to limit images from the gallery and crops each. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Compresses the results with the config (null: no compression); optionally with a progress dialog. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
