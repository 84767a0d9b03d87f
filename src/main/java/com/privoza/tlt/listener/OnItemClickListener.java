/*
 * Callback that receives the position of a clicked item.
 */
package com.privoza.tlt.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
