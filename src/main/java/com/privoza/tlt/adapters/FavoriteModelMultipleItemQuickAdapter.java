/*
 * Lists saved favorites in swipeable rows whose layout depends on each model's item type: 0 is
 * text only, 1 is one picture, 2 is three pictures and 3 is a gallery. Swiping left reveals a
 * delete button. It shows a progress dialog, posts the item id to the collection delete endpoint
 * and, on success, removes the item from the adapter's data. Tapping the row surface opens the
 * news detail screen for a result and passes along the item's url, title, ids and flags saying it
 * came from the collection.
 */
package com.privoza.tlt.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.privoza.tlt.R;
import com.privoza.tlt.model.FavoriteModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class FavoriteModelMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<FavoriteModel, BaseViewHolder> {
    private List<FavoriteModel> data;
    private Activity activity;
    private Dialog dialog;

    /**
     * BaseMultiItemQuickAdapter picks the layout from each model's item type, so the types
     * registered here have to match the values FavoriteModel reports.
     */
    public FavoriteModelMultipleItemQuickAdapter(List<FavoriteModel> data, Activity activity) {
        super(data);
        // 没有图片
        addItemType(0, R.layout.swipe_item_news_text);
        // 一张图片
        addItemType(1, R.layout.swipe_item_news_text_one_picture);
        // 三张图片
        addItemType(2, R.layout.swipe_item_news_text_three_picture);
        // 一组图片
        addItemType(3, R.layout.swipe_item_news_text_gallery);
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FavoriteModel item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_origin, item.getOrigin());
        helper.setText(R.id.tv_reply, String.valueOf(item.getCommentNum()) + "评论");
        // The stored createTime is first converted to a detailed time string, and friendlyTime
        // then turns that into the relative text shown.
        helper.setText(R.id.tv_post_time, DateUtils.friendlyTime(DateUtils.getDateToDetialTime(item.getCreateTime())));
        // Type 0 has no image view to fill. Type 3 loads only the first thumbnail, as the cover of
        // the gallery.
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(mContext).load(item.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                break;
            case 2:
                Glide.with(mContext).load(item.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                Glide.with(mContext).load(item.getThumbnail2()).into((ImageView) helper.getView(R.id.iv_two));
                Glide.with(mContext).load(item.getThumbnail3()).into((ImageView) helper.getView(R.id.iv_three));
                break;
            case 3:
                Glide.with(mContext).load(item.getThumbnail1()).into((ImageView) helper.getView(R.id.iv_one));
                break;
        }

        SwipeLayout swipeLayout = helper.getView(R.id.swipe);

        // In PullOut mode the right wrapper slides in beside the surface as the row is dragged,
        // instead of being uncovered beneath it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.right_wrapper));
        ImageView imageView = swipeLayout.findViewById(R.id.item_img_delete);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is shared by all rows and is replaced on each delete tap; the
                // callbacks close whichever dialog the field holds when they run.
                dialog = CustomProgressDialog.createCustomDialog(activity, activity.getResources().getString(R.string.update_data));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The server expects the user id as userid and the collection entry id as ids; the
                // item captured at bind time supplies the id.
                OkHttpUtils.post().url(Config.MY_COLLECT_DELETE).addParams("userid", CommonUtil.getUserId(activity))
                        .addParams("ids", item.getId() + "").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(mContext);
                        CustomProgressDialog.closeDialog(activity, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(activity, dialog);
                        ResultModel result = JSON.parseObject(response, ResultModel.class);
                        if (result.getResultCode() == 0) {
                            ToastUtil.success(mContext, mContext.getString(R.string.delete_success));
                            // The item is looked up when the response arrives, because rows may
                            // have moved while the request was running.
                            int position = getData().indexOf(item);// 当前位置
                            Log.d("adapter", "pos:" + position);
                            // indexOf returns -1 when the item is no longer in the list, for
                            // example after the data was replaced, and then nothing is removed.
                            if (position >= 0) {
                                getData().remove(position);
                                // The item is taken out of the backing list directly, not through
                                // the adapter's remove, so the adapter has to be told about the
                                // change; this call redraws every row.
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.error(mContext, mContext.getString(R.string.delete_fail));
                        }
                        CustomProgressDialog.closeDialog(activity, dialog);
                    }
                });
            }
        });

        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("url", item.getDetailUrl());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("id", item.getNewsId());
                intent.putExtra("newsModel", item.getModule());
                intent.putExtra("isCollect", 1);
                intent.putExtra("fromCollect", true);
                intent.putExtra("comment_num", item.getCommentNum());
                // Request code 300 lets the hosting activity recognise this screen's return in
                // onActivityResult.
                activity.startActivityForResult(intent, 300);
            }
        });
    }
}
