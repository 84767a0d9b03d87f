/*
 * Renders comments with avatar, author, text, a relative post time and a like counter, and lets a
 * logged-in user toggle a like by tapping the counter. A tap posts the user id and comment id to a
 * like or unlike endpoint built from Config.URL_BASE plus the type given to the constructor. A
 * zero result code flips the comment's like state and count in place. The constructor's activity
 * supplies the Glide context as well as the login check and user-id lookup.
 */
package com.privoza.tlt.adapters.toutiao;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.toutiao.CommentItem;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ImageUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NewsCommentAdapter extends BaseQuickAdapter<CommentItem,BaseViewHolder> {
    /**
     * Path segment placed between Config.URL_BASE and the endpoint name, for example URL_BASE +
     * type + "/comment_like".
     */
    String type;
    Activity activity;
    String id_key="";
    String url="";
    public NewsCommentAdapter(List<CommentItem> data,String type,Activity activity) {
        super(R.layout.item_comment,data);
        this.type = type;
        this.activity = activity;
    }
    @Override
    protected void convert(BaseViewHolder helper, final CommentItem item) {
        // createTime is held as a numeric string; Long.valueOf parses it here and again for the
        // shown time, and throws NumberFormatException if it is not a number.
        Log.i(TAG, "getCreateTime:"+item.getCreateTime());
        Log.i(TAG, "getDateToDay:"+ DateUtils.getDateToDetialTime(Long.valueOf(item.getCreateTime())));
        Log.i(TAG, "friendlyTime:"+DateUtils.friendlyTime(DateUtils.getDateToDetialTime(Long.valueOf(item.getCreateTime()))));
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // A null or empty avatar URL falls back to the bundled head_me drawable.
        if(TextUtils.isEmpty(item.getAvatar())){
            Glide.with(activity).load(R.drawable.head_me).into(iv_avatar);
        }else {
            Glide.with(activity).load(item.getAvatar()).into(iv_avatar);
        }
        helper.setText(R.id.tv_user_name,item.getUsername());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.comment_time,DateUtils.friendlyTime(DateUtils.getDateToDetialTime(Long.valueOf(item.getCreateTime()))));
        final TextView textView = helper.getView(R.id.tv_like_count);
        // Tagging the counter with the comment it currently shows lets the response handler check
        // whether this recycled view still belongs to the same comment when the request returns.
        textView.setTag(R.id.tv_like_count, item);
        textView.setText(""+item.getLikeNum());
        // likeStatus 1 shows the pressed icon; any other value shows the plain one.
        if (item.getLikeStatus() == 1){
            ImageUtil.setDrawbleLef(R.drawable.comment_like_icon_pressed,textView);
            url = Config.URL_BASE+type+"/cancel_comment_like";
        }else{
            ImageUtil.setDrawbleLef(R.drawable.comment_like_icon,textView);
            url = Config.URL_BASE+type+"/comment_like";
            Log.i("评论",id_key+"-"+item.getId());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made.
                if (!CommonUtil.getIsLogin(activity)) {
                    CommonUtil.startToLoginActivity(activity);
                } else {
                    // pick the endpoint from this comment's current like state
                    String likeUrl = Config.URL_BASE + type
                            + (item.getLikeStatus() == 1 ? "/cancel_comment_like" : "/comment_like");
                    // Both ids go as form parameters; the comment id becomes a string by
                    // concatenation.
                    OkHttpUtils.post().url(likeUrl)
                            .addParams("userid", CommonUtil.getUserId(activity))
                            .addParams("commentId", ""+item.getId())
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.net_error(mContext);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A non-zero result code leaves the comment untouched and shows the
                            // server's message instead.
                            ResultModel model = JSON.parseObject(response,ResultModel.class);
                            if (model.getResultCode() == 0){
                                // The model is always updated, but the view only while still
                                // bound; a rebound row gets the new state from convert when this
                                // comment is shown again. Example: likeStatus 0 with likeNum 4
                                // becomes 1 with 5, and the counter reads 5 only if bound.
                                boolean bound = textView.getTag(R.id.tv_like_count) == item;
                                if (item.getLikeStatus() == 0){
                                    item.setLikeStatus(1);
                                    if (bound) ImageUtil.setDrawbleLef(R.drawable.comment_like_icon_pressed,textView);
                                    item.setLikeNum(item.getLikeNum()+1);
                                    if (bound) textView.setText(""+item.getLikeNum());
                                }else{
                                    item.setLikeStatus(0);
                                    if (bound) ImageUtil.setDrawbleLef(R.drawable.comment_like_icon,textView);
                                    item.setLikeNum(item.getLikeNum()-1);
                                    if (bound) textView.setText(""+item.getLikeNum());
                                }
                            }else{
                                ToastUtil.info(mContext,model.getResultMsg());
                            }
                        }
                    });
                }
            }
        });
    }
}
