// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): makes the page views and their holders.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    /** Layout of one page, inflated for each holder. */
    int getLayoutId();
}
