/*
 * Binds JobSpecialActivity's title and RecyclerView fields to their views by id, and nulls them on
 * unbind.
 */
package com.privoza.tlt.trct.interview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.TemplateTitle;

public class JobSpecialActivity_ViewBinding implements Unbinder {
    private JobSpecialActivity target;

    public JobSpecialActivity_ViewBinding(JobSpecialActivity target) {
        // The lookup root is the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public JobSpecialActivity_ViewBinding(JobSpecialActivity target, View source) {
        this.target = target;

        // Both views are required, so a layout without either id, or with a different view type,
        // fails at bind time.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_job_interview_special, "field 'mTitle'", TemplateTitle.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_job_interview_special, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        JobSpecialActivity target = this.target;
        // Calling unbind twice throws an IllegalStateException, because the first call clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
    }
}
