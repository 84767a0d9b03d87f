// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): scrolling of the pages' RecyclerView and
// the page that comes to rest.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /** @param index index of the page in the data list */
    void onPageSelected(int index);
}
