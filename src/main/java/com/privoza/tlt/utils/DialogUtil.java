/*
 * Builds and shows the app's dialogs: full-screen custom layouts, MaterialDialog alerts with one
 * to three buttons, a date picker, a list chooser, a version-update prompt, a post share sheet and
 * a privacy consent prompt. Every show method except the privacy prompt and the loading indicator
 * passes its dialog to addDialog(), which records it in the static DIALOGS list. closeDialog()
 * later walks that list, cancels whatever is still showing and also closes the loading indicator.
 * Callers can therefore open dialogs from anywhere and dismiss them all at once, for example when
 * a screen changes.
 */
package com.privoza.tlt.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lib.update.IVersionEntity;
import com.lib.utils.events.EventUtils;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.forum.activity.ComplaintActivity;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.view.BaseDialog;
import com.privoza.tlt.ui.view.share.FormBtnClickListener;
import com.privoza.tlt.ui.view.share.FormShareDialog;
import com.privoza.tlt.utils.circle.ArticleCollectHandler;
import com.privoza.tlt.utils.dimen.DimenUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.video.VideoDownloader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 对话框工具类
 */
public class DialogUtil {
    /**
     * Tag for the version-info log line in showUpdateDialogByGooglePlay().
     */
    private static final String TAG = DialogUtil.class.getSimpleName();
    /**
     * Every dialog shown through this class is added here so that closeDialog() can cancel them
     * all at once. closeDialog() removes entries that are still showing, and addDialog() drops
     * entries that are no longer showing.
     */
    private static final List<Dialog> DIALOGS = new ArrayList<>();

    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Widens the window to 80% of the display width, so a 1080 px display gives 864 px, and leaves
     * the height as it is. A null window is ignored. Callers run it after show(), once the
     * MaterialDialog has a window.
     */
    public static void setDialogWidth(Window win) {
        if (win != null) {
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = (int) (d.getWidth() * 0.8);
            win.setAttributes(lp);
        }
    }

    private static final int DIALOG_SIZE_SCALE = 8;
    private static final int DIALOG_OFFSET_SCALE = 10;

    /**
     * Shows the new-user gift layout over the whole screen. A null context shows nothing.
     */
    public static void showNewGiftDialog(Context mContext) {
        if (mContext == null) {
            return;
        }

        final AppCompatDialog mDialog = new AppCompatDialog(mContext, R.style.RedWalletDialog);
        mDialog.setContentView(R.layout.dialog_new_user_gift);
        Window window = mDialog.getWindow();
        // The width, height and gravity are written into the window's own layout params before
        // show(), so the window takes them when it is first added.
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimenUtil.getScreenWidth();
            params.height = DimenUtil.getScreenHeight();
            params.gravity = Gravity.CENTER;
        }

        ImageView ivGift = mDialog.findViewById(R.id.iv_gift);

        ImageButton ibClose = mDialog.findViewById(R.id.ib_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeDialog() cancels every tracked dialog that is still showing, not only this
                // one, and closes the loading indicator.
                closeDialog();
            }
        });

        // The dialog is registered before show(). addDialog() only prunes the entries already in
        // the list, so the new one is kept even though it is not showing yet.
        addDialog(mDialog);
        mDialog.show();
    }

    /**
     * Full-screen chooser between online and phone customer service. The Activity is needed to
     * start DsWebViewActivity and to place the call.
     */
    public static void showCustomerServiceDialog(final Activity mActivity) {
        if (mActivity == null) {
            return;
        }

        final AppCompatDialog mDialog = new AppCompatDialog(mActivity, R.style.RedWalletDialog);
        mDialog.setContentView(R.layout.dialog_choose_customer_service);
        Window window = mDialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimenUtil.getScreenWidth();
            params.height = DimenUtil.getScreenHeight();
        }

        ImageView ivGift = mDialog.findViewById(R.id.iv_customer_service);

        ImageButton ibClose = mDialog.findViewById(R.id.ib_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        TextView tvOnlineCustomerService = mDialog.findViewById(R.id.tv_online_customer_service);
        tvOnlineCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online service page in the in-app web view through the "url" extra,
                // then closes all tracked dialogs.
                Intent intent = new Intent(mActivity, DsWebViewActivity.class);
                intent.putExtra("url", Config.ONLINE_CUSTOMER_SERVER);
                mActivity.startActivity(intent);
                closeDialog();
            }
        });


        TextView tvPhoneCustomerService = mDialog.findViewById(R.id.tv_phone_customer_service);
        tvPhoneCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callPhoneKeFu(mActivity);
                // Only this dialog is dismissed here. It stays in DIALOGS until the next dialog is
                // added, and closeDialog() skips it because it is no longer showing.
                mDialog.dismiss();
            }
        });

        addDialog(mDialog);
        mDialog.show();
    }


    // region 不同风格的提示信息 Dialog
    public static void showLoadingDialog(Context context, int resId) {
        // A null context shows nothing. Otherwise the call goes to TltLoaderManager. The loader
        // never enters DIALOGS, but closeDialog() still closes it through closeLoadingDialog().
        if (context == null) {
            return;
        }

        // 显示新的加载框
        TltLoaderManager.showLoading(context);
    }

    /**
     * An empty or null title falls back to the default alert title. There is a single confirm
     * button with no callback, and cancelable(false) blocks back-press and outside taps, so that
     * button is the only way to close the dialog.
     */
    public static void showMsgDialog(Context context, String title, String content) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(context.getString(R.string.confirm))
                .onPositive(null)
                .cancelable(false).show();
        setDialogWidth(dialog.getWindow());
        addDialog(dialog);
    }

    /**
     * Same as the two-string overload, except the confirm button runs the caller's callback.
     */
    public static void showMsgDialog(Context context, String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(context.getString(R.string.confirm))
                .onPositive(singleButtonCallback)
                .cancelable(false).show();
        setDialogWidth(dialog.getWindow());
        addDialog(dialog);
    }

    /**
     * Confirm/cancel prompt with no title. Cancel, back or a tap outside closes it without calling
     * the caller's callback, which runs only on confirm.
     */
    public static void showDialogWithConfirm(Context context, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        if (context == null) {
            return;
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(context.getString(R.string.confirm))
                .onPositive(singleButtonCallback)
                .negativeText(context.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .canceledOnTouchOutside(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
        addDialog(dialog);
    }

    /**
     * The positive button uses the caller's text and callback. Outside taps are ignored, but back
     * still cancels, because the builder is not made non-cancelable.
     */
    public static void showDialogWithBtn(Context context, String title, String content,
                                         String positiveText, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(singleButtonCallback)
                .negativeText(context.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
        addDialog(dialog);
    }

    /**
     * Same as the five-argument overload, but the caller's cancel listener replaces the default
     * one that only dismissed. It runs when the dialog is cancelled, for example by back.
     */
    public static void showDialogWithBtn(Context context, String title, String content,
                                         String positiveText, MaterialDialog.SingleButtonCallback singleButtonCallback, DialogInterface.OnCancelListener onCancelListener) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(singleButtonCallback)
                .negativeText(context.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .canceledOnTouchOutside(false)
                .cancelListener(onCancelListener)
                .show();
        addDialog(dialog);
    }

    /**
     * Delegates to the five-argument overload, using the confirm string as the positive button
     * text.
     */
    public static void showDialogWithBtn(Context context, String title, String content,
                                         MaterialDialog.SingleButtonCallback singleButtonCallback) {
        showDialogWithBtn(context, TextUtils.isEmpty(title) ? context.getString(R.string.js_alert_title) : title,
                content, context.getString(R.string.confirm), singleButtonCallback);
    }

    /**
     * Three buttons: positive and negative use the caller's texts and callbacks, and a neutral
     * "cancel" button only dismisses. An outside tap also closes the dialog.
     */
    public static void showDialogWithBtn(Context context, String title, String content,
                                         String positiveText, MaterialDialog.SingleButtonCallback singleButtonCallback, String nagetiveText,
                                         MaterialDialog.SingleButtonCallback nagetiveCallback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(singleButtonCallback)
                .negativeText(nagetiveText)
                .onNegative(nagetiveCallback)
                .canceledOnTouchOutside(true)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).neutralText(R.string.cancel).show();
        addDialog(dialog);
    }

    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        if (context == null) {
            return;
        }

        // Starts the picker at today's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects, so a March date passes 2.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, listener, c
                .get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
        addDialog(datePickerDialog);
    }

    public static void showMsgWithBtnDialog(Context context, String title, String content, String btnText) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.js_alert_title);
        }

        // Like showMsgDialog(), but the caller sets the single button's label.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(btnText)
                .onPositive(null)
                .cancelable(false).show();

        setDialogWidth(dialog.getWindow());
        addDialog(dialog);
    }
    // endregion

    public static void showChooseDialog(Context context, String title, String[] channels,
                                        MaterialDialog.ListCallbackSingleChoice listCallbackSingleChoice) {
        // The preselected index -1 means no item starts checked. The chosen index reaches the
        // caller through the single-choice callback.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(title)
                .iconRes(R.mipmap.logo)
                .items(channels)
                .itemsCallbackSingleChoice(-1, listCallbackSingleChoice)
                .positiveText(R.string.confirm)
                .cancelable(true)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .build();

        dialog.show();
        addDialog(dialog);
    }

    /**
     * Update prompt whose only action sends the user to the app's store page. A forced update
     * cannot be closed by back or by the close icon.
     */
    public static void showUpdateDialogByGooglePlay(final Context mContext, final IVersionEntity versionModel) {
        if (mContext == null) {
            return;
        }
        Log.i(TAG, "版本信息：" + JSON.toJSONString(versionModel));
        final BaseDialog versionDialog = new BaseDialog(mContext, R.style.BaseDialog, R.layout.dialog_update);

        Window window = versionDialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = DimenUtil.getScreenWidth();
            params.height = DimenUtil.getScreenHeight();
        }

        // Made cancelable by default here. The forced-update check below turns it off again.
        versionDialog.setCancelable(true);

        TextView tvTitle = versionDialog.findViewById(R.id.tv_title);
        tvTitle.setText(versionModel.getUpdateTitle());

        TextView tvMsg = versionDialog.findViewById(R.id.tv_msg);
        // The update text uses '&' as its line separator, so "Fixes&Speedup" shows on two lines.
        tvMsg.setText(versionModel.getUpdateDescribe().replace("&", "\n"));

        AppCompatImageView ibClose = versionDialog.findViewById(R.id.ib_update_close);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a forced update the close icon only shows a warning toast and the dialog
                // stays open. Otherwise it cancels the dialog.
                if (versionModel.isForcedUpdate()) {
                    ToastUtil.warning(mContext, mContext.getString(R.string.force_update_describe));
                } else {
                    versionDialog.cancel();
                }
            }
        });

        Button btnSubmit = versionDialog.findViewById(R.id.versionchecklib_version_dialog_commit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page and dismisses the dialog, even on a forced update.
                CheckVersionUtils.updateAppByGooglePlay(mContext);
                versionDialog.dismiss();
            }
        });

        if (versionModel.isForcedUpdate()) {
            versionDialog.setCancelable(false);
        }

        addDialog(versionDialog);
        versionDialog.show();

    }

    /**
     * Before appending, drops null entries and dialogs that are no longer showing, so the list
     * does not keep closed dialogs. For example, [A showing, B dismissed] plus C becomes [A, C].
     * The new dialog itself is never checked, so it may be added before or after its show().
     */
    public static void addDialog(Dialog dialog) {
        if (DIALOGS != null) {
            Iterator<Dialog> iterator = DIALOGS.iterator();
            while (iterator.hasNext()) {
                Dialog tracked = iterator.next();
                if (tracked == null || !tracked.isShowing()) {
                    iterator.remove();
                }
            }
            DIALOGS.add(dialog);
        }
    }

    /**
     * Counts tracked entries, which can include dialogs dismissed since the last addDialog()
     * prune.
     */
    public static int getDialogSize() {
        if (DIALOGS != null) {
            return DIALOGS.size();
        }
        return -1;
    }


    /**
     * Uses the built-in delete, collect, report and download actions.
     */
    public static void showCustomerShareDialog(final Activity activity, final ForumItemModel item, final int position) {
        showCustomerShareDialog(activity, item, position, null);
    }

    /**
     * A position of -1 or a null item shows nothing. The share content comes from the item's URL,
     * author, cover and text. The download entry is visible only when getIsVideo() returns 1.
     */
    public static void showCustomerShareDialog(final Activity activity, final ForumItemModel item, final int position, FormBtnClickListener listener) {
        if (position == -1 || item == null) {
            return;
        }
        ShareModel shareModel = new ShareModel(item.getShareUrl(), item.getAuthorName(), item.getCoverUrl(), item.getContent());

        final FormShareDialog shareDialog = new FormShareDialog(activity, activity, shareModel);

        shareDialog.setSelfState(item.getSelf()).setCollectState(item.getCollect()).setDownloadVis(item.getIsVideo() == 1);

        // A caller-supplied listener replaces every built-in action below.
        if (listener==null){
            shareDialog.setCustomerClickListener(new FormBtnClickListener() {
                @Override
                public void onDelClick() {
                    // 弹出对话框进行确认删除
                    DialogUtil.showDialogWithBtn(activity, "", activity.getString(R.string.confirm_delete_article),
                            activity.getString(R.string.delete), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    // Runs only after the user confirms the delete. The article
                                    // id, list position and video flag go out in a DELETE forum
                                    // event, and the share sheet closes only then.
                                    JSONObject bundle = new JSONObject();
                                    bundle.put(PostTag.ARTICLE_ID.name(), item.getId());
                                    bundle.put(PostTag.ARTICLE_POSITION.name(), position);
                                    bundle.put(PostTag.IS_VIDEO.name(), item.getIsVideo());

                                    EventUtils.post(new ForumEventMessage(ForumEvent.DELETE, bundle));
                                    shareDialog.dismiss();
                                }
                            });
                }

                @Override
                public void onCollectClick(RTextView tvCollect) {
                    // If the login check fails, this returns before anything else and the share
                    // sheet stays open.
                    if (!CommonUtil.checkLogin(activity)) {
                        return;
                    }

                    // 收藏
                    ArticleCollectHandler.checkArticleCollect(item, activity, tvCollect);
                    shareDialog.dismiss();
                }

                @Override
                public void onReportClick() {
                    ComplaintActivity.startComplaint(activity, item.getId());
                    shareDialog.dismiss();
                }

                @Override
                public void onDownLoadClick() {
                    // Starts downloading the item's video by id and play URL, then closes the
                    // sheet.
                    new VideoDownloader(activity, item.getVideoId(), item.getVideoPlayUrl()).start();
                    shareDialog.dismiss();
                }
            });

        }else{
            shareDialog.setCustomerClickListener(listener);
        }

        shareDialog.show();
        addDialog(shareDialog);
    }


    /**
     * Consent prompt that is never added to DIALOGS, so closeDialog() leaves it open. With
     * autoDismiss(false), no button closes it on its own: agree and exit dismiss it explicitly,
     * and "view privacy" opens the policy page while the prompt stays up.
     */
    public static void showPrivacyDialog(Context mContext, MaterialDialog.SingleButtonCallback onAgreeClick) {
        new MaterialDialog.Builder(mContext)
                .title(mContext.getString(R.string.privacy_title))
                .content(mContext.getString(R.string.privacy_describe))
                .positiveText(mContext.getString(R.string.agree))
                .positiveColor(mContext.getResources().getColor(R.color.new_theme_color))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // 记录用户已同意隐私政策
                        SPUtils.getInstance().put("key_is_agree_privacy_20210619", true);

                        onAgreeClick.onClick(dialog, which);
                        dialog.dismiss();
                    }
                })
                .negativeText(mContext.getString(R.string.check_absolute_privacy)).negativeColor(mContext.getResources().getColor(R.color.new_theme_color)).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(mContext, DsWebViewActivity.class);
                        intent.putExtra("url", Config.URL_TLT_PRIVACY);
                        mContext.startActivity(intent);
                    }
                })
                .neutralText(mContext.getString(R.string.privacy_disagree_and_exit_app)).
                neutralColor(mContext.getResources().getColor(R.color.text_gray))
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Disagreeing closes the prompt and exits the app.
                        AppUtils.exitApp();
                    }
                })
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false).build().show();
    }


    /**
     * Closes the loading indicator and then cancels every tracked dialog still showing. Dialogs
     * already closed stay in the list until the next addDialog().
     */
    public static void closeDialog() {
        TltLoaderManager.closeLoadingDialog();

        // Matches are collected and removed after the loop, because removing from DIALOGS during
        // the for-each would throw ConcurrentModificationException.
        List<Dialog> removeList = new ArrayList<>();
        for (Dialog dialog : DIALOGS) {
            if (dialog != null && dialog.isShowing()) {
                removeList.add(dialog);
                dialog.cancel();
            }
        }
        if (!CollectionUtils.isEmpty(removeList)) {
            DIALOGS.removeAll(removeList);
        }

    }
}
