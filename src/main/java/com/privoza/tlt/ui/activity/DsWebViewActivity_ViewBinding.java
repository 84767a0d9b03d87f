/*
 * Binds DsWebViewActivity's title bar and bridge web view from a view tree, throwing if either id
 * is absent or of the wrong type. unbind clears both fields and may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

import wendu.dsbridge.DWebView;

public class DsWebViewActivity_ViewBinding implements Unbinder {
  private DsWebViewActivity target;

  public DsWebViewActivity_ViewBinding(DsWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DsWebViewActivity_ViewBinding(DsWebViewActivity target, View source) {
    this.target = target;

    // The constructor with one argument searches the window's decor view for these views.
    target.templateTitle = Utils.findRequiredViewAsType(source, R.id.webview_title, "field 'templateTitle'", TemplateTitle.class);
    target.dwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'dwebView'", DWebView.class);
  }

  @Override
  public void unbind() {
    DsWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target makes a second unbind throw.
    this.target = null;

    target.templateTitle = null;
    target.dwebView = null;
  }
}
