/*
 * Connects RewardDialog's three view fields to views found by id in a source view and routes
 * clicks on the close icon and the reward button to onViewClicked; unbind undoes all of it. Each
 * lookup fails at bind time when its id is missing from the layout or names a view of another
 * type.
 */
package com.privoza.tlt.ui.view.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class RewardDialog_ViewBinding implements Unbinder {
  private RewardDialog target;

  private View viewShut;

  private View viewRewardImmediately;

  public RewardDialog_ViewBinding(RewardDialog target) {
    // The one-argument form searches the dialog window's decor view, while RewardDialog binds with
    // its inflated layout, which reaches the two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  public RewardDialog_ViewBinding(final RewardDialog target, View source) {
    this.target = target;

    View view;
    target.tvRewardTitle = Utils.findRequiredViewAsType(source, R.id.tv_reward_title, "field 'tvRewardTitle'", RTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_reward_money, "field 'mRecyclerView'", RecyclerView.class);
    target.etCustomerRewardMoney = Utils.findRequiredViewAsType(source, R.id.et_customer_reward_money, "field 'etCustomerRewardMoney'", REditText.class);
    view = Utils.findRequiredView(source, R.id.iv_shut, "method 'onViewClicked'");
    viewShut = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward_immediately, "method 'onViewClicked'");
    viewRewardImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RewardDialog target = this.target;
    // target is cleared first so that a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRewardTitle = null;
    target.mRecyclerView = null;
    target.etCustomerRewardMoney = null;

    viewShut.setOnClickListener(null);
    viewShut = null;
    viewRewardImmediately.setOnClickListener(null);
    viewRewardImmediately = null;
  }
}
