/*
 * Adapts a HomeModel into a section list item. Header rows report view type 200, and other rows
 * get their type from the model's layouts.
 */
package com.privoza.tlt.model.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.privoza.tlt.utils.ModelLayoutHandler;

public class IndexSectionMultiItem extends SectionMultiEntity<HomeModel> implements MultiItemEntity {
    public IndexSectionMultiItem(boolean isHeader, HomeModel model) {
        super(isHeader, model.getTitle());
        // Assigning the model to t as well keeps it reachable from header rows, not just the title
        // passed to super.
        this.t = model;
    }

    public IndexSectionMultiItem(HomeModel model) {
        super(model);
    }

    @Override
    public int getItemType() {
        return isHeader ? 200 : ModelLayoutHandler.getLayout(t.getLayouts());
    }
}
