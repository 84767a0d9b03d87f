/*
 * Supplies the forum news list layout through setLayout; onBindView is empty, so the screen shows
 * only what the layout declares.
 */
package com.privoza.tlt.news_center;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;

public class ForumNewsListFragment extends BaseFragment {

    @Override
    public Object setLayout() {
        return R.layout.fragment_forum_news_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {

    }
}
