/*
 * Connects CelebrityActivity to its layout for ButterKnife. The constructor looks up each required
 * view by id, assigns the annotated fields and sets click listeners that call the activity's
 * handler methods. Views that carry a listener are also kept in fields here so unbind can detach
 * them. unbind nulls the activity's fields and removes every listener; it works once, and a second
 * call throws.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;

/**
 * Implements Unbinder so the caller can release the bindings; target is non-null from construction
 * until unbind.
 */
public class CelebrityActivity_ViewBinding implements Unbinder {
  private CelebrityActivity target;

  private View imgInchColorPhotoView;

  private View imgMtpCardPositiveView;

  private View imgMtpCardNegativeView;

  private View tvCardTypeView;

  private View btnNextView;

  private View btnUploadMtpPositiveView;

  private View btnUploadMtpNegativeView;

  private View btnUploadInchPhotoView;

  public CelebrityActivity_ViewBinding(CelebrityActivity target) {
    // This form searches the window's decor view, so setContentView must have run first or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CelebrityActivity_ViewBinding(final CelebrityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // mismatch shows up at bind time rather than as a later NullPointerException.
    target.imgShowTitle = Utils.findRequiredViewAsType(source, R.id.img_show_title, "field 'imgShowTitle'", ImageView.class);
    target.celebrityTitle = Utils.findRequiredViewAsType(source, R.id.celebrity_title, "field 'celebrityTitle'", TemplateTitle.class);
    View view;
    // The description string names both the field and the handler, so an error message identifies
    // which binding needed this view.
    view = Utils.findRequiredView(source, R.id.img_inch_color_photo, "field 'imgInchColorPhoto' and method 'onViewClicked'");
    target.imgInchColorPhoto = Utils.castView(view, R.id.img_inch_color_photo, "field 'imgInchColorPhoto'", ImageView.class);
    imgInchColorPhotoView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, which keeps a quick double tap from opening the flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mtp_card_positive, "field 'imgMtpCardPositive' and method 'onViewClicked'");
    target.imgMtpCardPositive = Utils.castView(view, R.id.img_mtp_card_positive, "field 'imgMtpCardPositive'", ImageView.class);
    imgMtpCardPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mtp_card_negative, "field 'imgMtpCardNegative' and method 'onViewClicked'");
    target.imgMtpCardNegative = Utils.castView(view, R.id.img_mtp_card_negative, "field 'imgMtpCardNegative'", ImageView.class);
    imgMtpCardNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", ClearableEditText.class);
    target.edit_input_card = Utils.findRequiredViewAsType(source, R.id.edit_input_card, "field 'edit_input_card'", ClearableEditText.class);
    // The card type label is both a bound field and the trigger for chooseCardType.
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tv_card_type' and method 'chooseCardType'");
    target.tv_card_type = Utils.castView(view, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
    tvCardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCardType();
      }
    });
    view = Utils.findRequiredView(source, R.id.celebrity_btn_next, "field 'btn_next', method 'celebrityNext', and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.celebrity_btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    // Both handlers run, celebrityNext first; onViewClicked reaches its default branch for this
    // id, so the click only submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.celebrityNext();
        target.onViewClicked(v);
      }
    });
    // The upload buttons have no field in the activity, so only the listener and this view
    // reference are kept.
    view = Utils.findRequiredView(source, R.id.btn_upload_mtp_positive, "method 'onViewClicked'");
    btnUploadMtpPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_mtp_negative, "method 'onViewClicked'");
    btnUploadMtpNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload_inch_photo, "method 'onViewClicked'");
    btnUploadInchPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CelebrityActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first, then the listeners are detached. Each listener captures
    // target, so removing it drops the views' references to the activity.
    target.imgShowTitle = null;
    target.celebrityTitle = null;
    target.imgInchColorPhoto = null;
    target.imgMtpCardPositive = null;
    target.imgMtpCardNegative = null;
    target.edit_input_name = null;
    target.edit_input_card = null;
    target.tv_card_type = null;
    target.btn_next = null;

    imgInchColorPhotoView.setOnClickListener(null);
    imgInchColorPhotoView = null;
    imgMtpCardPositiveView.setOnClickListener(null);
    imgMtpCardPositiveView = null;
    imgMtpCardNegativeView.setOnClickListener(null);
    imgMtpCardNegativeView = null;
    tvCardTypeView.setOnClickListener(null);
    tvCardTypeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnUploadMtpPositiveView.setOnClickListener(null);
    btnUploadMtpPositiveView = null;
    btnUploadMtpNegativeView.setOnClickListener(null);
    btnUploadMtpNegativeView = null;
    btnUploadInchPhotoView.setOnClickListener(null);
    btnUploadInchPhotoView = null;
  }
}
