/*
 * Shows the share sheet as a bottom dialog with a horizontal row of share targets, plus report,
 * collect, delete and download buttons whose clicks go to a FormBtnClickListener. Callers
 * configure it through the chained setters before show(). show() then applies the delete, collect
 * and download visibility from those values and registers the dialog with DialogUtil. Tapping a
 * target sends the ShareModel through the Umeng ShareAction API, or through ShareUtils for WeChat
 * mini-program sharing. The dialog receives every share callback itself and only logs or toasts
 * without closing; cancel() unbinds the views, and show() binds them again when the dialog
 * reopens.
 */
package com.privoza.tlt.ui.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.share.CustomerShareAdapter;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.model.share.SharePlatItem;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.circle.ArticleCollectHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class FormShareDialog extends Dialog implements UMShareListener {
    /**
     * Logs carry the tag CustomerShareDialog, so they mix with that class's output.
     */
    private static final String TAG = "CustomerShareDialog";

    private Unbinder mUnbinder = null;
    /**
     * Adapter from the adapters package, created in initView; setShareList uses it directly, so it
     * must exist first.
     */
    private CustomerShareAdapter mShareAdapter = null;
    /**
     * Used for ShareAction, UMImage and the error toast; only the constructor taking an Activity
     * sets it.
     */
    private Activity mActivity = null;
    @BindView(R.id.list_share_plat)
    RecyclerView mSharePlatsView;

    //分享TITLE
    @BindView(R.id.tv_share_title)
    RTextView tvShareTitle;

    //分享底部按钮
    @BindView(R.id.liner_my_btn)
    LinearLayout linerMyBtn;

    //举报
    @BindView(R.id.tv_report_article)
    RTextView tvReportArticle;

    //收藏
    @BindView(R.id.tv_collect_article)
    RTextView tvCollectArticle;

    //删除
    @BindView(R.id.tv_delete_article)
    RTextView tvDeleteArticle;

    //下载
    @BindView(R.id.tv_download)
    RTextView tvDownload;

    //取消
    @BindView(R.id.tv_customer_cancel)
    RTextView tvCustomerCancel;

    private FormBtnClickListener mClickListener = null;

    private ShareModel shareModel = null;

    /**
     * -1 means unset and leaves the delete button as the layout defines it; 1 shows the button,
     * and any other value hides it.
     */
    private int mSelf = -1;

    /**
     * -1 means unset; any other value is passed to ArticleCollectHandler.setCollectState to style
     * the collect button.
     */
    private int mCollect = -1;

    private boolean canDownload = false;

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, and onCreate binds the views. onCreate
        // does not run again after cancel() has unbound them, so the null check rebinds here
        // before the views are touched.
        super.show();
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
        // Registers with DialogUtil on every show, not only the first.
        DialogUtil.addDialog(FormShareDialog.this);

        if (mSelf != -1) {
            tvDeleteArticle.setVisibility(mSelf == 1 ? View.VISIBLE : View.GONE);
        }

        if (mCollect != -1) {
            ArticleCollectHandler.setCollectState(getContext(), mCollect, tvCollectArticle);
        }

        // Download visibility is always applied, so without setDownloadVis(true) the button is
        // hidden.
        tvDownload.setVisibility(canDownload ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the model; mActivity stays null with this constructor.
     */
    public FormShareDialog(Context context, int themeResId, ShareModel shareModel) {
        super(context, themeResId);
        this.shareModel = shareModel;
    }

    public FormShareDialog(Context context, Activity mActivity, ShareModel shareModel) {
        this(context, R.style.ActionSheetDialogStyle, shareModel);
        this.mActivity = mActivity;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must exist before ButterKnife.bind looks them up.
        setContentView(R.layout.menu_customer_share_board);
        mUnbinder = ButterKnife.bind(this);
        setUpWindow();
        initView();

    }

    /**
     * Full width, wrapped height and bottom gravity place the dialog along the lower screen edge.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //这里可以定义dialog显示的大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }

    private void initView() {

        // Calling shareModel.toString() here requires the model to be non-null by the first show.
        MyLogger.i(TAG, "shareModel:" + shareModel.toString());

        mShareAdapter = new CustomerShareAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the targets out in one scrolling row rather than a grid.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSharePlatsView.setLayoutManager(layoutManager);

        //设置适配器
        mSharePlatsView.setAdapter(mShareAdapter);

        mShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //item点击监听
                if (shareModel == null) {
                    ToastUtil.warning(getContext(), "shareModel is null");
                    return;
                }

                List<SharePlatItem> dataList = mShareAdapter.getData();
                if (dataList != null && dataList.size() > 0 && shareModel != null) {

                    // position indexes the adapter's current list, so after setShareList with a
                    // custom list, the same tap maps to that list's entry.
                    SharePlatItem item = dataList.get(position);
                    MyLogger.d(TAG, "onItemClick: " + item.toString());

                    ShareAction shareAction = new ShareAction(mActivity);
                    UMImage image = null;
                    // The thumbnail falls back to the Config logo path when the model carries no
                    // thumb.
                    if (!TextUtils.isEmpty(shareModel.getShareThumb())) {
                        image = new UMImage(mActivity, shareModel.getShareThumb());
                    } else {
                        image = new UMImage(mActivity, Config.URL_ICON_SHARE_LOGO_PATH);
                    }

                    // Callbacks always go to this dialog; no setter accepts another listener.
                    shareAction.setPlatform(item.getShareMedia()).setCallback(FormShareDialog.this);
                    // Only an item built with the MINI_PROGRESS type goes to
                    // ShareUtils.shareWechat; the ShareAction above is sent only in the link
                    // branch.
                    if (item.isSupportShareMiniProgress()) {
                        //分享小程序
                        ShareUtils.shareWechat(mActivity, shareModel);

                    } else {
                        //分享文本
                        UMWeb web = new UMWeb(shareModel.getShareUrl());
                        web.setTitle(shareModel.getShareTile());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(shareModel.getShareDescription());//描述
                        //分享
                        shareAction.withMedia(web);
                        shareAction.share();
                    }
                } else {
                    ToastUtil.warning(getContext(), "请先设置分享数据");
                }

            }
        });

        // Runs after the adapter exists because setShareList calls mShareAdapter directly; the
        // default list built here replaces whatever the adapter held.
        initSharePlatform();
    }

    private boolean supportWxMini = false;

    /**
     * Read by initSharePlatform during onCreate, so it changes the list only when called before
     * the first show.
     */
    public FormShareDialog supportShareWxMini(boolean supportShareWxMini) {

        this.supportWxMini = supportShareWxMini;

        return this;
    }

    /**
     * Builds the default eight targets with WeChat first; supportWxMini only switches the WeChat
     * entry to the MINI_PROGRESS type.
     */
    private void initSharePlatform() {
        List<SharePlatItem> items = new ArrayList<>();
        if (supportWxMini) {
            items.add(new SharePlatItem(R.drawable.share_wechat, getContext().getString(R.string.ssdk_wechat), SHARE_MEDIA.WEIXIN, SharePlatItem.ShareType.MINI_PROGRESS));
        } else {
            items.add(new SharePlatItem(R.drawable.share_wechat, getContext().getString(R.string.ssdk_wechat), SHARE_MEDIA.WEIXIN));
        }
        items.add(new SharePlatItem(R.drawable.share_wechat_circle, getContext().getString(R.string.ssdk_wechatmoments), SHARE_MEDIA.WEIXIN_CIRCLE));
        items.add(new SharePlatItem(R.drawable.share_qq, getContext().getString(R.string.ssdk_qq), SHARE_MEDIA.QQ));
        items.add(new SharePlatItem(R.drawable.share_message, getContext().getString(R.string.ssdk_shortmessage), SHARE_MEDIA.SMS));
        items.add(new SharePlatItem(R.drawable.share_email, getContext().getString(R.string.ssdk_email), SHARE_MEDIA.EMAIL));
        items.add(new SharePlatItem(R.drawable.share_line, getContext().getString(R.string.ssdk_line), SHARE_MEDIA.LINE));
        items.add(new SharePlatItem(R.drawable.share_alipay, getContext().getString(R.string.alipay), SHARE_MEDIA.ALIPAY));
        items.add(new SharePlatItem(R.drawable.share_facebook, getContext().getString(R.string.ssdk_facebook), SHARE_MEDIA.FACEBOOK));
        setShareList(items);
    }


    /**
     * mShareAdapter is null until onCreate, so this works only after the dialog has been shown
     * once; that first show sets the defaults from initSharePlatform, which this call then
     * replaces.
     */
    public FormShareDialog setShareList(List<SharePlatItem> items) {
        mShareAdapter.setNewData(items);

        return this;
    }

    public FormShareDialog setCustomerClickListener(FormBtnClickListener listener) {
        this.mClickListener = listener;
        return this;
    }

    /**
     * 1 shows the delete button on the next show(); see mSelf for the other values.
     */
    public FormShareDialog setSelfState(int isSelf) {
        this.mSelf = isSelf;
        return this;
    }

    public FormShareDialog setCollectState(int isCollect) {
        this.mCollect = isCollect;
        return this;
    }

    public FormShareDialog setDownloadVis(boolean canDownload) {
        this.canDownload = canDownload;
        return this;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * 分享回调
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The dialog stays open after a share completes; only a log line is written.
        Log.d(TAG, "onResult: " + share_media);
    }

    /**
     * 分享错误回调
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        MyLogger.e(TAG, "onError SHARE_MEDIA: " + share_media);
        MyLogger.e(TAG, "onError throwable: " + throwable.getMessage());

        // The error message reaches the user as a toast on mActivity, and the dialog stays open.
        ToastUtil.warning(mActivity, throwable.getMessage());
    }

    /**
     * 取消分享回调
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d(TAG, "onCancel: " + share_media);
    }

    /**
     * One handler serves the four action buttons and dispatches by view id; nothing is forwarded
     * until setCustomerClickListener has been called.
     */
    @OnClick({R.id.tv_report_article, R.id.tv_collect_article, R.id.tv_delete_article, R.id.tv_download})
    public void onViewClicked(View view) {
        if (mClickListener == null) {
            ToastUtil.warning(getContext(), "请先设置点击监听");
            return;
        }

        switch (view.getId()) {
            case R.id.tv_download:
                mClickListener.onDownLoadClick();
                break;
            case R.id.tv_delete_article:
                mClickListener.onDelClick();
                break;
            case R.id.tv_collect_article:
                // The collect view is passed so the listener can update its look after toggling.
                mClickListener.onCollectClick(tvCollectArticle);
                break;
            case R.id.tv_report_article:
                mClickListener.onReportClick();
                break;
        }

    }


    @OnClick(R.id.tv_customer_cancel)
    public void onClickCancel() {
        // Cancels only when the dialog is actually showing.
        if (isShowing()) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        // Unbinding clears the view fields and click listeners; show() rebinds when mUnbinder is
        // null, so the dialog can be shown again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.cancel();

    }

}
