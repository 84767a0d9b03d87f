/*
 * Hooks the three action views of TrtcWidgetDialog to its onViewClicked method through debouncing
 * click listeners, and unbind removes those listeners again. No view fields on the dialog are set.
 * Each lookup fails at bind time when its id is missing from the source view.
 */
package com.privoza.tlt.ui.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class TrtcWidgetDialog_ViewBinding implements Unbinder {
  private TrtcWidgetDialog target;

  private View viewInviteUser;

  private View viewUserList;

  private View viewRecordScreen;

  public TrtcWidgetDialog_ViewBinding(TrtcWidgetDialog target) {
    // TrtcWidgetDialog binds with bind(this), which reaches this constructor and searches the
    // window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TrtcWidgetDialog_ViewBinding(final TrtcWidgetDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.record_screen, "method 'onViewClicked'");
    viewRecordScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_list, "method 'onViewClicked'");
    viewUserList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_user, "method 'onViewClicked'");
    viewInviteUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw; the listeners are then removed so the
    // views no longer call into the dialog.
    target = null;

    viewRecordScreen.setOnClickListener(null);
    viewRecordScreen = null;
    viewUserList.setOnClickListener(null);
    viewUserList = null;
    viewInviteUser.setOnClickListener(null);
    viewInviteUser = null;
  }
}
