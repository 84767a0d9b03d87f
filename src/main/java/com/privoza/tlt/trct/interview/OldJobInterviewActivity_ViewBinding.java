/*
 * Connects each view field of OldJobInterviewActivity to the view with the matching resource id,
 * and clears those fields again on unbind. The one-argument constructor searches the activity
 * window's decor view, so it has to run after the activity's content view is in place. The
 * two-argument constructor fills every field with Utils.findRequiredViewAsType, which throws if a
 * view is missing or has another type. unbind drops the activity reference before clearing the
 * fields, so a second call throws instead of clearing twice.
 */
package com.privoza.tlt.trct.interview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.trct.interview.layout.TRTCInterviewLayoutManager;
import com.privoza.tlt.ui.view.TemplateTitle;

public class OldJobInterviewActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. It is null afterwards, which is how unbind detects a
   * repeated call.
   */
  private OldJobInterviewActivity target;

  public OldJobInterviewActivity_ViewBinding(OldJobInterviewActivity target) {
    // The decor view is the root of the whole window hierarchy, so ids anywhere in the activity's
    // layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public OldJobInterviewActivity_ViewBinding(OldJobInterviewActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when the lookup fails.
    target.mLayoutManagerTrtc = Utils.findRequiredViewAsType(source, R.id.interview_trtc_layout_manager, "field 'mLayoutManagerTrtc'", TRTCInterviewLayoutManager.class);
    target.mSponsorGroup = Utils.findRequiredViewAsType(source, R.id.group_sponsor, "field 'mSponsorGroup'", Group.class);
    target.mSponsorAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_sponsor_avatar, "field 'mSponsorAvatarImg'", ImageView.class);
    target.mSponsorUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_sponsor_user_name, "field 'mSponsorUserNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mMuteLl = Utils.findRequiredViewAsType(source, R.id.ll_mute, "field 'mMuteLl'", LinearLayout.class);
    target.mMuteImg = Utils.findRequiredViewAsType(source, R.id.img_mute, "field 'mMuteImg'", ImageView.class);
    target.mHangupLl = Utils.findRequiredViewAsType(source, R.id.ll_hangup, "field 'mHangupLl'", LinearLayout.class);
    target.mHangupImg = Utils.findRequiredViewAsType(source, R.id.img_hangup, "field 'mHangupImg'", ImageView.class);
    target.mHandsfreeLl = Utils.findRequiredViewAsType(source, R.id.ll_handsfree, "field 'mHandsfreeLl'", LinearLayout.class);
    target.mHandsfreeImg = Utils.findRequiredViewAsType(source, R.id.img_handsfree, "field 'mHandsfreeImg'", ImageView.class);
    target.mDialingLl = Utils.findRequiredViewAsType(source, R.id.ll_dialing, "field 'mDialingLl'", LinearLayout.class);
    target.mDialingImg = Utils.findRequiredViewAsType(source, R.id.img_dialing, "field 'mDialingImg'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_job_interview, "field 'mTitleView'", TemplateTitle.class);
  }

  @Override
  public void unbind() {
    OldJobInterviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the binding single-use, because a later unbind hits the
    // check above.
    this.target = null;

    // After this the activity's view fields are null, so code that touches them after unbind gets
    // a NullPointerException.
    target.mLayoutManagerTrtc = null;
    target.mSponsorGroup = null;
    target.mSponsorAvatarImg = null;
    target.mSponsorUserNameTv = null;
    target.mTimeTv = null;
    target.mMuteLl = null;
    target.mMuteImg = null;
    target.mHangupLl = null;
    target.mHangupImg = null;
    target.mHandsfreeLl = null;
    target.mHandsfreeImg = null;
    target.mDialingLl = null;
    target.mDialingImg = null;
    target.mTitleView = null;
  }
}
