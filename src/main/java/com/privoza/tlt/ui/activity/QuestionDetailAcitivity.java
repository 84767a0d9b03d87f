/*
 * Question detail screen driven by a question passed as JSON. It shows the question, loads its
 * comments into a list that the adapter shares, and lets a logged-in user reply, like a comment or
 * toggle the collected state. Each action posts to its own endpoint with the user id and question
 * or comment id. On success it updates the shown state: a reply reloads the full comment list, a
 * like changes the one comment in place, and a collect toggle flips the stored flag. Network
 * failures show a network error toast and leave the state as it was.
 */
package com.privoza.tlt.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.toutiao.CommentItem;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ImageUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 问题详情: 问题内容, 评论列表, 回复, 评论点赞, 收藏/取消收藏 (问题由 AskAnswerActivity 以 json 传入, key "question")
 */
public class QuestionDetailAcitivity extends BaseActivity {

    /**
     * Parsed from the intent; its concern flag is the one source for the collect label and the
     * next toggle direction.
     */
    private AskAndAnswerModel question;
    private EditText et_reply;
    private TextView tv_collect;
    private CommentAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so getComments changes it in place and then
     * notifies the adapter.
     */
    private final List<CommentItem> mComments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        mUnbinder = ButterKnife.bind(this);
        question = JSON.parseObject(getIntent().getStringExtra("question"), AskAndAnswerModel.class);
        // A missing or unparseable "question" extra closes the screen before any view setup.
        if (question == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_questions_type)).setText(question.getLabel());
        ((TextView) findViewById(R.id.tv_question)).setText(question.getTitle());
        ((TextView) findViewById(R.id.tv_question_content)).setText(question.getContent());
        ((TextView) findViewById(R.id.tv_question_person_name)).setText(question.getUsername());
        et_reply = findViewById(R.id.et_question_reply);
        tv_collect = findViewById(R.id.tv_question_collect);
        showCollect(question.isConcern());
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current state; the flag changes only after the
                // server confirms.
                collect(!question.isConcern());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_question_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(mComments);
        recyclerView.setAdapter(mAdapter);
        getComments();
    }

    private void showCollect(boolean collected) {
        // Keeping the model flag in step with the label makes the next tap send the opposite
        // request.
        question.setConcern(collected);
        tv_collect.setText(collected ? R.string.collected : R.string.collect);
    }

    private void getComments() {
        OkHttpUtils.post().url(Config.URL_QUESTION_COMMENT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("q_id", String.valueOf(question.getQ_id()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(QuestionDetailAcitivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                // A non-zero result code is ignored silently, leaving the current list shown.
                if (model.getResultCode() == 0) {
                    List<CommentItem> items = JSON.parseArray(model.getResult(), CommentItem.class);
                    // Replaces the whole list, so reloading after a reply shows no duplicates; a
                    // null array leaves the list empty.
                    mComments.clear();
                    if (items != null) {
                        mComments.addAll(items);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 收藏或取消收藏; 未登录先去登录
     */
    private void collect(final boolean toCollect) {
        // checkLogin returns false when not logged in, and then no request is sent.
        if (!CommonUtil.checkLogin(this)) {
            return;
        }
        // The same parameters go to either the add or the cancel endpoint, chosen by the wanted
        // state.
        OkHttpUtils.post().url(toCollect ? Config.URL_ADD_QUESTIONS : Config.URL_CANCEL_QUESTIONS)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("q_id", String.valueOf(question.getQ_id()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(QuestionDetailAcitivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    showCollect(toCollect);
                    ToastUtil.success(QuestionDetailAcitivity.this,
                            getString(toCollect ? R.string.collect_success : R.string.cancel_collect_success));
                } else {
                    ToastUtil.info(QuestionDetailAcitivity.this, model.getResultMsg());
                }
            }
        });
    }

    /**
     * 回复问题; 未登录先去登录, 空内容不发送
     */
    public void reply() {
        if (!CommonUtil.checkLogin(this)) {
            return;
        }
        // Whitespace is trimmed first, so input made only of spaces counts as empty.
        final String content = et_reply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.warning(this, getString(R.string.reply_not_empty));
            return;
        }
        OkHttpUtils.post().url(Config.URL_ADD_QUESTION_COMMENT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("q_id", String.valueOf(question.getQ_id()))
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(QuestionDetailAcitivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    // The input is cleared and the comments are fetched again instead of adding
                    // the reply locally, so the list matches the server.
                    et_reply.setText("");
                    getComments();
                } else {
                    ToastUtil.info(QuestionDetailAcitivity.this, model.getResultMsg());
                }
            }
        });
    }

    /**
     * 评论列表, 点赞走问题评论点赞接口
     */
    private class CommentAdapter extends BaseQuickAdapter<CommentItem, BaseViewHolder> {

        CommentAdapter(List<CommentItem> data) {
            super(R.layout.item_comment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommentItem item) {
            // Falls back to the built-in head drawable when the comment has no avatar URL.
            Glide.with(QuestionDetailAcitivity.this).load(TextUtils.isEmpty(item.getAvatar()) ? (Object) R.drawable.head_me : item.getAvatar())
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            helper.setText(R.id.tv_user_name, item.getUsername());
            helper.setText(R.id.tv_content, item.getContent());
            // createTime is read as a numeric timestamp string, converted to a date and then shown
            // as relative time.
            helper.setText(R.id.comment_time, DateUtils.friendlyTime(DateUtils.getDateToDetialTime(Long.valueOf(item.getCreateTime()))));
            final TextView textView = helper.getView(R.id.tv_like_count);
            textView.setText(String.valueOf(item.getLikeNum()));
            // A like status of 1 means the user already liked the comment and shows the pressed
            // icon.
            ImageUtil.setDrawbleLef(item.getLikeStatus() == 1 ? R.drawable.comment_like_icon_pressed : R.drawable.comment_like_icon, textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already-liked comments ignore taps, so one user can like a comment only
                    // once; the login check runs only for unliked ones.
                    if (item.getLikeStatus() != 1 && CommonUtil.checkLogin(QuestionDetailAcitivity.this)) {
                        praise(item, textView);
                    }
                }
            });
        }
    }

    private void praise(final CommentItem item, final TextView textView) {
        OkHttpUtils.post().url(Config.URL_QUESTION_COMMENT_PRAISE)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("commentId", String.valueOf(item.getId()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(QuestionDetailAcitivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    // Updating the item in place keeps the liked state and count when the row is
                    // rebound while scrolling, without reloading the list.
                    item.setLikeStatus(1);
                    item.setLikeNum(item.getLikeNum() + 1);
                    ImageUtil.setDrawbleLef(R.drawable.comment_like_icon_pressed, textView);
                    // For example, a count of 4 becomes 5 and the icon switches to the pressed
                    // state in the same row.
                    textView.setText(String.valueOf(item.getLikeNum()));
                } else {
                    ToastUtil.info(QuestionDetailAcitivity.this, model.getResultMsg());
                }
            }
        });
    }
}
