package com.privoza.tlt.trct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.privoza.tlt.R;
import com.privoza.tlt.trct.audiocall.AudioCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The 1:1 audio call screen (job 4) on the TRTC stand-in: an outgoing call shows "calling",
 * mutes, and ends with "no answer" after 30 s nobody answers; an incoming call without an
 * invitation in the stand-in ends with its error on accept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioCallActivityTest {

    private static Intent intent(int type) {
        // the extras of the screen's own starter (startBeingCall = 1; startCallSomeOne, which needs
        // an activity context, = 2)
        AudioCallActivity.startBeingCall(RuntimeEnvironment.getApplication(), "", "13800000102", "tlt_2", 1234);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        i.putExtra("call_type", type);
        return i;
    }

    private static void waitFinishing(AudioCallActivity a) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void outgoingCallNobodyAnswers() throws Exception {
        AudioCallActivity a = Robolectric.buildActivity(AudioCallActivity.class, intent(2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000102", ((TextView) a.findViewById(R.id.tv_call_num)).getText().toString());
        assertEquals(a.getString(R.string.call_is_calling), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.img_call_accept).getVisibility());

        a.findViewById(R.id.img_mute).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFinishing(a);
        assertEquals(a.getString(R.string.call_end), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void incomingCallWithoutInvitationEndsOnAccept() throws Exception {
        AudioCallActivity a = Robolectric.buildActivity(AudioCallActivity.class, intent(1)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_call_accept).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_call_status).getVisibility());
        a.findViewById(R.id.img_call_accept).performClick();
        waitFinishing(a);
        assertTrue(a.isFinishing());
    }
}
