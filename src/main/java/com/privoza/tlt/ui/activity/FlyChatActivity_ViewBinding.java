/*
 * Connects FlyChatActivity to its layout by injecting ibtn_contact and routing clicks on five
 * views to the activity's handler methods. It keeps each of those views so that unbind can detach
 * it. unbind clears the field and the listeners, and may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class FlyChatActivity_ViewBinding implements Unbinder {
  private FlyChatActivity target;

  private View viewContact;

  private View viewTakePhone;

  private View viewNumDelete;

  private View viewRecharge;

  private View viewChooseArea;

  public FlyChatActivity_ViewBinding(FlyChatActivity target) {
    // Without an explicit root, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FlyChatActivity_ViewBinding(final FlyChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is absent, and the quoted text names the field or method
    // that needed it. castView checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.ibtn_contact, "field 'ibtn_contact' and method 'chooseFromContact'");
    target.ibtn_contact = Utils.castView(view, R.id.ibtn_contact, "field 'ibtn_contact'", ImageButton.class);
    viewContact = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseFromContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_take_phone, "method 'takePhone'");
    viewTakePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_num_delete, "method 'delNum'");
    viewNumDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'goMyWallet'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMyWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choose_area, "method 'chooseArea'");
    viewChooseArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseArea();
      }
    });
  }

  @Override
  public void unbind() {
    FlyChatActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtn_contact = null;

    // Removing the listeners stops the retained views from calling back into the activity after
    // unbind.
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewTakePhone.setOnClickListener(null);
    viewTakePhone = null;
    viewNumDelete.setOnClickListener(null);
    viewNumDelete = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewChooseArea.setOnClickListener(null);
    viewChooseArea = null;
  }
}
