/*
 * Opens a screen that shows one user's overview and hosts it as a fragment. The static starters
 * pack a self flag, a user id and a show-chat flag into an Intent, and setFragment reads them back
 * with defaults to create the fragment.
 */
package com.privoza.tlt.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.forum.fragment.user.UserOverviewFragment;

public class UserOverviewActivity extends BaseFragmentActivity {

    /**
     * Leaves chat enabled by default.
     */
    public final static void startUserOverView(Context context, boolean self, long userId) {
        startUserOverView(context, self, userId, true);
    }

    public final static void startUserOverView(Context context, boolean self, long userId, boolean canChat) {
        Intent intent = new Intent(context, UserOverviewActivity.class);
        intent.putExtra(UserTag.SELF.name(), self);
        intent.putExtra(UserTag.USER_ID.name(), userId);
        // A literal key, so it must match the string read in setFragment exactly.
        intent.putExtra("args_show_chat_btn", canChat);
        // NEW_TASK allows the launch from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment setFragment() {
        Intent intent = getIntent();
        boolean self = intent.getBooleanExtra(UserTag.SELF.name(), false);
        // A missing id becomes -1, a missing self flag becomes false, and a missing chat flag
        // becomes true, the same as the two-argument starter.
        long userId = intent.getLongExtra(UserTag.USER_ID.name(), -1L);
        boolean canChat = intent.getBooleanExtra("args_show_chat_btn", true);
        return UserOverviewFragment.newInstance(self, userId, canChat);
    }
}
