/*
 * Binds each cell of a grid of service entries with an icon, a title and a click handler. On
 * click, an entry whose jump type is "0" and whose jump address contains neither of two listed
 * hosts first shows a disclaimer dialog, and its jump through JumpUtils.clickEvent runs only after
 * the user confirms. Every other entry jumps at once.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class GridAdapter extends BaseDelegateAdapter {
    public Context mContext;
    private List<MultiContentEntity> mMultiContentEntities;

    public GridAdapter(Context context, LayoutHelper layoutHelper, int viewType, int itemCount, int layoutId, List<MultiContentEntity> multiContentEntities) {
        super(context, layoutHelper, viewType, itemCount, layoutId);
        this.mContext = context;
        this.mMultiContentEntities = multiContentEntities;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        // The position is used directly as an index into the entity list given to the constructor.
        MultiContentEntity entity = mMultiContentEntities.get(position);
        initServiceView(holder, entity);
    }

    private void initServiceView(final CustomerBaseViewHolder holder, final MultiContentEntity modelInfo) {
        MyImageLoaderManager.getImageLoader().imageLoaderWithoutOption(mContext, modelInfo.getImage(), (ImageView) holder.getView(R.id.img_circle));
        holder.setText(R.id.tv_name, modelInfo.getTitle());
        // The listener is attached to the whole content container, so a tap anywhere in the cell
        // triggers the click handling.
        holder.getView(R.id.liner_circle_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party web links show a disclaimer before jumping
                if (TextUtils.equals(modelInfo.getJumpInfoDTO().getJumpType(), "0") && !modelInfo.getJumpInfoDTO().getJumpAddress().contains("home-portal.example") && !modelInfo.getJumpInfoDTO().getJumpAddress().contains("partner-site.example")) {
                    // The shown dialog's window is passed to DialogUtil.setDialogWidth, so its
                    // width is adjusted after show() has run.
                    DialogUtil.setDialogWidth(new MaterialDialog.Builder(mContext)
                            .title(R.string.disclaimer_title)
                            .content("本服务由" + modelInfo.getTitle() + "提供。相关服务和责任将由第三方承担。如有问题请咨询该公司客服。")
                            .positiveText(mContext.getResources().getString(R.string.know_that))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The dialog is closed first, then the same jump as the non-disclaimer
                            // path runs.
                            dialog.dismiss();
                            JumpUtils.clickEvent(mContext, modelInfo);
                        }
                    })
                            .show().getWindow());
                } else {
                    JumpUtils.clickEvent(mContext, modelInfo);
                }
            }
        });
    }
}
