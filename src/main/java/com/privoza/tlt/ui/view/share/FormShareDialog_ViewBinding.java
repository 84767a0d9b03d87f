/*
 * Connects a share dialog's views to its fields and its click handlers. The constructor looks up
 * each view by id, casts it into a field of the dialog, and gives the click views debouncing
 * listeners. unbind undoes all of this by clearing the fields and removing the listeners. It works
 * once per binding, and every field it touches is null afterwards.
 */
package com.privoza.tlt.ui.view.share;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

/**
 * Binds the share dialog's views, the four action buttons' clicks (onViewClicked) and the cancel
 * click. The views are looked up from the decor view, so the content view must already be set.
 */
public class FormShareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are gone, and a second unbind throws.
   */
  private FormShareDialog target;

  /**
   * Each clickable view is also kept here so unbind can remove its listener after the dialog's
   * fields have been cleared.
   */
  private View viewReportArticle;

  private View viewCollectArticle;

  private View viewDeleteArticle;

  private View viewDownload;

  private View viewCustomerCancel;

  public FormShareDialog_ViewBinding(FormShareDialog target) {
    // The search starts from the dialog window's decor view, so each id has to be unique across
    // that whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FormShareDialog_ViewBinding(final FormShareDialog target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails with an exception whose message includes the quoted
    // field description.
    target.mSharePlatsView = Utils.findRequiredViewAsType(source, R.id.list_share_plat, "field 'mSharePlatsView'", RecyclerView.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", RTextView.class);
    target.linerMyBtn = Utils.findRequiredViewAsType(source, R.id.liner_my_btn, "field 'linerMyBtn'", LinearLayout.class);
    // The lookup and the cast are separate steps so the raw view can be kept for listener removal.
    // The description names both the field and the handler method.
    view = Utils.findRequiredView(source, R.id.tv_report_article, "field 'tvReportArticle' and method 'onViewClicked'");
    target.tvReportArticle = Utils.castView(view, R.id.tv_report_article, "field 'tvReportArticle'", RTextView.class);
    viewReportArticle = view;
    // The debouncing listener ignores a tap that arrives right after another debounced tap,
    // including one on a different bound button, so a quick double tap on these buttons runs only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four action buttons call the same onViewClicked, which must tell them apart by the
        // view it receives, for example by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect_article, "field 'tvCollectArticle' and method 'onViewClicked'");
    target.tvCollectArticle = Utils.castView(view, R.id.tv_collect_article, "field 'tvCollectArticle'", RTextView.class);
    viewCollectArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_article, "field 'tvDeleteArticle' and method 'onViewClicked'");
    target.tvDeleteArticle = Utils.castView(view, R.id.tv_delete_article, "field 'tvDeleteArticle'", RTextView.class);
    viewDeleteArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", RTextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_cancel, "field 'tvCustomerCancel' and method 'onClickCancel'");
    target.tvCustomerCancel = Utils.castView(view, R.id.tv_customer_cancel, "field 'tvCustomerCancel'", RTextView.class);
    viewCustomerCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel has its own no-argument handler instead of the shared onViewClicked.
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    FormShareDialog target = this.target;
    // The target is read and cleared first, so a repeated unbind fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any dialog code that reads these fields gets null.
    target.mSharePlatsView = null;
    target.tvShareTitle = null;
    target.linerMyBtn = null;
    target.tvReportArticle = null;
    target.tvCollectArticle = null;
    target.tvDeleteArticle = null;
    target.tvDownload = null;
    target.tvCustomerCancel = null;

    // Removing the listeners releases the anonymous listeners, each of which refers to the dialog.
    viewReportArticle.setOnClickListener(null);
    viewReportArticle = null;
    viewCollectArticle.setOnClickListener(null);
    viewCollectArticle = null;
    viewDeleteArticle.setOnClickListener(null);
    viewDeleteArticle = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewCustomerCancel.setOnClickListener(null);
    viewCustomerCancel = null;
  }
}
