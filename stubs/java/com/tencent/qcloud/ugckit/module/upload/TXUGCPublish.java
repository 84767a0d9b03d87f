package com.tencent.qcloud.ugckit.module.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Stand-in for UGCKit's TXUGCPublish (video upload to the VOD service). It uploads the video's and
 * cover's real bytes with OkHttp as one multipart POST (fields "signature" and "customKey", files
 * "video" and "cover") to the upload URL of the setting: the system property vodUploadUrl, else
 * vodUploadUrl in the class path resource stubserver/server.properties, else
 * http://host:port + vodUploadPath from that resource (host and port overridden by system
 * properties of those names, as the app's AppManager does). The server answers with JSON
 * {"videoId", "videoURL", "coverURL"}. Progress and the result reach the listener on the main
 * thread; a failed connection puts the exception (e.g. java.net.ConnectException) in descMsg.
 */
public class TXUGCPublish {
    private static final String SETTING_RESOURCE = "stubserver/server.properties";

    private static final OkHttpClient sClient = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mCustomKey;
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    private Call mCall;

    public TXUGCPublish(Context context, String customKey) {
        mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * Returns 0 when the upload started; otherwise the result code, which the listener also hears.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        File video = param.videoPath != null ? new File(param.videoPath) : null;
        if (video == null || !video.isFile()) {
            return fail(TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST, "video file not found: " + param.videoPath);
        }
        File cover = !TextUtils.isEmpty(param.coverPath) ? new File(param.coverPath) : null;
        if (cover != null && !cover.isFile()) {
            return fail(TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST, "cover file not found: " + param.coverPath);
        }
        String url = uploadUrl();
        if (url == null) {
            return fail(TXUGCPublishTypeDef.PUBLISH_RESULT_NO_UPLOAD_URL,
                    "no upload URL set (vodUploadUrl, or vodUploadPath in " + SETTING_RESOURCE + ")");
        }
        // The signature is only passed to the server as a form field; the real SDK uses it to get
        // upload authorization from the VOD service.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature != null ? param.signature : "")
                .addFormDataPart("customKey", mCustomKey != null ? mCustomKey : "")
                .addFormDataPart("video", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video));
        if (cover != null) {
            form.addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/jpeg"), cover));
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(new ProgressBody(form.build())).build();
        } catch (IllegalArgumentException e) {
            return fail(TXUGCPublishTypeDef.PUBLISH_RESULT_NO_UPLOAD_URL, "bad upload URL " + url + ": " + e);
        }
        final Call call = sClient.newCall(request);
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) {
                    complete(TXUGCPublishTypeDef.PUBLISH_RESULT_CANCELED, "upload cancelled", null);
                } else {
                    complete(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, e.toString(), null);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body != null ? body.string() : "";
                    if (!response.isSuccessful()) {
                        complete(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, "HTTP " + response.code() + " " + text, null);
                        return;
                    }
                    JSONObject json = new JSONObject(text);
                    if (TextUtils.isEmpty(json.optString("videoId"))) {
                        complete(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, "no videoId in reply: " + text, null);
                        return;
                    }
                    complete(TXUGCPublishTypeDef.PUBLISH_RESULT_OK, "ok", json);
                } catch (IOException | JSONException e) {
                    complete(TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED, e.toString(), null);
                }
            }
        });
        return 0;
    }

    public void canclePublish() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private int fail(int code, String msg) {
        complete(code, msg, null);
        return code;
    }

    private void complete(int code, String msg, JSONObject reply) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = code;
        result.descMsg = msg;
        if (reply != null) {
            result.videoId = reply.optString("videoId");
            result.videoURL = reply.optString("videoURL");
            result.coverURL = reply.optString("coverURL");
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCall = null;
                if (mListener != null) {
                    mListener.onPublishComplete(result);
                }
            }
        });
    }

    private void progress(final long uploaded, final long total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPublishProgress(uploaded, total);
                }
            }
        });
    }

    private static String uploadUrl() {
        String url = System.getProperty("vodUploadUrl");
        if (!TextUtils.isEmpty(url)) {
            return url.trim();
        }
        Properties setting = new Properties();
        try (InputStream in = TXUGCPublish.class.getClassLoader().getResourceAsStream(SETTING_RESOURCE)) {
            if (in == null) {
                return null;
            }
            setting.load(in);
        } catch (IOException e) {
            return null;
        }
        url = setting.getProperty("vodUploadUrl");
        if (!TextUtils.isEmpty(url)) {
            return url.trim();
        }
        String host = System.getProperty("host", setting.getProperty("host"));
        String port = System.getProperty("port", setting.getProperty("port"));
        String path = setting.getProperty("vodUploadPath");
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(path)) {
            return null;
        }
        path = path.trim();
        return "http://" + host.trim() + ":" + port.trim() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * Counts the bytes written to the connection.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;
                private long lastReported = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // about every 1% and at the end
                    if (written == total || written - lastReported >= Math.max(1, total / 100)) {
                        lastReported = written;
                        progress(written, total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            buffered.flush();
        }
    }
}
