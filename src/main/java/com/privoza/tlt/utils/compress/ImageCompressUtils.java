/*
 * Compresses images with the Luban library and reports through CompressListener. The single-file
 * overloads take a path or a Uri, log its size and hand it to handleCompress, which builds an
 * asynchronous Luban request that skips GIFs and forwards Luban's start, success and error
 * callbacks to the listener. The list overload instead runs Luban's blocking get() on an IO thread
 * via ThreadUtils. Back on the main thread it checks that one result came back per input before
 * calling onSuccess with the list.
 */
package com.privoza.tlt.utils.compress;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.privoza.tlt.utils.ToastUtil;

import java.io.File;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @description: 图片压缩工具类
 **/
public class ImageCompressUtils {

    public static final String TAG = "ImageCompressUtils";

    private static final int MAX_SIZE = 1024;

    /**
     * Path variant; the raw listener type means onSuccess receives a single File. The size is read
     * before compression and only logged.
     */
    public static final void compress(Context context, String filePath, CompressListener compressListener){
        Log.d(TAG, "compress: filePath:" + filePath);
        Log.d(TAG, "compress: fileSize:" + FileUtils.getSize(new File(filePath)));
         handleCompress(context,filePath,compressListener);
    }

    /**
     * Uri variant; UriUtils.uri2File is used only to log the source size, while Luban itself loads
     * the Uri.
     */
    public static final void compress(Context context, Uri uri, CompressListener compressListener){
        Log.d(TAG, "compress: uri:" + uri);
        Log.d(TAG, "compress: fileSize:" + FileUtils.getSize(UriUtils.uri2File(uri)));
        handleCompress(context,uri,compressListener);
    }


    public final static void compress(Context mContext, List<String> filePaths, CompressListener<List<File>> compressListener) {
        // Fails fast with NullPointerException because every later step calls the listener without
        // a check.
        if (compressListener == null) throw new NullPointerException("CompressListener is null !!!");
        long onImageCompressStart = System.currentTimeMillis();
        ThreadUtils.SimpleTask<List<File>> simpleTask = new ThreadUtils.SimpleTask< List<File> >() {
                    @Override
                    public List<File> doInBackground() throws Throwable {
                        Log.d(TAG, "doInBackground: ");
                        // onStar runs here on the IO worker thread, not the main thread, so
                        // listeners that touch views must switch threads themselves.
                        compressListener.onStar();
                        return Luban.with(mContext).load(filePaths).get();
                    }

                    @Override
                    public void onSuccess(List<File> compressResults) {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "compressImages onImageCompressComplete copy花费的时间: " +
                                        (TimeUtils.getNowMills() - onImageCompressStart));
                                // Example: 3 paths with 2 results fails the count check. An empty
                                // input list also fails, because 0 results counts as empty even
                                // though 0 equals 0.
                                if (filePaths.size() != compressResults.size() || compressResults.isEmpty()) {
                                    ToastUtil.error(mContext,"压缩文件数量不匹配，压缩错误");
                                    compressListener.onError("压缩文件数量不匹配，压缩错误");
                                    return;
                                }
                                //压缩成功
                                for (int i = 0; i < compressResults.size(); i++) {
                                    File file = compressResults.get(i);
                                    Log.d(TAG, "compressImages run fileName: " + file.getName());
                                    Log.d(TAG, "compressImages run filePath: " + file.getAbsolutePath());
                                    Log.d(TAG, "compressImages run fileSize: " + FileUtils.getSize(file));
                                }
                                compressListener.onSuccess(compressResults);
                            }
                        });
                    }
                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        Log.e(TAG, "onFail: " + e.getMessage());
                        // The message can be null when the Throwable carries none, and no toast is
                        // shown on this path, unlike the count mismatch above.
                        compressListener.onError(e.getMessage());
                    }
                };
        ThreadUtils.executeByIo(simpleTask);
    }

    /**
     * obj must be a String or Uri; any other type leaves the builder without a source before
     * launch().
     */
    private static final void handleCompress(Context context, Object obj, CompressListener compressListener) {
        Luban.Builder builder = Luban.with(context);

        if(obj instanceof String){
            builder.load((String) obj);
        }
        if(obj instanceof Uri){
            builder.load((Uri) obj);
        }

        builder.filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Returning false tells Luban not to compress this path, so empty paths and GIFs
                // in any letter case, such as a.GIF, are skipped.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        compressListener.onStar();
                    }
                    @Override
                    public void onSuccess(File file) {
                        Log.d(TAG, "compress: onSuccess:" + FileUtils.getSize(file));
                        compressListener.onSuccess(file);
                    }
                    @Override
                    public void onError(Throwable e) {
                        compressListener.onError(e.getMessage());
                    }
                })
                .launch();
    }

}
