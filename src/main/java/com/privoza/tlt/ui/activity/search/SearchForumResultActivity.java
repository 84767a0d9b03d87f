/*
 * Shows forum search results by hosting a ForumListFragment in the result container, started with
 * the keyword from the intent. A new search on this screen starts no other activity; it finds the
 * existing fragment and asks it to search again. The keyword is read under PostTag.SEARCH_KEY, the
 * key SearchActivity writes.
 */
package com.privoza.tlt.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruffian.library.widget.REditText;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.forum.fragment.ForumListFragment;
import com.privoza.tlt.utils.ToastUtil;

public class SearchForumResultActivity extends BaseActivity {
    @BindView(R.id.ret_search)
    REditText retSearch;
    @BindView(R.id.search_result_container)
    FrameLayout searchResultContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_forum_result);
        // The binding is kept in mUnbinder, a field of the base class.
        mUnbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        String searchKey = intent.getStringExtra(PostTag.SEARCH_KEY.name());
        // Prefills the box so the keyword can be refined in place.
        retSearch.setText(searchKey);
        loadRootFragment(R.id.search_result_container, ForumListFragment.newInstance(searchKey));

    }

    @OnClick({R.id.ib_search_result_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_search_result_back:
                // Pops the fragment if one is found, then finishes the activity.
                ForumListFragment fragment = findFragment(ForumListFragment.class);
                if (null != fragment) {
                    fragment.pop();
                }
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * Shows a hint on empty text; otherwise hands the keyword to the current fragment, and does
     * nothing if no fragment is found.
     */
    private void search() {
        String searchKey = retSearch.getText().toString();
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtil.info(mContext, getString(R.string.please_input_search_key));
            return;
        }
        ForumListFragment fragment = findFragment(ForumListFragment.class);
        if (null != fragment) {
            fragment.search(searchKey);
        }
    }
}
