/*
 * Binds six views of the feedback screen onto fields of the target and routes taps on the submit
 * view to compressImages through a debouncing listener. The submit view is also kept in
 * tvSubmitView so unbind can detach that listener. unbind nulls the fields and may run only once.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  /**
   * Kept only so unbind can remove the click listener; it is nulled along with the fields.
   */
  private View tvSubmitView;

  public SuggestActivity_ViewBinding(SuggestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.suggest_title, "field 'mTitle'", TemplateTitle.class);
    target.mEtQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.et_question_describe, "field 'mEtQuestionDescribe'", REditText.class);
    target.mTvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'mTvImageCount'", AppCompatTextView.class);
    target.mPostImageList = Utils.findRequiredViewAsType(source, R.id.post_images, "field 'mPostImageList'", RecyclerView.class);
    // One lookup serves both the field and the click binding, so its description names both uses
    // if the id is missing.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'compressImages'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", RTextView.class);
    tvSubmitView = view;
    // The debouncing listener collapses rapid repeated taps into a single compressImages call,
    // which avoids starting duplicate uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.compressImages();
      }
    });
    target.mEtContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'mEtContactInfo'", REditText.class);
  }

  @Override
  public void unbind() {
    SuggestActivity target = this.target;
    // Nulling target after copying it makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mEtQuestionDescribe = null;
    target.mTvImageCount = null;
    target.mPostImageList = null;
    target.tvSubmit = null;
    target.mEtContactInfo = null;

    // Removing the listener releases its captured reference to the activity along with the view.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
