/*
 * Binds a vlayout section of home-page items into one shared grid item layout that holds both a
 * picture view and a circle icon with a title. The section code passed in decides which of the two
 * appears. onCreateViewHolder always inflates the same layout. onBindViewHolder then dispatches on
 * that code: 9 shows a fixed-size picture, 7 shows an icon and title, and any other code leaves
 * the row as inflated. The row count follows the backing list, which setData swaps while
 * refreshing every row. Taps on either variant go to JumpUtils.clickEvent, and service items whose
 * jump address contains neither of two host strings get a disclaimer dialog first.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class IndexGridRecyclerAdapter extends DelegateAdapter.Adapter{
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context mContext;
    /**
     * Section code chosen by the caller and fixed for this adapter; only 9 and 7 lead to any
     * binding.
     */
    private int modelLayout;
    private static String TAG=IndexGridRecyclerAdapter.class.getSimpleName();
    /**
     * Backing list; getItemCount reads its size directly, so it must be non-null once the adapter
     * is attached.
     */
    private List<IndexModelInfo> mIndexModelInfos;

    public IndexGridRecyclerAdapter(Context mContext, LayoutHelper helper,int modelLayout, List<IndexModelInfo> mIndexModelInfos){
        inflater = LayoutInflater.from(mContext);
        this.helper = helper;
        this.mContext=mContext;
        this.modelLayout=modelLayout;
        this.mIndexModelInfos=mIndexModelInfos;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so the two variants differ only in the visibility
        // set during bind.
        return new MyViewHolder(inflater.inflate(R.layout.item_layout_grid,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // For example, modelLayout 9 with three items binds three sized pictures, while 7 with
        // three items binds three icon-and-title entries.
        switch (modelLayout){
            case 9:
                Log.d(TAG, "SCROLL_PICTURES_ONE_RAW: "+modelLayout );
                initImageView(myHolder,mIndexModelInfos.get(position),position);
                break;
            case 7:
                initServiceView(myHolder,mIndexModelInfos.get(position));
                break;
            default:break;
        }
    }

    @Override
    public int getItemCount() {
        return mIndexModelInfos.size();
    }

    /**
     * Stores the given list reference and refreshes every row, so getItemCount picks up the new
     * size.
     */
    public void setData(List<IndexModelInfo> mIndexModelInfos){
        this.mIndexModelInfos=mIndexModelInfos;
        notifyDataSetChanged();

    }

    private void initServiceView(final MyViewHolder holder,final IndexModelInfo modelInfo){
        //隐藏
        holder.imageView.setVisibility(View.GONE);
        Log.i("modelInfo:",""+modelInfo);
        //设置数据
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,modelInfo.getThumbnail1(),holder.img_circle);
        holder.tv_name.setText(modelInfo.getTitle());
        //设置点击事件
        holder.liner_circle_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自有域名直接跳转，其他服务先显示免责声明
                if(modelInfo.getJumpAddress().contains("home-portal.example")||modelInfo.getJumpAddress().contains("partner-site.example")){
                    JumpUtils.clickEvent(mContext,modelInfo);
                }else{
                    MaterialDialog materialDialog= new MaterialDialog.Builder(mContext)
                            .title(R.string.disclaimer_title)
                            .content("本服务由"+modelInfo.getTitle()+"提供。相关服务和责任将由第三方承担。如有问题请咨询该公司客服。")
                            .positiveText(mContext.getResources().getString(R.string.know_that))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    JumpUtils.clickEvent(mContext,modelInfo);
                                }
                            }).show();
                    // Width is applied to the dialog's window after show() has been called on it.
                    DialogUtil.setDialogWidth(materialDialog.getWindow());
                }
            }
        });
    }

    /**
     * Hides the icon content and shows the picture, sized 140 by 180 dp converted to pixels
     * through DensityUtil. It then loads the first thumbnail with Glide and opens the entry on
     * tap.
     */
    private void initImageView(final MyViewHolder holder, final IndexModelInfo modelInfo, int position){
        holder.liner_circle_content.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        // The cast requires the picture view's parent to be a RelativeLayout, otherwise
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
        layoutParams.width=DensityUtil.dip2px(MyApplication.getContext(),140);
        layoutParams.height=DensityUtil.dip2px(MyApplication.getContext(),180);
        holder.imageView.setLayoutParams(layoutParams);
        Log.i("modelInfo:",""+modelInfo);
        Glide.with(mContext).load(modelInfo.getThumbnail1()).into(holder.imageView);
       holder.imageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               JumpUtils.clickEvent(mContext,modelInfo);
           }
       });
    }
    public List<IndexModelInfo> getListModel() {
         // Both a null list and an empty list yield null, so callers must null-check the result
         // instead of testing for emptiness.
         boolean isNotEmpty=mIndexModelInfos!=null && mIndexModelInfos.size()>0;
         if(isNotEmpty){
             return mIndexModelInfos;
         }
         return null;
    }

    /**
     * Caches all four views of item_layout_grid for every holder, because visibility, not the
     * layout, picks the variant shown.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout liner_circle_content;
        public TextView tv_name;
        public ImageView img_circle;
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            liner_circle_content=itemView.findViewById(R.id.liner_circle_content);
            tv_name=itemView.findViewById(R.id.tv_name);
            img_circle=itemView.findViewById(R.id.img_circle);
            imageView=itemView.findViewById(R.id.img_model);
        }
    }
}
