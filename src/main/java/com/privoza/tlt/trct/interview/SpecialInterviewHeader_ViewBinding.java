/*
 * Fills the two image fields of SpecialInterviewHeader from its own children and clears them again
 * on unbind. The one-argument constructor uses the header itself as the search root.
 */
package com.privoza.tlt.trct.interview;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class SpecialInterviewHeader_ViewBinding implements Unbinder {
  private SpecialInterviewHeader target;

  public SpecialInterviewHeader_ViewBinding(SpecialInterviewHeader target) {
    this(target, target);
  }

  public SpecialInterviewHeader_ViewBinding(SpecialInterviewHeader target, View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_job_interview_special_cover_header, "field 'mCoverIv'", AppCompatImageView.class);
    target.mGuideIv = Utils.findRequiredViewAsType(source, R.id.iv_job_interview_special_guide_header, "field 'mGuideIv'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SpecialInterviewHeader target = this.target;
    // A second unbind throws here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mGuideIv = null;
  }
}
