package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for TUIKit's ConversationManagerKit: the conversations of the logged-in user, kept in
 * memory (pinned first, then newest first), pinning, deleting, the unread total and its watchers.
 * A conversation is added or updated when the IM SDK (stand-in) reports a new last message, and
 * its unread count cleared when it is marked read; no IM
 * server is reached, so those are the messages sent here. Callbacks and watchers run on the main
 * thread.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit sInstance = new ConversationManagerKit();

    private final ConversationProvider mProvider = new ConversationProvider();
    private final List<MessageUnreadWatcher> mUnreadWatchers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ConversationManagerKit() {
        V2TIMManager.getInstance().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(V2TIMMessage lastMessage) {
                onNewMessage(lastMessage);
            }

            @Override
            public void onConversationRead(String userID) {
                for (ConversationInfo c : mProvider.getDataSource()) {
                    if (!c.isGroup() && userID.equals(c.getId())) {
                        c.setUnRead(0);
                    }
                }
                mProvider.notifyChanged("read");
                notifyUnread();
            }
        });
    }

    private void onNewMessage(V2TIMMessage msg) {
        boolean group = msg.getGroupID() != null;
        String id = group ? msg.getGroupID() : (msg.isSelf() ? msg.getUserID() : msg.getSender());
        ConversationInfo info = null;
        for (ConversationInfo c : mProvider.getDataSource()) {
            if (c.isGroup() == group && id.equals(c.getId())) {
                info = c;
            }
        }
        if (info == null) {
            info = new ConversationInfo();
            info.setId(id);
            info.setGroup(group);
            info.setTitle(!group && !msg.isSelf() && msg.getNickName() != null ? msg.getNickName() : id);
            mProvider.getDataSource().add(info);
        }
        info.setLastMessage(msg.getTextElem() == null ? "" : msg.getTextElem().getText());
        info.setLastMessageTime(msg.getTimestamp());
        if (!msg.isSelf()) {
            info.setUnRead(info.getUnRead() + 1);
        }
        sort();
        mProvider.notifyChanged("new");
        notifyUnread();
    }

    public static ConversationManagerKit getInstance() {
        return sInstance;
    }

    /**
     * Hands the provider to the callback (onSuccess data).
     */
    public void loadConversation(final IUIKitCallBack callBack) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sort();
                if (callBack != null) {
                    callBack.onSuccess(mProvider);
                }
            }
        });
    }

    /**
     * Switches the pin of the conversation.
     */
    public void setConversationTop(final ConversationInfo conversation, final IUIKitCallBack callBack) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mProvider.getDataSource().contains(conversation)) {
                    if (callBack != null) {
                        callBack.onError("ConversationManagerKit", -1, "no such conversation");
                    }
                    return;
                }
                conversation.setTop(!conversation.isTop());
                sort();
                mProvider.notifyChanged("top");
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    /**
     * Removes the conversation; index is where the caller saw it and is used only when it still
     * holds that conversation.
     */
    public void deleteConversation(int index, ConversationInfo conversation) {
        List<ConversationInfo> list = mProvider.getDataSource();
        if (index >= 0 && index < list.size() && list.get(index) == conversation) {
            list.remove(index);
        } else if (!list.remove(conversation)) {
            return;
        }
        mProvider.notifyChanged("delete");
        notifyUnread();
    }

    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : mProvider.getDataSource()) {
            total += info.getUnRead();
        }
        return total;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
            watcher.updateUnread(getUnreadTotal());
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        mUnreadWatchers.remove(watcher);
    }

    private void notifyUnread() {
        int total = getUnreadTotal();
        for (MessageUnreadWatcher watcher : new ArrayList<>(mUnreadWatchers)) {
            watcher.updateUnread(total);
        }
    }

    private void sort() {
        Collections.sort(mProvider.getDataSource(), new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
