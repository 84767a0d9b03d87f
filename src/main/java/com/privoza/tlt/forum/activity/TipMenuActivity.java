/*
 * Shows a two-pane topic picker: a vertical category list beside a three-column grid of topics
 * grouped under headers, both filled from one server request. Tapping a category scrolls the grid
 * to that category's header. Scrolling the grid moves the category highlight, and the two flags
 * shouldScroll and contentRecyclerViewCanScroll keep these two directions from fighting each
 * other. Picking a topic does one of two things, depending on how the screen was launched: it
 * returns the topic to the caller, refusing ids already chosen, or it opens the forum search for
 * that topic. The search button filters topics by name into a separate list that replaces the two
 * panes until the field is cleared.
 */
package com.privoza.tlt.forum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.MapUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.REditText;
import com.privoza.tlt.AppManager.post.TipTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.forum.adapter.SectionBarAdapter;
import com.privoza.tlt.forum.adapter.SectionContentAdapter;
import com.privoza.tlt.forum.model.MySectionEntity;
import com.privoza.tlt.forum.model.TipLabelItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TipMenuActivity extends BaseActivity implements TextWatcher {

    /**
     * Mode codes, passed under KEY_ARGS_TIP_OPERATE and read back in onChooseTip, where a missing
     * extra means search mode.
     */
    public static final int TIP_OPERATE_FOR_SEARCH_FORUMS = 10001;
    public static final int TIP_OPERATE_FOR_RELEASE = 10002;
    private static final String KEY_ARGS_TIP_OPERATE = "tip_operate";
    @BindView(R.id.vertical_list)
    RecyclerView mVerticalList;
    @BindView(R.id.content_list)
    RecyclerView mContentList;

    @BindView(R.id.et_forum_index_search)
    REditText etForumIndexSearch;
    @BindView(R.id.tv_search_tip)
    AppCompatTextView tvSearchTip;
    @BindView(R.id.recycler_search_tip)
    RecyclerView mSearchResultRecyclerView;
    @BindView(R.id.liner_container)
    LinearLayoutCompat linerContainer;
    private SectionBarAdapter mSectionBarAdapter;
    private SectionContentAdapter mSectionContentAdapter;
    private BaseQuickAdapter mSearchAdapter;
    /**
     * Index of the checked category row; it starts at 0 because initData pre-checks the first
     * category.
     */
    private int mLeftLastPosition = 0;
    /**
     * Adapter positions of the header rows, in ascending order, built in initData; the bar click
     * handler indexes it by bar position, so header i must belong to category i.
     */
    private List<Integer> mContentHeadPositionList = new ArrayList<>();
    /**
     * Maps a header's adapter position to its category index, for turning grid scrolling into a
     * bar selection.
     */
    private Map<Integer, Integer> contentHeadPositionWithBarPosition = new HashMap<>();
    /**
     * Topic name to topic, the only source searched by searchTip; a repeated name keeps the topic
     * put last.
     */
    private Map<String, TipItem> valueTipItemMap = new HashMap<>();


    private int operation;

    /**
     * Set when a target lies below the visible rows, so a second scroll finishes the move once
     * scrolling goes idle.
     */
    private boolean shouldScroll = false;
    /**
     * False while a click-driven scroll runs, so onScrolled does not move the bar highlight away
     * from the clicked category.
     */
    private boolean contentRecyclerViewCanScroll = true;
    /**
     * Target adapter position kept for the second scroll step.
     */
    private int mTopPosition = -1;

    /**
     * for release anouncement
     */
    public static final void startTipMenuForRelease(Activity activity, List<TipItem> alreadyChooseList, int requestCode) {
        // Release mode serialises the caller's chosen topics to JSON so chooseTipForRelease can
        // refuse duplicates; the pick comes back through onActivityResult with requestCode.
        Intent newIntent = new Intent(activity, TipMenuActivity.class);
        newIntent.putExtra(TipTag.CHOOSE_FLAG.name(), true);
        newIntent.putExtra(TipTag.ALREADY_CHOOSE.name(), JSON.toJSONString(alreadyChooseList));
        newIntent.putExtra(KEY_ARGS_TIP_OPERATE, TIP_OPERATE_FOR_RELEASE);
        activity.startActivityForResult(newIntent, requestCode);
    }

    /**
     * for search forum by topic
     */
    public static final void startTipMenuForSearchForum(Context context) {
        // Search mode uses a plain start, because no result is sent back.
        Intent newIntent = new Intent(context, TipMenuActivity.class);
        newIntent.putExtra(KEY_ARGS_TIP_OPERATE, TIP_OPERATE_FOR_SEARCH_FORUMS);
        context.startActivity(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tip_menu);
        // Binding must come before initView, which uses the bound fields.
        mUnbinder = ButterKnife.bind(this);

        // The adapters are created here, before initData's asynchronous callback fills them.
        initView();
        initData();
    }

    private void initView() {

        mVerticalList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSectionBarAdapter = new SectionBarAdapter(null);
        mVerticalList.setAdapter(mSectionBarAdapter);

        mSectionBarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category that is already checked does nothing.
                if (position == mLeftLastPosition) {
                    return;
                }
                // Suspends grid-to-bar syncing so that intermediate onScrolled calls cannot
                // override this selection; smoothScrollToPosition or the idle handler turns it
                // back on.
                contentRecyclerViewCanScroll = false;
                updateVerticalListCheckStatus(position);
                // 此处关联点击事件
                smoothScrollToPosition(mContentList, mContentHeadPositionList.get(position));

            }
        });


        mContentList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mSectionContentAdapter = new SectionContentAdapter(R.layout.item_section_content, R.layout.item_section_content_head, null);
        mContentList.setAdapter(mSectionContentAdapter);

        mContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second step: the first scroll left the target at the bottom edge, and now that
                // it is visible the middle branch of smoothScrollToPosition lifts it to the top.
                if (shouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    shouldScroll = false;
                    smoothScrollToPosition(recyclerView, mTopPosition);
                    contentRecyclerViewCanScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!contentRecyclerViewCanScroll) {
                    return;
                }

                int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                MyLogger.d(TAG, "mContentList onScrolled firstPosition:" + firstPosition);
                MyLogger.d(TAG, "mContentList onScrolled lastPosition:" + lastPosition);
                // When the very last item is visible, the last category is selected even if its
                // header never reaches the top, as can happen with a short final section.
                if (lastPosition >= 0 && lastPosition == mSectionContentAdapter.getItemCount() - 1) {
                    updateVerticalListCheckStatus(mSectionBarAdapter.getItemCount() - 1);
                } else {
                    // Selects the category of the first header at or after the first visible row;
                    // e.g. headers at 0, 5, 12 with firstPosition 3 give header 5, mapped to
                    // category 1.
                    for (int i = 0; i < mContentHeadPositionList.size(); i++) {
                        if (firstPosition <= mContentHeadPositionList.get(i)) {
                            int currentHeadPos = mContentHeadPositionList.get(i);
                            MyLogger.d(TAG, "mContentList onScrolled currentHeadPos:" + currentHeadPos);
                            // Skips headers that initData gave no category index.
                            if (contentHeadPositionWithBarPosition.containsKey(currentHeadPos)) {
                                int headerBarPos = contentHeadPositionWithBarPosition.get(currentHeadPos);
                                MyLogger.d(TAG, "mContentList onScrolled headerBarPos:" + headerBarPos);
                                updateVerticalListCheckStatus(headerBarPos);
                                break;
                            }
                        }
                    }
                }
            }
        });


        mSectionContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are not clickable choices; only topic cells are passed on.
                MySectionEntity item = (MySectionEntity) mSectionContentAdapter.getData().get(position);
                if (!item.isHeader) {
                    onChooseTip((TipItem) mSectionContentAdapter.getItem(position).t);
                }

            }
        });

        etForumIndexSearch.addTextChangedListener(this);
    }

    /**
     * Decides how to scroll by where the target lies relative to the laid-out children: above
     * them, among them, or below them.
     */
    private void smoothScrollToPosition(RecyclerView recyclerView, int position) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        MyLogger.d(TAG, "smoothScrollToPosition firstPosition:" + firstPosition);
        MyLogger.d(TAG, "smoothScrollToPosition lastPosition:" + lastPosition);
        MyLogger.d(TAG, "smoothScrollToPosition position:" + position);

        // A target above the visible area is scrolled to directly, and it ends up at the top edge
        // because the scroll moves upward.
        if (position < firstPosition) {
            recyclerView.smoothScrollToPosition(position);
            contentRecyclerViewCanScroll = true;
        } else if (position > firstPosition && position <= lastPosition) {
            int movedistance = position - firstPosition;
            // The target's child index equals its offset from the first visible row, because each
            // grid cell is its own child; e.g. first 4 and target 10 read child 6, and scrolling
            // by its top brings it to the top.
            if (movedistance > 0 && movedistance <= recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movedistance).getTop();
                MyLogger.d(TAG, "smoothScrollToPosition scrollY:" + top);
                recyclerView.smoothScrollBy(0, top);
                contentRecyclerViewCanScroll = true;
            }

        } else if (position > lastPosition) {
            // Scrolling downward stops with the target at the bottom edge, so the target is
            // remembered and onScrollStateChanged repeats the scroll once idle.
            recyclerView.smoothScrollToPosition(position);

            // finish the scroll in onScrollStateChanged once the target is visible
            shouldScroll = true;
            contentRecyclerViewCanScroll = false;
            mTopPosition = position;
        }
    }

    /**
     * Loads the categories once; on success the bar gets the list as is and the grid gets it
     * flattened into headers and topics.
     */
    private void initData() {
        OkHttpUtils.get()
                .url(Config.URL_ARTICLE_TIP_LIST)
                .build()
                .execute(new CustomerCallback<List<TipLabelItemModel>>(mContext) {
                    @Override
                    public void success(List<TipLabelItemModel> sectionGoods) {
                        // With an empty response both lists and valueTipItemMap stay empty, so
                        // searchTip only warns.
                        if (sectionGoods.isEmpty()) return;
                        // Pre-checks the first category to match the initial mLeftLastPosition of
                        // 0.
                        sectionGoods.get(0).setCheck(true);

                        //vertical data
                        mSectionBarAdapter.setNewData(sectionGoods);
                        int headPosition = 0;

                        //content data
                        List<MySectionEntity<TipItem>> result = new ArrayList<>();
                        for (TipLabelItemModel item : sectionGoods) {
                            // Every category gets a header, even one with no topics, which keeps
                            // the header count equal to the category count.
                            result.add(new MySectionEntity(true, item.getName()));
                            if (!item.getTopics().isEmpty()) {
                                for (TipItem tipItem : item.getTopics()) {
                                    result.add(new MySectionEntity(tipItem));
                                    valueTipItemMap.put(tipItem.getName(), tipItem);
                                }
                            }
                        }
                        mSectionContentAdapter.setNewData(result);
                        Log.d(TAG, "success: " + result.size());
                        // Records the header positions; e.g. A with 2 topics, B with none, C with
                        // 3 give the rows [A,a1,a2,B,C,c1,c2,c3], headers 0, 3, 4 and category
                        // indexes 0, 1, 2.
                        for (int i = 0; i < result.size(); i++) {
                            MySectionEntity tipLabelItemModel = result.get(i);
                            if (tipLabelItemModel.isHeader) {
                                mContentHeadPositionList.add(i);
                                // Keeps every mapped category index inside the bar's data.
                                if(headPosition < mSectionBarAdapter.getItemCount()){
                                    contentHeadPositionWithBarPosition.put(i, headPosition);
                                    headPosition ++;
                                }
                            }
                        }
                        MyLogger.d(TAG, "success mContentHeadPositionList: " + mContentHeadPositionList.size());
                        MyLogger.d(TAG, "success contentHeadPositionWithBarPosition: " + JSON.toJSONString(contentHeadPositionWithBarPosition));
                    }
                });
    }

    /**
     * Moves the check mark from the old row to the new one and refreshes only those two rows;
     * position must be a valid index into the bar data.
     */
    private void updateVerticalListCheckStatus(int position) {
        mSectionBarAdapter.getData().get(mLeftLastPosition).setCheck(false);
        mSectionBarAdapter.getData().get(position).setCheck(true);
        mSectionBarAdapter.notifyItemChanged(mLeftLastPosition);
        mSectionBarAdapter.notifyItemChanged(position);
        mLeftLastPosition = position;
    }


    /**
     * The mode is read from the launching intent on each pick.
     */
    private void onChooseTip(TipItem tipItem) {
        Intent intent = getIntent();
        if (intent == null) {
            throw new NullPointerException("intent is null");
        }
        operation = getIntent().getIntExtra(KEY_ARGS_TIP_OPERATE, TIP_OPERATE_FOR_SEARCH_FORUMS);
        //for release
        if (operation == TIP_OPERATE_FOR_RELEASE) {
            chooseTipForRelease(intent, tipItem);
        }

        //for search forum
        if (operation == TIP_OPERATE_FOR_SEARCH_FORUMS) {
            chooseTipForSearch(tipItem);
        }

    }

    /**
     * A topic whose id is already in the caller's list shows a warning and leaves the screen open;
     * otherwise the topic is returned and the screen closes.
     */
    private void chooseTipForRelease(Intent intent, TipItem tipItem) {
        List<TipItem> alreadyChooseList = JSON.parseArray(intent.getStringExtra(TipTag.ALREADY_CHOOSE.name()), TipItem.class);
        if (alreadyChooseList != null && alreadyChooseList.size() > 0) {
            for (TipItem tipItemTemp : alreadyChooseList) {
                if (tipItemTemp.getId() == tipItem.getId()) {
                    ToastUtil.warning(mContext, getString(R.string.the_topic_has_already_choose));
                    return;
                }
            }
        }
        // The result is sent back in the launching intent itself, which still carries its original
        // extras.
        intent.putExtra(TipTag.CHOOSE_ENTITY.name(), JSON.toJSONString(tipItem));
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * This activity stays open beneath the search screen.
     */
    private void chooseTipForSearch(TipItem tipItem) {
        ForumByTopicActivity.startSearchForumByTopic(this, tipItem);
    }

    /**
     * Built lazily on the first search; it reuses the grid's cell layout in a single vertical
     * list.
     */
    private void initSearchView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mSearchResultRecyclerView.setLayoutManager(linearLayoutManager);
        mSearchAdapter = new BaseQuickAdapter<TipItem, BaseViewHolder>
                (R.layout.item_section_content) {

            @Override
            protected void convert(BaseViewHolder helper, TipItem item) {

                ImageView imageView = (ImageView) helper.getView(R.id.iv_item_section_content);
                AppCompatTextView textView = (AppCompatTextView) helper.getView(R.id.tv_item_section_content_name);
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getSmallImage(), imageView);

                // String concatenation turns a null name into the text "null" rather than failing.
                textView.setText("" + item.getName());
            }

        };
        mSearchResultRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onChooseTip((TipItem) adapter.getItem(position));
            }
        });
    }


    @OnClick(R.id.tv_search_tip)
    public void searchTip() {
        // Concatenation turns the editable text into a String.
        String searchTip = "" + etForumIndexSearch.getText();
        if (TextUtils.isEmpty(searchTip)) {
            ToastUtil.warning(mContext, getString(R.string.please_input_search_key));
        } else {
            // The map is empty until initData succeeds, or when the server returned no topics.
            if (MapUtils.isEmpty(valueTipItemMap)) {
                ToastUtil.warning(mContext, "搜索数据为空");
            } else {

                if (mSearchAdapter == null) {
                    initSearchView();
                }

                List<TipItem> result = new ArrayList<>();
                Set<Map.Entry<String, TipItem>> entrySet = valueTipItemMap.entrySet();
                for (Map.Entry<String, TipItem> entry : entrySet) {
                    String key = entry.getKey();
                    // The match is a case-sensitive substring test on the name, and results follow
                    // HashMap iteration order, not the grid order.
                    if (key.contains(searchTip)) {
                        result.add(entry.getValue());
                    }
                }

                MyLogger.d(TAG, "searchTip result:" + JSON.toJSONString(result));
                mSearchAdapter.setNewData(result);
                // Results replace the two-pane container; afterTextChanged swaps them back once
                // the field is emptied.
                mSearchResultRecyclerView.setVisibility(View.VISIBLE);
                linerContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No-op, required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an emptied field restores the two panes; editing non-empty text keeps the old
        // results until the next search.
        if (TextUtils.isEmpty(s.toString())) {
            mSearchResultRecyclerView.setVisibility(View.GONE);
            linerContainer.setVisibility(View.VISIBLE);
        }
    }
}
