/*
 * Binds question models to item_ask_answer rows. Each row shows the label, title, content, like
 * count, comment count, author name, a relative creation time and an avatar loaded with Glide. The
 * like counter posts a praise request. On success it marks the model as praised and, if the row
 * still shows that model, swaps in the pressed icon. The delete button removes the row through the
 * base adapter. Flags such as concern and praise are written onto the shared model objects, so the
 * next bind of that item reads their new values.
 */
package com.privoza.tlt.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.toutiao.Result;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ImageUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AskAndAnswerAdapter extends BaseQuickAdapter<AskAndAnswerModel, BaseViewHolder>
        implements View.OnClickListener {
    /**
     * Set to the list given to the constructor. setNewData replaces the shown list, so the delete
     * button removes items through the base adapter's remove instead.
     */
    private List<AskAndAnswerModel> mDatas = new ArrayList<>();

    public AskAndAnswerAdapter(List<AskAndAnswerModel> data) {
        super(R.layout.item_ask_answer, data);
        this.mDatas = data;
    }

    /**
     * Runs for every bind of a recycled holder, so each view that varies by item is set in both
     * branches; a holder reused from another row would otherwise keep that row's icon, visibility
     * or listener.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final AskAndAnswerModel askAndAnswerModel) {
        baseViewHolder.setText(R.id.tv_questions_type, askAndAnswerModel.getLabel());
        baseViewHolder.setText(R.id.tv_question, askAndAnswerModel.getTitle());
        baseViewHolder.setText(R.id.tv_question_content, askAndAnswerModel.getContent());
        // The number is turned into a string first, because setText with a bare int would be read
        // as a string resource id, like the R.string values used below.
        baseViewHolder.setText(R.id.tv_like_count, askAndAnswerModel.getPraise_num() + "");
        baseViewHolder.setText(R.id.tv_question_comment_count, askAndAnswerModel.getComment_num() + "人评论");
        baseViewHolder.setText(R.id.tv_question_person_name, askAndAnswerModel.getUsername());
        baseViewHolder.setText(R.id.tv_question_release_time, DateUtils.friendlyTime(askAndAnswerModel.getCreate_time()));
        ImageView imageViewHeaer = baseViewHolder.getView(R.id.img_question_head_img);
        Glide.with(MyApplication.getContext()).load(askAndAnswerModel.getAvatar_url()).into(imageViewHeaer);
        if (askAndAnswerModel.isConcern()) {
            baseViewHolder.setText(R.id.tv_question_concern, R.string.already_concerned);
        } else {
            baseViewHolder.setText(R.id.tv_question_concern, R.string.concern_question);
        }
        // Toggles only the local flag and label; nothing is sent to the server.
        baseViewHolder.setOnClickListener(R.id.tv_question_concern, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askAndAnswerModel.isConcern()) {
                    baseViewHolder.setText(R.id.tv_question_concern, R.string.concern_question);
                    askAndAnswerModel.setConcern(false);
                } else {
                    askAndAnswerModel.setConcern(true);
                    baseViewHolder.setText(R.id.tv_question_concern, R.string.already_concerned);
                }
            }
        });
        baseViewHolder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row is bound, so rows
                // that shifted after earlier removals still remove their own item.
                int position = baseViewHolder.getAdapterPosition();
                remove(position);
            }
        });
        // Rows with empty or null content hide the content view, and rows with content show it
        // again, since a recycled holder may have been hidden.
        if (TextUtils.isEmpty(askAndAnswerModel.getContent())) {//如果内容为空的话就隐藏
            baseViewHolder.setVisible(R.id.tv_question_content, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_question_content, true);
        }
        //隐藏关注
        baseViewHolder.setVisible(R.id.tv_question_concern, false);
        final TextView textView = baseViewHolder.getView(R.id.tv_like_count);
        // The tag records which model this view is bound to; the praise response compares against
        // it to tell whether the view was rebound while the request was running.
        textView.setTag(R.id.tv_like_count, askAndAnswerModel);
        // Praised rows drop the click listener so the like cannot be sent again from this row;
        // unpraised rows get a fresh listener on each bind.
        if (askAndAnswerModel.isPraise()) {
            ImageUtil.setDrawbleLef(R.drawable.comment_like_icon_pressed, textView);
            textView.setOnClickListener(null);
        } else {
            ImageUtil.setDrawbleLef(R.drawable.comment_like_icon, textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id comes from CommonUtil and q_id from the model of this bind; the
                    // anonymous callbacks capture that model and this TextView.
                    OkHttpUtils.post().url(Config.URL_PRAISE).addParams("user_id", CommonUtil.getUserId(mContext))
                            .addParams("q_id", String.valueOf(askAndAnswerModel.getQ_id()))
                            .addParams("belong", "问题").build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.net_error(mContext);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Result result = JSON.parseObject(response, Result.class);
                            // An err_code of 0 counts as success; any other code shows the same
                            // network-error toast as a failed request.
                            if (result.getErr_code() == 0) {
                                askAndAnswerModel.setPraise(true);
                                askAndAnswerModel.setPraise(true);
                                // The flag is set even when the view now shows another item, so a
                                // later bind of this model draws the pressed icon. Only a
                                // still-matching view is updated, and it shows the stored count
                                // plus one; for example, a stored 5 is shown as 6.
                                if (textView.getTag(R.id.tv_like_count) == askAndAnswerModel) {
                                    ImageUtil.setDrawbleLef(R.drawable.comment_like_icon_pressed, textView);
                                    textView.setText((askAndAnswerModel.getPraise_num() + 1) + "");
                                }
                            } else {
                                ToastUtil.net_error(mContext);
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
