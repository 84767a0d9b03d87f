// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): click on a page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** @param position index of the page in the data list */
    void onItemClick(int position);
}
