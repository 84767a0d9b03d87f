/*
 * Binds the four annotated view fields of UserCenterFragment from the given source view and clears
 * them again on unbind. The constructor finds each view by id and throws when a required view is
 * missing or of the wrong type.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    target.fakeStatusBar = Utils.findRequiredView(source, R.id.statusbarutil_fake_status_bar_view, "field 'fakeStatusBar'");
    target.titleUserCenter = Utils.findRequiredViewAsType(source, R.id.title_user_center, "field 'titleUserCenter'", TemplateTitle.class);
    target.rvUserCenter = Utils.findRequiredViewAsType(source, R.id.rv_user_center, "field 'rvUserCenter'", RecyclerView.class);
    target.srlUserCenter = Utils.findRequiredViewAsType(source, R.id.srl_user_center, "field 'srlUserCenter'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.titleUserCenter = null;
    target.rvUserCenter = null;
    target.srlUserCenter = null;
  }
}
