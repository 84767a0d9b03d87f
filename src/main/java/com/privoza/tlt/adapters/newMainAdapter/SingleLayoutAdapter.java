/*
 * Supplies a single cell to a vlayout DelegateAdapter, and the layout resource passed in decides
 * what the cell is: a banner, one clickable image, or a grey background. The constructor fixes the
 * layout id, the LayoutHelper and the data. onCreateViewHolder inflates that id, and MyViewHolder
 * looks up only the view that layout needs. onBindViewHolder then switches on the same id to fill
 * it. For the image path, Glide loads the picture and a tap is routed by the info's jump type to a
 * web page, an in-app screen or a notice. Because each step keys off layoutId, holder lookup and
 * binding must agree on the same layouts.
 */
package com.privoza.tlt.adapters.newMainAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.privoza.tlt.R;
import com.privoza.tlt.model.newMain.BannerModel;
import com.privoza.tlt.model.newMain.MainModelInfo;
import com.privoza.tlt.ui.activity.AskAnswerActivity;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 适用于banner、广告、背景图
 */
public class SingleLayoutAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context context;
    /**
     * Layout resource that decides both which view MyViewHolder looks up and which branch
     * onBindViewHolder takes.
     */
    private int layoutId;
    /**
     * Banner data, read only for the banner layout; a null or empty list skips banner setup.
     */
    private List<BannerModel> banners;
    /**
     * Data for the single-image layout: picture URL, jump type, jump URL and title.
     */
    private MainModelInfo mainMoelInfo;

    public SingleLayoutAdapter(Context context, LayoutHelper helper, int layoutId, List<BannerModel> banners
            , MainModelInfo mainMoelInfo) {
        inflater = LayoutInflater.from(context);

        this.helper = helper;
        this.context = context;

        this.layoutId = layoutId;

        this.banners = banners;

        this.mainMoelInfo = mainMoelInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the parent DelegateAdapter lays this
        // section out however the caller chose.
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        // Switches on the constructor's layout rather than viewType, since this adapter serves one
        // layout. The background layout falls to default and gets no binding.
        switch (layoutId) {
            case R.layout.item_layout_banner:
                if (banners != null && banners.size() > 0) {
                    initBanner(viewHolder);
                }
                break;
            case R.layout.item_layout_image:
                if (mainMoelInfo != null) {
                    initSingleImageView(viewHolder);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Always one cell: the banner, image or background fills the section whatever the banner
        // list size.
        return 1;
    }

    private void initBanner(MyViewHolder holder) {
        List<String> bannerStr = new ArrayList<>();

        List<Integer> banner = new ArrayList<>();

        // Gathers each banner's image URL in list order, so three banners give three strings.
        for (int i = 0; i < banners.size(); i++) {
            bannerStr.add(banners.get(i).getImg());
        }
    }

    private void initSingleImageView(MyViewHolder holder) {
        ImageView imageView = holder.imageView;

        if (mainMoelInfo != null) {
            Glide.with(context).load(mainMoelInfo.getInfo_picture()).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.equals accepts nulls, so a null jump type matches none of the
                    // branches and the tap does nothing.
                    if (TextUtils.equals(mainMoelInfo.getInfo_jump_type(), "0")) {
                        // One fixed URL opens DsWebViewActivity with the URL in the "url" extra.
                        // Any other URL goes through the shared web-activity helper, together with
                        // the title and the home-page label.
                        if (TextUtils.equals(mainMoelInfo.getInfo_jump_url(), "http://www.portal.example:8080/tlt_appweb/app/pioneer-park?source=tlt")) {
                            Intent intent = new Intent(context, DsWebViewActivity.class);
                            intent.putExtra("url", mainMoelInfo.getInfo_jump_url());
                            context.startActivity(intent);
                        } else {
                            CommonUtil.startWebActivity(context, false, mainMoelInfo.getInfo_title()
                                    , mainMoelInfo.getInfo_jump_url(), true, context.getString(R.string.home_page));
                        }
                    } else if (TextUtils.equals(mainMoelInfo.getInfo_jump_type(), "1")) {
                        // Jump type "1" opens AskAnswerActivity only when the title equals one
                        // fixed string; other titles do nothing.
                        if (TextUtils.equals(mainMoelInfo.getInfo_title(), "\u9017\u53c1\u4edd")) {
                            Intent intent = new Intent(context, AskAnswerActivity.class);
                            context.startActivity(intent);
                        }
                    } else if (TextUtils.equals(mainMoelInfo.getInfo_jump_type(), "2")) {
                        // Jump type "2" only shows the under-development toast.
                        ToastUtil.info(context, context.getString(R.string.loading_develop));
                    }
                }
            });
        }
    }

    /**
     * Non-static inner class so the constructor can read the outer layoutId. Fields for the other
     * layouts stay null, so binding code must touch only the field that matches its own layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // 条幅
        public ConvenientBanner bannerView;
        // 普通视图
        public ImageView imageView;
        // 五分格
        public RecyclerView recyclerView_service;
        // 背景
        public View bg_grey;

        public MyViewHolder(View view) {
            super(view);

            switch (layoutId) {
                case R.layout.item_layout_banner:
                    bannerView = view.findViewById(R.id.banner);
                    break;
                case R.layout.item_layout_image:
                    imageView = view.findViewById(R.id.img_single);
                    break;
                case R.layout.item_layout_background:
                    bg_grey = view.findViewById(R.id.item_bg);
                    break;
                default:
                    break;
            }
        }
    }
}
