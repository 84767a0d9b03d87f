/*
 * Shows a bottom-anchored sheet with a four-column grid of share targets, and sends the supplied
 * ShareModel to whichever target the user taps through the Umeng ShareAction API. The constructor
 * stores the activity and the model. onCreate inflates the layout, binds views through
 * ButterKnife, sizes the window and fills the grid. The item click listener turns the model into a
 * UMWeb link, or hands WeChat mini-program sharing to ShareUtils. Share outcomes go to the
 * listener from setShareListener, or else to this dialog, which dismisses itself on result, error
 * or cancel; detaching from the window unbinds the views and drops the activity, model and adapter
 * references.
 */
package com.privoza.tlt.ui.view.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.share.ShareModel;
import com.privoza.tlt.model.share.SharePlatItem;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class CustomerShareDialog extends AppCompatDialog implements UMShareListener {
    private static final String TAG = "CustomerShareDialog";

    /**
     * Holds the binding returned by ButterKnife.bind in onCreate, and is released in
     * onDetachedFromWindow.
     */
    private Unbinder mUnbinder = null;
    @BindView(R.id.tv_share_title) RTextView tvShareTitle;
    @BindView(R.id.list_share_plat) RecyclerView listSharePlat;
    @BindView(R.id.liner_my_btn) LinearLayout linerMyBtn;

    private CustomerShareAdapter mAdapter = null;
    /**
     * Activity used as the context for ShareAction, UMImage and icon loading; it is kept apart
     * from the dialog's own context.
     */
    private Activity mActivity = null;
    private ShareModel mShareModel = null;
    /**
     * Read only when the platform list is built in onCreate, so supportShareWxMini must be called
     * before the dialog is first shown to have any effect.
     */
    private boolean supportWxMini = false;

    public CustomerShareDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Main entry point: applies the ActionSheetDialogStyle theme and keeps the activity and model
     * for later share calls.
     */
    public CustomerShareDialog(Activity context, ShareModel shareModel) {
        this(context, R.style.ActionSheetDialogStyle);
        this.mActivity = context;
        this.mShareModel = shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before ButterKnife.bind, because the binding looks the views up
        // in the window's decor view and throws if a required id is absent.
        setContentView(R.layout.menu_customer_share_board);
        mUnbinder = ButterKnife.bind(this);
        setUpWindow();
        initView();

    }

    private void setUpWindow() {
        Window window = getWindow();
        // Full width, height wrapped to content and bottom gravity make the dialog sit as a sheet
        // along the lower screen edge.
        WindowManager.LayoutParams lp = window.getAttributes();
        //这里可以定义dialog显示的大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }

    private void initView() {

        // The extra action row in the shared layout is hidden, so this dialog offers sharing only.
        linerMyBtn.setVisibility(View.GONE);
        //设置布局为网格模式，含4列
        listSharePlat.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //设置适配器
        mAdapter = new CustomerShareAdapter(null);
        listSharePlat.setAdapter(mAdapter);

        // The adapter already exists at this point, so initSharePlatform swaps its empty data for
        // the platform list with setNewData.
        initSharePlatform();


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //item点击监听
                if (mShareModel == null) {
                    ToastUtil.warning(getContext(), "shareModel is null");
                    return;
                }
                List<SharePlatItem> dataList = mAdapter.getData();
                if (dataList != null && dataList.size() > 0 && mShareModel != null) {

                    // position indexes the list the grid rendered; with eight targets in four
                    // columns, position 5 is the second row, second cell, which is LINE.
                    SharePlatItem item = dataList.get(position);
                    MyLogger.d(TAG, "onItemClick: " + item.toString());

                    ShareAction shareAction = new ShareAction(mActivity);

                    UMImage image = null;
                    // The thumbnail falls back to the Config logo path when the model carries no
                    // thumb.
                    if (!TextUtils.isEmpty(mShareModel.getShareThumb())) {
                        image = new UMImage(mActivity, mShareModel.getShareThumb());
                    } else {
                        image = new UMImage(mActivity, Config.URL_ICON_SHARE_LOGO_PATH);
                    }

                    // Without a caller-set listener, the dialog itself receives the callbacks and
                    // dismisses when sharing ends; a caller-set listener replaces that, so closing
                    // the dialog is then the caller's job.
                    if (mUMShareListener == null) {
                        mUMShareListener = CustomerShareDialog.this;
                    }

                    shareAction.setPlatform(item.getShareMedia()).setCallback(mUMShareListener);
                    // Only the WeChat entry created with MINI_PROGRESS takes this branch;
                    // ShareUtils.shareWechat does the sending, and the ShareAction built above is
                    // not sent here.
                    if (item.isSupportShareMiniProgress()) {
                        //分享小程序
                        ShareUtils.shareWechat(mActivity, mShareModel);

                    } else {
                        //分享文本
                        UMWeb web = new UMWeb(mShareModel.getShareUrl());
                        web.setTitle(mShareModel.getShareTile());//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription(mShareModel.getShareDescription());//描述
                        //分享
                        shareAction.withMedia(web);
                        // share() opens the selected platform; its outcome arrives on
                        // mUMShareListener through onStart, then onResult, onError or onCancel.
                        shareAction.share();
                    }
                } else {
                    ToastUtil.warning(getContext(), "请先设置分享数据");
                }

            }
        });

    }


    /**
     * Returns this so it can be chained, e.g. new CustomerShareDialog(activity,
     * model).supportShareWxMini(true).show().
     */
    public CustomerShareDialog supportShareWxMini(boolean supportShareWxMini) {

        this.supportWxMini = supportShareWxMini;

        return this;
    }

    /**
     * Builds the fixed list of eight targets, and the order here is the grid order; only the
     * WeChat entry varies, carrying the MINI_PROGRESS type when supportWxMini is true.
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
        // initView creates the adapter first, so from there the list is swapped in with
        // setNewData.
        if (mAdapter == null) {
            mAdapter = new CustomerShareAdapter(items);
        } else {
            mAdapter.setNewData(items);
        }
    }

    /**
     * Null until setShareListener is called; the first item click fills it with this dialog.
     */
    private UMShareListener mUMShareListener = null;

    /**
     * Must be set before an item is tapped to take effect; returns this for chaining.
     */
    public CustomerShareDialog setShareListener(UMShareListener listener) {
        this.mUMShareListener = listener;
        return this;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Dismissing on every outcome closes the sheet once the platform returns, whether the share
     * worked, failed or was cancelled.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        dismiss();
        MyLogger.e(TAG, "onError:share_media =" + share_media + "\nmessage:" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mUnbinder is nulled after unbind, so a second detach skips it instead of hitting
        // ButterKnife's already-cleared exception.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mActivity = null;
        mShareModel = null;
        mAdapter = null;
    }

    /**
     * Wired by CustomerShareDialog_ViewBinding to the cancel text view.
     */
    @OnClick(R.id.tv_customer_cancel)
    public void onClick() {
        dismiss();
    }

    /**
     * Renders each SharePlatItem as an icon-and-label cell from item_customer_share.
     */
    private final class CustomerShareAdapter extends BaseQuickAdapter<SharePlatItem, BaseViewHolder> {

        public CustomerShareAdapter(List<SharePlatItem> data) {
            super(R.layout.item_customer_share, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SharePlatItem item) {

            // The icon loads into img_circle with mActivity as context, and the label is the
            // item's platform string.
            MyImageLoaderManager
                    .getImageLoader()
                    .imageLoaderWithDefaultOption(mActivity,
                            item.getIcon(),
                            helper.getView(R.id.img_circle));

            helper.setText(R.id.tv_name, item.getPlatform());
        }
    }
}
