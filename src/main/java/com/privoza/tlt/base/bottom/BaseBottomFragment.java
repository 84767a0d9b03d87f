/*
 * Builds a bottom tab bar and switches the fragments it controls. Subclasses supply an ordered map
 * of tab beans to fragments, a starting index and two colours. onCreate copies the map into two
 * parallel lists. onBindView then inflates one item view per entry and loads all fragments into
 * one container, with the starting one shown. A click reads the item's tag as an index into both
 * lists, repaints every item to the default look, highlights the clicked one and swaps the visible
 * fragment. A tab flagged as mall opens a web page instead.
 */
package com.privoza.tlt.base.bottom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseSupportFragment;
import com.privoza.tlt.imageloader.MyImageLoader;
import com.privoza.tlt.ui.activity.DsWebViewActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * description : 底部栏切换的父类
 */
public abstract class BaseBottomFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.bottom_bar_container)
    LinearLayout mBottomBar;
    /**
     * Keeps the subclass's entries in insertion order, so the bar's left-to-right order matches
     * the order the entries were put into the map.
     */
    private final LinkedHashMap<BottomTabBean, BaseSupportFragment> ITEMS = new LinkedHashMap<>();
    /**
     * TAB_BEANS and ITEM_FRAGMENTS are filled in the same loop, so index i in both lists refers to
     * the same tab, and the click tags depend on this.
     */
    private final ArrayList<BottomTabBean> TAB_BEANS = new ArrayList<>();
    private final ArrayList<BaseSupportFragment> ITEM_FRAGMENTS = new ArrayList<>();
    /**
     * Index of the fragment currently shown; onClick needs it to know which fragment to hide.
     */
    private int mIndexFragmentPosition = 0;
    /**
     * Fallback colours, kept when the subclass returns 0 from setClickColor or setDefaultColor.
     */
    private int mClickColor = Color.RED;
    private int mDefaultColor = Color.GRAY;

    /**
     * Each map entry becomes one tab, and the map's iteration order sets the tab order.
     */
    public abstract LinkedHashMap<BottomTabBean, BaseSupportFragment> setItems();

    /**
     * Zero-based position of the tab selected and the fragment shown at start.
     */
    public abstract int setIndexFragment();

    public abstract int setClickColor();

    public abstract int setDefaultColor();

    @Override
    public Object setLayout() {
        return R.layout.fragment_base_bottom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are read in onCreate so they exist before onBindView builds the bar.
        mIndexFragmentPosition = setIndexFragment();

        // A colour of 0 counts as not set, so fully transparent cannot be chosen; for example,
        // returning 0 leaves the title colour at Color.RED.
        if (setClickColor() != 0)
            mClickColor = setClickColor();

        if (setDefaultColor() != 0)
            mDefaultColor = setDefaultColor();

        ITEMS.putAll(setItems());

        for (Map.Entry<BottomTabBean, BaseSupportFragment> item : ITEMS.entrySet()) {
            final BottomTabBean key = item.getKey();
            final BaseSupportFragment value = item.getValue();
            TAB_BEANS.add(key);
            ITEM_FRAGMENTS.add(value);
        }
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        final int size = ITEMS.size();
        for (int i = 0; i < size; i++) {
            // Inflating with mBottomBar as root appends the new item to it, so getChildAt(i) finds
            // the item just added, as long as the bar starts with no children.
            LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_item_icon_text, mBottomBar);
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            // The tag stores the tab index that onClick reads back.
            item.setTag(i);
            item.setOnClickListener(this);
            // The item layout must have the icon as child 0 and the title as child 1, or these
            // casts fail.
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            //赋值
            final BottomTabBean bean = TAB_BEANS.get(i);
            MyImageLoader.loaderInstance().imageLoaderWithDefaultOption(getContext(), bean.getDefaultIcon(), itemIcon);
            itemTitle.setTextColor(mDefaultColor);
            itemTitle.setText(bean.getTitle());
            //初始化
            if (i == mIndexFragmentPosition) {
                MyImageLoader.loaderInstance().imageLoaderWithDefaultOption(getContext(), bean.getClickIcon(), itemIcon);
                itemTitle.setTextColor(mClickColor);
            }
        }

        // Loads every tab fragment into the container at once, with the one at
        // mIndexFragmentPosition visible; later clicks only show and hide them.
        final ISupportFragment[] fragments = ITEM_FRAGMENTS.toArray(new ISupportFragment[size]);
        getSupportDelegate().loadMultipleRootFragment(R.id.fragment_bottom_container, mIndexFragmentPosition, fragments);

    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindView, which is the tab's index in TAB_BEANS and ITEM_FRAGMENTS.
        final int tag = (int) v.getTag();
        final BottomTabBean bean = TAB_BEANS.get(tag);
        // A mall tab opens a web page and returns without repainting or changing
        // mIndexFragmentPosition, so the previous tab stays highlighted.
        if (bean.isMall()) {
            DsWebViewActivity.startWebView(getActivity(), "https://h5.mall.example/");
        } else {
            // Resetting every item first means only the clicked item ends up highlighted.
            reset();
            //赋值
            final RelativeLayout item = (RelativeLayout) v;
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            MyImageLoader.loaderInstance().imageLoaderWithDefaultOption(getContext(), bean.getClickIcon(), itemIcon);
            itemTitle.setTextColor(mClickColor);
            // mIndexFragmentPosition still names the old fragment here, so it is updated only
            // afterwards; for example, at index 0, clicking tab 2 shows fragment 2, hides fragment
            // 0, then stores 2.
            getSupportDelegate().showHideFragment(ITEM_FRAGMENTS.get(tag), ITEM_FRAGMENTS.get(mIndexFragmentPosition));
            mIndexFragmentPosition = tag;
        }
    }

    //重置Item
    private void reset() {
        // The bar's children match TAB_BEANS by index, because onBindView added one child per
        // bean.
        final int barSize = mBottomBar.getChildCount();
        for (int i = 0; i < barSize; i++) {
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final AppCompatImageView itemIcon = (AppCompatImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);

            //赋值
            final BottomTabBean bean = TAB_BEANS.get(i);
            MyImageLoader.loaderInstance().imageLoaderWithDefaultOption(getContext(), bean.getDefaultIcon(), itemIcon);
            itemTitle.setTextColor(mDefaultColor);
        }
    }

    /**
     * Exposes the bar container so callers can adjust it.
     */
    public View getBottomBar() {
        return mBottomBar;
    }
}
