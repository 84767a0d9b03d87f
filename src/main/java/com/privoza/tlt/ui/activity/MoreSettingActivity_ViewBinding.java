/*
 * Binds three RTextView fields of MoreSettingActivity and wires eleven clickable views in a source
 * view tree to the activity's single onViewClicked handler. That handler receives the clicked
 * view, so it must tell the rows apart itself. The constructor looks up every view and installs a
 * debouncing click listener on each of the eleven. unbind reverses this: it clears the activity's
 * fields, removes each listener and drops the stored views. It may run only once, because a second
 * call throws.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class MoreSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets it to null, and that null is the only
   * marker that bindings were already cleared.
   */
  private MoreSettingActivity target;

  /**
   * Each clickable view is kept in a field only so unbind can later remove its listener. Nothing
   * else reads these fields.
   */
  private View viewUserInfo;

  private View viewUpdatePwd;

  private View viewDeletePersonalInfo;

  private View viewCancelAccount;

  private View viewSettingLanguage;

  private View viewClearCache;

  private View viewCheckVersion;

  private View viewAboutTlt;

  private View viewPrivacy;

  private View viewLawDeclare;

  private View viewExit;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's
   * setContentView or the required lookups fail.
   */
  public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an RTextView. The
    // quoted text names the field in that error message.
    target.mSystemLanguage = Utils.findRequiredViewAsType(source, R.id.tv_set_system_language, "field 'mSystemLanguage'", RTextView.class);
    target.mClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mClearCache'", RTextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", RTextView.class);
    // One local variable is reused for every lookup; each view is copied into its own field before
    // the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.tv_user_info, "method 'onViewClicked'");
    viewUserInfo = view;
    // DebouncingOnClickListener forwards the click through doClick and suppresses rapid repeat
    // clicks. This keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_pwd, "method 'onViewClicked'");
    viewUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_personal_info, "method 'onViewClicked'");
    viewDeletePersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_account, "method 'onViewClicked'");
    viewCancelAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The liner_ ids are separate row views from the tv_ text views bound above. Clicks on these
    // rows reach the same handler.
    view = Utils.findRequiredView(source, R.id.liner_setting_language, "method 'onViewClicked'");
    viewSettingLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liner_clear_cache, "method 'onViewClicked'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liner_check_version, "method 'onViewClicked'");
    viewCheckVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_tlt, "method 'onViewClicked'");
    viewAboutTlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_law_declare, "method 'onViewClicked'");
    viewLawDeclare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MoreSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the guard even if the rest of this method throws.
    this.target = null;

    target.mSystemLanguage = null;
    target.mClearCache = null;
    target.mVersion = null;

    // Each anonymous listener captures the activity, so detaching it stops the view from keeping
    // the activity reachable.
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewUpdatePwd.setOnClickListener(null);
    viewUpdatePwd = null;
    viewDeletePersonalInfo.setOnClickListener(null);
    viewDeletePersonalInfo = null;
    viewCancelAccount.setOnClickListener(null);
    viewCancelAccount = null;
    viewSettingLanguage.setOnClickListener(null);
    viewSettingLanguage = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCheckVersion.setOnClickListener(null);
    viewCheckVersion = null;
    viewAboutTlt.setOnClickListener(null);
    viewAboutTlt = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewLawDeclare.setOnClickListener(null);
    viewLawDeclare = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
