/*
 * Inflates the collect layout and hands its root view to the hosting CollectionActivity's
 * initQuestionView, so the activity fills the list; the cast requires that host.
 */
package com.privoza.tlt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.CollectionActivity;

/**
 * 收藏界面的问答页: 下拉刷新的列表, 由 CollectionActivity 填入收藏的问题
 */
public class CollectQuestionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ((CollectionActivity) getActivity()).initQuestionView(view);
        return view;
    }
}
