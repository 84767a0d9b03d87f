/*
 * Connects InviteActivity to its layout. It looks up the invite-person edit field by id and puts
 * debounced click listeners on three views. Those listeners forward to showShare,
 * chooseFromContact and submitInvite on the activity. The one-argument constructor searches from
 * the window's decor view. unbind clears the field and detaches each listener, and a second call
 * throws IllegalStateException.
 */
package com.privoza.tlt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.ClearableEditText;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  /**
   * The three views are kept only so unbind can remove their listeners.
   */
  private View viewInviteFriends;
  
  private View viewContact;
  
  private View viewSubmit;

  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ClearableEditText, and the quoted text names
    // the member in the error.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_invite_person, "field 'editText'", ClearableEditText.class);
    viewInviteFriends = Utils.findRequiredView(source, R.id.tv_invite_friends, "method 'showShare'");
    viewInviteFriends.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showShare(view);
      }
    });
    viewContact = Utils.findRequiredView(source, R.id.ibtn_contact, "method 'chooseFromContact'");
    viewContact.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chooseFromContact();
      }
    });
    viewSubmit = Utils.findRequiredView(source, R.id.btn_invite_submit, "method 'submitInvite'");
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitInvite();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released, which is what makes a repeat unbind
    // throw.
    this.target = null;

    target.editText = null;

    viewInviteFriends.setOnClickListener(null);
    viewInviteFriends = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
