/*
 * Shows one news article in a WebView with its comment list beneath, and lets the user comment,
 * collect or uncollect, and share it. On create it loads the page, counts a read, asks the server
 * for the collect state when logged in, and fetches the comments. isCollect and commentNum hold
 * the screen's current state. showCollect() keeps isCollect, the spark button and the image in
 * step, and each collect request sets the state from the tap and reverts it on failure. back()
 * hands the article id, collect state and list position to the caller, and the system back press
 * goes through it too.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.toutiao.NewsCommentAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.toutiao.CommentItem;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.view.KeyMapDailog;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 资讯详情: 网页正文, 评论列表, 发表评论, 收藏, 分享; 返回时带回 tt_id, isCollect, position
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * These four views are not assigned in this class and must be non-null by the time onCreate
     * and the callbacks use them.
     */
    ImageView imageView_collect;
    TextView tv_comment_num;
    SparkButton spark_button_collect;
    LinearLayout linerCommentBar;

    private WebView mWebView;
    private RecyclerView mRecyclerView;
    private NewsCommentAdapter mAdapter;
    private final List<CommentItem> mComments = new ArrayList<>();
    private KeyMapDailog dialog;

    private String url;
    private String title;
    private int newsId;
    private String newsModel;
    private int position;
    /**
     * 1 means collected and 0 not; after onCreate it changes only through showCollect().
     */
    private int isCollect;
    /**
     * Starts from the comment_num extra and is replaced by the loaded list's size in
     * getComments().
     */
    private int commentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        mUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // newsId and position fall back to -1 when their extras are missing.
        newsId = intent.getIntExtra("id", -1);
        newsModel = intent.getStringExtra("newsModel");
        position = intent.getIntExtra("position", -1);
        isCollect = intent.getIntExtra("isCollect", 0);
        commentNum = intent.getIntExtra("comment_num", 0);

        mWebView = findViewById(R.id.web_news_detail);
        mWebView.setWebViewClient(new WebViewClient());
        // A null url leaves the web view empty; the comments still load.
        if (url != null) {
            mWebView.loadUrl(url);
        }
        mRecyclerView = findViewById(R.id.rv_news_comment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewsCommentAdapter(mComments, "news", this);
        mRecyclerView.setAdapter(mAdapter);

        spark_button_collect.setActiveImage(R.drawable.more_collect_pressed);
        spark_button_collect.setInactiveImage(R.drawable.more_collect);
        // The intent's isCollect is shown first, and getCollectStatus may overwrite it once the
        // server answers.
        showCollect(isCollect == 1);
        spark_button_collect.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // buttonState is the state the user just toggled to, so it is passed as the
                // requested collect state.
                collect(buttonState);
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });
        // A read is counted at once on opening, whatever the login state.
        increaseCount(Config.URL_TOUTIAO_INCREASE_READ_COUNT);
        getCollectStatus();
        getComments();
    }

    private void showCollect(boolean collected) {
        isCollect = collected ? 1 : 0;
        spark_button_collect.setChecked(collected);
        imageView_collect.setSelected(collected);
    }

    private void showCommentNum() {
        tv_comment_num.setText(String.valueOf(commentNum));
    }

    /**
     * 阅读/分享计数
     */
    private void increaseCount(String countUrl) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(newsId));
        // The id map goes through SignUtils.getSignMapParams before sending; the empty success
        // means the response never changes the screen.
        OkHttpUtils.get().url(countUrl).params(SignUtils.getSignMapParams(params)).build()
                .execute(new CustomerCallback<Object>() {
                    @Override
                    public void success(Object o) {
                    }
                });
    }

    private void getCollectStatus() {
        // Logged-out users skip the request, so the intent's isCollect stays shown.
        if (!CommonUtil.getIsLogin(this)) {
            return;
        }
        OkHttpUtils.post().url(Config.URL_IS_COLLECT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("newsId", String.valueOf(newsId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    // Only the string "1" means collected; any other result clears the button.
                    showCollect("1".equals(model.getResult()));
                }
            }
        });
    }

    private void getComments() {
        OkHttpUtils.post().url(Config.URL_TOUTIAO_COMMENT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("newsId", String.valueOf(newsId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(NewsDetailActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    // Existing comments are cleared before adding, so the list is replaced, not
                    // appended to; a null parse leaves it empty.
                    List<CommentItem> items = JSON.parseArray(model.getResult(), CommentItem.class);
                    mComments.clear();
                    if (items != null) {
                        mComments.addAll(items);
                    }
                    // The count shown is the number of loaded comments, replacing the comment_num
                    // extra.
                    commentNum = mComments.size();
                    showCommentNum();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 收藏或取消收藏; 未登录先去登录
     */
    private void collect(final boolean toCollect) {
        if (!CommonUtil.getIsLogin(this)) {
            // The button has already toggled, so it is set back before going to login.
            showCollect(!toCollect);
            CommonUtil.startToLoginActivity(this);
            return;
        }
        // The URL is chosen by the requested state; a null newsModel is sent as an empty module.
        OkHttpUtils.post().url(toCollect ? Config.URL_ADD_COLLECT : Config.URL_CANCEL_COLLECT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("newsId", String.valueOf(newsId))
                .addParams("module", newsModel == null ? "" : newsModel)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showCollect(!toCollect);
                ToastUtil.net_error(NewsDetailActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    // On success the state is set again, which keeps the image and the button in
                    // step.
                    showCollect(toCollect);
                    ToastUtil.success(NewsDetailActivity.this,
                            getString(toCollect ? R.string.collect_success : R.string.cancel_collect_success));
                } else {
                    // A failure puts back the state from before the tap.
                    showCollect(!toCollect);
                    ToastUtil.info(NewsDetailActivity.this, model.getResultMsg());
                }
            }
        });
    }

    public void back() {
        // tt_id, isCollect and position go back with RESULT_OK so the caller knows which article
        // changed and at which position.
        Intent intent = new Intent();
        intent.putExtra("tt_id", newsId);
        intent.putExtra("isCollect", isCollect);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // Routing the system back press here means leaving by back always sets the result.
        back();
    }

    /**
     * 写评论; 未登录先去登录, 空内容不发送
     */
    public void reply() {
        if (!CommonUtil.getIsLogin(this)) {
            CommonUtil.startToLoginActivity(this);
            return;
        }
        // Kept in a field so pushComment's callbacks can hide its progress and dismiss it; it is
        // assigned before show(), so it is set whenever the send callback runs.
        dialog = new KeyMapDailog(getString(R.string.say_something), new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(String inputText) {
                pushComment(inputText);
            }
        });
        dialog.show(getSupportFragmentManager(), "reply");
    }

    private void pushComment(String content) {
        OkHttpUtils.post().url(Config.URL_PUSH_TOUTIAO_COMMENT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("newsId", String.valueOf(newsId))
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress is hidden on both outcomes, but the dialog is dismissed only on
                // success.
                dialog.hideProgressdialog();
                ToastUtil.net_error(NewsDetailActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.hideProgressdialog();
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() == 0) {
                    dialog.dismiss();
                    // Reloading comments after a successful post also updates the count.
                    getComments();
                } else {
                    ToastUtil.info(NewsDetailActivity.this, model.getResultMsg());
                }
            }
        });
    }

    /**
     * 系统分享正文链接, 并计一次分享
     */
    public void showShare(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text is the title, a space, then the url; a null title or url appears as the word
        // null.
        share.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        startActivity(Intent.createChooser(share, title));
        // The share is counted when the chooser opens, whether or not the user completes it.
        increaseCount(Config.URL_TOUTIAO_INCREASE_SHARE_COUNT);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity itself is destroyed.
        mWebView.destroy();
        super.onDestroy();
    }
}
