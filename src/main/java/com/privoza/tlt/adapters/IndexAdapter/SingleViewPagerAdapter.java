/*
 * Lays out a list of MultiContentEntity menu items as pages of grids inside a ViewPager, with a
 * CircleIndicator attached to it. Each bind splits the list into pages of spanCounts times
 * rowCounts items and builds one GridView per page. It then installs a fresh pager adapter over
 * those grids, binds the indicator and returns to the first page.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.adapters.viewpager.GridViewAdapter;
import com.privoza.tlt.adapters.viewpager.MyViewPagerAdapter;
import com.privoza.tlt.model.multi.MultiContentEntity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SingleViewPagerAdapter extends BaseDelegateAdapter {

    private List<MultiContentEntity> mHomeModelItems;
    /**
     * The default grid is 4 columns by 2 rows, which gives 8 items per page.
     */
    private int spanCounts = 4;
    private int rowCounts = 2;
    public Context mContext;

    public SingleViewPagerAdapter(Context context, LayoutHelper helper, int viewType, List<MultiContentEntity> homeModelItems, int spanCounts, int rowCounts) {
        super(context, helper, viewType, R.layout.item_viewpager, 1);
        this.mHomeModelItems = homeModelItems;
        this.mContext = context;
        // The defaults are replaced only when both values are non-zero. If either is 0, both
        // defaults stay, which also keeps pageSize from being zero in the division below.
        if (spanCounts != 0 && rowCounts != 0) {
            this.spanCounts = spanCounts;
            this.rowCounts = rowCounts;
        }
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int pageSize = spanCounts * rowCounts;
        //求出总页数
        int pageCount = (mHomeModelItems.size() + pageSize - 1) / pageSize;
        List<View> pagerList = new ArrayList<>();
        GridView gridView;
        GridViewAdapter gridViewAdapter;

        final ViewPager viewPager = (ViewPager) holder.getView(R.id.view_pager_adapter);
        CircleIndicator indicator = (CircleIndicator) holder.getView(R.id.indicator);
        //循环添加所有的GridView的页数
        for (int j = 0; j < pageCount; j++) {
            // Page j covers items from j*pageSize up to the next page boundary or the end of the
            // list. With 10 items and 8 per page, page 1 holds items 8 and 9.
            List<MultiContentEntity> homeMenus = mHomeModelItems.subList(j * pageSize, Math.min((j + 1) * pageSize, mHomeModelItems.size()));
            gridView = new GridView(mContext);
            gridViewAdapter = new GridViewAdapter(homeMenus, mContext);
            // Only the column count is set; the number of rows follows from how many items the
            // page holds.
            gridView.setNumColumns(spanCounts);
            gridView.setAdapter(gridViewAdapter);
            pagerList.add(gridView);
        }
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(pagerList);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the pager has its new adapter, then the pager is reset to
        // page 0.
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
}
