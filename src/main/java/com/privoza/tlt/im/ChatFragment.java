package com.privoza.tlt.im;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 与一个用户 (或群) 的聊天界面
 */
public class ChatFragment extends BaseFragment {
    private static final String USER_ID = "userId";
    private ChatInfo mChatInfo;
    private long mUserId = -1;

    public static ChatFragment newInstance(ChatInfo chatInfo) {
        return newInstance(chatInfo, -1);
    }

    /**
     * @param userId 对方在服务端的用户id (从用户主页进入时)
     */
    public static ChatFragment newInstance(ChatInfo chatInfo, long userId) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(IMChatActivity.CHAT_INFO, chatInfo);
        bundle.putLong(USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mChatInfo = (ChatInfo) getArguments().getSerializable(IMChatActivity.CHAT_INFO);
            mUserId = getArguments().getLong(USER_ID, -1);
        }
        if (mChatInfo == null) {
            _mActivity.finish();
            return;
        }
        TemplateTitle title = mRootView.findViewById(R.id.chat_title);
        // 没有昵称时显示对方的 id
        title.setTitleText(TextUtils.isEmpty(mChatInfo.getChatName()) ? mChatInfo.getId() : mChatInfo.getChatName());
    }

    public long getUserId() {
        return mUserId;
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }
}
