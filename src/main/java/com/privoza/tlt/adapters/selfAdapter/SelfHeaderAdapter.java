/*
 * Binds the single personal-center header. When logged in with a stored user, it shows that user's
 * avatar and name; otherwise it shows the default avatar and the login hint. Login state and
 * profile are read on every bind, so checkShowUserProfile only needs to trigger a rebind. A tap
 * opens UserInfoActivity only when CommonUtil.checkLogin returns true.
 */
package com.privoza.tlt.adapters.selfAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.utils.CommonUtil;

/**
 * 个人中心头部：已登录时显示头像和昵称，未登录时显示默认头像和登录提示，点击进入个人资料或登录
 */
public class SelfHeaderAdapter extends BaseDelegateAdapter {
    private static final String LOGIN_HINT = "登录 / 注册";

    public SelfHeaderAdapter(Context context, LayoutHelper layoutHelper, int viewType, int layoutId, int count) {
        super(context, layoutHelper, viewType, layoutId, count);
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        ImageView avatar = holder.getView(R.id.iv_user_avatar);
        // user is null both when logged out and when logged in without a stored profile; both
        // cases take the default branch.
        UserProfile user = CommonUtil.getIsLogin(mContext) ? UserHandler.getUser() : null;
        if (user != null) {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, user.getAvatar(), avatar);
            holder.setText(R.id.tv_user_name, user.getName());
        } else {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, R.drawable.head_default, avatar);
            holder.setText(R.id.tv_user_name, LOGIN_HINT);
        }
        // The login check runs at tap time rather than using the bind-time state, because login
        // can change between bind and tap.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录时checkLogin会打开登录页
                if (CommonUtil.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
                }
            }
        });
    }

    /**
     * 登录状态或用户资料变化后重新绑定头部
     */
    public void checkShowUserProfile() {
        // Rebinds every item of this adapter; onBindViewHolder then reads the current login state
        // and profile again.
        notifyDataSetChanged();
    }
}
