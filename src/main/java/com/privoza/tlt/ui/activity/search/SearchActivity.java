/*
 * Runs the search entry screen for news or forum content. It loads saved keyword history for the
 * type named in the intent, fetches hot keywords over HTTP, and sends a chosen keyword to the
 * matching result screen. Every way in (the search button, a history tag or a hot keyword) ends in
 * addSearchHistory, which stores new keywords, clears the input and opens the result activity. The
 * history tag adapter, the click handlers and the preference store all share searchHistory, so
 * each change to it must be followed by notifyDataChanged. initEdit must run before any search,
 * because it assigns retSearch.
 */
package com.privoza.tlt.ui.activity.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.AppManager.search.SearchType;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.search.HotSearchItem;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.EditUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";

    @BindView(R.id.ib_search_back)
    ImageButton ibSearchBack;
    /**
     * Looked up in initEdit rather than bound by annotation, so it stays null until initView runs.
     */
    REditText retSearch;
    /**
     * Assigned in initView just before checkSearchHistory first reads it.
     */
    TagFlowLayout tflSearchHistory;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_hot_search_title)
    TextView tvHotSearchTitle;
    @BindView(R.id.rl_search_history)
    RelativeLayout rlSearchHistory;
    /**
     * Assigned in initHotSearchKey; hot keywords themselves are displayed in recycleHotSearchKey
     * for both types.
     */
    TagFlowLayout tflHotSearchKey;
    /**
     * Keywords in the order they were first entered, oldest first; the tag layout shows them
     * reversed.
     */
    private List<String> searchHistory = null;
    /**
     * Name of a SearchType value taken from the intent; it is also the preference key the history
     * is saved under.
     */
    private String searchType = null;
    @BindView(R.id.recycle_hot_search_key)
    RecyclerView recycleHotSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // This empty default covers a missing intent, a type other than NEWS or FORUM, and a type
        // with no saved history.
        searchHistory = new ArrayList<>();
        if (intent != null) {
            searchType = intent.getStringExtra(SearchType.SEARCH_TYPE.name());
            // History is stored under each type's own name, so news and forum keywords are kept
            // apart.
            if (TextUtils.equals(SearchType.NEWS.name(), searchType)) {
                String json = PreferenceUtil.getCustomAppProfile(SearchType.NEWS.name());
                if (!TextUtils.isEmpty(json)) {
                    searchHistory = JSON.parseArray(json, String.class);
                }
            }
            if (TextUtils.equals(SearchType.FORUM.name(), searchType)) {
                String json = PreferenceUtil.getCustomAppProfile(SearchType.FORUM.name());
                if (!TextUtils.isEmpty(json)) {
                    searchHistory = JSON.parseArray(json, String.class);
                }
            }
        }
        // Runs after searchHistory is loaded, because the tag adapter wraps this exact list.
        initView();
    }


    /**
     * Sets up the input box, starts the hot keyword request for the current type, and connects the
     * history tags to searchHistory. The adapter holds the live list, so later add or clear calls
     * only need notifyDataChanged.
     */
    private void initView() {
        initEdit();
        if (TextUtils.equals(searchType, SearchType.NEWS.name())) {
            initHotSearchKey();
        }
        if (TextUtils.equals(searchType, SearchType.FORUM.name())) {
            initHotSearchKeyByForum();
        }

        tflSearchHistory = findViewById(R.id.tfl_search_history);
        // Must come after the lookup above, because it sets the tag layout's visibility.
        checkSearchHistory();
        TagAdapter tagAdapter = new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RTextView tvSearchHistory =
                        (RTextView) LayoutInflater.from(mContext).inflate(R.layout.item_tv_search_history, parent, false);
                // Reverses the order so the newest keyword comes first: with history [a, b, c],
                // position 0 reads index 2, which is c.
                tvSearchHistory.setText(searchHistory.get((searchHistory.size() - 1) - position));
                return tvSearchHistory;
            }
        };
        tflSearchHistory.setAdapter(tagAdapter);
        tflSearchHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Uses the same reversed index as getView, so the keyword searched is the text on
                // the tapped tag.
                String text = searchHistory.get(searchHistory.size() - 1 - position);
                addSearchHistory(text);
                return true;
            }
        });
    }

    /**
     * Wires up the clear icon: the right-hand delete drawable shows only while the field has text,
     * and a tap on it empties the field.
     */
    private void initEdit() {
        retSearch = findViewById(R.id.ret_search);
        retSearch.setFocusable(true);
        final Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables draws a drawable only within bounds set beforehand, so both icons
        // get their size here.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        final Drawable drawableRight = getResources().getDrawable(R.drawable.icon_input_delete);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        retSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    retSearch.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                } else {
                    retSearch.setCompoundDrawables(drawableLeft, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        retSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                retSearch.getCompoundDrawables();
                // Index 2 is the right drawable. It is null while the field is empty, so touches
                // then fall through to the field.
                Drawable right = retSearch.getCompoundDrawables()[2];
                if (null == right) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // True when the tap lands on the icon at the right edge. For example, width 600,
                // right padding 20 and icon width 40 make any x above 540 a hit.
                if (event.getX() > retSearch.getWidth()
                        - retSearch.getPaddingRight()
                        - right.getIntrinsicWidth()) {
                    // 清空
                    retSearch.setText("");
                    // Returning true consumes the down event, so the field does not also handle
                    // it.
                    return true;
                }
                return false;
            }
        });
        EditUtils.showSoftInputFromWindow(this, retSearch);
    }

    /**
     * Fetches forum hot keywords. It resolves the list view if the field is still unset, and fills
     * it only when the response has at least one item; an empty response leaves the title
     * untouched.
     */
    private void initHotSearchKeyByForum() {
        if (null == recycleHotSearchKey) {
            recycleHotSearchKey = findViewById(R.id.recycle_hot_search_key);
        }
        OkHttpUtils.get().url(Config.URL_CIRCLE_HOT_SEARCH)
                .build()
                .execute(new CustomerCallback<List<HotSearchItem>>(mContext) {
                    @Override
                    public void success(List<HotSearchItem> o) {
                        if (!CollectionUtils.isEmpty(o)) {
                            setHotSearchKey(o);
                        }
                    }
                });
    }

    /**
     * 初始化热门搜索关键字
     */
    private void setHotSearchKey(final List<HotSearchItem> hotSearchKeyList) {
        // The hot search title is made visible only once keywords have arrived.
        tvHotSearchTitle.setVisibility(View.VISIBLE);

        BaseQuickAdapter<HotSearchItem, BaseViewHolder> adapter = new BaseQuickAdapter<HotSearchItem, BaseViewHolder>
                (R.layout.item_hot_search_key_word, hotSearchKeyList) {
            @Override
            protected void convert(BaseViewHolder helper, HotSearchItem item) {
                AppCompatTextView tvHotSearchWord = helper.getView(R.id.tv_hot_search_key);
                tvHotSearchWord.setText(item.getKeyword());
            }
        };
        // Lays the keywords out two per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recycleHotSearchKey.setLayoutManager(manager);
        recycleHotSearchKey.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the list the adapter was built with, so the positions match.
                HotSearchItem item = hotSearchKeyList.get(position);
                addSearchHistory(item.getKeyword());
            }
        });


    }

    /**
     * News hot keywords come from a different endpoint but use the same display path as the forum
     * ones.
     */
    private void initHotSearchKey() {
        tflHotSearchKey = findViewById(R.id.tfl_hot_search_key);
        OkHttpUtils.get().url(Config.URL_TOUTIAO_ARTICLE_HOT_SEARCH)
                .build()
                .execute(new CustomerCallback<List<HotSearchItem>>(mContext) {
                    @Override
                    public void success(List<HotSearchItem> o) {
                        if (!CollectionUtils.isEmpty(o)) {
                            setHotSearchKey(o);
                        }
                    }
                });
    }


    @OnClick({R.id.ib_search_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_search_back:
                finish();
                break;
            case R.id.tv_search:
                // Empty text is refused inside addSearchHistory with a hint.
                addSearchHistory(retSearch.getText().toString());
                break;
        }
    }

    /**
     * Records a keyword and opens the result screen for the current type. Empty keys are refused
     * with a hint. A repeated key is not added again, so its place in the
     * history does not change. After every new key, the whole list is saved again as a JSON array.
     */
    private void addSearchHistory(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtil.info(mContext, getString(R.string.please_input_search_key));
            return;
        }
        if (!TextUtils.isEmpty(searchKey)) {
            if (!searchHistory.contains(searchKey)) {
                searchHistory.add(searchKey);
                // The tag adapter wraps this same list, so it only needs to be told to redraw.
                tflSearchHistory.getAdapter().notifyDataChanged();
                PreferenceUtil.addCustomAppProfile(searchType, JSON.toJSONString(searchHistory));
            }
            // The input is cleared even when the key was already in the history.
            retSearch.setText("");
        }
        // Shows the history block the first time a key is added.
        checkSearchHistory();
        // Under a type other than FORUM or NEWS, the key is still stored but no result screen
        // opens.
        if (TextUtils.equals(searchType, SearchType.FORUM.name())) {
            showSearchForumResult(searchKey);
        }
        if (TextUtils.equals(searchType, SearchType.NEWS.name())) {
            showSearchResult(searchKey);
        }

    }

    /**
     * The forum result screen reads the keyword under PostTag.SEARCH_KEY; the title and type are
     * passed along as well.
     */
    private void showSearchForumResult(String searchKey) {
        Intent intent = new Intent(this, SearchForumResultActivity.class);
        intent.putExtra("title", searchKey);
        intent.putExtra(PostTag.SEARCH_KEY.name(), searchKey);
        intent.putExtra("searchType", searchType);
        startActivity(intent);
    }

    /**
     * 根据是否有搜索历史显示/隐藏相关标签
     */
    private void checkSearchHistory() {
        // Hides both the history header and the tags when there is nothing to show.
        if (null == searchHistory || searchHistory.size() == 0) {
            rlSearchHistory.setVisibility(View.GONE);
            tflSearchHistory.setVisibility(View.GONE);
        } else {
            rlSearchHistory.setVisibility(View.VISIBLE);
            tflSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the history block's visibility when returning from a result screen.
        checkSearchHistory();
    }

    /**
     * The news result screen reads the keyword from the plain "searchKey" extra, unlike the forum
     * screen.
     */
    private void showSearchResult(String searchKey) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("title", searchKey);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("searchType", searchType);
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then wipes both the stored and the in-memory history.
     */
    @OnClick(R.id.ib_search_history_delete)
    public void onViewClicked() {
        DialogUtil.showDialogWithConfirm(mContext, getString(R.string.delete_all_search_history_msg), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Stores an empty string; onCreate skips parsing empty values, so the next visit
                // starts with an empty list.
                PreferenceUtil.addCustomAppProfile(searchType, "");
                // Clearing in place keeps the list the adapter already holds.
                searchHistory.clear();
                tflSearchHistory.getAdapter().notifyDataChanged();
                DialogUtil.closeDialog();
                checkSearchHistory();
            }
        });

    }
}
