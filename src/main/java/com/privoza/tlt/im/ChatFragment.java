/*
 * Shows a plain-text conversation with one peer, taken from a ChatInfo in the fragment arguments.
 * onBindView reads the arguments, closes the activity when ChatInfo is missing, wires the send
 * button, registers mNewMessageListener with TUIKit and loads up to 20 history messages;
 * onDestroyView unregisters the listener. Sent, received and history messages all go through
 * addMessage, which appends one TextView per text message, aligned to the end for the user's own
 * messages and to the start for the peer's.
 */
package com.privoza.tlt.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 与一个用户 (或群) 的聊天界面
 */
public class ChatFragment extends BaseFragment {
    private static final String USER_ID = "userId";
    private static final int HISTORY_COUNT = 20;
    private ChatInfo mChatInfo;
    /**
     * -1 means no server user id was given; the one-argument newInstance stores -1, and getUserId
     * then returns it.
     */
    private long mUserId = -1;
    private LinearLayout mMessageList;
    /**
     * 聊天界面打开时收到对方的新消息: 立即显示并标记已读
     */
    private final IMEventListener mNewMessageListener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage msg) {
            // Only messages sent by this chat's peer are shown and marked read; messages from any
            // other sender are ignored here.
            if (TextUtils.equals(msg.getSender(), mChatInfo.getId())) {
                addMessage(msg);
                V2TIMManager.getInstance().markC2CMessageAsRead(mChatInfo.getId(), null);
            }
        }
    };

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
        // Without a ChatInfo there is no peer id for sending or loading history, so the host
        // activity is closed and binding stops.
        if (mChatInfo == null) {
            _mActivity.finish();
            return;
        }
        TemplateTitle title = mRootView.findViewById(R.id.chat_title);
        // 没有昵称时显示对方的 id
        title.setTitleText(TextUtils.isEmpty(mChatInfo.getChatName()) ? mChatInfo.getId() : mChatInfo.getChatName());
        mMessageList = mRootView.findViewById(R.id.ll_chat_messages);
        final EditText input = mRootView.findViewById(R.id.et_chat_input);
        mRootView.findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                V2TIMManager.getInstance().sendC2CTextMessage(text, mChatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        // The field is cleared only on success, so after a failed send the text
                        // stays in place for another try while the error description is shown.
                        input.setText("");
                        addMessage(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.error(getContext(), desc);
                    }
                });
            }
        });
        // Registered before the history request, so a message that arrives while history loads is
        // appended first and ends up above the older history rows.
        TUIKit.addIMEventListener(mNewMessageListener);
        // 聊天记录
        V2TIMManager.getInstance().getC2CHistoryMessageList(mChatInfo.getId(), HISTORY_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // Walks the list from its last element to its first, so the list's last entry
                // becomes the top row of the conversation.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    addMessage(messages.get(i));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removed before the view is torn down, so the listener, which writes into mMessageList,
        // stops receiving messages for this fragment.
        TUIKit.removeIMEventListener(mNewMessageListener);
        super.onDestroyView();
    }

    private void addMessage(V2TIMMessage message) {
        // Non-text messages have no text element and are skipped, as is any call made before the
        // list view has been found.
        if (mMessageList == null || message.getTextElem() == null) {
            return;
        }
        TextView item = new TextView(getContext());
        item.setText(message.getTextElem().getText());
        item.setTextAlignment(message.isSelf() ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        mMessageList.addView(item);
    }

    public long getUserId() {
        return mUserId;
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }
}
