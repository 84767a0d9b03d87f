/*
 * Binds the two views that JobInterviewUserActivity declares with @BindView, and clears them again
 * on unbind.
 */
package com.privoza.tlt.trct.interview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class JobInterviewUserActivity_ViewBinding implements Unbinder {
    private JobInterviewUserActivity target;

    public JobInterviewUserActivity_ViewBinding(JobInterviewUserActivity target) {
        // With no root view given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public JobInterviewUserActivity_ViewBinding(JobInterviewUserActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view has a
        // different type, so the layout must contain both ids.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_job_interview_user, "field 'mTitleView'", TemplateTitle.class);
        target.mUserListView = Utils.findRequiredViewAsType(source, R.id.job_user_list, "field 'mUserListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        JobInterviewUserActivity target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mUserListView = null;
    }
}
