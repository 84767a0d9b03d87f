/*
 * Shows each string in the given list as the text of tv_item_type in rows of the caller's layout,
 * and marks that view as checked on every bind, whatever the item is.
 */
package com.privoza.tlt.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;

import java.util.List;

public class ChooseTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private List<String> list;

    public ChooseTypeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        list = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_item_type, item);
        baseViewHolder.setChecked(R.id.tv_item_type,true);
    }
}
