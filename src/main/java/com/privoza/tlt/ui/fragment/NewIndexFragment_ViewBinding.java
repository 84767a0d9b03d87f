/*
 * Links the view fields of NewIndexFragment to views found by id in a source view, and clears
 * those links again. The constructor looks up each view, casts it to the field's type, and stores
 * it on the target. unbind sets every field back to null and can be called only once.
 */
package com.privoza.tlt.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class NewIndexFragment_ViewBinding implements Unbinder {
    private NewIndexFragment target;

    public NewIndexFragment_ViewBinding(NewIndexFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view, and the message
        // names the field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.imgCustomerServer = Utils.findRequiredViewAsType(source, R.id.img_customer_server, "field 'imgCustomerServer'", ImageView.class);
        target.HomeTitle = Utils.findRequiredViewAsType(source, R.id.HomeTitle, "field 'HomeTitle'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_index, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // This field is typed as a plain View, so it needs no cast.
        target.fakeStatusBar = Utils.findRequiredView(source, R.id.statusbarutil_fake_status_bar_view, "field 'fakeStatusBar'");
    }

    @Override
    public void unbind() {
        NewIndexFragment target = this.target;
        // Clearing target makes unbind single-use: a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.imgCustomerServer = null;
        target.HomeTitle = null;
        target.refreshLayout = null;
        target.fakeStatusBar = null;
    }
}
