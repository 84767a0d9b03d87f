package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction. share() hands the content to the platform's app with an
 * Android share intent (SMS and mail go to the system's apps). The listener hears onStart, then
 * onError when no app on the phone takes the intent; otherwise the result comes back through
 * UMShareAPI.onActivityResult (RESULT_OK gives onResult, anything else onCancel), which the
 * calling Activity forwards. open() shows a picker of the display list first (closing it without
 * a choice reports nothing).
 */
public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity mActivity;
    private String mText;
    private UMImage mImage;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        mWeb = min;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Shows the platforms of the display list; the one tapped is shared to.
     */
    public void open() {
        final SHARE_MEDIA[] platforms = mDisplayList != null && mDisplayList.length > 0
                ? mDisplayList : SHARE_MEDIA.values();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].name();
        }
        // Unlike Umeng's share board, which shows each platform with its icon, this stub lists the
        // bare enum names in a plain dialog.
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(platforms[which]).share();
                    }
                })
                .show();
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (platform == null) {
            deliverError(null, listener, new Throwable("no share platform set"));
            return;
        }
        // Unlike Umeng, which passes a link or mini program card to the platform's own SDK, this
        // stub flattens everything into plain text for an intent, so thumbnails are never sent and
        // the mini program path is only logged.
        Intent intent = buildIntent(platform);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            deliverError(platform, listener, new Throwable(platform.name() + " app is not installed"));
            return;
        }
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                }
            });
        }
        UMShareAPI.get(mActivity).startShare(mActivity, intent, platform, listener);
    }

    private Intent buildIntent(SHARE_MEDIA platform) {
        String subject = mWeb != null ? mWeb.getTitle() : null;
        String text = shareText();
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else if (platform == SHARE_MEDIA.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.getAppPackage());
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }

    /**
     * Text, title, description and link, one per line; an image is given by its URL.
     */
    private String shareText() {
        StringBuilder sb = new StringBuilder();
        append(sb, mText);
        if (mWeb != null) {
            append(sb, mWeb.getTitle());
            append(sb, mWeb.getDescription());
            append(sb, mWeb.toUrl());
            if (mWeb instanceof UMMin) {
                UMMin min = (UMMin) mWeb;
                Log.d(TAG, "mini program " + min.getUserName() + " path " + min.getPath()
                        + (Config.isMiniTest() ? " (test build)" : ""));
            }
        }
        if (mImage != null) {
            append(sb, mImage.asUrl());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String s) {
        if (!TextUtils.isEmpty(s)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(s);
        }
    }

    private static void deliverError(final SHARE_MEDIA platform, final UMShareListener listener, final Throwable t) {
        Log.w(TAG, "share failed: " + t.getMessage());
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    listener.onStart(platform);
                }
                listener.onError(platform, t);
            }
        });
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
