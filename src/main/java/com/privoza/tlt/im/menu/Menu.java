/*
 * Builds a dropdown popup list of actions for the message centre title bar and anchors it to a
 * given view. The constructor fills the action list from the menu type, inflates the list layout,
 * gives the same list to an adapter and creates a focusable PopupWindow. Callers then use show,
 * hide and isShowing. Tapping a row dismisses the window first and then runs that action's click
 * listener, if it has one.
 */
package com.privoza.tlt.im.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privoza.tlt.R;
import com.privoza.tlt.im.FriendListFragment;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 消息中心标题栏右上角的弹出菜单, 显示在 attachView 下方
 */
public class Menu {
    /**
     * 会话列表的菜单
     */
    public static final int TYPE_CONVERSATION = 2;

    private final Activity mActivity;
    private final View mAttachView;
    private final PopupWindow mMenuWindow;
    /**
     * Filled once by initActions before the adapter gets it. The click handler looks actions up by
     * row position, so rows and actions must keep the same order.
     */
    private final List<PopMenuAction> mActions = new ArrayList<>();

    public Menu(Activity activity, View attachView, int type) {
        mActivity = activity;
        mAttachView = attachView;
        // Must run before setDataSource so the adapter starts with the filled list. An unknown
        // type leaves the list empty.
        initActions(type);
        View menuView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layout, null);
        ListView menuList = menuView.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        menuList.setAdapter(adapter);
        adapter.setDataSource(mActions);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mActions.get(position);
                // Dismiss before running the action, so the popup is already gone when the action
                // opens another screen.
                hide();
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, action);
                }
            }
        });
        // The last argument makes the window focusable. Together with the empty ColorDrawable
        // background and outside touchability, this lets a touch outside the popup close it.
        mMenuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuWindow.setBackgroundDrawable(new ColorDrawable());
        mMenuWindow.setOutsideTouchable(true);
    }

    private void initActions(int type) {
        if (type == TYPE_CONVERSATION) {
            // 从好友列表选择聊天对象
            PopMenuAction friendAction = new PopMenuAction();
            friendAction.setActionName("好友");
            friendAction.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    // Only a SupportActivity can push the friend list fragment. With any other
                    // activity this action does nothing.
                    if (mActivity instanceof SupportActivity) {
                        ((SupportActivity) mActivity).start(FriendListFragment.newInstance());
                    }
                }
            });
            mActions.add(friendAction);
        }
    }

    public boolean isShowing() {
        return mMenuWindow.isShowing();
    }

    public void show() {
        // With no actions, as for any type other than TYPE_CONVERSATION, the menu is never shown.
        if (mActions.isEmpty()) {
            return;
        }
        // The x offset equals the anchor's width, so the popup's left edge sits at the anchor's
        // right edge, just below it.
        mMenuWindow.showAsDropDown(mAttachView, mAttachView.getWidth(), 0);
    }

    public void hide() {
        mMenuWindow.dismiss();
    }
}
