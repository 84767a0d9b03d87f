/*
 * Wraps the Umeng social SDK to share web links, images and WeChat mini-programs, to show a custom
 * share dialog, and to start WeChat login. Every public method except shareQRCode goes through
 * showCommonPrivacyDialog before any share or login runs. That dialog asks for consent once and
 * stores it under "key_is_agree_share" in SPUtils. After consent, onAgreePrivacy initializes Umeng
 * and then runs the caller's action. Share outcomes reach shareListener, which toasts and
 * dismisses the dialog held in the static field. Login results reach umAuthListener, which passes
 * the user map to the callback registered under WX_QUICK_LOGIN.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppManager;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.ui.view.share.CustomerShareDialog;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareUtils {
    private static final String TAG = ShareUtils.class.getSimpleName();

    public static final String PLATFORM_FB = "fb";
    public static final String PLATFORM_LINE = "line";
    public static final String PLATFORM_WECHAT = "wechat";
    public static final String PLATFORM_ALIPAY = "alipay";
    public static final String PLATFORM_ALL = "all";

    /**
     * Holds only the dialog most recently opened by share(), until it is dismissed; each call
     * replaces it. The default listener dismisses whatever dialog this holds, even when a
     * different share method started the share.
     */
    private static CustomerShareDialog dialog;

    /**
     * Default share callback, used whenever no caller listener is given. onStart only logs.
     * onResult, onError and onCancel each dismiss the dialog field if it is showing, then toast
     * the outcome, so a share started elsewhere can still close the dialog that share() opened.
     */
    private static UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i(TAG, "onStart:" + platform.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLogger.i(TAG, "onResult:" + platform.toString());
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.success(MyApplication.getContext(), "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyLogger.i(TAG, "失败:" + t.getMessage());
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.info(MyApplication.getContext(), "失败" +t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.info(MyApplication.getContext(), "取消了");
        }
    };

    /**
     * Opens the Umeng share board limited to one platform: shareType 2 shows only Alipay, and 3
     * shows only WeChat. Any other value builds the image and then does nothing. No consent dialog
     * is shown on this path.
     */
    public static void shareQRCode(Activity activity, String imgPath, String shareTopic, int shareType) {
        UMImage image = new UMImage(activity, imgPath);
        // Tells Umeng to compress the image by quality rather than by size before sending it.
        image.compressStyle = UMImage.CompressStyle.QUALITY;

        if (shareType == 2) {
            new ShareAction(activity)
                    .withText(shareTopic)
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.ALIPAY)
                    .setCallback(shareListener)
                    .open();
        } else if (shareType == 3) {
            new ShareAction(activity)
                    .withText(shareTopic)
                    .withMedia(image)
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .open();
        }
    }

    /**
     * Receives the result of startWxLogin's getPlatformInfo request. onComplete toasts success
     * even when the map is null. It forwards the map only when both the map and the WX_QUICK_LOGIN
     * callback exist, and it leaves the loading dialog open. onError and onCancel close the
     * loading dialog first.
     */
    public static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtil.success(MyApplication.getContext(), "授权成功");
            if (map == null) {
                return;
            }
            IGlobalCallback callback = CallbackManager.getInstance().getCallback(GlobalCallbackTag.WX_QUICK_LOGIN);
            if (callback != null) {
                callback.execute(map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            TltLoaderManager.closeLoadingDialog();
            MyLogger.e(TAG, "onError:" + throwable.getMessage());
            ToastUtils.showShort(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            TltLoaderManager.closeLoadingDialog();
            ToastUtil.info(MyApplication.getContext(), "用户取消授权");
        }
    };


    /**
     * Continuation passed to showCommonPrivacyDialog. In the code here only onAgree is invoked,
     * through onAgreePrivacy; every onReject body in this class is empty.
     */
    public interface SharePrivacyListener {
        void onAgree();
        void onReject();
    }

    /**
     * Runs on every consented call, including calls where the stored flag skips the dialog, so
     * UmengUtils.init is invoked before each share or login action.
     */
    private static void onAgreePrivacy(Context context,SharePrivacyListener listener) {
        UmengUtils.getInstance().init(context);
        listener.onAgree();
    }

    /**
     * With a null listener it only shows a warning toast. When the stored flag is true, it
     * proceeds straight to onAgreePrivacy. Otherwise SPUtils returns false for the missing key,
     * and the consent dialog appears. The agree button stores the flag, so later calls skip the
     * dialog. The second button opens the privacy URL in an external viewer without recording
     * consent, so the pending action does not run.
     */
    private static void showCommonPrivacyDialog(Activity activity, SharePrivacyListener privacyListener) {
        if (privacyListener == null) {
            ToastUtil.warning(activity,"privacyListener is null");
            return;
        }
        if (SPUtils.getInstance().getBoolean("key_is_agree_share")) {
            onAgreePrivacy(activity, privacyListener);
        } else {
            String agreeStr = activity.getString(R.string.agree);
            // The second button's label joins two strings, for example "look" + "policy" gives
            // "lookpolicy".
            String processStr= activity.getString(R.string.check_a_look) + activity.getString(R.string.u_share_privacy);
            DialogUtil.showDialogWithBtn(activity,
                    activity.getString(R.string.privacy_title),
                    activity.getString(R.string.share_privacy_content),
                    agreeStr,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            SPUtils.getInstance().put("key_is_agree_share", true);
                            onAgreePrivacy(activity, privacyListener);
                        }
                    } ,processStr, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startUrlByOutSize(activity,activity.getString(R.string.u_share_privacy_url));
                        }
                    });
        }
    }


    private enum Type {
        WEB, MINI
    }

    /**
     * Wraps shareWebWithAgree in the consent step; the share board opens only after consent.
     */
    private static void showWebSharePrivacyDialog(Activity activity,  String shareUrl,
                                           String shareTitle, String shareThumb, String shareDescription,
                                                  UMShareListener listener) {
        showCommonPrivacyDialog(activity, new SharePrivacyListener() {
            @Override
            public void onAgree() {
                shareWebWithAgree(activity, shareUrl, shareTitle, shareThumb, shareDescription, listener);
            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * Runs after consent. An empty or null thumb URL falls back to Config.URL_TLT_BANNER, and a
     * null listener falls back to shareListener. The UMWeb thumbnail is the remote image, which in
     * turn carries the app logo as its own thumb.
     */
    private static void shareWebWithAgree(Activity activity,  String shareUrl,
                                          String shareTitle, String shareThumb, String shareDescription,
                                          UMShareListener listener) {
        // Logs the result of Umeng's own Facebook setup check; the value only goes to the log.
        MyLogger.i(TAG, "ShareWeb: " + UmengTool.checkFBByself(activity));
        MyLogger.i(TAG, "url:" + shareUrl);
        if (TextUtils.isEmpty(shareThumb)) {
            shareThumb = Config.URL_TLT_BANNER;
        }
        if (listener == null) {
            listener = shareListener;
        }
        UMImage umImage = new UMImage(activity, shareThumb);
        UMImage thumb = new UMImage(activity, R.mipmap.logo);
        umImage.setThumb(thumb);

        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(umImage);  //缩略图
        web.setDescription(shareDescription);//描述
        web.setTitle(shareTitle);//标题
        // open() shows a board listing these eight targets and lets the user pick one, unlike
        // share(), which sends straight to a set platform.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.ALIPAY,
                        SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.LINE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .setCallback(listener).open();
    }

    public static void shareWeb(Activity activity, String shareUrl,
                                String shareTitle, String shareThumb, String shareDescription) {
        showWebSharePrivacyDialog(activity, shareUrl, shareTitle, shareThumb, shareDescription, shareListener);
    }


    /**
     * Sends directly to WeChat with shareListener and shows no board. isSupportWXMini picks a
     * mini-program card, or else a web card whose thumbnail image carries the app logo.
     */
    public static void shareWechat(Activity activity, ShareModel shareModel) {
        MyLogger.i(TAG, "shareWechat:" + shareModel.toString());
        showCommonPrivacyDialog(activity, new SharePrivacyListener() {
            @Override
            public void onAgree() {
                ShareAction shareAction = new ShareAction(activity);
                if (shareModel.isSupportWXMini()) {
                    UMMin umMin = new UMMin(shareModel.getShareUrl());
                    umMin.setThumb(new UMImage(activity, shareModel.getShareThumb()));
                    umMin.setTitle(shareModel.getShareTile());
                    umMin.setDescription(shareModel.getShareDescription());
                    umMin.setPath(shareModel.getMinPath());
                    // Only in debug builds, this calls a static setting on Umeng's Config before
                    // the mini-program target is set.
                    if (AppManager.getInstance().isDeBug()) {
                        com.umeng.socialize.Config.setMiniTest();
                    }
                    umMin.setUserName(shareModel.getMinOriginalId());
                    shareAction.withMedia(umMin);
                } else {
                    UMImage umImage = new UMImage(activity, shareModel.getShareThumb());
                    UMImage thumb = new UMImage(activity, R.mipmap.logo);
                    umImage.setThumb(thumb);
                    UMWeb web = new UMWeb(shareModel.getShareUrl());
                    web.setThumb(umImage);  //缩略图
                    web.setTitle(shareModel.getShareTile());
                    web.setDescription(shareModel.getShareDescription());
                    shareAction.withMedia(web);
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            }

            @Override
            public void onReject() {

            }
        });
    }

    /**
     * Despite the name of the getter, the shared image is loaded from shareModel's share URL. The
     * title goes as text, and the share goes straight to Alipay with the default callback.
     */
    public static final void shareAlipay(Activity activity, ShareModel shareModel) {
        showCommonPrivacyDialog(activity, new SharePrivacyListener() {
            @Override
            public void onAgree() {
                UMImage image = new UMImage(activity, shareModel.getShareUrl());//网络图片
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(activity).withText(shareModel.getShareTile())
                        .setPlatform(SHARE_MEDIA.ALIPAY)
                        .withMedia(image)
                        .setCallback(shareListener)
                        .share();
            }

            @Override
            public void onReject() {

            }
        });
    }


    /**
     * Same as the three-argument form, using shareListener as the dialog's share callback.
     */
    public static void share(Activity activity, ShareModel shareModel) {
        share(activity, shareModel, shareListener);
    }

    /**
     * A null model shows a toast and returns before any consent dialog. After consent, the custom
     * dialog opens on the UI thread. It is told to offer the mini-program option only when both
     * the original id and the mini path are non-empty.
     */
    public static void share(Activity activity, ShareModel shareModel, UMShareListener umShareListener) {
        if (shareModel == null) {
            ToastUtils.showShort("分享内容不能为空");
            return;
        }
        MyLogger.i(TAG, "shareModel:" + shareModel.toString());
        showCommonPrivacyDialog(activity, new SharePrivacyListener() {
            // Belongs to this anonymous listener, so each share() call starts at true. Once set to
            // false, it is never set back to true.
            private boolean supportMini = true;

            @Override
            public void onAgree() {
                if (TextUtils.isEmpty(shareModel.getMinOriginalId()) || TextUtils.isEmpty(shareModel.getMinPath())) {
                    supportMini = false;
                }
                // onAgree can run straight from showCommonPrivacyDialog or from a dialog button
                // callback. Posting here keeps dialog creation on the main thread either way.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new CustomerShareDialog(activity, shareModel);
                        // Captured so that dismissal clears the field only if it still holds this
                        // dialog. For example, A is shown and a second call stores B; when A is
                        // later dismissed, dialog == B != A, so B stays referenced.
                        final CustomerShareDialog shown = dialog;
                        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                if (dialog == shown) {
                                    dialog = null;
                                }
                            }
                        });
                        dialog.setShareListener(umShareListener).supportShareWxMini(supportMini).show();
                    }
                });
            }

            @Override
            public void onReject() {

            }
        });
    }


    /**
     * Like shareWeb, but the caller's listener receives the result; passing null gives
     * shareListener's toasts.
     */
    public static void ShareWebReturn(Activity activity, String shareUrl,
                                String shareTitle, String shareThumb, String shareDescription, UMShareListener listener) {
        showWebSharePrivacyDialog(activity, shareUrl, shareTitle, shareThumb, shareDescription, listener);
    }

    /**
     * Checks that WeChat is installed, first through the WeChat SDK and then through AppUtils. If
     * neither finds it, the method closes the loading dialog, warns and stops without asking for
     * consent. Otherwise login starts after consent.
     */
    public static void wxLogin(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        boolean isInstall = api.isWXAppInstalled();
        if (!isInstall) {
            isInstall = AppUtils.isWeixinAvilible(activity);
        }
        if (!isInstall) {
            TltLoaderManager.closeLoadingDialog();
            ToastUtil.warning(activity,activity.getString(R.string.not_have_wx));
            return;
        }
        showCommonPrivacyDialog(activity, new SharePrivacyListener() {
            @Override
            public void onAgree() {
                startWxLogin(activity);
            }

            @Override
            public void onReject() {

            }
        });

    }

    /**
     * Opens the URL through an ACTION_VIEW intent. Android throws ActivityNotFoundException if no
     * installed app handles it.
     */
    private static void startUrlByOutSize(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Asks Umeng for the WeChat user profile; success, error and cancel are all delivered to
     * umAuthListener.
     */
    private static void startWxLogin(Activity activity) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }
}
