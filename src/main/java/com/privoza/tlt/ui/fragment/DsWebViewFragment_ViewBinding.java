/*
 * Links DsWebViewFragment's title, web view and fake status-bar view fields to views in its
 * layout, and clears them on unbind.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

import wendu.dsbridge.DWebView;

public class DsWebViewFragment_ViewBinding implements Unbinder {
  private DsWebViewFragment target;

  public DsWebViewFragment_ViewBinding(DsWebViewFragment target, View source) {
    this.target = target;

    target.templateTitle = Utils.findRequiredViewAsType(source, R.id.webview_title, "field 'templateTitle'", TemplateTitle.class);
    target.dwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'dwebView'", DWebView.class);
    // The fake status bar only has to exist; it is kept as a plain View with no type check.
    target.fakeBarView = Utils.findRequiredView(source, R.id.statusbarutil_fake_status_bar_view, "field 'fakeBarView'");
  }

  @Override
  public void unbind() {
    DsWebViewFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateTitle = null;
    target.dwebView = null;
    target.fakeBarView = null;
  }
}
