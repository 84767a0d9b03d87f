/*
 * Supplies one reusable section for a DelegateAdapter list. The constructor fixes the layout
 * helper, a single view type, a layout resource and an item count. The framework then reads these
 * back through onCreateLayoutHelper, getItemViewType, getItemCount and onCreateViewHolder. Binding
 * is left empty so that subclasses fill each inflated CustomerBaseViewHolder.
 */
package com.privoza.tlt.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<CustomerBaseViewHolder> {
    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;

    /**
     * Set only in the constructor; nothing here changes it, so the section keeps reporting this
     * many items.
     */
    private  int mCount = 0;
    private int mLayoutId;
    private int mItemViewType;
    private LayoutHelper mLayoutHelper;

    //构造方法
    public BaseDelegateAdapter(Context context,LayoutHelper layoutHelper,int itemViewType,int layoutId,int count){
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemViewType = itemViewType;
        this.mLayoutId = layoutId;
        this.mCount = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        return mLayoutHelper;
    }

    /**
     * Empty default; a subclass overrides it to put data into the holder's views.
     */
    public void onBindViewHolder(@NonNull CustomerBaseViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public CustomerBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns mItemViewType for every position, and that is the only type this
        // method inflates; every row uses mLayoutId.
        if (viewType == mItemViewType){
            return new CustomerBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent,false));
        }
        return null;
    }

    public int getItemViewType(int position) {
        return mItemViewType;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public Context getContext(){
        return mContext;
    }
}
