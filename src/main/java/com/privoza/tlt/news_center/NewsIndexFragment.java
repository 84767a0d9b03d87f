/*
 * Shows the chat conversation list under a pull-to-refresh layout, with a header above the list.
 * onLazyInitView registers the refresh listener and calls init. init configures the
 * ConversationLayout and sets a new header on its adapter, and each pull repeats all of init. A
 * tap opens a chat for the conversation. A long press shows a popup of pin and delete actions, and
 * their labels follow the item's pinned state.
 */
package com.privoza.tlt.news_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.im.IMChatActivity;
import com.privoza.tlt.news_center.view.NewsIndexHeader;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.NewsIndexConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页
 */

public class NewsIndexFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.conversation_layout)
    ConversationLayout mConversationLayout;
    @BindView(R.id.refresh_layout_news_index)
    SmartRefreshLayout refreshLayoutNewsIndex;

    /**
     * Cast from the conversation list's adapter in init, so the list must use a
     * NewsIndexConversationAdapter.
     */
    private NewsIndexConversationAdapter mAdapter;

    private ListView mConversationPopList;
    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Refilled by initPopMenuAction and read by showItemPopMenu, which renames the pin entry in
     * place.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_news_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registers this fragment, whose onRefresh reruns init.
        refreshLayoutNewsIndex.setOnRefreshListener(this);
        init();
    }

    private void init() {
        initConversation();
        // Read only after initConversation has called initDefault on the layout, so this is the
        // adapter in place after that setup.
        mAdapter = (NewsIndexConversationAdapter)mConversationLayout.getConversationList().getAdapter();
        // A fresh header is built on every init, so each refresh replaces the adapter's header.
        NewsIndexHeader newsIndexHeader = new NewsIndexHeader(getContext());
        newsIndexHeader.setFragment(this);
        newsIndexHeader.initData();
        mAdapter.setHeaderView(newsIndexHeader);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh reruns the whole setup, including listeners and menu actions, then calls
        // finishRefresh as soon as init returns.
        init();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initConversation() {
        mConversationLayout.initDefault();
        mConversationLayout.showSearchBar(false);
        // The layout's own title bar is hidden because NewsCenterFragment already provides the
        // title bar and tabs above this page.
        mConversationLayout.getTitleBar().setVisibility(View.GONE);
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                ChatInfo chatInfo = new ChatInfo();
                // 2 = group chat, 1 = one-to-one chat
                chatInfo.setType(messageInfo.isGroup() ? 2 : 1);
                chatInfo.setId(messageInfo.getId());
                chatInfo.setChatName(messageInfo.getTitle());
                IMChatActivity.startChatActivity(_mActivity,chatInfo);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                startPopShow(view,position,messageInfo);
            }
        });

        initPopMenuAction();
    }

    /**
     * 初始化长按PopAction
     */
    private void initPopMenuAction() {
        // Builds a new list and copies it into mConversationPopActions, so repeated init calls
        // still leave exactly two actions.
        List<PopMenuAction> actions = new ArrayList<>();

        // The pin entry starts with the chat_top label, and showItemPopMenu may switch it to
        // quit_chat_top. Under either label its click passes the conversation to
        // setConversationTop.
        PopMenuAction top = new PopMenuAction();
        top.setActionName(getResources().getString(R.string.chat_top));
        top.setActionClickListener(new PopActionClickListener(){
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.setConversationTop((ConversationInfo) data, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, final int errCode, final String errMsg) {
                        // A failure shows a long toast with module, code and description; success
                        // does nothing here.
                        ToastUtil.toastLongMessage(module + ", Error code = " + errCode + ", desc = " + errMsg);
                    }
                });
            }
        });
        actions.add(top);

        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener(){
            @Override
            public void onActionClick(int position, Object data) {
                // The long-pressed list position is passed with the conversation so the layout can
                // delete that entry.
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(delete);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }

    private void startPopShow(View view, int position, ConversationInfo messageInfo) {
        // x is twice the item's x offset, and y is its vertical centre, both relative to its
        // parent. For example, an item at x 20, y 300 with height 100 gives 40 and 350.
        float x = view.getX()*2;
        float y = view.getY() + view.getHeight()/2;
        showItemPopMenu(position, messageInfo, x, y);
    }

    /**
     * 弹出条目长按菜单
     */
    private void showItemPopMenu(final int position, final ConversationInfo messageInfo, float x, float y ){

        // No menu is shown until initPopMenuAction has filled the actions.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);

        // pos indexes mConversationPopActions, which the adapter below shows in the same order.
        // position and messageInfo are the long-pressed item captured from this call.
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, messageInfo);
                }
                // The popup closes after any pick, even one whose action has no listener.
                mConversationPopWindow.dismiss();
            }
        });

        // Labels are matched by string. A pinned item turns the chat_top entry into quit_chat_top,
        // and an unpinned one turns it back, so the shared actions match the pressed item.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (messageInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);

        mConversationPopAdapter.setDataSource(mConversationPopActions);

        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mRootView, (int) (x), (int) (y));
        // Captured in a local so the delayed dismiss closes this popup, not a later one stored in
        // the field. It fires 10000 ms, ten seconds, after opening.
        final PopupWindow popWindow = mConversationPopWindow;
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);


    }
}
