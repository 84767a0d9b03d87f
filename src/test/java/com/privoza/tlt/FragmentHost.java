package com.privoza.tlt;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/** A plain activity holding one fragment as its root, as the app's tab hosts do. */
public class FragmentHost extends SupportActivity {

    private static Fragment root;

    /** A host for this fragment, not yet created. */
    public static ActivityController<FragmentHost> of(Fragment fragment) {
        root = fragment;
        return Robolectric.buildActivity(FragmentHost.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        loadRootFragment(container.getId(), (ISupportFragment) root);
    }
}
