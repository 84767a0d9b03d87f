package com.tencent.rtmp.downloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for LiteAV's TXVodDownloadManager: downloads the URL's bytes with OkHttp into the
 * download folder (file named after the URL's last path segment), reporting start, progress,
 * stop, finish or error to the listener on the main thread.
 */
public class TXVodDownloadManager {
    /** Error: the server answered with a non-2xx status. */
    public static final int DOWNLOAD_ERR_HTTP = -5003;
    /** Error: the connection or the file write failed. */
    public static final int DOWNLOAD_ERR_IO = -5004;

    private static final TXVodDownloadManager sInstance = new TXVodDownloadManager();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<TXVodDownloadMediaInfo, Call> mCalls = new ConcurrentHashMap<>();
    private String mDownloadPath;
    private ITXVodDownloadListener mListener;

    private TXVodDownloadManager() {
    }

    public static TXVodDownloadManager getInstance() {
        return sInstance;
    }

    public void setDownloadPath(String path) {
        mDownloadPath = path;
    }

    public void setListener(ITXVodDownloadListener listener) {
        mListener = listener;
    }

    /**
     * Starts the download in the background; null when no download folder is set or the URL is
     * empty.
     */
    public TXVodDownloadMediaInfo startDownloadUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mDownloadPath)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "video_" + Integer.toHexString(url.hashCode()) + ".mp4";
        }
        File dir = new File(mDownloadPath);
        final File file = new File(dir, name);
        final TXVodDownloadMediaInfo info = new TXVodDownloadMediaInfo(url, file.getPath());
        final ITXVodDownloadListener listener = mListener;
        Call call;
        try {
            // Unlike LiteAV, which downloads HLS (m3u8) streams segment by segment, this stub
            // fetches the URL as one plain file, so an m3u8 URL leaves only the playlist text on
            // disk.
            call = mClient.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            post(listener, info, Event.ERROR, DOWNLOAD_ERR_IO, "bad url: " + url);
            return info;
        }
        mCalls.put(info, call);
        post(listener, info, Event.START, 0, null);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(listener, info, call, file, e.toString(), DOWNLOAD_ERR_IO);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        finish(listener, info, call, file, "HTTP " + response.code(), DOWNLOAD_ERR_HTTP);
                        return;
                    }
                    info.size = body.contentLength() > 0 ? body.contentLength() : 0;
                    dir.mkdirs();
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            info.downloadSize += n;
                            int percent = (int) (info.getProgress() * 100);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(listener, info, Event.PROGRESS, 0, null);
                            }
                        }
                    }
                    if (info.size == 0) {
                        info.size = info.downloadSize;
                    }
                    finish(listener, info, call, file, null, 0);
                } catch (IOException e) {
                    finish(listener, info, call, file, e.toString(), DOWNLOAD_ERR_IO);
                }
            }
        });
        return info;
    }

    /**
     * Cancels the download; the listener hears onDownloadStop. False when it is not running.
     */
    public boolean stopDownload(TXVodDownloadMediaInfo info) {
        Call call = info != null ? mCalls.get(info) : null;
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }

    private void finish(ITXVodDownloadListener listener, TXVodDownloadMediaInfo info, Call call, File file,
                        String error, int code) {
        mCalls.remove(info);
        if (error == null) {
            post(listener, info, Event.FINISH, 0, null);
            return;
        }
        // Unlike LiteAV, which keeps a stopped download so it can resume later, this stub deletes
        // the partial file on stop or error, so a new start begins from zero bytes.
        file.delete();
        if (call.isCanceled()) {
            post(listener, info, Event.STOP, 0, null);
        } else {
            post(listener, info, Event.ERROR, code, error);
        }
    }

    private enum Event {START, PROGRESS, STOP, FINISH, ERROR}

    private void post(final ITXVodDownloadListener listener, final TXVodDownloadMediaInfo info, final Event event,
                      final int code, final String reason) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case START:
                        listener.onDownloadStart(info);
                        break;
                    case PROGRESS:
                        listener.onDownloadProgress(info);
                        break;
                    case STOP:
                        listener.onDownloadStop(info);
                        break;
                    case FINISH:
                        listener.onDownloadFinish(info);
                        break;
                    default:
                        listener.onDownloadError(info, code, reason);
                        break;
                }
            }
        });
    }
}
