/*
 * Fills a vlayout section, such as the home page's one-plus-N block, with content entities shown
 * in a caller-chosen item layout. onCreateViewHolder inflates that layout for every row. Only when
 * it is item_layout_image do the holder and the bind step look up the single image view, load the
 * entity's image with Glide and make a tap open the entity through JumpUtils.clickEvent. The row
 * count follows the entity list size.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.privoza.tlt.R;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

/**
 * 使用VLayout实现：首页的1+N布局
 */
public class IndexOnePlusNLayoutAdapter extends DelegateAdapter.Adapter{
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context mContext;
    /**
     * Layout resource for every row; it also decides whether holders look up img_single and
     * whether bind does any work.
     */
    private int layoutId;
    private int mItemViewType=-1;
    private static final String TAG="IndexOnePlusNLayoutAdapter";
    /**
     * Source list; getItemCount reads its size directly, so it must be non-null.
     */
    private List<MultiContentEntity> mContentEntities;

    public IndexOnePlusNLayoutAdapter(Context mContext,LayoutHelper helper,int layoutId,List<MultiContentEntity> mContentEntities) {
        inflater = LayoutInflater.from(mContext);
        this.helper = helper;
        this.mContext=mContext;
        this.layoutId=layoutId;
        this.mContentEntities=mContentEntities;
        this.mItemViewType=this.mItemViewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(layoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // For example, three entities with item_layout_image give three rows, each showing the
        // entity at its own position; any other layout id leaves the rows inflated but unbound.
        if(layoutId==R.layout.item_layout_image){
            initImageLayout(myHolder.imageView,mContentEntities.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mContentEntities.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            // For other layouts imageView stays null, which matches bind skipping those rows.
            if(layoutId==R.layout.item_layout_image){
                imageView=itemView.findViewById(R.id.img_single);
            }
        }
    }

    /**
     * Applies each entity in turn to the same image view, so the view ends up showing the last
     * entity's image and click target.
     */
    private void initImageView(MyViewHolder holder){
        ImageView imageView=holder.imageView;
        if(mContentEntities!=null){
            for (MultiContentEntity entity:mContentEntities){
                initImageLayout(imageView,entity);
            }
        }
    }

    /**
     * 初始化imageLayout布局
     */
    private void initImageLayout(ImageView view, final MultiContentEntity entity){
        //通过图片加载框架将图片加载
        Glide.with(mContext).load(entity.getImage()).into(view);

        //设置imageView的点击事件
        view.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on each bind, so a recycled view opens the entity it
            // currently displays.
            @Override
            public void onClick(View view) {
                //跳转到新的界面
                JumpUtils.clickEvent(mContext,entity);
            }
        });
    }
}
