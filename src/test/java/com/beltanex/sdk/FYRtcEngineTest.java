/*
 * Exercises FYRtcEngine end to end against an in-process VoIP server, started once per class on
 * free ports. The server's real API port and its trust store are put into system properties before
 * any engine exists. Each test then gets a fresh engine wired to one handler that records every
 * callback as a string in events. Tests drive the engine and call waitFor to run the Robolectric
 * main looper until the expected event prefix shows up. After each test, destroyEngine checks that
 * the SDK's Config2 has been reset.
 */
package com.beltanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;


import com.beltanex.base.FYSipManager;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

import java.io.File;
import java.io.FileOutputStream;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import voipstub.Settings;
import voipstub.VoipServer;

/**
 * The SDK's public calls through FYRtcEngine against the VoIP service stand-in, started here on
 * free ports; the SIP side runs on the SIP core stand-in. Conscrypt stays off: as the first security
 * provider it breaks the JDK's TLS, which the in-process stand-in serves with.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FYRtcEngineTest {
    /**
     * Shared by every test in the class; set in startVoipService and stopped in stopVoipService.
     */
    private static VoipServer server;
    private static Settings settings;

    /**
     * Appended by the handler and scanned by has; both go through synchronized methods on this
     * instance, so a scan never runs while an append is in progress.
     */
    private final List<String> events = new ArrayList<>();
    private FYRtcEngine engine;

    /**
     * Each callback adds one string whose prefix names the event kind, and tests match on those
     * prefixes; onCallConnect("caller-1") records "connected:caller-1".
     */
    private final FYRtcEventHandler handler = new FYRtcEventHandler() {
        @Override
        public void onOutgoingCall(String peer, String callid) {
            add("outgoing:" + peer);
        }

        @Override
        public void onCallConnect(String callid) {
            add("connected:" + callid);
        }

        @Override
        public void onCallEnd(RtcStats stats) {
            add("end");
        }

        @Override
        public void onJoinChannelSuccess(String channel, String uid) {
            add("joined:" + channel + ":" + uid);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            add("left");
        }

        @Override
        public void onUserJoined(String userid) {
            add("userJoined:" + userid);
        }

        @Override
        public void onUserOffline(String userid) {
            add("userOffline:" + userid);
        }

        @Override
        public void onUserMuteAudio(String userid, boolean muted) {
            add("userMute:" + userid + ":" + muted);
        }

        @Override
        public void onCalleePrepareSuccess() {
            add("prepared");
        }

        @Override
        public void onDialBackSuccess() {
            add("dialBack");
        }

        @Override
        public void onMonitorSuccess(String channel, String uid) {
            add("monitor:" + channel + ":" + uid);
        }

        @Override
        public void onError(FYError error) {
            add("error:" + error.code + ":" + error.msg);
        }
    };

    @BeforeClass
    public static void startVoipService() throws Exception {
        // Port 0 is set before Settings.load so the server binds whatever ports are free.
        System.setProperty("apiPort", "0");
        System.setProperty("gatePort", "0");
        System.setProperty("connectorPort", "0");
        settings = Settings.load();
        server = new VoipServer(settings);
        server.start();
        // the SDK's fetchConfig address, and trust in the stand-in's certificate
        System.setProperty("apiPort", String.valueOf(server.apiPort()));
        // These JVM-wide trust store settings let the HTTPS calls made by the SDK and by joinByApi
        // accept the server's certificate.
        System.setProperty("javax.net.ssl.trustStore", settings.truststore());
        System.setProperty("javax.net.ssl.trustStorePassword", settings.storePassword());
    }

    @AfterClass
    public static void stopVoipService() {
        server.stop();
        // Clears the port properties set above, so a later class starts without them.
        System.clearProperty("apiPort");
        System.clearProperty("gatePort");
        System.clearProperty("connectorPort");
    }

    @Before
    public void createEngine() {
        Context context = RuntimeEnvironment.getApplication();
        // A new engine for every test, created with the loaded app id and token and the shared
        // handler.
        engine = FYRtcEngine.create(context, settings.appId(), settings.appToken(), handler);
    }

    @After
    public void destroyEngine() {
        // destroy is static. Config2.initialized being false afterwards shows the next create
        // starts from a reset SDK.
        FYRtcEngine.destroy();
        assertFalse(Config2.initialized);
    }

    @Test
    public void dialPstnConnectsAndHangsUp() {
        engine.dialPstn("13800138000", "caller-1", "Caller", new FYOptionData());
        waitFor("connected:");
        // The order matters as well: the outgoing event must come before connected.
        assertEquals("outgoing:13800138000", events.get(0));
        assertEquals("connected:caller-1", events.get(1));

        engine.muteLocalAudio(true);
        // Mute is read from the SIP core's microphone state and speaker from the AudioManager, not
        // from the engine.
        assertTrue(FYSipManager.getLc().isMicMuted());
        engine.enableSpeaker(true);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        engine.sendDtmf('5');
        engine.endCall();
        waitFor("end");
        // Checks that no error came at any point during the whole call.
        assertFalse(has("error:"));
        // the registration of the caller's account is no callee's
        assertFalse(has("prepared"));
    }

    @Test
    public void joinChannelReportsMemberEvents() throws Exception {
        engine.joinChannel("room-7", "alice", new FYOptionData());
        waitFor("joined:room-7:alice");

        // a second member joins by the service's API; its "add" comes over the connector
        joinByApi("room-7", "bob");
        waitFor("userJoined:bob");

        // Muting and then removing the other member must each come back as that member's event.
        engine.muteAudio("room-7", "bob", true);
        waitFor("userMute:bob:true");
        engine.removeChannelMember("room-7", "bob");
        waitFor("userOffline:bob");

        engine.leaveChannel();
        waitFor("left");
        assertFalse(has("error:"));
    }

    @Test
    public void prepareDialBackMonitorPeerSettingsAndLogUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow now reports a connected Wi-Fi network, which the log upload awaited
        // below depends on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A log file named as an earlier day's log, placed in the SDK's log directory.
        File oldLog = new File(NetworkUtils2.getLogDir(context), "test_20200101_android.log");
        try (FileOutputStream out = new FileOutputStream(oldLog)) {
            out.write("old log line".getBytes(StandardCharsets.UTF_8));
        }
        // Where the server stores an uploaded log: logDir/appId/name. It is deleted first so the
        // isFile check below can only pass on this run's upload.
        File uploaded = new File(new File(settings.logDir(), settings.appId()), oldLog.getName());
        uploaded.delete();

        engine.calleePrepare("callee-9");
        waitFor("prepared");
        // on Wi-Fi the logs of earlier days go up after a success
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the SDK to remove the local file, idling the main looper between
        // checks.
        while (oldLog.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(oldLog.exists());
        assertTrue(uploaded.isFile());
        uploaded.delete();

        engine.dialBack("13800138000", "Callee", "13900139000", "Caller", null);
        waitFor("dialBack");
        engine.startMonitor("room-9", "boss");
        waitFor("monitor:room-9:boss");
        engine.stopMonitor();
        engine.dialPeer("peer-2", "caller-3", null);
        waitFor("connected:caller-3");
        engine.endCall();
        waitFor("end");

        engine.setRing(null);
        // A null ring reads back as null; a Uri reads back as its string form.
        assertEquals(null, engine.getRing());
        engine.setRing(Uri.parse("content://ring/1"));
        assertEquals("content://ring/1", engine.getRing());
        // The VIBRATE permission is granted before the vibrator is switched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        engine.enableVibrator(false);
        assertFalse(engine.isVibratorEnabled());
        engine.enableVibrator(true);
        assertTrue(engine.isVibratorEnabled());
        assertFalse(has("error:"));
    }

    @Test
    public void errorPathsReportTheirCodes() {
        engine.dialPstn("", null, null, null);
        // The empty number is rejected at once, so has is enough here without waitFor.
        assertTrue(has("error:302050:calleeNumber is empty"));

        // the service refuses a number that is not one
        engine.dialPstn("12", "caller-1", null, null);
        // This error comes back from the server asynchronously, so the test has to wait for it.
        waitFor("error:302050:invalid calleePhoneNumber");

        engine.answerCall();
        // Neither call has a call to act on; for DTMF only the error code is checked.
        assertTrue(has("error:300010:No call to answer"));
        engine.sendDtmf('1');
        assertTrue(has("error:300013:"));
        engine.joinChannel(null, "alice", null);
        assertTrue(has("error:302010:channelId is empty"));
        // a refused join leaves no channel behind
        engine.startMonitor("room-8", "boss");
        waitFor("monitor:room-8:boss");
    }

    /**
     * add and has share this instance's lock with each other.
     */
    private synchronized void add(String event) {
        events.add(event);
    }

    /**
     * Linear scan that matches on prefix; the first hit returns.
     */
    private synchronized boolean has(String prefix) {
        for (String event : events) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper (its clock 100 ms a step) until an event starting with prefix comes,
     * at most 20 s of real time.
     */
    private void waitFor(String prefix) {
        // 20 s of wall-clock time. The failure message lists every event, so a timeout shows what
        // did arrive.
        long end = System.currentTimeMillis() + 20000;
        while (!has(prefix)) {
            assertTrue("no " + prefix + " in " + events, System.currentTimeMillis() < end);
            // Moving the looper clock 100 ms per step runs delayed posts, and the 10 ms sleep
            // gives background threads real time. An interrupt fails the test as an
            // AssertionError.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void joinByApi(String channelId, String userId) throws Exception {
        // Form body with URL-encoded ids, the current time as curTime and a fixed signature value.
        String body = "appId=" + URLEncoder.encode(settings.appId(), "UTF-8")
                + "&signature=test&curTime=" + System.currentTimeMillis()
                + "&channelId=" + URLEncoder.encode(channelId, "UTF-8")
                + "&callerUserId=" + URLEncoder.encode(userId, "UTF-8") + "&maxDuration=0";
        // HTTPS to the configured host on the server's bound API port; the trust store set in
        // startVoipService lets the handshake succeed.
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://" + settings.host() + ":"
                + server.apiPort() + "/v1/channel/join").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Only a 200 status and a readable body are checked before the connection is closed.
        assertEquals(200, http.getResponseCode());
        assertNotNull(http.getInputStream());
        http.disconnect();
    }
}
