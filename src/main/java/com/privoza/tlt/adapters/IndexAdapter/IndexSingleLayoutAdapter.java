/*
 * Renders one vlayout section of the index screen as a single item whose content depends on the
 * layout resource passed in. The layout can be an auto-turning image banner, a banner with two
 * side images, a grey spacer, a single image or a scrolling title ticker. The layout id drives
 * both steps: MyViewHolder looks up only that layout's views, and onBindViewHolder calls the
 * matching init method. Any other layout id is inflated but never bound. Every init method reads
 * the shared IndexModelInfo list, and each clickable page, line or image passes its entry to
 * JumpUtils.clickEvent.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.utils.JumpUtils;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class IndexSingleLayoutAdapter extends DelegateAdapter.Adapter {

    private static final String TAG = "IndexSingleLayoutAdapter";

    public Context mContext;
    private int mItemViewType = -1;
    /**
     * Data shared by all init methods. A banner page, ticker line or image is built from the entry
     * at the same index, so click positions index straight back into this list.
     */
    private List<IndexModelInfo> mIndexModelInfos;
    /**
     * Layout resource inflated for the single item. It is also the switch key both when binding
     * and when MyViewHolder looks up views.
     */
    private int layoutId;
    private LayoutInflater inflater;
    private LayoutHelper helper;

    /**
     * @param context     上下文
     * @param helper      布局管理器
     * @param layoutId    item的id
     * @param viewType    视图类型（渲染不同的layout）
     * @param indexModelInfos 数据源
     */
    public IndexSingleLayoutAdapter(Context context, LayoutHelper helper, int layoutId, int viewType, List<IndexModelInfo> indexModelInfos) {
        inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.mContext = context;
        this.layoutId = layoutId;
        this.mIndexModelInfos = indexModelInfos;
        this.mItemViewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView attaches the view itself.
        return new MyViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Dispatches on the layout resource rather than on the viewType argument, so holder lookup
        // and binding always agree on which views exist.
        switch (layoutId) {
            case R.layout.item_layout_banner:
                initBanner(myViewHolder);
                break;
            case R.layout.item_layout_banner_with_two:
                initBanerWithTwo(myViewHolder);
                break;
            case R.layout.item_layout_background:
                // Spacer layout: it only tints its background view and uses no data.
                myViewHolder.bg_grey.setBackgroundColor(mContext.getResources().getColor(R.color.divider_light_gray));
                break;
            case R.layout.item_layout_single_image:
                initSingleImageView(myViewHolder);
                break;
            case R.layout.item_layout_marqueeview:
                initMarqueeView(myViewHolder);
                break;
        }
    }

    /**
     * 顶部广告ViewPager渲染
     *
     * @param holder
     */
    private void initBanner(MyViewHolder holder) {
        List<String> urls = new ArrayList<>();
        List<String> describes = new ArrayList<>();
        // Builds one banner page per entry from its first thumbnail. An empty list gives a banner
        // with no pages.
        for (int i = 0; i < mIndexModelInfos.size(); i++) {
            urls.add(mIndexModelInfos.get(i).getThumbnail1());
        }
        // Pages loop, show a white indicator pair centred horizontally and turn every 3000 ms. A
        // tapped page index maps directly to the entry it was built from.
        holder.bannerView.setPages(new BannerViewHolderCreator(holder.bannerView), urls)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.shape_unselected_white_halftrans_indicator, R.drawable.shape_selected_white_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mIndexModelInfos != null && mIndexModelInfos.size() > 0) {
                            IndexModelInfo indexModelInfo = mIndexModelInfos.get(position);
                            JumpUtils.clickEvent(mContext, indexModelInfo);
                        }
                    }
                })
                .startTurning(3000);
    }

    private void initSingleImageView(MyViewHolder holder) {
        ImageView imageView = holder.imageView;
        if (mIndexModelInfos != null) {
            // Only the first entry is shown, so a non-null list needs at least one element here.
            IndexModelInfo info = mIndexModelInfos.get(0);
            initImageLayout(imageView, info);
        }
    }

    /**
     * 初始化轮播器
     *
     * @param holder
     */
    private void initMarqueeView(MyViewHolder holder) {
        MarqueeView marqueeView = holder.marqueeView;
        if (marqueeView != null) {
            List<String> info = new ArrayList<>();
            // Adds one ticker line per entry title, in list order, so the position reported on
            // click is the index of the same entry.
            for (IndexModelInfo modelInfo : mIndexModelInfos) {
                info.add(modelInfo.getTitle());
            }

            marqueeView.startWithList(info);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    IndexModelInfo indexModelInfo = mIndexModelInfos.get(position);
                    JumpUtils.clickEvent(mContext, indexModelInfo);
                }
            });
        }
    }

    private void initBanerWithTwo(MyViewHolder holder) {
        List<String> urls = new ArrayList<>();
        List<String> describes = new ArrayList<>();

        // The last two entries feed the side images and the rest form the banner. For example, 5
        // entries give length 3: banner pages come from entries 0 to 2 and the side images from
        // entries 3 and 4. The list needs at least two entries.
        int length = mIndexModelInfos.size() - 2;
        Log.d(TAG, "initBanerWithTwo: banner size" + length);
        for (int i = 0; i < length; i++) {
            urls.add(mIndexModelInfos.get(i).getThumbnail1());
        }

        ConvenientBanner convenientBanner = holder.bannerView2;
        // Same setup as the top banner but with a different indicator pair and a 4000 ms interval.
        // Page positions stay below length, so a click only reaches banner entries, never the two
        // side entries.
        convenientBanner.setPages(new BannerViewHolderCreator(convenientBanner), urls)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.img_banner_indicator_unselected, R.drawable.img_banner_indicator_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mIndexModelInfos != null && mIndexModelInfos.size() > 0) {
                            IndexModelInfo indexModelInfo = mIndexModelInfos.get(position);
                            JumpUtils.clickEvent(mContext, indexModelInfo);
                        }
                    }
                })
                .startTurning(4000);

        IndexModelInfo infoOne = mIndexModelInfos.get(length);
        Log.d(TAG, "initBanerWithTwo infoOne: " + infoOne);
        // A null entry skips its side image, and that view keeps whatever it showed before.
        if (infoOne != null) {
            ImageView imageViewOne = holder.imageViewOne;
            initImageLayout(imageViewOne, infoOne);
        }
        IndexModelInfo infoTwo = mIndexModelInfos.get(length + 1);
        Log.d(TAG, "initBanerWithTwo infoTwo: " + infoTwo);
        if (infoTwo != null) {
            ImageView imageViewTwo = holder.imageViewTwo;
            initImageLayout(imageViewTwo, infoTwo);
        }
    }

    /**
     * Loads the entry's first thumbnail into the view with default loader options, then routes
     * taps on that view to JumpUtils with the same entry. On rebind the new listener replaces the
     * old one.
     */
    private void initImageLayout(ImageView imageView,final IndexModelInfo indexModelInfo) {
        int jumpType = indexModelInfo.getJumpType();
        String jumpAddress = indexModelInfo.getJumpAddress();
        int newWebview = indexModelInfo.getNewWebview();
        String title = indexModelInfo.getTitle();
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, indexModelInfo.getThumbnail1(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, indexModelInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each section is exactly one item, so position is always 0 and each init method renders
        // the whole list inside that one view.
        return 1;
    }

    /**
     * Inner, non-static class, so its constructor can read the outer layoutId. Only the views of
     * that layout are looked up; the other fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ConvenientBanner bannerView;
        public ConvenientBanner bannerView2;
        public ImageView imageViewOne;
        public ImageView imageViewTwo;
        public ImageView imageView;
        public View bg_grey;
        public MarqueeView marqueeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            switch (layoutId) {
                case R.layout.item_layout_banner:
                    bannerView = (ConvenientBanner) itemView.findViewById(R.id.banner);
                    break;
                case R.layout.item_layout_banner_with_two:
                    // Uses the same view id as the plain banner layout but is kept in a separate
                    // field, which only initBanerWithTwo reads.
                    bannerView2 = (ConvenientBanner) itemView.findViewById(R.id.banner);
                    imageViewOne = (ImageView) itemView.findViewById(R.id.iv_item_one);
                    imageViewTwo = (ImageView) itemView.findViewById(R.id.iv_item_two);
                    break;
                case R.layout.item_layout_background:
                    bg_grey = itemView.findViewById(R.id.item_bg);
                    break;
                case R.layout.item_layout_single_image:
                    imageView = (ImageView) itemView.findViewById(R.id.img_single);
                    break;
                case R.layout.item_layout_marqueeview:
                    marqueeView = (MarqueeView) itemView.findViewById(R.id.marqueeView);
                    break;
            }
        }
    }
}
