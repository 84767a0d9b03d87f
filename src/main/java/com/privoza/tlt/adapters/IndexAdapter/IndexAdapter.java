/*
 * Binds the rows of a sectioned, multi-type home list. The constructor maps each view type number
 * to a layout. convertHead fills section headers, and convert switches on the row's type to fill a
 * banner, marquee, paged grid, horizontal list, single image or news feed, then sets that row's
 * margins. Taps on content go to JumpUtils.clickEvent with the matching HomeModelItem. The news
 * row keeps state across binds in mTouTiaoView and mNewsLayoutListener, and links to the scrolling
 * parent passed to setNestedScrollingParent2LayoutImpl3, so that setter must run before the news
 * row binds for the link to be made.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.viewpager.MyViewPagerAdapter;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.index.HomeModel;
import com.privoza.tlt.model.index.HomeModelItem;
import com.privoza.tlt.model.index.IndexSectionMultiItem;
import com.privoza.tlt.model.toutiao.LabelModel;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.fragment.toutiao.NewsListFragment;
import com.privoza.tlt.ui.view.TouTiaoView;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl3;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.dimen.DimenUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class IndexAdapter extends BaseSectionMultiItemQuickAdapter<IndexSectionMultiItem, BaseViewHolder> {

    private static final String TAG = "IndexAdapter";
    private static final String TAG_NEWS = "IndexAdapter_NEWS";

    /**
     * Scrolling parent that news rows report their item view to; while it is null, initNews skips
     * that wiring entirely.
     */
    private NestedScrollingParent2LayoutImpl3 mNestedScrollingParent2LayoutImpl3;

    /**
     * Margins are converted from dp to pixels once per adapter, so every setMargins call below
     * works in px.
     */
    private final int MARGIN_LEFT = ConvertUtils.dp2px(15);
    private final int MARGIN_RIGHT = ConvertUtils.dp2px(15);
    /**
     * Section headers get a larger top gap (15dp) than content rows that use MARGIN_TOP (8dp).
     */
    private final int MARGIN_TOP_FOR_TITLE_BAR = ConvertUtils.dp2px(15);
    private final int MARGIN_TOP = ConvertUtils.dp2px(8);
    private final int MARGIN_BOTTOM = ConvertUtils.dp2px(8);


    /**
     * Holds the first news view found on a bind; its being non-null is what tells later binds the
     * feed has already been loaded.
     */
    private TouTiaoView mTouTiaoView = null;
    /**
     * Kept so the next news bind can unregister it before registering a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mNewsLayoutListener = null;
    /**
     * Becomes true only after the tab pager is filled; while false, each call to initNewsWithTab
     * requests the category list again.
     */
    private boolean hasLoadTab = false;
    /**
     * Hosts the tab pager's fragments in initNewsWithTab, which throws when this is null.
     */
    private FragmentActivity fragmentActivity;

    public IndexAdapter(int layoutResId, List<IndexSectionMultiItem> data, FragmentActivity fragmentActivity) {
        super(layoutResId, data);
        this.fragmentActivity = fragmentActivity;
        // The type numbers here must match the item types in the data and the cases in convert.
        // Type 100 has a layout but no case there, so it only receives the default margins.
        addItemType(6, R.layout.item_layout_banner); // 轮播图无左右边距
        addItemType(8, R.layout.item_viewpager); // 宫格功能
        addItemType(11, R.layout.item_layout_marqueeview);// 滚动广播跑马灯
        addItemType(12, R.layout.item_layout_banner_with_two);
        addItemType(17, R.layout.item_layout_small_banner);
        addItemType(18, R.layout.item_recycler_view);
        addItemType(1, R.layout.item_layout_single_image);
        addItemType(15, R.layout.fragment_toutiao_list);
        addItemType(100, R.layout.item_layout_background);
    }

    public void setNestedScrollingParent2LayoutImpl3(NestedScrollingParent2LayoutImpl3 nestedScrollingParent2LayoutImpl3) {
        mNestedScrollingParent2LayoutImpl3 = nestedScrollingParent2LayoutImpl3;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, IndexSectionMultiItem item) {
        MyLogger.d(TAG, "convertHead:" + item.header);
        // Header margins come out as left 0, top 15dp, right 15dp, bottom 8dp.
        setMargins(helper.getConvertView(), 0, MARGIN_TOP_FOR_TITLE_BAR, MARGIN_RIGHT, MARGIN_BOTTOM);
        helper.setText(R.id.tv_item_title, item.t.getTitle());
        helper.setText(R.id.tv_item_title_describe, item.t.getSubtitle());
        // Taps on tv_item_more go to the adapter's child click listener rather than being handled
        // here.
        helper.addOnClickListener(R.id.tv_item_more);
    }

    /**
     * 当Item离开屏幕并且Item对应的holder没有进入到缓存池中时调用
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        MyLogger.d(TAG, "onViewRecycled itemViewType:" + holder.getItemViewType());

    }

    @Override
    protected void convert(BaseViewHolder helper, IndexSectionMultiItem item) {

        MyLogger.d(TAG, "getItemViewType:" + helper.getItemViewType());

        // The cast runs before the switch, so every content row's item.t must be a HomeModel,
        // including news rows that never read the list.
        List<HomeModelItem> modelItems = ((HomeModel) item.t).getItems();
        // Defaults are top 0 and right 15dp, and each case overrides only what it needs. For
        // example, type 18 ends with top 8dp and right 0, while type 6 keeps top 0 and right 15dp.
        int marginRight = MARGIN_RIGHT;
        int marginTop = 0;
        switch (helper.getItemViewType()) {
            case 6:
                //轮播图无边距
                initBanner((ConvenientBanner) helper.getView(R.id.banner), modelItems);
                break;
            case 8:
                //水平滚动宫格
                marginTop = MARGIN_TOP;
                initHorizontalScrollGrid(helper, item.t);
                break;
            case 11:
                // 跑马灯控件
                marginTop = MARGIN_TOP;
                initMarqueeView((MarqueeView) helper.getView(R.id.marqueeView), modelItems);
                break;
            case 12:
                // 上大下小
                initBannerWithTwo(helper, modelItems);
                break;
            case 17:
                // 小的轮播图
                initBannerWith120Height((ConvenientBanner) helper.getView(R.id.small_banner), modelItems);
                break;
            case 18:
                marginTop = MARGIN_TOP;
                initLinearHorizontalWithThreeHalf((RecyclerView) helper.getView(R.id.rv_horizontal), modelItems);
                marginRight = 0;
                break;
            case 1:
                // 单张图片
                initSingleImageView((ImageView) helper.getView(R.id.img_single), modelItems);
                break;
            case 15:
                // 头条文章资讯
                initNews(helper, -1);
                marginTop = 0;
                marginRight = 0;
                break;
        }
        // Left and bottom are always 0 for content rows. Applying the margins once after the
        // switch lets each case change just the two locals.
        setMargins(helper.getConvertView(), 0, marginTop, marginRight, 0);
    }

    /**
     * Does nothing when the view's layout params are not margin params. requestLayout is needed so
     * the new margins take effect on the next layout pass.
     */
    private void setMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams viewGroupA = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            viewGroupA.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    private void initBanner(ConvenientBanner banner, final List<HomeModelItem> itemList) {
        MyLogger.d(TAG, "initBanner");
        // Images are collected in itemList order, so banner position i maps straight to
        // itemList.get(i) in the click listener.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            images.add(itemList.get(i).getImg());
        }
        // Pages loop and turn automatically every 3000 ms.
        banner.setPages(new BannerViewHolderCreator(banner), images)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.shape_unselected_white_halftrans_indicator, R.drawable.shape_selected_white_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                // 设置点击监听事件
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (itemList != null && itemList.size() > 0) {
                            final HomeModelItem item = itemList.get(position);
                            JumpUtils.clickEvent(mContext, item);
                        }
                    }
                })
                .startTurning(3000);
    }

    private void initHorizontalScrollGrid(BaseViewHolder helper, HomeModel model) {
        List<HomeModelItem> itemList = model.getItems();
        // With spanCount 4 and rowCount 2, a page holds 8 items, so 20 items give 20 / 8 = 2
        // pages. Integer division drops the remaining 4.
        int singlePageNumber = model.getSpanCount() * model.getRowCount();
        int pageNumber = itemList.size() / singlePageNumber;

        ArrayList<View> viewList = new ArrayList<>();
        ViewPager viewPager = helper.getView(R.id.view_pager_adapter);
        CircleIndicator circleIndicator = helper.getView(R.id.indicator);
        for (int i = 0; i < pageNumber; i++) {
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewList));
        circleIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void initMarqueeView(MarqueeView marqueeView, final List<HomeModelItem> itemList) {
        if (marqueeView != null) {
            List<String> content = new ArrayList<>();
            // Titles are added in itemList order, so the clicked position indexes the same list.
            for (HomeModelItem item : itemList) {
                content.add(item.getTitle());
            }
            marqueeView.startWithList(content);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    HomeModelItem item = itemList.get(position);
                    JumpUtils.clickEvent(mContext, item);
                }
            });
        }
    }



    private void initBannerWithTwo(BaseViewHolder helper, final List<HomeModelItem> itemList) {
        List<String> images = new ArrayList<>();
        // All but the last two items feed the banner, and the last two fill the two images below.
        // With 5 items, length is 3: items 0–2 become banner pages, item 3 goes to iv_item_one and
        // item 4 to iv_item_two. The list needs at least two entries.
        int length = itemList.size() - 2;
        for (int i = 0; i < length; i++) {
            images.add(itemList.get(i).getImg());
        }
        ConvenientBanner banner = (ConvenientBanner) helper.getView(R.id.banner);
        // Turns every 4000 ms. Click positions 0 to length-1 index the same leading items of
        // itemList.
        banner.setPages(new BannerViewHolderCreator(banner), images)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.img_banner_indicator_unselected, R.drawable.img_banner_indicator_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (itemList != null && itemList.size() > 0) {
                            final HomeModelItem item = itemList.get(position);
                            JumpUtils.clickEvent(mContext, item);
                        }
                    }
                })
                .startTurning(4000);

        // 加载第一个信息
        final HomeModelItem infoOne = itemList.get(length);
        if (infoOne != null) {
            AppCompatImageView imageView = (AppCompatImageView) helper.getView(R.id.iv_item_one);
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, infoOne.getImg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.clickEvent(mContext, infoOne);
                }
            });
        }

        // 加载第二个信息
        final HomeModelItem infoTwo = itemList.get(length + 1);
        if (infoTwo != null) {
            AppCompatImageView imageView = (AppCompatImageView) helper.getView(R.id.iv_item_two);
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, infoTwo.getImg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.clickEvent(mContext, infoTwo);
                }
            });
        }
    }

    private void initBannerWith120Height(ConvenientBanner banner, final List<HomeModelItem> itemList) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            images.add(itemList.get(i).getImg());
        }
        banner.setPages(new BannerViewHolderCreator(banner), images)
                .setCanLoop(true)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (itemList != null && itemList.size() > 0) {
                            final HomeModelItem item = itemList.get(position);
                            JumpUtils.clickEvent(mContext, item);
                        }
                    }
                })
                .startTurning(3000);
    }

    private void initLinearHorizontalWithThreeHalf(RecyclerView recyclerView, List<HomeModelItem> itemList) {
        int screenWidth = DimenUtil.getScreenWidth();
        int weigth = ConvertUtils.dp2px(120);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mContext);
        // A new horizontal LinearLayoutManager is set on every bind of this row.
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(horizontalLayoutManager);
    }

    private void initSingleImageView(ImageView img, final List<HomeModelItem> itemList) {
        // Only the first item is shown and clicked, so the list must not be empty.
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, itemList.get(0).getImg(), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.clickEvent(mContext, itemList.get(0));
            }
        });
    }

    private void initNews(final BaseViewHolder helper, int labelId) {
        MyLogger.d(TAG, "initNews");
        // hasLoad stays true unless this bind is the one that first finds the news view.
        boolean hasLoad = true;
        if (mTouTiaoView == null) {
            MyLogger.d(TAG, "mTouTiaoView is null");
            mTouTiaoView = helper.getView(R.id.view_toutiao_list);
            hasLoad = false;
        }
        // Without a scrolling parent, the view is not linked and no layout listener is added.
        if (mNestedScrollingParent2LayoutImpl3 != null) {
            mTouTiaoView.setNestedScrollingParent2LayoutImpl3(mNestedScrollingParent2LayoutImpl3);
            // After each layout pass, the nested scrolling parent is told that this row's item
            // view is its last item. Each bind replaces the listener of the previous bind.
            if (mNewsLayoutListener != null) {
                mNestedScrollingParent2LayoutImpl3.getViewTreeObserver().removeOnGlobalLayoutListener(mNewsLayoutListener);
            }
            mNewsLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mNestedScrollingParent2LayoutImpl3.setLastItem(helper.itemView);
                }
            };
            mNestedScrollingParent2LayoutImpl3.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mNewsLayoutListener);
        }
        // The feed loads once per adapter with the labelId from convert (-1), so rebinding the row
        // after scrolling does not reload it.
        if (!hasLoad) {
            mTouTiaoView.loadCommonData(labelId);
        }
    }

    /**
     * Builds a tab-plus-pager news section from a category list fetched over HTTP. On first
     * success it creates one NewsListFragment per label and attaches them to the tab layout.
     */
    private void initNewsWithTab(final BaseViewHolder helper, List<HomeModelItem> itemList) {
        MyLogger.d(TAG, "initNewsWithTab");
        if (hasLoadTab) {
            return;
        }
        // The tab layout needs a FragmentActivity to host the pager's fragments.
        if (fragmentActivity == null) {

            throw new NullPointerException("indexAdapter mContext is not instanceof FragmentActivity ");
        }
        final SlidingTabLayout mTab = helper.getView(R.id.tab);
        final ViewPager mViewPager = helper.getView(R.id.viewpager);
        // The request is asynchronous. The tab and pager views are captured now and filled when
        // the response arrives.
        OkHttpUtils.get().url(Config.URL_TOUTIAO_CATEGORY_LIST).build().execute(new CustomerCallback<List<LabelModel>>() {
            @Override
            public void success(List<LabelModel> labelModels) {
                // On a null or empty list nothing is set up, so hasLoadTab stays false.
                if (!CollectionUtils.isEmpty(labelModels)) {
                    int size = labelModels.size();
                    String[] mTitles = new String[labelModels.size()];
                    ArrayList<Fragment> fragments = new ArrayList<>();
                    // Titles and fragments share index i, so tab i shows label i's fragment, and
                    // each fragment gets that label's id and the same scrolling parent.
                    for (int i = 0; i < labelModels.size(); i++) {
                        mTitles[i] = labelModels.get(i).getName();
                        NewsListFragment newsListFragment = new NewsListFragment();
                        newsListFragment.setLabelId(labelModels.get(i).getId());
                        newsListFragment.setNestedScrollingParent2LayoutImpl3(mNestedScrollingParent2LayoutImpl3);
                        fragments.add(newsListFragment);
                    }
                    // hasLoadTab flips only once the pager has actually been handed its titles and
                    // fragments.
                    if (mViewPager != null && size > 0) {
                        mTab.setViewPager(mViewPager, mTitles, fragmentActivity, fragments);
                        hasLoadTab = true;
                    }

                    // After each layout pass, this row's item view is reported to the scrolling
                    // parent as its last item.
                    if (mNestedScrollingParent2LayoutImpl3 != null) {
                        mNestedScrollingParent2LayoutImpl3.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mNestedScrollingParent2LayoutImpl3.setLastItem(helper.itemView);
                                    }
                                });
                    }
                }
            }
        });
    }

}
