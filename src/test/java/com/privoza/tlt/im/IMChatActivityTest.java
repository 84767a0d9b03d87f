/*
 * Builds IMChatActivity directly in Robolectric and checks the title it shows. The activity is
 * built once from the intent that startChatActivity queues and once from an intent that carries
 * offline-push extras. A last case logs IM out first and expects the screen to hand over to
 * SplashActivity and finish.
 */
package com.privoza.tlt.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.privoza.tlt.R;
import com.privoza.tlt.thirdpush.OfflineMessageDispatcher;
import com.privoza.tlt.ui.activity.SplashActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening a chat: with IM logged in, a chat opened from the conversation list and one
 * opened from a message notification (offline-push form) show the chat with that user; without
 * IM login the screen hands over to the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IMChatActivityTest {

    /**
     * Logs IM in as a fixed user with no-op callbacks. It then drains the main looper, so any
     * callback or state change that the login posts has run before the test goes on.
     */
    private static void loginIM() {
        V2TIMManager.getInstance().login("tlt_1", "sig", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains pending main-looper work before reading, so a title set by posted work is already in
     * place.
     */
    private static String title(IMChatActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        TemplateTitle title = a.findViewById(R.id.chat_title);
        return title.getTitleText();
    }

    @Test
    public void openChatFromConversationAndFromNotification() {
        loginIM();
        ChatInfo info = new ChatInfo();
        info.setType(1);
        info.setId("tlt_2");
        info.setChatName("用户0102");
        IMChatActivity.startChatActivity(RuntimeEnvironment.getApplication(), info);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IMChatActivity a = Robolectric.buildActivity(IMChatActivity.class, start).setup().get();
        assertEquals("用户0102", title(a));

        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
        // The extra is a JSON string that gives the action, the chat type, the sender id and the
        // nickname. The title must show the nickname.
        push.putExtra(OfflineMessageDispatcher.KEY_EXT, "{\"action\":1,\"chatType\":1,\"sender\":\"tlt_3\",\"nickname\":\"用户0103\"}");
        IMChatActivity b = Robolectric.buildActivity(IMChatActivity.class, push).setup().get();
        assertEquals("用户0103", title(b));
    }

    @Test
    public void withoutIMLoginGoesToSplash() {
        // Logs out with a null callback and drains the looper, so the activity is created with no
        // IM user.
        V2TIMManager.getInstance().logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
        push.putExtra(OfflineMessageDispatcher.KEY_EXT, "{\"action\":1,\"chatType\":1,\"sender\":\"tlt_3\",\"nickname\":\"用户0103\"}");
        // Only create runs here. The screen is expected to start the splash screen and finish
        // during creation, so its state is checked right after onCreate.
        IMChatActivity a = Robolectric.buildActivity(IMChatActivity.class, push).create().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
