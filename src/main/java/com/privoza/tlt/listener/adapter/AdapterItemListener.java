/*
 * Callback that reports an item click with the RecyclerView adapter and the clicked position.
 */
package com.privoza.tlt.listener.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface AdapterItemListener {
    /**
     * item点击监听
     */
    void onItemClickListener(RecyclerView.Adapter adapter, int position);
}
