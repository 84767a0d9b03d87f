/*
 * Binds GuideFragment's four views from its inflated layout and routes clicks on the three text
 * buttons to onViewClicked. ButterKnife.bind in GuideFragment creates this binding, and
 * onDestroyView releases it through unbind. The constructor keeps each clickable view in its own
 * field so that unbind can clear its listener later.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View viewTakeALook;

  private View viewSignIn;

  private View viewSignUp;

  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    // The findRequired methods throw if the id is absent from source or the view is not of the
    // given type; the quoted text names the field in that error.
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_take_a_look, "field 'tvTakeALook' and method 'onViewClicked'");
    target.tvTakeALook = Utils.castView(view, R.id.tv_take_a_look, "field 'tvTakeALook'", TextView.class);
    viewTakeALook = view;
    // The debouncing listener ignores further clicks until its re-enable step, posted on the main
    // thread, has run, so a fast double tap passes one click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onViewClicked'");
    target.tvSignIn = Utils.castView(view, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClicked'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // The first call clears target, so a second unbind throws, and the field nulling and listener
    // removal run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide = null;
    target.tvTakeALook = null;
    target.tvSignIn = null;
    target.tvSignUp = null;

    viewTakeALook.setOnClickListener(null);
    viewTakeALook = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
  }
}
