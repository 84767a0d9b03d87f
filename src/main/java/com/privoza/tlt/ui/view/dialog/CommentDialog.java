/*
 * Bottom-sheet dialog that lists an article's comments page by page and lets the user post new
 * comments or replies. initData sets the article id and loads the first page; the adapter's
 * load-more listener fetches later pages, and setCommentData replaces or appends rows and advances
 * mNextRequestPage. Posting goes through a child InputDialog, whose sent text reaches sendComment;
 * mCommentId decides whether the new comment is a reply. The write box resets mCommentId, and a
 * global list-click callback sets it. Peek and max heights may be set before or after onCreate,
 * and mCreated decides whether they are applied at once or in onCreate.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ruffian.library.widget.REditText;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.PostCommentAdapter;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.model.post.PostCommentItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @desc 评论对话框
 */
public class CommentDialog extends BottomSheetDialog {

    public static final String TAG = "CommentDialog";

    private RecyclerView mRecyclerView;

    /**
     * 评论列表适配器
     */
    private PostCommentAdapter mCommentAdapter;

    /**
     * 临时上下文
     */
    private Context mContext;

    /**
     * 抽屉样式实例对象
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * 记录初始弹出高度
     */
    private int mPeekHeight;

    /**
     * 弹出对话框的最大高度
     */
    private int mMaxHeight;

    /**
     * 当前是否已经执行过oncreate
     */
    private boolean mCreated;


    /**
     * 下一次将要请求的页码
     */
    private int mNextRequestPage = 1;

    /**
     * 评论列表的每页大小
     */
    private final static int PAGE_SIZE = 10;

    /**
     * 文章id
     */
    private int mArticleId = -1;

    /**
     * 输入评论对话框
     */
    private InputDialog inputDialog;

    /**
     * 点击编辑文本框
     */
    private REditText showWriteComment;

    /**
     * 评论数量
     */
    private AppCompatTextView tvCommentCounts;

    /**
     * 评论id
     */
    private int mCommentId = -1;


    /**
     * The default peek height is two thirds of the screen height, computed in integer steps: a
     * 2400-pixel screen gives 2400 / 3 * 2 = 1600.
     */
    public CommentDialog(Context context) {

        // 默认弹出高度
        this(context, ScreenUtils.getScreenHeight() / 3 * 2);
    }

    /**
     * 评论对话框初始化
     *
     * @param context    上下文
     * @param peekHeight 默认弹出高度
     */
    public CommentDialog(Context context, int peekHeight) {

        super(context);

        this.mContext = context;

        Window window = getWindow();

        window.getAttributes();

        // 软键盘弹出时不调整布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        window.setWindowAnimations(R.style.BottomShowAnimation);

        // 设置对话框最大显示高度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
        // 对话框在底部弹出
        window.setGravity(Gravity.BOTTOM);

        mPeekHeight = peekHeight;

        // Both heights start from peekHeight and are applied in onCreate through setPeekHeight and
        // setMaxHeight; the public setters can later change them independently.
        mMaxHeight = peekHeight;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before initView looks up its children and before
        // getBottomSheetBehavior can find the sheet container.
        setContentView(R.layout.dialog_comment_recycler);

        // Set before the height helpers run, so that later calls to the public setters apply their
        // values immediately instead of waiting for onCreate.
        mCreated = true;

        initView();

        setPeekHeight();

        setMaxHeight();

        Log.d(TAG, "onCreate: ");
    }

    /**
     * 初始化视图
     */
    private void initView() {

        mRecyclerView = findViewById(R.id.dialog_recycler);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Created with no data; rows arrive through setCommentData after initData starts a
        // request.
        mCommentAdapter = new PostCommentAdapter(null);

        mRecyclerView.setAdapter(mCommentAdapter);

        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Load-more is ignored until initData has supplied an article id, since -1 marks
                // that none is set.
                if (mArticleId != -1) {

                    getCommentData();
                }
            }
        });

        // Binding first lets the adapter inflate the empty view by layout id against this
        // RecyclerView.
        mCommentAdapter.bindToRecyclerView(mRecyclerView);

        // 设置空白页面
        mCommentAdapter.setEmptyView(R.layout.view_comment_empty);

        showWriteComment = findViewById(R.id.et_show_write_comment);

        tvCommentCounts = findViewById(R.id.tv_header_video_comment_counts);


        // Each text sent from the input dialog is posted as a comment or a reply by sendComment.
        inputDialog = new InputDialog(getContext(), new InputDialog.InputDialogListener() {
            @Override
            public void onSendText(String text) {
                sendComment(text);
            }
        });

        // However the input dialog closes, the write-comment box that was hidden on click is shown
        // again.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showWriteComment.setVisibility(View.VISIBLE);
            }
        });

        // Lifting a finger on the list closes an open input dialog and restores the write box;
        // returning false leaves the touch to the list, so scrolling still works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:

                        if (inputDialog != null && inputDialog.isShowing()) {
                            inputDialog.dismiss();
                            showWriteComment.setVisibility(View.VISIBLE);
                        }

                        break;
                }
                return false;
            }
        });

        showWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the write box starts a top-level comment: mCommentId is reset so
                // sendComment sends no pid, and the box stays hidden while the input dialog is
                // showing.
                showWriteComment.setVisibility(View.GONE);

                mCommentId = -1;

                inputDialog.show();
            }
        });

        // 初始化回调
        initCallBack();
    }

    /**
     * 设置不完全展开状态的高度
     */
    private void setPeekHeight() {

        // A peek height of 0 or less keeps the sheet's own default, and the call also does nothing
        // while the sheet container cannot be found.
        if (mPeekHeight <= 0) {
            return;
        }

        if (getBottomSheetBehavior() == null) {
            return;
        }

        // 设置开启弹出状态时的默认显示高度
        mBottomSheetBehavior.setPeekHeight(mPeekHeight);
    }

    private void setMaxHeight() {

        // A max height of 0 or less leaves the window layout as it is; otherwise the window spans
        // the full width and is exactly mMaxHeight pixels tall.
        if (mMaxHeight <= 0) {

            return;
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
        // 对话框在底部弹出
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 获取抽屉样式对象
     */
    @Nullable
    private BottomSheetBehavior getBottomSheetBehavior() {

        // The behavior is cached after the first successful lookup from the sheet container view;
        // null means that view is not in the window yet.
        if (mBottomSheetBehavior != null) {
            return mBottomSheetBehavior;
        }

        final View bottomSheet = getWindow().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet == null) {

            return null;
        }

        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        return mBottomSheetBehavior;
    }

    /**
     * 初始化回调函数
     */
    private void initCallBack() {

        // Registers for taps on a comment in the list: the map's commentId makes the next send a
        // reply to that comment, and the author's nickname becomes the input hint.
        CallbackManager.getInstance()
                .addCallBack(CircleCallbackTag.CLICK_COMMENT_IN_LIST,
                        new IGlobalCallback<Map<String, String>>() {
                            @Override
                            public void execute(Map<String, String> map) {
                                // Integer.valueOf throws NumberFormatException if the entry is
                                // missing or not numeric; position is parsed the same way.
                                mCommentId = Integer.valueOf(map.get("commentId"));
                                // todo 评论位置adapter
                                int position = Integer.valueOf(map.get("position"));
                                // 被评论人昵称
                                String commentAuthor = map.get("commentAuthor");
                                if (inputDialog != null) {
                                    inputDialog.setHint(commentAuthor);
                                    inputDialog.show();
                                }
                            }
                        });

        CallbackManager.getInstance()
                .addCallBack(CircleCallbackTag.CLICK_DELETE_COMMENT, new IGlobalCallback() {
                    @Override
                    public void execute(Object args) {

                        // todo 删除评论 刷新列表
                    }
                });
    }

    /**
     * 初始化数据
     */
    public void initData(int articleId) {

        // 设置文章id
        this.mArticleId = articleId;

        // Requests the page held in mNextRequestPage, so the first call on a new dialog fetches
        // page 1 and replaces the list.
        getCommentData();
    }

    /**
     * 加载评论列表
     */
    private void getCommentData() {

        // All values are sent as strings, and the whole map is signed by SignUtils before sending,
        // together with the access token header.
        Map<String, String> params = new HashMap<>();

        /**
         * 动态文章id
         */
        params.put("articleId", "" + mArticleId);

        /**
         * 当前页
         */
        params.put("currentPage", "" + mNextRequestPage);

        /**
         * 每页大小
         */
        params.put("pageSize", "" + PAGE_SIZE);

        OkHttpUtils.get()
                .url(Config.URL_ARTICLE_COMMENT_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<PostCommentItem>>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // When the callback asks for a retry, the same page is fetched again,
                        // since mNextRequestPage only advances on success.
                        getCommentData();
                    }
                }) {
                    @Override
                    public void success(List<PostCommentItem> response) {

                        boolean isFirst;

                        // Page 1 is treated as a refresh that replaces the list; any later page is
                        // appended.
                        isFirst = mNextRequestPage == 1;

                        setCommentData(isFirst, response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The load-more footer switches to its failed state; the null check covers
                        // a response that arrives before the adapter is built.
                        if (null != mCommentAdapter) {
                            mCommentAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 填充评论列表的数据
     */
    private void setCommentData(boolean isRefresh, List<PostCommentItem> data) {

        // Results are dropped, without advancing the page, if the adapter has not been created
        // yet.
        if (null == mCommentAdapter) {
            return;
        }

        // The page counter advances on every successful response, even an empty one, so the next
        // load-more asks for the following page.
        mNextRequestPage = mNextRequestPage + 1;

        final int size = data == null ? 0 : data.size();

        // An empty first page leaves the adapter's current data untouched rather than replacing
        // it.
        if (isRefresh) {

            // 首次加载时替换列表数据
            if (size != 0) {

                mCommentAdapter.setNewData(data);

            }

        } else if (size > 0) {

            mCommentAdapter.addData(data);
        }

        // A short page ends paging: with PAGE_SIZE 10, a response of 7 items calls loadMoreEnd,
        // and on the first page passing true hides the no-more-data footer. Exactly 10 items keep
        // load-more enabled, so a last full page is followed by one more request that comes back
        // empty.
        if (size < PAGE_SIZE) {

            //第一页如果不够一页就不显示没有更多数据布局
            mCommentAdapter.loadMoreEnd(isRefresh);

        } else {

            mCommentAdapter.loadMoreComplete();
        }
    }

    /**
     * 发送评论
     *
     * @param content 评论文本内容
     */
    private void sendComment(final String content) {

        // Stops here when CommonUtil.checkLogin reports that the user is not logged in.
        if (!CommonUtil.checkLogin(mContext)) {

            return;
        }

        // -1 means initData was never called, so there is no article to comment on.
        if (mArticleId == -1) {

            ToastUtil.warning(mContext, mContext.getString(R.string.article_not_exit_or_delete));

            return;
        }

        Map<String, String> params = new HashMap<>();

        // 目标文章ID
        params.put("articleId", "" + mArticleId);

        // 评论文本内容
        params.put("content", content);

        // A set mCommentId turns the post into a reply by sending it as pid; -1 posts a top-level
        // comment.
        if (mCommentId != -1) {

            // 所属父评论评论ID
            params.put("pid", "" + mCommentId);
        }

        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_POST_COMMENT)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<PostCommentItem>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry re-sends the same content, and mCommentId is read again at that
                        // point.
                        sendComment(content);
                    }
                }) {
                    @Override
                    public void success(PostCommentItem response) {

                        Log.d(TAG, "success: " + JSON.toJSONString(response));

                        // The new comment is inserted at the top of the list, a global callback is
                        // fired, the input is cleared and closed, and the list scrolls to the top
                        // so the new row is visible.
                        mCommentAdapter.addData(0, response);
                        CallbackManager.getInstance().execute(CircleCallbackTag.CLICK_COMMENT_IN_VIDEO, null);
                        if (inputDialog != null) {

                            inputDialog.clearText();
                            inputDialog.dismiss();
                        }

                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * 是否有数据
     */
    public boolean haveData() {
        // Returns false before onCreate has built the adapter; after that, it reports whether the
        // adapter holds any rows.
        if (mCommentAdapter == null) {
            return false;
        }
        return !mCommentAdapter.getData().isEmpty();
    }

    /**
     * 初始未弹出时高度
     *
     * @param peekHeight peekHeight
     */
    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
        // Before onCreate the value is only stored, since the sheet does not exist yet; onCreate
        // then applies it.
        if (mCreated) {
            setPeekHeight();
        }
    }

    /**
     * 弹出高度
     *
     * @param maxHeight maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Uses the same deferral as setPeekHeight: the value is stored now and applied in onCreate
        // if the dialog has not been created yet.
        if (mCreated) {
            setMaxHeight();
        }
    }

    public void setTotalCounts(int total) {

        // Looks the counter view up again when initView has not run yet.
        if (tvCommentCounts == null) {
            tvCommentCounts = findViewById(R.id.tv_header_video_comment_counts);
        }

        // The label is the comment string followed by the total in parentheses, so a total of 12
        // gives the comment string plus "(12)".
        String commentCounts =
                mContext.getString(R.string.comment) + "(" + total + ")";

        tvCommentCounts.setText(commentCounts);
    }
}
