// Stand-in for TakePhoto (org.devio.takephoto): the TakePhoto that does the work. A photo is taken with
// the system camera (ACTION_IMAGE_CAPTURE, file Uris shared through the app's FileProvider
// "<package>.fileprovider"), images are picked with ACTION_GET_CONTENT and copied into the app cache,
// turned upright from EXIF when asked, cropped (system crop screen where one exists and wanted, else
// a centred crop in the app) and compressed with CompressImageImpl when compression is enabled.
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.compress.CompressImage;
import org.devio.takephoto.compress.CompressImageImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final String TAG = "TakePhoto";
    private static final int RC_CAPTURE = 0x7A01;
    private static final int RC_PICK = 0x7A02;
    private static final int RC_CROP = 0x7A03;
    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private final InvokeListener invokeListener;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private String outPutPath;
    private Uri outPutUri;
    private String cropOutPath;
    private int limit = 1;
    private ProgressDialog progressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this(TContextWrap.of(activity), listener);
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this(TContextWrap.of(fragment), listener);
    }

    private TakePhotoImpl(TContextWrap contextWrap, TakeResultListener listener) {
        this.contextWrap = contextWrap;
        this.listener = listener;
        this.invokeListener = listener instanceof InvokeListener ? (InvokeListener) listener : null;
    }

    private Context context() {
        return contextWrap.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        cropOptions = (CropOptions) savedInstanceState.getSerializable("crop_options");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("take_photo_options");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compress_config");
        showCompressDialog = savedInstanceState.getBoolean("show_compress_dialog");
        outPutPath = savedInstanceState.getString("out_put_path");
        outPutUri = savedInstanceState.getParcelable("out_put_uri");
        cropOutPath = savedInstanceState.getString("crop_out_path");
        limit = savedInstanceState.getInt("limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("crop_options", cropOptions);
        outState.putSerializable("take_photo_options", takePhotoOptions);
        outState.putSerializable("compress_config", compressConfig);
        outState.putBoolean("show_compress_dialog", showCompressDialog);
        outState.putString("out_put_path", outPutPath);
        outState.putParcelable("out_put_uri", outPutUri);
        outState.putString("crop_out_path", cropOutPath);
        outState.putInt("limit", limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    /** Asks the host's InvokeListener (permissions) whether the call may run now; if not it is replayed later. */
    private boolean allowed(String name, Class<?>[] types, Object... args) {
        // In the library the permission check runs in the invocation-handler proxy around
        // TakePhotoImpl. Here TakePhotoImpl asks the listener itself, and when there is no
        // InvokeListener every call goes ahead.
        if (invokeListener == null) {
            return true;
        }
        try {
            PermissionManager.TPermissionType type = invokeListener.invoke(
                    new InvokeParam(this, TakePhoto.class.getMethod(name, types), args));
            return type != PermissionManager.TPermissionType.WAIT && type != PermissionManager.TPermissionType.DENIED;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        if (allowed("onPickFromCapture", new Class<?>[]{Uri.class}, outPutUri)) {
            capture(outPutUri, null);
        }
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        if (allowed("onPickFromCaptureWithCrop", new Class<?>[]{Uri.class, CropOptions.class}, outPutUri, options)) {
            capture(outPutUri, options);
        }
    }

    @Override
    public void onPickMultiple(int limit) {
        if (allowed("onPickMultiple", new Class<?>[]{int.class}, limit)) {
            pick(limit, null);
        }
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        if (allowed("onPickMultipleWithCrop", new Class<?>[]{int.class, CropOptions.class}, limit, options)) {
            pick(limit, options);
        }
    }

    private void capture(Uri uri, CropOptions options) {
        cropOptions = options;
        Context context = context();
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            outPutPath = uri.getPath();
            outPutUri = null;
        } else {
            outPutPath = newCacheFile(context, "capture_", ".jpg").getAbsolutePath();
            outPutUri = uri;
        }
        File file = new File(outPutPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE);
    }

    private void pick(int limit, CropOptions options) {
        this.limit = Math.max(1, limit);
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // For several images the library opens its own album screen, which enforces the limit.
        // This stub uses the system picker through ACTION_GET_CONTENT, which has no count cap, so
        // onActivityResult drops any picks beyond limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        start(intent, RC_PICK);
    }

    private void start(Intent intent, int requestCode) {
        try {
            contextWrap.startActivityForResult(intent, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            listener.takeFail(TResult.of((TImage) null), "No app to handle " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Context context = context();
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == RC_CAPTURE) {
                if (outPutUri != null) {
                    // the caller asked for a content Uri: the photo goes there too
                    copy(context, Uri.fromFile(new File(outPutPath)), outPutUri);
                }
                images.add(TImage.of(outPutPath, TImage.FromType.CAMERA));
            } else if (requestCode == RC_PICK) {
                ArrayList<Uri> uris = new ArrayList<>();
                if (data != null && data.getClipData() != null) {
                    ClipData clip = data.getClipData();
                    for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    File file = newCacheFile(context, "pick_", ".jpg");
                    copy(context, uri, Uri.fromFile(file));
                    images.add(TImage.of(file.getAbsolutePath(), TImage.FromType.OTHER));
                }
            } else {
                TImage image = TImage.of(cropOutPath, TImage.FromType.OTHER);
                image.setCropped(true);
                images.add(image);
                cropOptions = null;
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "No image was picked");
            return;
        }
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage() && requestCode != RC_CROP) {
            for (TImage image : images) {
                correctRotation(image.getOriginalPath());
            }
        }
        if (cropOptions != null && requestCode != RC_CROP) {
            if (!cropOptions.isWithOwnCrop() && images.size() == 1 && startSystemCrop(context, images.get(0))) {
                return;
            }
            try {
                for (TImage image : images) {
                    // With withOwnCrop the library opens a crop screen where the user moves the
                    // crop frame. Here cropInApp cuts the centre of each image with no screen at
                    // all.
                    image.setOriginalPath(cropInApp(context, image.getOriginalPath(), cropOptions).getAbsolutePath());
                    image.setCropped(true);
                }
            } catch (IOException e) {
                listener.takeFail(TResult.of(images), e.getMessage());
                return;
            }
        }
        deliver(images);
    }

    private boolean startSystemCrop(Context context, TImage image) {
        Intent intent = new Intent(CROP_ACTION);
        intent.setDataAndType(shareable(context, new File(image.getOriginalPath())), "image/*");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        File out = newCacheFile(context, "crop_", ".jpg");
        cropOutPath = out.getAbsolutePath();
        intent.putExtra("crop", "true");
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            intent.putExtra("aspectX", cropOptions.getOutputX());
            intent.putExtra("aspectY", cropOptions.getOutputY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        } else if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CROP);
        return true;
    }

    private void deliver(final ArrayList<TImage> images) {
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(images));
            return;
        }
        Context context = context();
        if (showCompressDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "\u6b63\u5728\u538b\u7f29\u2026", true, false); // 正在压缩…
        }
        CompressImageImpl.of(context, compressConfig, images, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> result) {
                dismissDialog();
                listener.takeSuccess(TResult.of(result));
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> result, String msg) {
                dismissDialog();
                listener.takeFail(TResult.of(result), msg);
            }
        }).compress();
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private static File newCacheFile(Context context, String prefix, String suffix) {
        File dir = new File(context.getCacheDir(), "takephoto_cache");
        dir.mkdirs();
        return new File(dir, prefix + System.nanoTime() + suffix);
    }

    /** A Uri other apps may use for the file: the app's FileProvider, else a file Uri. */
    private static Uri shareable(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "No FileProvider path for " + file + ": " + e.getMessage());
            return Uri.fromFile(file);
        }
    }

    private static void copy(Context context, Uri from, Uri to) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(from); OutputStream out = resolver.openOutputStream(to)) {
            if (in == null || out == null) {
                throw new IOException("Can't copy " + from);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Turns the image file upright according to its EXIF orientation. */
    private static void correctRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            try (OutputStream out = new FileOutputStream(path)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {
            Log.w(TAG, "Can't correct " + path + ": " + e.getMessage());
        }
    }

    /** A centred crop to the wanted aspect ratio, scaled to outputX x outputY when given. */
    private static File cropInApp(Context context, String path, CropOptions options) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("Can't decode " + path);
        }
        int w = source.getWidth(), h = source.getHeight();
        float ratio = options.getOutputX() > 0 && options.getOutputY() > 0
                ? (float) options.getOutputX() / options.getOutputY()
                : options.getAspectX() > 0 && options.getAspectY() > 0
                ? (float) options.getAspectX() / options.getAspectY() : (float) w / h;
        int cw = w, ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, options.getOutputX(), options.getOutputY(), true);
        }
        File out = newCacheFile(context, "crop_", ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }
        return out;
    }
}
