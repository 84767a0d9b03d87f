/*
 * Opens a screen that hosts a ForumByTopicFragment for one TipItem. The static starter passes that
 * item as a serializable extra under "tip", and setFragment() reads it back under the same key.
 */
package com.privoza.tlt.forum.activity;

import android.content.Context;
import android.content.Intent;

import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.forum.fragment.ForumByTopicFragment;
import com.privoza.tlt.model.post.TipItem;

public class ForumByTopicActivity extends BaseFragmentActivity {

    public static final void startSearchForumByTopic(Context context, TipItem tipItem) {
        Intent intent = new Intent(context, ForumByTopicActivity.class);
        intent.putExtra("tip", tipItem);
        context.startActivity(intent);

    }

    @Override
    public BaseFragment setFragment() {
        // The key must match the one used in startSearchForumByTopic; launching this activity
        // without the extra makes fragment creation throw.
        TipItem tip = (TipItem) getIntent().getSerializableExtra("tip");
        if (tip == null) {
            throw new NullPointerException("tipItem is null");
        } else {
            return ForumByTopicFragment.newInstance(tip);
        }
    }
}
