/*
 * Draws life-service entries as bordered grid cells in a vlayout section, each with an image and a
 * title. The caller passes the entries, the grid's span count and the section's view type. It also
 * fixes the list size at construction. Tapping a cell serializes its model into a JSONObject and
 * hands it to JumpUtils.clickEvent. Third-party links first show a disclaimer dialog and only jump
 * once it is confirmed.
 */
package com.privoza.tlt.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.lifeService.LifeServiceModelInfo;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class LifeServiceGridRecyclerAdapter extends BaseDelegateAdapter {
    private List<LifeServiceModelInfo> mData;
    private int mSpanCounts;
    /**
     * The simple class name of the runtime class, so a subclass gets its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public LifeServiceGridRecyclerAdapter(Context context, LayoutHelper layoutHelper, int viewType, List<LifeServiceModelInfo> data, int spanCount) {
        super(context, layoutHelper, viewType, R.layout.item_layout_grid_with_border, data.size());
        mData = data;
        this.mSpanCounts = spanCount;
    }


    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //渲染信息
        if (mData != null && mData.size() > position) {
            initServiceView(mData.get(position), position, holder);
        }
    }

    private void initServiceView(final LifeServiceModelInfo modelInfo, int position, CustomerBaseViewHolder holder) {
        // When every entry fits in one row, size no greater than spanCount, the bottom divider is
        // hidden.
        if (mData.size() <= mSpanCounts) {
            holder.setVisible(R.id.view_line_bottom, false);
        }
        // Only the first row gets a top divider; with a span of 4, positions 0 to 3 show it and
        // position 4 onwards hide it.
        holder.setVisible(R.id.view_line_top, position < mSpanCounts);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, modelInfo.getImg(), (ImageView) holder.getView(R.id.img_circle));
        holder.setText(R.id.tv_name, modelInfo.getTitle());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is serialized when the tap happens, and the same object is used by
                // both the direct jump and the dialog's positive button.
                final JSONObject object = JSON.parseObject(JSON.toJSONString(modelInfo));
                //第三方服务先弹出免责声明
                if (modelInfo.getJumpType() == 0 && !modelInfo.getJumpAddress().contains("ownsite.example") && !modelInfo.getJumpAddress().contains("partnersite.example")) {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(mContext).title(R.string.disclaimer_title)
                            .content("本服务由" + modelInfo.getTitle() + "提供。相关服务和责任将由第三方承担。如有问题请咨询该公司客服。")
                            .positiveText(mContext.getResources().getString(R.string.know_that))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    JumpUtils.clickEvent(mContext, object);
                                }
                            }).show();
                    DialogUtil.setDialogWidth(materialDialog.getWindow());
                } else {
                    JumpUtils.clickEvent(mContext, object);
                }

            }
        });
    }
}
