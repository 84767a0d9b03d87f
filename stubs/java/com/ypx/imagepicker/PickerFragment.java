// Stand-in for YImagePicker (com.ypx.imagepicker): a fragment without a view that runs one pick. It
// starts the system picker (ACTION_GET_CONTENT for the allowed MIME types, several at once when more
// than one may be chosen; with the camera offered beside it), turns what comes back into ImageItems
// (MediaStore id, file path, MIME type, size) and hands them to the listener.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PickerFragment extends Fragment {
    private static final String TAG = "ImagePicker";
    private static final String FRAGMENT_TAG = "com.ypx.imagepicker.PickerFragment";
    private static final int REQUEST_PICK = 0x1a;

    private Set<MimeType> mMimeTypes;
    private int mMaxCount;
    private boolean mShowCamera;
    private ArrayList<ImageItem> mLastImageList;
    private OnImagePickCompleteListener mListener;
    private File mCameraFile;

    public static void pick(Activity activity, Set<MimeType> mimeTypes, int maxCount, boolean showCamera,
                            ArrayList<ImageItem> lastImageList, OnImagePickCompleteListener listener) {
        if (!(activity instanceof FragmentActivity)) {
            fail(listener, PickerError.UNSUPPORTED, "The picker needs a FragmentActivity");
            return;
        }
        PickerFragment fragment = new PickerFragment();
        fragment.mMimeTypes = mimeTypes;
        fragment.mMaxCount = maxCount;
        fragment.mShowCamera = showCamera;
        fragment.mLastImageList = new ArrayList<>(lastImageList);
        fragment.mListener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void fail(OnImagePickCompleteListener listener, int code, String message) {
        if (listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) listener).onPickFailed(new PickerError(code, message));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // recreated after the process went away: the caller is gone
            finish();
            return;
        }
        if (savedInstanceState == null) {
            // Hands the pick to the system picker or camera; YImagePicker itself opens its own
            // in-app grid of the device's media.
            startActivityForResult(buildIntent(), REQUEST_PICK);
        }
    }

    private Intent buildIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        String[] types = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.getMimeType();
        }
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount - mLastImageList.size() > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (mShowCamera) {
            Intent camera = cameraIntent();
            if (camera != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
            }
        }
        return chooser;
    }

    /** A capture into the app's cache, shared through the app's FileProvider ("<package>.fileprovider"). */
    private Intent cameraIntent() {
        Context context = requireContext();
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "picker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mCameraFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return capture;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "No FileProvider for the camera: " + e.getMessage());
            mCameraFile = null;
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        OnImagePickCompleteListener listener = mListener;
        if (resultCode != Activity.RESULT_OK) {
            finish();
            fail(listener, PickerError.CANCEL, "cancel");
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<ImageItem> result = new ArrayList<>(mLastImageList);
        if (uris.isEmpty() && mCameraFile != null && mCameraFile.length() > 0) {
            add(result, fromFile(mCameraFile));
        }
        for (Uri uri : uris) {
            ImageItem item = fromUri(requireContext(), uri);
            MimeType type = MimeType.of(item.mimeType);
            if (item.getPath() != null && (type == null || mMimeTypes.contains(type))) {
                add(result, item);
            }
        }
        finish();
        if (result.size() == mLastImageList.size() && uris.isEmpty()) {
            fail(listener, PickerError.MEDIA_NOT_FOUND, "No media picked");
            return;
        }
        listener.onImagePickComplete(result);
    }

    private void add(ArrayList<ImageItem> result, ImageItem item) {
        if (result.size() >= mMaxCount) {
            return;
        }
        for (ImageItem old : result) {
            if (old.isSame(item)) {
                return;
            }
        }
        result.add(item);
    }

    private void finish() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private static ImageItem fromFile(File file) {
        ImageItem item = new ImageItem();
        item.setPath(file.getAbsolutePath());
        item.mimeType = "image/jpeg";
        item.time = file.lastModified();
        readSize(item);
        return item;
    }

    /** Reads id, path, type and size of a picked Uri; a Uri with no readable file is copied into the cache. */
    static ImageItem fromUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        ImageItem item = new ImageItem();
        item.setUriPath(uri.toString());
        item.mimeType = resolver.getType(uri);
        String name = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            item.setPath(uri.getPath());
        } else {
            try (Cursor c = resolver.query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int idCol = c.getColumnIndex(MediaStore.MediaColumns._ID);
                    int dataCol = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int nameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int timeCol = c.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                    if (idCol >= 0) {
                        item.id = c.getLong(idCol);
                    }
                    if (dataCol >= 0 && !c.isNull(dataCol)) {
                        item.setPath(c.getString(dataCol));
                    }
                    if (nameCol >= 0) {
                        name = c.getString(nameCol);
                    }
                    if (timeCol >= 0) {
                        item.time = c.getLong(timeCol) * 1000;
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "Can't query " + uri + ": " + e.getMessage());
            }
        }
        if (item.getPath() == null || !new File(item.getPath()).canRead()) {
            item.setPath(copyToCache(context, uri, name));
        }
        if (item.mimeType == null && item.getPath() != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.getPath(), o);
            item.mimeType = o.outMimeType != null ? o.outMimeType : MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.getPath())).toString()));
        }
        readSize(item);
        return item;
    }

    private static void readSize(ImageItem item) {
        if (item.getPath() == null) {
            return;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), o);
        item.width = Math.max(o.outWidth, 0);
        item.height = Math.max(o.outHeight, 0);
    }

    private static String copyToCache(Context context, Uri uri, String name) {
        File dir = new File(context.getCacheDir(), "picker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, TextUtils.isEmpty(name) ? "media_" + System.currentTimeMillis() : name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "Can't copy " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
