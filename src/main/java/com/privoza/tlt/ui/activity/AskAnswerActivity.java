/*
 * Shows a paged question-and-answer list with pull-to-refresh, load-more, a sort menu and a reply
 * dialog. Every list load goes through setData, which posts searchKey, pageSize 10, pageNo and
 * sort. On success it builds the adapter for the first result, appends a page on load-more, or
 * otherwise replaces the list. currPage is the shared page cursor: refresh, search, sort choices
 * and a successful return from ReleaseQuestionActivity reset it to 1. Load-more advances it with
 * ++currPage before requesting, reusing searchKey and sort from the last page-1 request.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.AskAndAnswerAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.DrawableCenterTextView;
import com.privoza.tlt.ui.view.KeyMapDailog;
import com.privoza.tlt.ui.view.SearchEditText;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AskAnswerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    AskAndAnswerAdapter askAndAnswerAdapter; // 问答列表adapter
    private List<AskAndAnswerModel> list = null; // 问答列表
    SwipeRefreshLayout mSwipeRefreshLayout; //刷新上拉
    SearchEditText ask_answer_search; //问答搜索框
    KeyMapDailog dialog;
    private PopupWindow MapMenuPop;
    private boolean isPrepared;
    private boolean isFirst;
    private DrawableCenterTextView tv_release_question;
    private static final String TAG = AskAnswerActivity.class.getSimpleName();
    private static final int RELEASE_QUESTION = 1;
    private Dialog load_dialog;
    private String sort;// 排序方式
    private String searchKey = ""; // 首页使用的搜索关键字
    private RecyclerView listview_questions; // 问答列表
    /**
     * 1-based page number. It is advanced before a load-more request and stepped back when that
     * page comes back empty or fails.
     */
    private int currPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ask_answer);
        mUnbinder = ButterKnife.bind(this);
        // The dialog opened here is closed by setData's callbacks once the first request finishes,
        // whether it succeeds or fails.
        showLoadingDialog(); // 开启加载动画
        final TemplateTitle title = findViewById(R.id.ask_answer_title);
        title.setTitleText(getResources().getString(R.string.ask_answer));
        final ImageView img_more = title.findViewById(R.id.img_more);
        img_more.setImageResource(R.drawable.img_add);
        img_more.setVisibility(View.VISIBLE);
        title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenuPopupWindow(); // 点击显示popupwindow动作
                // A new popup is built on each tap and shown under the plus icon, offset 30 dp to
                // the right and 10 dp down.
                MapMenuPop.showAsDropDown(img_more, DensityUtil.dip2px(AskAnswerActivity.this, 30),
                        DensityUtil.dip2px(AskAnswerActivity.this, 10));
            }
        });
        initView(); // 初始化按钮
        currPage = 1;
        // The first request uses an empty key and sort; if it succeeds, it creates the adapter and
        // attaches the refresh and load-more listeners.
        setData(currPage, false, "",""); // 初始化Recycleview，获取数据
    }

    /**
     * 初始化TextView等按钮
     *
     */
    private void initView() {
        ask_answer_search = findViewById(R.id.ask_answer_search);
        ask_answer_search.setVisibility(View.GONE); // 隐藏搜索条框

        ask_answer_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the IME search action or IME_NULL, and only when a key event
                // came with it. Returning false lets the editor's default handling continue.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null != event) {
                         // A new search starts again at page 1, and its text becomes the key that
                         // later load-more pages reuse.
                         currPage =1;
                        setData(currPage, false, ask_answer_search.getText().toString(),"");
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ask_answer_search.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        // 新增提问
        tv_release_question = findViewById(R.id.tv_release_question);
        tv_release_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入发表问题界面
                Intent intent = new Intent(AskAnswerActivity.this,ReleaseQuestionActivity.class);
                // RELEASE_QUESTION lets onActivityResult recognise this return and refresh the
                // list.
                startActivityForResult(intent,RELEASE_QUESTION);
            }
        });
    }


    /**
     * 获取数据，初始化Recycleview
     *
     * @param page 当前pagenum
     */
    private void setData(final int page, final boolean loadmore, String key,String sort) {
        if (!loadmore) { // Page 1 sets the key and sort that later pages reuse
            searchKey = key;
            this.sort = sort;
        }
        // 上拉刷新对象
        mSwipeRefreshLayout = findViewById(R.id.refresh_ask_fragment);
        listview_questions = findViewById(R.id.listview_questions);
        // 加载服务器数据
        OkHttpUtils.post().url(Config.URL_Questions).addParams("searchKey", key)
                .addParams("pageSize", String.valueOf(10)).addParams("pageNo", String.valueOf(page)).addParams("sort", sort).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the loading dialog and the refresh spinner stop. A failed
                        // load-more undoes its page advance, so the next attempt asks for the same
                        // page.
                        ToastUtil.net_error(AskAnswerActivity.this);
                        CustomProgressDialog.closeDialog(AskAnswerActivity.this, load_dialog);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (loadmore) {
                            currPage--;
                            askAndAnswerAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        // Both spinners stop before parsing, so they end even when the result code
                        // is not 0.
                        CustomProgressDialog.closeDialog(AskAnswerActivity.this, load_dialog);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // 解析json
                        ResultModel resultdata = JSON.parseObject(result, ResultModel.class);
                        // A non-zero result code leaves the list untouched; only code 0 is parsed
                        // further.
                        if (resultdata.getResultCode() == 0) {
                            Log.i(TAG, "返回数据:" + result);
                            List<AskAndAnswerModel> model = JSON.parseObject(resultdata.getResult(),
                                    new TypeReference<List<AskAndAnswerModel>>() {
                                    });
                            if (null != model) {
                                // Item-click, load-more and refresh listeners are attached only in
                                // this branch, so onRefresh and onLoadMoreRequested cannot be
                                // called before the first page loads successfully.
                                if (askAndAnswerAdapter == null) { // 首次加载，创建adapter
                                    Log.i(TAG, "madapter第一次,page==" + page + ",loadmore==" + loadmore);

                                   list = model;
                                    askAndAnswerAdapter = new AskAndAnswerAdapter(list);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskAnswerActivity.this);
                                    listview_questions.setLayoutManager(linearLayoutManager);
                                    listview_questions.setAdapter(askAndAnswerAdapter);
                                    setItemListener();
                                    askAndAnswerAdapter.setOnLoadMoreListener(AskAnswerActivity.this, listview_questions);
                                    mSwipeRefreshLayout.setOnRefreshListener(AskAnswerActivity.this);
                                    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
                                } else if(loadmore){ //加载下一页
                                    // Pull-to-refresh is switched off while the page is appended,
                                    // so a refresh gesture cannot start in the middle of the
                                    // update.
                                    mSwipeRefreshLayout.setEnabled(false);
                                    if (model.size() > 0) {
                                        askAndAnswerAdapter.addData(model);
                                        askAndAnswerAdapter.loadMoreComplete();
                                    } else {
                                        // Worked case: page 2 comes back empty, so loadMoreEnd
                                        // shows the end state and currPage returns to 1. A later
                                        // load-more would ask for page 2 again.
                                        askAndAnswerAdapter.loadMoreEnd();
                                        currPage--;
                                    }
                                    mSwipeRefreshLayout.setEnabled(true);
                                } else {  // 刷新，替换列表数据
                                    list = model;
                                    // Load-more is turned off around setNewData and back on
                                    // afterwards, so the new list can page again even if the old
                                    // one had reached its end.
                                    askAndAnswerAdapter.setEnableLoadMore(false);
                                    askAndAnswerAdapter.setNewData(list);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    askAndAnswerAdapter.setEnableLoadMore(true);
                                    askAndAnswerAdapter.notifyDataSetChanged();
                                }
                            }
                            // 加载服务器数据完成后，销毁加载动画
                            if (null != load_dialog) load_dialog.cancel();
                        }
                    }
                });
    }

    /**
     * 问答条目跳转监听
     */
    private void setItemListener() {
        askAndAnswerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final Intent intent = new Intent();
                intent.setClass(AskAnswerActivity.this, QuestionDetailAcitivity.class);
                // The tapped item from list is passed to QuestionDetailAcitivity as a JSON string
                // in the "question" extra.
                intent.putExtra("question", JSON.toJSONString(list.get(position))); // 转为string
                startActivity(intent);
            }
        });
    }


    /**
     * POPWindow选项分别为:全部问答、最热问答、最新问答、我的收藏
     */
    private void getMenuPopupWindow() {
        final View view = LayoutInflater.from(AskAnswerActivity.this).inflate(R.layout.view_check_popview, null);
        // 全部问答
        TextView tv_all_questions = view.findViewById(R.id.tv_pop_all_questions);
        // 最热问答
        TextView tv_hot_questions = view.findViewById(R.id.tv_pop_hot_questions);
        // 最新问答
        TextView tv_lasted_questions = view.findViewById(R.id.tv_pop_lasted_questions);
        // 我的收藏
        TextView tv_my_collected_questions = view.findViewById(R.id.tv_pop_my_collected_questions);

        tv_all_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部问答 && Recycleview
                sort = getString(R.string.all_questions);
                showLoadingDialog();
                // 全部问答
                setmSwipeRefres();
                if (null != MapMenuPop) MapMenuPop.dismiss();
            }
        });
        tv_hot_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最热问答
                sort = getString(R.string.hot_questions);
                // Unlike the latest-questions option, this option shows no loading dialog for its
                // request.
                currPage = 1;
                setData(currPage, false, "", sort);
                if (null != MapMenuPop) MapMenuPop.dismiss();
            }
        });
        tv_lasted_questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最新问答 && Recylcleview
                sort = getString(R.string.lasted_questions);
                showLoadingDialog();
                currPage = 1;
                setData(currPage, false,"", getString(R.string.lasted_questions));

                if (null != MapMenuPop) MapMenuPop.dismiss();
            }
        });
        // 我的收藏，跳转到我的收藏页面
        tv_my_collected_questions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到我的收藏
                if (!CommonUtil.getIsLogin(AskAnswerActivity.this)) {
                    CommonUtil.startToLoginActivity(AskAnswerActivity.this);
                } else {
                    Intent i = new Intent(AskAnswerActivity.this,CollectionActivity.class);
                    startActivity(i);

                }
                if (null != MapMenuPop) MapMenuPop.dismiss();
            }
        });

        // The popup is 120 dp wide and as tall as its content; being focusable, it takes focus
        // while it is shown.
        MapMenuPop = new PopupWindow(view,
                DensityUtil.dip2px(AskAnswerActivity.this, 120),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        MapMenuPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        MapMenuPop.setFocusable(true);
        MapMenuPop.setTouchable(true);
        MapMenuPop.update();
        // Touches on the popup content that reach this listener dismiss the popup and are
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸PopWindow，关闭
                if (MapMenuPop != null && MapMenuPop.isShowing()) {
                    MapMenuPop.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * 下拉刷新获取回调
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search key and sort and reloads page 1.
        setmSwipeRefres();
    }

    /**
     * 下一页
     */
    @Override
    public void onLoadMoreRequested() {
        //页面索引
        setData(++currPage, true, searchKey, sort);
    }
    /**
     * 点击问答界面键盘
     */


    @OnClick(R.id.tv_reply)
    public void reply() {
        // The dialog hands the typed text to sendBack. 2000 ms later the progress indicator is
        // hidden, empty text raises a warning, and the dialog closes.
        dialog = new KeyMapDailog(String.valueOf(getResources().getText(R.string.say_something)), new KeyMapDailog.SendBackListener() {

            @Override
            public void sendBack(final String inputText) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.hideProgressdialog();
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtil.warning(AskAnswerActivity.this, getString(R.string.reply_not_empty));
                        }
                        dialog.dismiss();
                    }
                }, 2000);
            }
        });
        dialog.show(getSupportFragmentManager(), "reply");
    }


    //重载onActivityResult方法
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The list refreshes only when the result carries an Intent, RESULT_OK and
        // RELEASE_QUESTION together; a RESULT_OK without data does not refresh.
        if(data != null){ //避免空指针异常
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case RELEASE_QUESTION: // 当发表完问题后返回时候，刷新问答
                        setmSwipeRefres();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setmSwipeRefres(){
        // Page 1 is requested with an empty key and sort, so setData also clears searchKey and
        // sort for later load-more pages.
        currPage = 1;
        setData(currPage,false,"","");
    }

    private void showLoadingDialog(){ // 加载界面动画
        // Each call creates a new dialog and overwrites load_dialog, so the callbacks close only
        // the most recent one.
        load_dialog = CustomProgressDialog.createCustomDialog(this, getString(R.string.loading));
        load_dialog.setCanceledOnTouchOutside(true);
        load_dialog.show();
    }
}
