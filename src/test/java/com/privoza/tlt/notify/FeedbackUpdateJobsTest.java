/*
 * Robolectric tests for the feedback screen with image attachments and for the version check with
 * its download, against one StubServer shared by the whole class. The feedback tests open
 * SuggestActivity through a local "suggestion" jump in JumpUtils. They fill the fields, hand back
 * picked files as the picker's result, submit, and poll the server's feedbacks table. The update
 * test seeds a versions row and a stored file and lets MainSupportActivity show its offer dialog.
 * It then follows the in-app download to an install intent, and the DownLoadService path through a
 * DownloadManager completion broadcast. await keeps the main looper moving while background
 * requests run.
 */
package com.privoza.tlt.notify;

import static com.privoza.tlt.Backend.image;
import static com.privoza.tlt.Backend.login;
import static com.privoza.tlt.Backend.returnPicked;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.DownLoadService;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.activity.SuggestActivity;
import com.privoza.tlt.utils.JumpUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import stubserver.Store;

/** Feedback with images, and the version check with its download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FeedbackUpdateJobsTest {

    /**
     * Set once in startBackend and shared by every test here, so rows pile up across tests; each
     * test logs in its own phone number and filters rows by that user.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = com.privoza.tlt.Backend.server();
    }

    /**
     * This polls done for up to 10 seconds. Each round advances the main looper's clock by 50 ms,
     * which runs posted and delayed tasks, and then sleeps 20 ms of real time so background
     * threads can progress. A final idle runs whatever is left. On timeout it returns without
     * failing, so callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add tile opens the system's picker, which hands back these files; gives the images list. */
    private static RecyclerView pickImages(SuggestActivity suggest, File... files) throws Exception {
        // The media, storage and camera permissions are granted up front, so any permission check
        // before the picker opens passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = suggest.findViewById(R.id.post_images);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then fixes the size at 1080 by 400 so
        // that the holder at position 0 exists.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 400);
        // With no images yet, position 0 is the add tile, and tapping it starts the picker.
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The condition is never true, so this always pumps the looper for the full 10 seconds
        // before the result is handed back.
        await(() -> false);
        // returnPicked delivers the files as the picker activity's result.
        returnPicked(suggest, files);
        // A second full 10-second pump lets the activity process the result and rebind the list.
        await(() -> false);
        return images;
    }

    /**
     * The filter on the user id keeps out rows that other tests left in the shared store.
     */
    private static List<JSONObject> feedbacks(Store.User u) {
        return server.store.select("feedbacks", f -> f.getLongValue("userid") == u.id, null);
    }

    /**
     * A bare activity runs the local jump, and SuggestActivity is built from the intent that jump
     * started. visible() attaches it to a window.
     */
    private static SuggestActivity openFeedback() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject jump = new JSONObject();
        jump.put("title", "意见反馈");
        jump.put("jumpType", "local");
        jump.put("jumpAddress", "suggestion");
        JumpUtils.clickEvent(me, jump);
        return Robolectric.buildActivity(SuggestActivity.class, shadowOf(me).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void feedbackWithTwoImagesIsStored() throws Exception {
        Store.User u = login("13800000175");
        SuggestActivity suggest = openFeedback();
        View submit = suggest.findViewById(R.id.tv_submit);
        ((EditText) suggest.findViewById(R.id.et_contact_info)).setText("13800000175");
        // no description yet: the submit button does not take taps
        assertFalse(submit.isClickable());
        ((EditText) suggest.findViewById(R.id.et_question_describe)).setText("希望增加夜间模式");
        assertTrue(submit.isClickable());

        // Two image files are made at 64×48 and 48×64.
        RecyclerView images = pickImages(suggest, image("shot1.png", 64, 48), image("shot2.png", 48, 64));
        assertEquals(3, images.getAdapter().getItemCount()); // two images and the add tile
        // The counter text reflects two picked images.
        assertEquals("2/3张", ((TextView) suggest.findViewById(R.id.tv_image_count)).getText().toString());

        // The submit happens in the background, so the test polls the store for the new row.
        submit.performClick();
        await(() -> !feedbacks(u).isEmpty());
        JSONObject stored = feedbacks(u).get(0);
        assertEquals("希望增加夜间模式", stored.getString("content"));
        assertEquals("13800000175", stored.getString("contact"));
        assertEquals(2, stored.getJSONArray("images").size());
        // The stored image name resolves to a file the server saved, not just a name in the row.
        assertNotNull(server.store.file(stored.getJSONArray("images").getString(0)));
        // The confirmation dialog appears only after the server replies.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(suggest.getString(R.string.toast_suggest_submit), done.getContentView().getText().toString());
    }

    @Test
    public void feedbackWithoutImagesIsStoredToo() throws Exception {
        Store.User u = login("13800000177");
        SuggestActivity suggest = openFeedback();
        ((EditText) suggest.findViewById(R.id.et_contact_info)).setText("a@example.com");
        ((EditText) suggest.findViewById(R.id.et_question_describe)).setText("页面打不开");
        // No images are picked, so the submit goes out with text fields only.
        suggest.findViewById(R.id.tv_submit).performClick();
        await(() -> !feedbacks(u).isEmpty());
        assertEquals(1, feedbacks(u).size());
        // The row stores an empty images array rather than leaving the key out.
        assertEquals(0, feedbacks(u).get(0).getJSONArray("images").size());
    }

    @Test
    public void feedbackWhoseImageIsGoneLeavesNoLoadingOnScreen() throws Exception {
        Store.User u = login("13800000178");
        SuggestActivity suggest = openFeedback();
        ((EditText) suggest.findViewById(R.id.et_contact_info)).setText("13800000178");
        ((EditText) suggest.findViewById(R.id.et_question_describe)).setText("截图发不出去");
        File shot = image("shot3.png", 64, 48);
        pickImages(suggest, shot);
        // the picked photo is deleted before the user submits: compressing it fails
        assertTrue(shot.delete());
        suggest.findViewById(R.id.tv_submit).performClick();
        // The test waits until no dialog that was shown is still showing, so a loading dialog left
        // open would make this time out and fail.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // No feedback row was written, since the failure came before the upload.
        assertTrue(feedbacks(u).isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // These bytes are served as the package file and later compared byte for byte with what
        // the install intent points to.
        byte[] apk = "PK-stand-in-package-9.9".getBytes(StandardCharsets.UTF_8);
        // putFile returns the stored name, which forms the download address under /files/.
        String name = server.store.putFile("tlt", "tlt-9.9.apk", apk);
        JSONObject v = new JSONObject(true);
        v.put("system", "android");
        v.put("version", "9.9");
        // versionCode 99 also serves as the download code given to the service below, and it ends
        // up in the file name tlt_99.apk.
        v.put("versionCode", 99);
        v.put("forcedUpdate", true);
        v.put("updateTitle", "新版本 9.9");
        // The & in the description is shown as a line break in the dialog message.
        v.put("updateDescribe", "修复问题&提升速度");
        v.put("downloadUrl", "http://127.0.0.1:" + server.port() + "/files/" + name);
        server.store.insert("versions", v);
        Context app = RuntimeEnvironment.getApplication();
        // The package manager shadow reports that install requests are allowed, so the flow goes
        // on to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        // the main screen checks the version when it starts
        MainSupportActivity main = Robolectric.buildActivity(MainSupportActivity.class).setup().get();
        // The version request runs in the background, so the test waits for the dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本 9.9", shadowOf(offer).getTitle().toString());
        assertEquals("修复问题\n提升速度", shadowOf(offer).getMessage().toString());
        // a forced update can't be put off
        assertFalse(shadowOf(offer).isCancelable());
        // The negative button is hidden as well as cancel being off.
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is started on the application, so the test polls the application's
        // shadow for it.
        await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data is a content URI whose stream must return exactly the served bytes.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }

        // the download service hands the package address to the system's download manager; when
        // that reports the download done, the installer opens
        String url = v.getString("downloadUrl");
        // The service is started with the address and the code in the extras; startCommand(0, 1)
        // passes flags 0 and start id 1.
        DownLoadService service = Robolectric.buildService(DownLoadService.class,
                new Intent().putExtra("download_url", url).putExtra("download_code", "99")).create().startCommand(0, 1).get();
        // Two private fields are read by reflection, appDownloadManager and its mDownloadId, so
        // renaming either breaks this test.
        long id = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "appDownloadManager"), "mDownloadId");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request queued with the system download manager targets the same address.
        assertEquals(Uri.parse(url), shadowOf(shadowOf(dm).getRequest(id)).getUri());
        // Marking the shadow request as successful is needed before the broadcast, since the
        // completion is checked against this status.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the id, and the service's receiver matches it against
        // its own download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file is named from the download code, 99 → tlt_99.apk.
        assertTrue(installer.getData().getPath().endsWith("tlt_99.apk"));
    }
}
