/*
 * Builds the home screen of the app as one RecyclerView whose sections come from a list of
 * MultiDataEntity blocks. The blocks are read first from cached JSON in preferences. If that cache
 * is empty, they are fetched from the home-list URL and then cached. initView maps each block's
 * virtual-view string to one or more DelegateAdapters, each with its own layout helper and
 * margins, and hands them all to a single DelegateAdapter on a VirtualLayoutManager. Lazy loading,
 * swipe-to-refresh and the state layout's reload button all lead back into checkNet or
 * refreshData. These rebuild the shared adapters list.
 */
package com.privoza.tlt.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.IndexAdapter.BannerWithTwoAdapter;
import com.privoza.tlt.adapters.IndexAdapter.GridAdapter;
import com.privoza.tlt.adapters.IndexAdapter.HorizontalScrollAdapter;
import com.privoza.tlt.adapters.IndexAdapter.IndexOnePlusNLayoutAdapter;
import com.privoza.tlt.adapters.IndexAdapter.IndexTitleAdapter;
import com.privoza.tlt.adapters.IndexAdapter.MarqueeAdapter;
import com.privoza.tlt.adapters.IndexAdapter.NewsAdapter;
import com.privoza.tlt.adapters.IndexAdapter.OneBannerAdapter;
import com.privoza.tlt.adapters.IndexAdapter.SingleImageAdapter;
import com.privoza.tlt.adapters.IndexAdapter.SingleViewPagerAdapter;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.dimen.DimenUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewIndexFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, CustomerOnReloadListener {
    private static final String TAG = "NewIndexFragment";
    /**
     * Pixel margins are filled by initMargin from dp values (15 dp for the sides, 10 dp for top
     * and bottom). They are static, so every instance and the static initOnePlusNAdapter share
     * them, and they stay 0 until some instance has run onCreateView.
     */
    private static int Left;
    private static int Right;
    private static int Top;
    private static int Bottom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_customer_server)
    ImageView imgCustomerServer;
    @BindView(R.id.HomeTitle)
    RelativeLayout HomeTitle;
    @BindView(R.id.srl_index)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.statusbarutil_fake_status_bar_view)
    View fakeStatusBar;
    /**
     * Static handle to the most recently created instance, reassigned on every onCreateView.
     */
    public static NewIndexFragment instance;
    private View view;
    /**
     * Set once the view is inflated and bound. lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Gates the first data load. checkNet sets it back to true when there is no network, so the
     * next lazyLoad tries again.
     */
    private boolean isFirst;
    public DelegateAdapter delegateAdapter;
    /**
     * Child adapters in display order. initView appends to it, onRefresh clears it, and
     * onDestroyView drops it to null until the next onCreateView makes a new list.
     */
    private List<DelegateAdapter.Adapter> adapters = null;
    /**
     * Wraps the content view in loading, empty, error and no-network states. The layout it returns
     * is what the fragment actually shows.
     */
    private ViewStateListener mViewStateListener = null;
    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused if the fragment's view is created again,
        // so it is only inflated once per fragment object.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_main, container, false);
        }
        // A fresh list is made on every view creation because onDestroyView may have set it to
        // null.
        adapters = new LinkedList<>();
        initMargin();
        instance = this;
        // Binding must happen before StateManager.init and lazyLoad, since both rely on the bound
        // views such as refreshLayout and imgCustomerServer.
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
        isFirst = true;
        // The returned container, not the raw inflated view, becomes the fragment's root. State
        // changes then swap what is visible inside it.
        mViewStateListener = StateManager.init(getActivity(), view, this);
        return mViewStateListener.getLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
       //动态设置透明StatusBar的高度
        StatusBarUtil.checkFakeViewBar(getActivity(),fakeStatusBar);
        // Calls lazyLoad here as well as on visibility changes, so a fragment already visible at
        // creation loads without waiting for a visibility callback.
        lazyLoad();
    }


    /**
     * dip2px turns density-independent units into pixels for this screen. With a density of 3, for
     * example, 15 dp would give 45 px.
     */
    private void initMargin() {
        Left = DensityUtil.dip2px(getActivity(), 15);
        Right = DensityUtil.dip2px(getActivity(), 15);
        Top = DensityUtil.dip2px(getActivity(), 10);
        Bottom = DensityUtil.dip2px(getActivity(), 10);
    }

    /**
     * 有网络时加载数据，否则显示无网络页面
     */
    private void checkNet() {
        // When connected, the loading state is shown first, and initData then switches to content
        // or to an error or empty state.
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            mViewStateListener.showLoading();
            initData();
        } else {
            mViewStateListener.showNoNetWork();
            isFirst = true;
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true: the view has to exist (isPrepared) and the fragment has to be
        // on screen (isVisible from the parent class).
        if (!isPrepared || !isVisible) {
            return;
        }
        // Clearing the flag before checkNet means repeated visibility changes do not start a
        // second load.
        if (isFirst) {
            isFirst = false;
            checkNet();
        }
        // Listeners are set again on every visible lazyLoad. Setting them again replaces the
        // previous listener, so only one is active.
        refreshLayout.setOnRefreshListener(this);
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        imgCustomerServer.setOnClickListener(view -> initPermissions());
    }


    /**
     * The customer-service dialog opens in every case. When storage permission is missing, the
     * request runs first, and the dialog opens whether it is granted or denied.
     */
    private void initPermissions() {
        if (PermissionUtils.isGranted("STORAGE")) {
            DialogUtil.showCustomerServiceDialog(getActivity());
        } else {
            PermissionUtils.permission("STORAGE")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            DialogUtil.showCustomerServiceDialog(getActivity());
                        }

                        @Override
                        public void onDenied() {
                            DialogUtil.showCustomerServiceDialog(getActivity());
                        }
                    }).request();
        }
    }


    /**
     * The cache has priority: a non-empty cached list is drawn at once with no network call. Only
     * a missing, blank or empty cache leads to refreshData.
     */
    private void initData() {
        mViewStateListener.showSuccess();
        // The cached value is the JSON string that refreshData stored after its last successful
        // fetch.
        String indexData = PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_HOME_DATA.name());
        MyLogger.d(TAG, "initData: 主页缓存的数据:" +indexData);
        if (!TextUtils.isEmpty(indexData)) {
            List<MultiDataEntity> multiData = JSON.parseArray(indexData, MultiDataEntity.class);
            // parseArray may give null or an empty list. Both count as "no cache" and trigger a
            // fetch.
            if(multiData != null && multiData.size() > 0){
                initView(multiData, Bottom);
            }else{
                refreshData();
            }
        } else {
            refreshData();
        }
    }

    /**
     * The request has no business parameters. The empty map goes through
     * SignUtils.getSignMapParams, and whatever it returns is sent as the query.
     */
    private void refreshData() {
        Map<String, String> maps = new HashMap<>();
        OkHttpUtils.get()
                .url(Config.URL_NEW_HOME_LIST)
                .params(SignUtils.getSignMapParams(maps))
                .build()
                .execute(new CustomerCallback<List<MultiDataEntity>>(getActivity(), mViewStateListener) {
                    @Override
                    public void success(List<MultiDataEntity> multiDataEntityList) {
                        // An empty or null result shows an empty state with a reload button, which
                        // ends in onReload and so in checkNet.
                        if (multiDataEntityList == null || multiDataEntityList.size() == 0) {
                            mViewStateListener.showEmptyWithReload();
                        } else {
                            initView(multiDataEntityList, Bottom);
                            // The list is cached only after it has been drawn. The next initData
                            // then shows the same content without the network.
                            PreferenceUtil.addCustomAppProfile(AppDataFlag.INDEX_HOME_DATA.name(), JSON.toJSONString(multiDataEntityList));
                        }
                    }
                });
    }


    /**
     * The Bottom parameter hides the static field of the same name, but every caller passes that
     * field, so the values are equal.
     */
    private void initView(List<MultiDataEntity> multiDataEntityList, int Bottom) {
        // If the views are unbound (for example after onDestroyView), an error state is shown
        // instead of building adapters.
        if (null == recyclerView) {
            mViewStateListener.showError();
            return;
        }
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        //设置recyclerView缓存的视图最大数量
        viewPool.setMaxRecycledViews(6, 3);
        viewPool.setMaxRecycledViews(8, 5);
        viewPool.setMaxRecycledViews(11, 3);
        viewPool.setMaxRecycledViews(5, 5);
        viewPool.setMaxRecycledViews(9, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(15, 200);
        viewPool.setMaxRecycledViews(200, 10);
        viewPool.setMaxRecycledViews(7, 20);
        viewPool.setMaxRecycledViews(300, 1);
        viewPool.setMaxRecycledViews(13, 1);
        viewPool.setMaxRecycledViews(14, 5);
        viewPool.setMaxRecycledViews(16, 10);
        recyclerView.setRecycledViewPool(viewPool);

        // Each block may add a title adapter and then one or more content adapters. Adapters are
        // appended, so the screen follows the order of the list. getDatas must not be null for any
        // block, because size() is called on it.
        for (MultiDataEntity dataEntity : multiDataEntityList) {
            List<MultiContentEntity> homeModelItems = dataEntity.getDatas();
            // A title is added when the block has items. For a "news" block with no items, a title
            // is added only if cached news exists, so the title never appears above an empty news
            // section.
            if (dataEntity.isTitleBar()) {
                //板块标题
                if(homeModelItems.size() > 0){
                    adapters.add(initTitleAdapter(dataEntity));
                } else if (TextUtils.equals("news", dataEntity.getVirtualView())){
                    String newsData = PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_NEWS_DATA.name());
                    MyLogger.d(TAG, "initView: 主页缓存的猜你喜欢的数据:" +newsData);
                    if (!TextUtils.isEmpty(newsData)) {
                        adapters.add(initTitleAdapter(dataEntity));
                    }
                }

            }

            // getVirtualView must be non-null, because switching on a null String throws
            // NullPointerException. Unknown values add nothing.
            switch (dataEntity.getVirtualView()) {
                case "one":
                    // The guard matters because initSingleImageAdapter reads items.get(0).
                    if (homeModelItems.size() > 0) {
                        adapters.add(initSingleImageAdapter(homeModelItems));
                    }
                    break;
                case "banner":
                    adapters.add(initBannerAdapter(homeModelItems));
                    break;
                case "lowBanner":
                     // Side and bottom margins only. The top margin is 0 so the small banner sits
                     // directly under whatever is above it.
                     SingleLayoutHelper singleLayoutHelper1Llb = new SingleLayoutHelper();
                     singleLayoutHelper1Llb.setMargin(Left, 0, Right, Bottom);
                    adapters.add(new BaseDelegateAdapter(getActivity(),singleLayoutHelper1Llb,2,R.layout.item_layout_small_banner,1) {
                        @Override
                        public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
                            super.onBindViewHolder(holder, position);
                            // The image list is rebuilt from homeModelItems on every bind, so the
                            // banner always pages through the block's current items in order.
                            List<String> list = new ArrayList<>();
                            for(int j = 0; j < homeModelItems.size(); j++) {
                                list.add(homeModelItems.get(j).getImage());
                            }
                            ConvenientBanner mAdBannerView = ((ConvenientBanner)holder.getView(R.id.small_banner));
                            // The pager loops, centres its indicator and advances every 3000 ms.
                            mAdBannerView.setPages(new BannerViewHolderCreator(mAdBannerView), list)
                                    .setCanLoop(true)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // The page position indexes straight into
                                            // homeModelItems, because the image list was built in
                                            // the same order.
                                            if(homeModelItems != null && homeModelItems.size() >0){
                                                MultiContentEntity multiContentEntity = homeModelItems.get(position);
                                                JumpUtils.clickEvent(mContext, multiContentEntity);
                                            }
                                        }
                                    })
                                    .startTurning(3000);
                        }
                    });
                    break;
                case "marquee":
                    adapters.add(initMarqueeAdapter(homeModelItems));
                    break;
                case "grid":
                    SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
                    // This case uses SingleViewPagerAdapter with view type 4, and its layout
                    // helper has no margins.
                    adapters.add(new SingleViewPagerAdapter(getActivity(), singleLayoutHelper, 4, homeModelItems, 4, 2));
                    break;
                case "bannerDragTwo":
                    adapters.add(initBannerWithTwoAdapter(homeModelItems));
                    break;
                case "horizontalScrollThreeHalf":
                    // Width of one card so that about 3.2 cards fit across. For example, on a 1080
                    // px screen with Left = 45 px, (1080 − 180) / 3.2 = 281.25, which is cast to
                    // 281 px. Height is a fixed 120 dp.
                    int widthD = (int )((DimenUtil.getScreenWidth() - Left * 4) / 3.2);
                    Log.d(TAG, "initView: smallWidth:" + widthD);
                    Log.d(TAG, "initView: smallWidth:" + DensityUtil.px2dip(getActivity(), widthD));
                    adapters.add(initHorizontalScrollAdapter(homeModelItems, widthD, DensityUtil.dip2px(getActivity(), 120)));
                    break;
                case "news":
                    String newsData = PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_NEWS_DATA.name());
                    if(!TextUtils.isEmpty(newsData)) {
                        // News entries come only from the preference cache, not from this block's
                        // items. Each entry becomes its own adapter, so every item is a separate
                        // section.
                        List<NewsItemEntity> newsItemEntityList = JSON.parseArray(newsData, NewsItemEntity.class);
                        if (newsItemEntityList != null) {
                                for (NewsItemEntity entity : newsItemEntityList) {
                                    // itemType chooses the layout: 0 is text only, 1 is text with
                                    // one image, 2 is text with three images, 3 is text with a
                                    // large image. Any other type is skipped.
                                    switch (entity.getItemType()) {
                                        case 0:
                                            //只有文字
                                            adapters.add(initNewsAdapter(entity, R.layout.item_toutiao_text));
                                            break;
                                        case 1:
                                            //文字和一张图片
                                            adapters.add(initNewsAdapter(entity, R.layout.item_toutiao_text_one_picture));
                                            break;
                                        case 2:
                                            //文字和三张图片
                                            adapters.add(initNewsAdapter(entity, R.layout.item_toutiao_text_three_picture));
                                            break;
                                        case 3:
                                            //文字和大图
                                            adapters.add(initNewsAdapter(entity, R.layout.item_toutiao_text_big_picture));
                                            break;
                                        default:
                                            break;
                                    }
                                }

                        }
                    }
                    break;
                default:

                    break;

            }

            StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
        }
        Log.d(TAG, "getScreenHeight: " + ScreenUtils.getScreenHeight());
        // A new layout manager is attached on every build. The DelegateAdapter is created with it
        // only when none exists, which is why onRefresh nulls delegateAdapter before rebuilding.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The false flag is the DelegateAdapter's hasConsistItemType setting, so view types are
        // not shared across child adapters.
        if (null == delegateAdapter) {
            delegateAdapter = new DelegateAdapter(layoutManager, false);
        }
        // setAdapters replaces the delegate's children with the current contents of adapters.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        Log.i(TAG, "delegateAdapter 大小:" + delegateAdapter.getAdaptersCount());
        Log.i(TAG, "adapters 大小:" + delegateAdapter.getAdaptersCount());
    }

    /**
     * Attaches a click that opens the item's target through JumpUtils. A null view or item is
     * ignored.
     */
    private void setOnViewClick(View rootView, MultiContentEntity modelInfo) {
        if (rootView != null && modelInfo != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.clickEvent(getActivity(), modelInfo);
                }
            });
        }
    }

    /**
     * Titles take one full-width linear row with all four margins and use view type 0.
     */
    public IndexTitleAdapter initTitleAdapter(MultiDataEntity dataEntity) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        //设置左、上、右、下的外边距
        linearLayoutHelper.setMargin(Left, Top, Right, Bottom);
        return new IndexTitleAdapter(getActivity(), linearLayoutHelper, 0, R.layout.item_layout_title, 1, dataEntity);
    }

    public OneBannerAdapter initBannerAdapter(List<MultiContentEntity> list) {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMarginLeft(Left);
        singleLayoutHelper.setMarginRight(Right);
        return new OneBannerAdapter(getActivity(), singleLayoutHelper, 1, R.layout.item_layout_banner, 1, list);
    }

    /**
     * The grid expands its last row to fill the span, and uses 20 dp both between rows and between
     * columns. The item count equals the size of the list.
     */
    public GridAdapter initGridAdapter(int span, List<MultiContentEntity> items) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(span);
        gridLayoutHelper.setAutoExpand(true);
        int gap = DensityUtil.dip2px(getActivity(), 20);
        //各个item之间的间距
        gridLayoutHelper.setVGap(DensityUtil.dip2px(getActivity(), 20));
        gridLayoutHelper.setHGap(gap);
        gridLayoutHelper.setMargin(Left, Top,Right, Bottom);
        return new GridAdapter(getActivity(), gridLayoutHelper, 4, R.layout.item_layout_grid, items.size(), items);
    }

    public MarqueeAdapter initMarqueeAdapter(List<MultiContentEntity> list) {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMargin(Left, Top, Right, Bottom);
        return new MarqueeAdapter(getActivity(), singleLayoutHelper, 6, R.layout.item_layout_marqueeview, 1, list);
    }

    public SingleImageAdapter initSingleImageAdapter(List<MultiContentEntity> items) {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMargin(Left, 0, Right, Bottom);
        // Only the first item is shown. The caller makes sure the list is not empty.
        return new SingleImageAdapter(getActivity(), singleLayoutHelper, 5, R.layout.item_layout_single_image, 1, items.get(0));
    }

    public BannerWithTwoAdapter initBannerWithTwoAdapter(List<MultiContentEntity> list) {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMargin(Left, 0, Right, Bottom);
        return new BannerWithTwoAdapter(getActivity(), singleLayoutHelper, 3, R.layout.item_layout_banner_with_two, 1, list);
    }

    /**
     * Only left and bottom margins are set, so the horizontal list runs to the right screen edge.
     */
    public HorizontalScrollAdapter initHorizontalScrollAdapter(List<MultiContentEntity> homeModelItems, int smallWidth, int smallHeight){
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMarginLeft(Left);
        linearLayoutHelper.setMarginBottom(Bottom);
        return new HorizontalScrollAdapter(getActivity(), linearLayoutHelper, 3, R.layout.item_recycler_view, 1, homeModelItems, smallWidth, smallHeight);
    }

    /**
     * No side margins, so news rows are full width, separated only by the bottom margin.
     */
    public NewsAdapter initNewsAdapter(NewsItemEntity itemEntity, int layoutId){
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, 0,0, Bottom);
        return new NewsAdapter(getActivity(), linearLayoutHelper, 11, layoutId, 1, itemEntity);
    }

    /**
     * Static, so it reads the shared static margins. The first column takes weight 60 and rows
     * weight 50.
     */
    public static IndexOnePlusNLayoutAdapter initOnePlusNAdapter(Context context, int typeNews, List<MultiContentEntity> homeModelItem){
        OnePlusNLayoutHelper onePlusNLayoutHelper = new OnePlusNLayoutHelper();
        onePlusNLayoutHelper.setColWeights(new float[]{60});
        onePlusNLayoutHelper.setRowWeight(50);
        onePlusNLayoutHelper.setMargin(Left, 0, Right, Bottom);
        return new IndexOnePlusNLayoutAdapter(context, onePlusNLayoutHelper, typeNews, homeModelItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, every bound view field is null. lazyLoad and onRefresh must not touch them
        // until the view is created and bound again.
        unbinder.unbind();
        // Both references are cleared only when both exist. This releases the child adapters
        // together with their data.
        if (adapters != null && delegateAdapter != null) {
            adapters.clear();
            adapters = null;
            delegateAdapter.clear();
            delegateAdapter = null;
        }

    }


    /**
     * 设置状态栏占位视图的透明度
     */
    public void setTitleBackgroundColor() {
        // isAdded guards against a call on a fragment that is not attached.
        if (isAdded()){
            fakeStatusBar.setAlpha(0.1f);
        }
    }

    /**
     * 页面刷新时调用
     */
    @Override
    public void onRefresh() {
        // The rebuild waits 2000 ms, so the swipe spinner shows before the list is replaced.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed during the delay. onDestroyView nulls
                // refreshLayout (through unbind) and adapters.
                if (refreshLayout == null || adapters == null) {
                    return;
                }
                refreshLayout.setRefreshing(true);
                // The old sections are discarded first. Otherwise initView would append the new
                // ones after them.
                adapters.clear();
                if (delegateAdapter != null) {
                    delegateAdapter.clear();
                    delegateAdapter = null;
                }
                // The request is asynchronous, so the spinner stops right after it is issued. The
                // list is rebuilt later in the success callback.
                refreshData();
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onReload() {
        // The reload button of the state layout goes back through the network check, not straight
        // to refreshData.
        checkNet();
    }
}
