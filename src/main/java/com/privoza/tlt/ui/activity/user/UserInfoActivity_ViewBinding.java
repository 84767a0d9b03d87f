/*
 * Connects a UserInfoActivity's layout views to its fields and click handlers, and later undoes
 * that connection. The constructor finds each required view under a root view and casts it into
 * the matching field on the activity. For each view that has a click handler, it stores the view
 * in a private field and attaches a debouncing listener that forwards to the activity's
 * onViewClicked. unbind() uses those stored views to detach every listener and null the activity's
 * fields, and it may succeed only once per binding.
 */
package com.privoza.tlt.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which then serves as the marker that the bindings have already been
   * cleared.
   */
  private UserInfoActivity target;

  /**
   * The bound* fields keep only views that received a listener, so unbind() can detach them;
   * tvUserMobile and ivWxLogo have no listener and so no such field.
   */
  private View boundImgAvatar;

  private View boundTvUserName;

  private View boundTvUserSex;

  private View boundTvUserBirthday;

  private View boundTvBindWx;

  private View boundTvUserEmail;

  private View boundTvUserSignature;

  private View boundTvUpdateAvatar;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set, or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is absent, and this description string is
    // used only in that error message.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", RImageView.class);
    boundImgAvatar = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // a second tap on any bound view before the first click's re-enable post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view, so this one handler method can serve every view bound below.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", RTextView.class);
    boundTvUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_sex, "field 'tvUserSex' and method 'onViewClicked'");
    target.tvUserSex = Utils.castView(view, R.id.tv_user_sex, "field 'tvUserSex'", RTextView.class);
    boundTvUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_birthday, "field 'tvUserBirthday' and method 'onViewClicked'");
    target.tvUserBirthday = Utils.castView(view, R.id.tv_user_birthday, "field 'tvUserBirthday'", RTextView.class);
    boundTvUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a field only, with no click handler, so no view reference is kept for unbinding.
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", RTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_wx, "field 'tvBindWx' and method 'onViewClicked'");
    target.tvBindWx = Utils.castView(view, R.id.tv_bind_wx, "field 'tvBindWx'", RTextView.class);
    boundTvBindWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_email, "field 'tvUserEmail' and method 'onViewClicked'");
    target.tvUserEmail = Utils.castView(view, R.id.tv_user_email, "field 'tvUserEmail'", RTextView.class);
    boundTvUserEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivWxLogo = Utils.findRequiredViewAsType(source, R.id.iv_wx_logo, "field 'ivWxLogo'", RImageView.class);
    // This view is bound to two handlers, so its click calls the view-taking overload first and
    // then the no-argument one, in that order.
    view = Utils.findRequiredView(source, R.id.tv_user_signature, "field 'tvUserSignature', method 'onViewClicked', and method 'onViewClicked'");
    target.tvUserSignature = Utils.castView(view, R.id.tv_user_signature, "field 'tvUserSignature'", RTextView.class);
    boundTvUserSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
        target.onViewClicked();
      }
    });
    // The update-avatar view gets only a click handler and no field on the activity, so unbind()
    // has nothing to null for it, only a listener to remove.
    view = Utils.findRequiredView(source, R.id.tv_update_avatar, "method 'onViewClicked'");
    boundTvUpdateAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call to unbind() fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserBirthday = null;
    target.tvUserMobile = null;
    target.tvBindWx = null;
    target.tvUserEmail = null;
    target.ivWxLogo = null;
    target.tvUserSignature = null;

    // Removing each listener drops the anonymous classes' reference to the activity, so a view
    // that outlives the binding no longer holds onto it.
    boundImgAvatar.setOnClickListener(null);
    boundImgAvatar = null;
    boundTvUserName.setOnClickListener(null);
    boundTvUserName = null;
    boundTvUserSex.setOnClickListener(null);
    boundTvUserSex = null;
    boundTvUserBirthday.setOnClickListener(null);
    boundTvUserBirthday = null;
    boundTvBindWx.setOnClickListener(null);
    boundTvBindWx = null;
    boundTvUserEmail.setOnClickListener(null);
    boundTvUserEmail = null;
    boundTvUserSignature.setOnClickListener(null);
    boundTvUserSignature = null;
    boundTvUpdateAvatar.setOnClickListener(null);
    boundTvUpdateAvatar = null;
  }
}
