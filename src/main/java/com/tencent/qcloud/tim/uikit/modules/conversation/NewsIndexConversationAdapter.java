/*
 * Binds a list of ConversationInfo items to rows through BaseQuickAdapter, with every row built
 * from the conversation_adapter layout. setDataProvider takes the provider's list and passes it to
 * setNewData. Each holder this adapter creates gets a reference back to the adapter, and convert
 * hands the whole row layout to that holder. Text sizes, avatar radius and the unread-dot flag are
 * only stored here and exposed through getters and setters.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.util.Log;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表适配器
 */
public class NewsIndexConversationAdapter extends BaseQuickAdapter<ConversationInfo, ConversationCommonHolder> implements IConversationAdapter {

    public NewsIndexConversationAdapter() {
        super(R.layout.conversation_adapter);
    }

    /**
     * The three text sizes stay 0 until their setters are called.
     */
    private int mTopTextSize;

    private int mBottomTextSize;

    private int mDateTextSize;

    private boolean mHasShowUnreadDot = true;

    /**
     * Default corner radius is 5 dp, converted to pixels once when the adapter is constructed.
     */
    private int mItemAvatarRadius = ScreenUtil.getPxByDp(5);

    private List<ConversationInfo> mDataSource = new ArrayList<>();

    @Override
    public void setDataProvider(IConversationProvider provider) {
        // The adapter keeps the provider's list reference and passes that same reference to
        // setNewData.
        mDataSource = provider.getDataSource();
        // Only a ConversationProvider is linked back to this adapter through attachAdapter; other
        // providers only supply their list.
        if (provider instanceof ConversationProvider) {
            provider.attachAdapter(this);
        }
        setNewData(mDataSource);
    }

    @Override
    public void notifyDataSourceChanged(String value) {
        // Only logs the value; no rows are refreshed here.
        Log.e(TAG, "notifyDataSourceChanged:" + value);
    }

    @Override
    public ConversationCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConversationCommonHolder holder = super.onCreateViewHolder(parent, viewType);
        // Gives each new holder a reference to this adapter, so the holder can reach the styling
        // getters below.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    protected void convert(ConversationCommonHolder holder, ConversationInfo conversationInfo) {
        Log.i(TAG, "convert" + conversationInfo.getTitle() + "\nunRead:" + conversationInfo.getUnRead());
        // Passes -1 in place of the row's adapter position.
        holder.layoutViews(conversationInfo, -1);
    }

    public void setItemTopTextSize(int size) {
        mTopTextSize = size;
    }

    public int getItemTopTextSize() {
        return mTopTextSize;
    }

    public void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
    }

    public int getItemBottomTextSize() {
        return mBottomTextSize;
    }

    public void setItemDateTextSize(int size) {
        mDateTextSize = size;
    }

    public int getItemDateTextSize() {
        return mDateTextSize;
    }

    public void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
    }

    public int getItemAvatarRadius() {
        return mItemAvatarRadius;
    }

    public void disableItemUnreadDot(boolean flag) {
        // The flag is stored negated: disableItemUnreadDot(true) makes hasItemUnreadDot return
        // false.
        this.mHasShowUnreadDot = !flag;
    }

    public boolean hasItemUnreadDot() {
        return mHasShowUnreadDot;
    }
}
