/*
 * In-app update flow: update posts a form to the version endpoint on OkHttp's thread, parses the
 * JSON reply with fastjson into the caller's IVersionEntity type and passes it to onVersion on the
 * main thread. onVersion compares it with the installed versionName and reports up to date, defers
 * to Google Play when there is no download URL, or shows the update dialog. Accepting starts
 * download, which streams the APK into the cache with a progress notification and then opens the
 * installer. initNotificationBuilder should run before a download so the notification has its icon
 * and text.
 */
package com.lib.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.update.listener.IUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用内更新: 请求版本接口, 与当前版本比较, 提示更新, 下载安装包 (通知栏显示进度) 并打开安装界面
 */
public class UpdateController {

    private static final String CHANNEL_ID = "app_update";
    /**
     * One id for the whole download, so each progress update replaces the same notification and
     * cancel removes it.
     */
    private static final int NOTIFY_ID = 2001;
    /**
     * The value the reply's "code" must have for its version data to be used.
     */
    private static final int SUCCESS_CODE = 200;

    /**
     * volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile UpdateController instance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 0 and null until initNotificationBuilder sets them; download reads them when it builds the
     * notification.
     */
    private int mSmallIcon;
    private String mTicker;
    private String mTitle;
    private String mContent;

    private UpdateController() {
    }

    public static UpdateController getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (UpdateController.class) {
                if (instance == null) {
                    instance = new UpdateController();
                }
            }
        }
        return instance;
    }

    /**
     * 下载通知的图标和文字
     */
    public UpdateController initNotificationBuilder(int smallIcon, String ticker, String title, String content) {
        this.mSmallIcon = smallIcon;
        this.mTicker = ticker;
        this.mTitle = title;
        this.mContent = content;
        return this;
    }

    /**
     * 检查更新
     *
     * @param url         版本接口 (POST 表单)
     * @param dataKey     返回 JSON 中版本信息的键
     * @param entityClass 版本信息的类型
     * @param headers     请求头
     * @param params      表单参数
     */
    public void update(final Activity activity, String url, final IUpdateListener listener, final String dataKey,
                       final Class<? extends IVersionEntity> entityClass, Map<String, String> headers,
                       Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are left out of the form; the headers below get the
                // same treatment.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    request.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // enqueue runs the request on OkHttp's thread, so both callbacks run off the main thread
        // and post their results back through mMainHandler.
        mClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text whatever the HTTP status, so an error page goes through
                // the same parse and checks.
                String text = response.body() == null ? "" : response.body().string();
                final IVersionEntity version;
                try {
                    JSONObject json = JSON.parseObject(text);
                    if (json == null) {
                        postFailure(listener, "empty reply");
                        return;
                    }
                    // The check applies only when the reply has a "code" key:
                    // {"code":500,"msg":"busy"} ends in onFailure("busy"), while a reply without
                    // "code" goes straight to reading dataKey.
                    if (json.containsKey("code") && json.getIntValue("code") != SUCCESS_CODE) {
                        postFailure(listener, json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject(dataKey);
                    // A reply with no object under dataKey gives a null version, which onVersion
                    // reports as already up to date.
                    version = data == null ? null : data.toJavaObject(entityClass);
                } catch (RuntimeException e) {
                    postFailure(listener, e.getMessage());
                    return;
                }
                // Posted so the dialog is built and the listener called on the main thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVersion(activity, version, listener);
                    }
                });
            }
        });
    }

    private void onVersion(Activity activity, IVersionEntity version, IUpdateListener listener) {
        // A result at or below 0 means the server's version is not newer: server "2.5" against
        // installed "2.5" or "2.10" counts as current.
        if (version == null || compareVersion(version.getVersion(), getVersionName(activity)) <= 0) {
            listener.onCurrentIsLasted();
            return;
        }
        // This is checked before the finishing activity, so the Google Play case is reported even
        // while the activity closes.
        if (TextUtils.isEmpty(version.getDownloadUrl())) {
            listener.onNeedUpdateFromGoogle(version);
            return;
        }
        // A finishing activity can't show a dialog; the listener hears nothing in this case.
        if (activity.isFinishing()) {
            return;
        }
        showUpdateDialog(activity, version, listener);
    }

    private void showUpdateDialog(final Activity activity, final IVersionEntity version, final IUpdateListener listener) {
        // '&' marks line breaks, so "Fixes&Faster start" shows as two lines; a null description
        // shows an empty message.
        String describe = version.getUpdateDescribe() == null ? "" : version.getUpdateDescribe().replace("&", "\n");
        // A forced update makes the dialog impossible to dismiss by back or outside touch and
        // gives it no cancel button, leaving only the upgrade action.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(version.getUpdateTitle())
                .setMessage(describe)
                .setCancelable(!version.isForcedUpdate())
                .setPositiveButton(R.string.upgrade, (dialog, which) -> {
                    // Without the install permission nothing is downloaded: the listener hears of
                    // the denial and the system page for this app's unknown-source permission
                    // opens.
                    if (canInstall(activity)) {
                        // The application context is passed because the download outlives the
                        // activity and its dialog.
                        download(activity.getApplicationContext(), version, listener);
                    } else {
                        listener.OnDenyUnSourceInstall();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                });
        if (!version.isForcedUpdate()) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    private boolean canInstall(Context context) {
        // Before Android O unknown sources are a system-wide setting with no per-app grant, so
        // true is returned there; from O on the per-app grant decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    public void download(final Context context, final IVersionEntity version, final IUpdateListener listener) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; low importance keeps the progress silent, and the
        // channel name falls back to its id when no title was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mTitle == null ? CHANNEL_ID : mTitle,
                    NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps the repeated progress updates from alerting again; the bar starts
        // at 0 of 100.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(mSmallIcon)
                .setTicker(mTicker)
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(NOTIFY_ID, notification.build());
        // Written to the external cache, or the internal one when external storage is missing, as
        // e.g. "update_2.5.apk"; an earlier file for the same version is overwritten.
        final File apk = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "update_" + version.getVersion() + ".apk");
        mClient.newCall(new Request.Builder().url(version.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.cancel(NOTIFY_ID);
                postFailure(listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or missing body ends the download: the body is closed to free
                // the connection, the notification removed and the status reported, e.g. "download
                // failed: 404".
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    manager.cancel(NOTIFY_ID);
                    postFailure(listener, "download failed: " + response.code());
                    return;
                }
                // contentLength is -1 when the server sends no length; the progress then stays at
                // 0 while the file is still written in full.
                long total = body.contentLength();
                // try-with-resources closes both streams on every path, including an IOException
                // mid-copy.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // done * 100 is computed in long, so large files don't overflow: 4,096,000
                        // of 8,192,000 bytes gives 50.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // The notification is refreshed only when the whole percent changes, so at
                        // most about 100 updates are posted however many 8 KB reads there are.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            manager.notify(NOTIFY_ID, notification.setProgress(100, percent, false).build());
                        }
                    }
                } catch (IOException e) {
                    manager.cancel(NOTIFY_ID);
                    postFailure(listener, e.getMessage());
                    return;
                }
                // The notification is removed before install and onSuccess run on the main thread.
                manager.cancel(NOTIFY_ID);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        install(context, apk);
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK allows starting the installer from the application context
        // download received; the read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Each failure path ends here, so onFailure runs on the main thread even for errors raised on
     * OkHttp's thread.
     */
    private void postFailure(final IUpdateListener listener, final String error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(error);
            }
        });
    }

    /**
     * A missing package yields "", which compareVersion treats as 0, so any server version above 0
     * counts as newer.
     */
    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按 "." 分段逐段比较数字, 缺少的段视为 0
     */
    static int compareVersion(String a, String b) {
        // null counts as no segments; trim drops surrounding spaces before the split on dots.
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        // Runs over the longer version with missing segments as 0: "2.5" equals "2.5.0", and
        // "2.5.1" is newer than "2.5"; the first unequal segment decides the sign.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(segment(x, i), segment(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long segment(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Only a segment's leading digits count: "3beta" gives 3, while "rc1" has none and gives
        // 0.
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
