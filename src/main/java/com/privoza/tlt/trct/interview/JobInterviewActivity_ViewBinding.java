/*
 * Looks up the job-interview screen's views once and stores them in JobInterviewActivity's fields;
 * unbind sets them back to null. Unlike the audio-call binding, this one attaches no click
 * listeners, so unbind has nothing to detach. Every lookup is required: the layout must contain
 * each id with a view of the expected type, or construction fails.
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

public class JobInterviewActivity_ViewBinding implements Unbinder {
    private JobInterviewActivity target;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set when
     * this runs.
     */
    public JobInterviewActivity_ViewBinding(JobInterviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JobInterviewActivity_ViewBinding(JobInterviewActivity target, View source) {
        this.target = target;

        // The cast is checked against TRTCInterviewLayoutManager, so this id must refer to that
        // class or a subclass of it. Each description string only names the field in the error
        // message.
        target.mLayoutManagerTrtc = Utils.findRequiredViewAsType(source, R.id.interview_trtc_layout_manager, "field 'mLayoutManagerTrtc'", TRTCInterviewLayoutManager.class);
        // A ConstraintLayout Group lets callers switch the visibility of several sponsor views at
        // once through this one object.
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
        JobInterviewActivity target = this.target;
        // A second unbind throws, because the first one already cleared this.target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding view references once unbound; any of
        // them read afterwards returns null.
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
