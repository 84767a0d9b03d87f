/*
 * Picks a cache directory and copies the content behind a content Uri, a file Uri or a bare path
 * into a destination file, creating any missing parent directories first.
 */
package com.lib.video.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.utils.logger.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 与缓存目录工具
 */
public class UriUtils {
    private static final String TAG = "UriUtils";

    /**
     * 应用的缓存目录: 外部存储可用时为外部缓存目录, 否则为内部缓存目录
     */
    public static String getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage reports mounted, so this check
        // also covers that case and falls back to the internal cache.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 把 uri (content://, file:// 或文件路径) 指向的内容拷贝到 destPath, 成功返回 true
     */
    public static boolean copyFileToDir(Context context, String uri, String destPath) {
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri source = Uri.parse(uri);
        String scheme = source.getScheme();
        // The scheme picks the stream: no scheme means uri is a plain path, "file" opens the Uri's
        // path, and any other scheme goes through the ContentResolver. For example, /sdcard/a.mp4
        // is opened directly.
        try (InputStream in = TextUtils.isEmpty(scheme) ? new FileInputStream(uri)
                : "file".equals(scheme) ? new FileInputStream(source.getPath())
                : context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            MyLogger.e(TAG, "copyFileToDir failed: " + uri + " -> " + destPath + ": " + e);
            // A failed copy deletes the partly written destination, so no truncated file is left
            // at destPath.
            dest.delete();
            return false;
        }
    }
}
