/*
 * Tests the audio call screen by building it from intents made by its own static starter, then
 * clicking its buttons and reading its views and the system AudioManager. Incoming-call tests
 * first place an invitation in the shared TRTCAVCallImpl instance, so the screen has a call to
 * accept or reject; the last test accepts without one. Timed behaviour, the no-answer wait and the
 * delayed finish, is driven by advancing the main looper's clock.
 */
package com.privoza.tlt.trct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.trct.audiocall.AudioCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import com.tencent.liteav.model.TRTCAVCallImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 1:1 audio call screen on the TRTC stand-in: an outgoing call shows "calling",
 * mutes, and ends with "no answer" after 30 s nobody answers; an incoming call is accepted (the
 * caller is in the call: the timer shows), muted, put on the speaker and hung up, or rejected;
 * accepting a call whose invitation is gone ends the screen with the call's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioCallActivityTest {

    /**
     * Taking the intent the starter really sent keeps the extras' keys in step with the screen;
     * only call_type is overwritten. The same 1234 is passed to receiveInvitation in the incoming
     * test.
     */
    private static Intent intent(int type) {
        // the extras of the screen's own starter (startBeingCall = 1; startCallSomeOne, which needs
        // an activity context, = 2)
        AudioCallActivity.startBeingCall(RuntimeEnvironment.getApplication(), "", "13800000102", "tlt_2", 1234);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        i.putExtra("call_type", type);
        return i;
    }

    private static void waitFinishing(AudioCallActivity a) throws InterruptedException {
        // Gives up after 3 s of real time and returns without failing; the caller's assertTrue on
        // isFinishing is what then fails.
        long end = System.currentTimeMillis() + 3000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            // the screen's delayed finish runs on its timer thread, by the test clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The words shown on screen: contentDescription of shown views and text of shown TextViews. */
    private static List<String> shownWords(View v, List<String> out) {
        // isShown is false when any ancestor is not visible, so children of a hidden group are
        // still walked but add no words.
        if (v.isShown()) {
            if (v.getContentDescription() != null) out.add(v.getContentDescription().toString());
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) shownWords(g.getChildAt(i), out);
        }
        return out;
    }

    private static List<String> shownWords(AudioCallActivity a) {
        return shownWords(a.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void outgoingCallNobodyAnswers() throws Exception {
        AudioCallActivity a = Robolectric.buildActivity(AudioCallActivity.class, intent(2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000102", ((TextView) a.findViewById(R.id.tv_call_num)).getText().toString());
        assertEquals(a.getString(R.string.call_is_calling), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        // An outgoing call offers no accept button.
        assertEquals(View.GONE, a.findViewById(R.id.img_call_accept).getVisibility());

        a.findViewById(R.id.img_mute).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Advancing the looper clock 31 s passes the 30 s wait for an answer; the status must then
        // show call_end and the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFinishing(a);
        assertEquals(a.getString(R.string.call_end), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void incomingCallAcceptMuteSpeakerHangUpOrReject() throws Exception {
        TRTCAVCallImpl call = (TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(RuntimeEnvironment.getApplication());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Places an invitation from tlt_2 to tlt_1 with id 1234 and audio type data before the
        // screen is built, so accepting has a call to join.
        call.receiveInvitation("tlt_2", Collections.singletonList("tlt_1"), false, 1, 1234, TrtcUtils.generateTypeData(TrtcUtils.TRTC_TYPE_AUDIO_CALL));
        ActivityController<AudioCallActivity> ca = Robolectric.buildActivity(AudioCallActivity.class, intent(1)).setup();
        AudioCallActivity a = ca.get();
        // ringing: only accept and hang up are offered, and no word of a hidden button is left alone
        List<String> ringing = shownWords(a);
        assertFalse(ringing.toString(), ringing.contains("静音"));
        assertFalse(ringing.toString(), ringing.contains("免提"));
        assertTrue(ringing.toString(), ringing.contains("接听"));
        assertTrue(ringing.toString(), ringing.contains("挂断"));
        Backend.click(a.findViewById(R.id.img_call_accept));
        // "00:00" is the call timer right after accepting, which shows the caller is in the call.
        assertEquals("00:00", ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        List<String> talking = shownWords(a);
        assertTrue(talking.toString(), talking.contains("静音"));
        assertTrue(talking.toString(), talking.contains("免提"));
        assertTrue(talking.toString(), talking.contains("挂断"));
        assertFalse(talking.toString(), talking.contains("接听"));
        assertEquals(View.GONE, a.findViewById(R.id.img_call_accept).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_mute).getVisibility());
        Backend.click(a.findViewById(R.id.img_mute));
        // Mute and speaker are checked on the system AudioManager, not only on the button;
        // isActivated is the button's own toggle state.
        assertTrue(audio.isMicrophoneMute());
        assertTrue(a.findViewById(R.id.img_mute).isActivated());
        Backend.click(a.findViewById(R.id.img_speaker));
        assertTrue(audio.isSpeakerphoneOn());
        Backend.click(a.findViewById(R.id.img_hangup));
        assertEquals(a.getString(R.string.call_end), ((TextView) a.findViewById(R.id.tv_call_status)).getText().toString());
        waitFinishing(a);
        assertTrue(a.isFinishing());
        // The first screen is destroyed before the second invitation, which uses a new id, 1235,
        // so the reject path runs on a fresh call.
        ca.destroy();

        call.receiveInvitation("tlt_2", Collections.singletonList("tlt_1"), false, 1, 1235, TrtcUtils.generateTypeData(TrtcUtils.TRTC_TYPE_AUDIO_CALL));
        ActivityController<AudioCallActivity> cb = Robolectric.buildActivity(AudioCallActivity.class, intent(1)).setup();
        // Hanging up while ringing rejects the call; isFinishing is checked at once without
        // waitFinishing, so this finish must be immediate.
        Backend.click(cb.get().findViewById(R.id.img_hangup));
        assertTrue(cb.get().isFinishing());
        cb.destroy();
    }

    @Test
    public void incomingCallWithoutInvitationEndsOnAccept() throws Exception {
        // No invitation is placed in this test; while ringing the screen offers accept and hides
        // the status text, and accepting must end the screen.
        ActivityController<AudioCallActivity> c = Robolectric.buildActivity(AudioCallActivity.class, intent(1)).setup();
        AudioCallActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_call_accept).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_call_status).getVisibility());
        a.findViewById(R.id.img_call_accept).performClick();
        waitFinishing(a);
        assertTrue(a.isFinishing());
        c.destroy();
    }
}
