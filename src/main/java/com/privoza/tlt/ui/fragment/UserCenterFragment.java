/*
 * Shows the user center as one RecyclerView list built from a list of modules that the server
 * sends, loaded lazily the first time the fragment is visible. initData checks the network, then
 * draws the cached JSON module list from preferences, or calls refreshData when there is no usable
 * cache; refreshData fetches the modules, caches them and draws them. initModel turns the modules
 * into vlayout sub-adapters behind one DelegateAdapter, with a profile header first. The adapters
 * list, delegateAdapter and headerAdapter are shared by the build, pull-to-refresh and onResume,
 * and mViewStateListener switches the loading, no-network, error and success views.
 */
package com.privoza.tlt.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.IndexAdapter.IndexSingleLayoutAdapter;
import com.privoza.tlt.adapters.selfAdapter.SelfGridRecyclerAdapter;
import com.privoza.tlt.adapters.selfAdapter.SelfHeaderAdapter;
import com.privoza.tlt.adapters.selfAdapter.SelfLinerLayoutAdapter;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.model.index.ShowTagUtil;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.model.multi.VirtualViewHelper;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCenterFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        CustomerOnReloadListener{
    private static final String TAG="UserCenterFragment";
    private static final int TEXT_ONE_RAW=1;
    private static final int FOUR_ITEM_ONE_RAW=2;
    @BindView(R.id.statusbarutil_fake_status_bar_view)
    View fakeStatusBar;
    @BindView(R.id.title_user_center)
    TemplateTitle titleUserCenter;
    @BindView(R.id.rv_user_center)
    RecyclerView rvUserCenter;
    @BindView(R.id.srl_user_center)
    SwipeRefreshLayout srlUserCenter;
    /**
     * Set in onCreateView and released and nulled in onDestroyView, so each binding is unbound
     * once.
     */
    private Unbinder mUnbinder=null;
    /**
     * Inflated only while null, so a later onCreateView binds and wraps the same view tree again.
     */
    private View rootView=null;
    /**
     * isFirst is set again on every onCreateView and cleared after a load, so lazyLoad loads at
     * most once per view creation.
     */
    private boolean isPrepared=false;
    private boolean isFirst=false;
    private SelfHeaderAdapter headerAdapter=null; //用户头像信息适配器
    /**
     * Order in this list is the order of sections on screen, and both initModel and onRefresh
     * clear it before a rebuild.
     */
    List<DelegateAdapter.Adapter> adapters=new ArrayList<>();
    private DelegateAdapter delegateAdapter=null;
    /**
     * Wraps rootView in the state layouts, and its layout, not rootView, is what the fragment
     * returns.
     */
    private ViewStateListener mViewStateListener=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView==null){
            // Inflated without a parent, so the root's layout_ attributes are not applied from the
            // container.
            rootView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_center,null);
        }
        isPrepared=true;
        isFirst=true;
        mUnbinder= ButterKnife.bind(this,rootView);
        // Must run before lazyLoad, because initData may call showNoNetWork on this listener.
        mViewStateListener= StateManager.init(getActivity(),rootView,this);
        // When the fragment is not yet visible, the guard in lazyLoad makes this call do nothing.
        lazyLoad();
        return mViewStateListener.getLayout();
    }

    @Override
    protected void lazyLoad() {
        // All flags must be true, so the refresh listener is set and data is loaded only on the
        // first visible pass after view creation.
        if (isPrepared&&isVisible&&isFirst&&isVisible){
            srlUserCenter.setOnRefreshListener(this);
            // 设置刷新动画颜色
            srlUserCenter.setColorSchemeColors(Color.rgb(47, 223, 189));
            initData();
            isFirst=false;
        }
    }

    private void initData(){
        // Offline, the cached modules are not shown either; the no-network view stays until
        // onReload runs initData again.
        if (!NetworkUtils.isConnected()){
            //app没有网络
            //用了多种状态布局视图之后，统一由这个框架进行显示
            mViewStateListener.showNoNetWork();
            return;
        }
        // Key is the enum name, and the value is the JSON array that refreshData writes after a
        // non-empty response.
        String selfCenterModel= PreferenceUtil.getCustomAppProfile(AppDataFlag.INDEX_SELF_CENTER.name());
        MyLogger.d(TAG,"initData: 缓存的个人中心数据:"+selfCenterModel);
        if (!TextUtils.isEmpty(selfCenterModel)){
            // Cached text that parses to null or to an empty list is treated like no cache and
            // falls through to a network fetch.
            List<MultiDataEntity> datas=JSON.parseArray(selfCenterModel,MultiDataEntity.class);
            if (datas!=null&&datas.size()>0)
                initModel(datas);
            else
                refreshData();
        }else{
            refreshData();
        }
    }

    private void refreshData(){
        // GET with no parameters; the token header is added only when logged in.
        GetBuilder getBuilder=OkHttpUtils.get()
                                .url(Config.URL_NEW_SELF_MODULE);
        //已登录时增加token的header
        if (CommonUtil.getIsLogin(getContext())){
            getBuilder.headers(TokenHandle.getAccessTokenHeader());
        }
        getBuilder.params(new HashMap<String,String>())
                    .build()
                    .execute(new CustomerCallback<List<MultiDataEntity>>(getActivity(),
                            new RequestListener() {
                                @Override
                                public void onReRequestData() {
                                    refreshData();
                                }
                            },mViewStateListener) {
                        @Override
                        public void success(List<MultiDataEntity> datas) {
                            // A non-empty result is cached before drawing, so the next initData
                            // can use it; null or empty shows the error view and leaves the old
                            // cache in place.
                            if (datas!=null&&datas.size()>0) {
                                //缓存个人中心数据
                                PreferenceUtil.addCustomAppProfile(AppDataFlag.INDEX_SELF_CENTER.name(),JSON.toJSONString(datas));
                                // rvUserCenter is nulled by unbind in onDestroyView, so a response
                                // that arrives after that is cached but not drawn.
                                if (rvUserCenter!=null)
                                    initModel(datas);
                            }else {
                                mViewStateListener.showError();
                            }
                        }
                    });
    }

    /**
     * Clears adapters first, so each build starts again from the header.
     */
    private void initModel(List<MultiDataEntity> datas){
        mViewStateListener.showSuccess();
        adapters.clear();
        //多类型优化
        RecyclerView.RecycledViewPool viewPool=new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(7,2);
        viewPool.setMaxRecycledViews(10,20);
        viewPool.setMaxRecycledViews(400,1);
        rvUserCenter.setRecycledViewPool(viewPool);
        //给用户中心默认添加一个头像栏
        headerAdapter=new SelfHeaderAdapter(getActivity(),new SingleLayoutHelper(),400,
                R.layout.item_new_user_profile,1);
        // The header always goes first, so it sits at position 0 before any module.
        adapters.add(headerAdapter);
        // Each module's virtual view string picks its adapter: "verticalLinearLayout" adds a
        // linear list of one-row text items, "grid" adds a 4-column grid, and any other value adds
        // nothing; modules [grid, verticalLinearLayout] give header, grid, list.
        for (MultiDataEntity entity:datas){
            VirtualViewHelper.convertLayoutToInt(entity.getVirtualView());
            String virtualViewStr=entity.getVirtualView();
            // getVirtualView must not be null here, since switching on a null String throws
            // NullPointerException.
            switch (virtualViewStr){
                case "verticalLinearLayout":
                    adapters.add(initLayout(getActivity(),R.layout.item_text_one_raw,entity.getDatas()));
                    break;
                case "grid":
                    adapters.add(initGridAdapter(getActivity(),4,entity.getDatas()));
                default:
                    break;
            }
            // Checked once per module, unmatched ones included; with two modules and showTag(1)
            // true, the list is header, module, placeholder, module, placeholder, so five
            // adapters.
            if (ShowTagUtil.showTag(1)){
                adapters.add(initSingleLayout(getActivity(),R.layout.item_layout_self_center_background,null));
            }
        }
        // A new layout manager and delegate adapter on each build, so a refresh replaces the whole
        // list.
        VirtualLayoutManager layoutManager=new VirtualLayoutManager(getActivity());
        rvUserCenter.setLayoutManager(layoutManager);
        delegateAdapter=new DelegateAdapter(layoutManager,false);
        delegateAdapter.setAdapters(adapters);
        rvUserCenter.setAdapter(delegateAdapter);
    }

    /**
     * Builds a grid of col columns with 10dp gaps both ways, 10dp left and right margins and a
     * white background, and hands it the module's items.
     */
    public static SelfGridRecyclerAdapter initGridAdapter(Context context, int col, List<MultiContentEntity> list){
        GridLayoutHelper gridLayoutHelper=new GridLayoutHelper(col);
        // Off, so a last row with fewer items than col keeps the column width.
        gridLayoutHelper.setAutoExpand(false);
        int space_item_hor=DensityUtil.dip2px(context,10);
        int space_item_ver=DensityUtil.dip2px(context,10);
        gridLayoutHelper.setVGap(space_item_ver);
        gridLayoutHelper.setHGap(space_item_hor);
        int left_right_margin=DensityUtil.dip2px(context,10);
        gridLayoutHelper.setMargin(left_right_margin,0,left_right_margin,0);
        gridLayoutHelper.setBgColor(context.getResources().getColor(R.color.white));
        return new SelfGridRecyclerAdapter(context,gridLayoutHelper,list);
    }

    /**
     * Vertical list with 10dp left and right padding and no top or bottom padding, using
     * itemLayoutId for every item.
     */
    public static SelfLinerLayoutAdapter initLayout(Context context, int itemLayoutId, List<MultiContentEntity> list){
        LinearLayoutHelper layoutHelper=new LinearLayoutHelper();
        int padding=DensityUtil.dip2px(context,10);
        layoutHelper.setPadding(padding,0,padding,0);
        return new SelfLinerLayoutAdapter(context,layoutHelper,itemLayoutId,-1,list);
    }

    //背景占位
    public static IndexSingleLayoutAdapter initSingleLayout(Context context,int itemId,List<IndexModelInfo> list){
        // initModel passes a null list here, since the item only fills the background.
        SingleLayoutHelper layoutHelper=new SingleLayoutHelper();
        return new IndexSingleLayoutAdapter(context,layoutHelper,itemId,-1,list);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder!=null){
            mUnbinder.unbind();
            mUnbinder=null;
        }
        // Runs after unbinding; mViewStateListener is set in onCreateView, so this expects a view
        // to have been created.
        mViewStateListener.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // headerAdapter stays null until the first initModel, so nothing happens on resumes before
        // the list is built.
        if (headerAdapter!=null){
            headerAdapter.checkShowUserProfile();
            // Logged in hides the fake status bar, logged out shows it, after the header checks
            // again whether to show the profile.
            if (PreferenceUtil.getAppFlag(AppFlag.LOGIN_FLAG.name())){
                setFakeStatusBarVisible(false);
            }else{
                setFakeStatusBarVisible(true);
            }
        }
    }

    public void setTitleBackgroundColor(){
        isAdded();
    }

    public void setFakeStatusBarVisible(boolean isVisible){
        // Guarded by isAdded, so calls while detached change nothing.
        if (isAdded()){
            if (isVisible){
                fakeStatusBar.setVisibility(View.VISIBLE);
            }else{
                fakeStatusBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The refresh runs after 2000 ms, and the null check covers a view unbound during that
        // wait.
        srlUserCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (srlUserCenter==null){
                    return;
                }
                // 更新数据
                //更新完后调用该方法结束刷新
                srlUserCenter.setRefreshing(true);
                // The list and delegate are emptied before refetching; initModel builds new ones
                // when the response arrives.
                adapters.clear();
                if (delegateAdapter!=null){
                    delegateAdapter.clear();
                }
                delegateAdapter=null;
                refreshData();
                srlUserCenter.setRefreshing(false);
                }
        },2000);
    }

    @Override
    public void onReload() {
        // Called from the state layout's reload action; initData checks the network again and may
        // draw from the cache without a request.
        mViewStateListener.showLoading();
        initData();
    }
}
