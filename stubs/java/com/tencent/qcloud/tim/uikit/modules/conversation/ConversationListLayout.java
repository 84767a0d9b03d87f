package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * Stand-in for TUIKit's ConversationListLayout: the vertical list of conversations, reporting taps
 * and long presses on a row with its position in the data and its conversation.
 */
public class ConversationListLayout extends RecyclerView {
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Called by the row holders. */
    public void dispatchItemClick(View view, int position, ConversationInfo info) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, info);
        }
    }

    /** Called by the row holders; true when a listener took the long press. */
    public boolean dispatchItemLongClick(View view, int position, ConversationInfo info) {
        if (mOnItemLongClickListener == null) {
            return false;
        }
        mOnItemLongClickListener.OnItemLongClick(view, position, info);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
