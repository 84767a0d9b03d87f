/*
 * Shows a list of tip items passed in as a JSON string and reports taps to the host activity.
 * newInstance stores the JSON, onBindView parses it and casts the activity to
 * OnTipItemClickListener, and onLazyInitView builds the list and its adapter.
 */
package com.privoza.tlt.forum.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.PostTipsAdapter;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TipFragment extends BaseFragment {

  @BindView(R.id.recycler_tip)
  RecyclerView recyclerTip;
  private PostTipsAdapter mAdapter;
  private List<TipItem> tipItemList;
  private OnTipItemClickListener onTipItemClickListener;

  @Override
  public Object setLayout() {
    return R.layout.fragment_tip_list;
  }


  @Override
  public void onBindView(Bundle savedInstanceState) {
    // Used only when there are no arguments; otherwise the parsed list replaces it.
    tipItemList = new ArrayList<>();
    Bundle arguments = getArguments();
    if(arguments != null){
      String json = arguments.getString("tipList");
      tipItemList = JSON.parseArray(json, TipItem.class);
    }
    // The host activity must implement OnTipItemClickListener, or this cast throws
    // ClassCastException.
    onTipItemClickListener = (OnTipItemClickListener) getActivity();

  }

  @Override
  public void onLazyInitView(Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    initData();
  }

  private void initData() {
    mAdapter = new PostTipsAdapter(tipItemList);
    // Vertical list with a divider decoration between the rows.
    recyclerTip.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerTip.addItemDecoration(new CustomerDividerItemDecoration(getContext(),
        1));
    recyclerTip.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onTipItemClickListener != null) {
          // Reads the tapped item from the adapter's data at click time and passes it to the host
          // activity.
          onTipItemClickListener.onItemClick((TipItem) mAdapter.getData().get(position));
        }
      }
    });
  }

  public static TipFragment newInstance(int labelId, String tipItems) {
    TipFragment fragment = new TipFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("labelId", labelId);
    bundle.putString("tipList", tipItems);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Implemented by the host activity, which onBindView casts to this type.
   */
  public interface OnTipItemClickListener{
    void onItemClick(TipItem item);
  }
}
