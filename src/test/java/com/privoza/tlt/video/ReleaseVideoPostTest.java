/*
 * Runs a video post from start to finish through the publish screen, the video library's recorder,
 * picker and editor, and the backend store. Media serves one row for the device's video; the test
 * writes that file and registers its metadata and the provider before any screen starts. The
 * shared tap, settle, waitFor and login helpers from VideoContainerActivityTest drive clicks and
 * the main looper. Each screen is built by hand from the intent the previous one started, so the
 * steps follow the app's own navigation order. The final checks read the stored article,
 * signature, video and file rows and tie them to the bytes written at the start.
 */
package com.privoza.tlt.video;

import static com.privoza.tlt.video.VideoContainerActivityTest.login;
import static com.privoza.tlt.video.VideoContainerActivityTest.settle;
import static com.privoza.tlt.video.VideoContainerActivityTest.tap;
import static com.privoza.tlt.video.VideoContainerActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.Backend;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.activity.ReleasePostActivity;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.AppManager.post.TipTag;
import com.lib.video.choose.TCVideoPickerActivity;
import com.lib.video.edit.TCVideoEditerActivity;
import com.lib.video.record.UGCVideoRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/**
 * A video post from the publish screen: its video button opens the recorder (no camera here, so a
 * recording fails with the code's message), the gallery's video picker takes the device's video to
 * the editor, whose result comes back to the publish screen; publishing uploads the video with its
 * cover under the backend's signature and posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoPostTest {

    /** The device's media store, holding one video. */
    public static class Media extends ContentProvider {
        /**
         * Path of the single video; static because Robolectric creates the provider instance, so
         * the test sets it before registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uses the caller's projection for the columns and adds one row whose values sit by
            // position: path, display name, then the 65000 ms duration. The selection and sort
            // order are not read.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "holiday.mp4", 65000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations return no type and report no change.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Shared by the class and stopped once after all its tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Backend.server();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void pickEditAndPublishVideoPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Id of the logged-in user, used at the end to pick this user's rows out of the store.
        long me = login("13800000041").id;
        // Granted in advance so neither the recorder nor the picker stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Known content, so the uploaded file can be compared byte for byte at the end.
        byte[] bytes = "MP4-holiday-0123456789".getBytes(StandardCharsets.UTF_8);
        File video = new File(app.getExternalFilesDir("DCIM"), "holiday.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        // Registers metadata under the file's path. 65000 ms is 1:05, which the picker row must
        // show, and 720x1280 must reach the upload signature.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // the frame a cover is taken from when none is given (Robolectric serves getFrameAtTime() at 1 us)
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        // Set before registering the provider so its first query already returns the file.
        Media.path = video.getPath();
        // Registers Media under the MediaStore authority, so media store queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        ReleasePostActivity post = Robolectric.buildActivity(ReleasePostActivity.class).setup().get();
        // The video button starts the recorder for a result; the intent is taken from the publish
        // screen and used to build the recorder.
        tap(post.findViewById(R.id.iv_video));
        Intent recordIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(UGCVideoRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        Activity record = Robolectric.buildActivity(UGCVideoRecordActivity.class, recordIntent).setup().get();
        // After REC the clock runs 100 ms before the toast is read; only the message's prefix is
        // checked.
        tap(find(record.getWindow().getDecorView(), "REC"));
        settle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("record video failed. error code:-1"));

        // Gallery opens a chooser dialog, and its video picker entry is found by the library's
        // string and tapped.
        tap(find(record.getWindow().getDecorView(), "Gallery"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                record.getString(com.lib.video.R.string.video_picker)));
        Intent pickIntent = shadowOf(record).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(TCVideoPickerActivity.class, pickIntent).setup().get();
        // The picker's list is the first child of its content frame; populateItems makes the list
        // create its rows so the item can be read and clicked.
        ListView videos = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(videos).populateItems();
        // Display name, two spaces, then the 65000 ms duration as minutes and seconds: 65 s is
        // 1:05.
        assertEquals("holiday.mp4  1:05", videos.getItemAtPosition(0));
        shadowOf(videos).performItemClick(0);
        Intent editIntent = shadowOf(picker).getNextStartedActivity();
        // The editor receives the picked file's path under this extra.
        assertEquals(video.getPath(), editIntent.getStringExtra("key_video_editer_path"));
        Activity editor = Robolectric.buildActivity(TCVideoEditerActivity.class, editIntent).setup().get();
        // After confirm and 200 ms of clock, the editor is finishing and the publish screen
        // already shows the cover, with no result delivered by the test.
        tap(find(editor.getWindow().getDecorView(), editor.getString(com.lib.video.R.string.confirm)));
        settle(200);
        assertTrue(editor.isFinishing());
        // back on the publish screen: the video's cover instead of the choose icons
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_video_thumbnail).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.liner_choose_icon).getVisibility());

        View publish = post.findViewById(R.id.txt_more);
        // The first publish has no title, so it must raise the title-required toast.
        tap(publish);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_post_title)).setText("海边日落");
        ((EditText) post.findViewById(R.id.et_post_content)).setText("今天的日落");
        // The topic picker is started for a result; the test answers it with topic 1 from the
        // store, as JSON under the CHOOSE_ENTITY name.
        tap(post.findViewById(R.id.add_choose_tip));
        Intent tipIntent = shadowOf(post).getNextStartedActivityForResult().intent;
        TipItem tip = JSON.parseObject(server.store.find("circleTopics", 1).toJSONString(), TipItem.class);
        shadowOf(post).receiveResult(tipIntent, Activity.RESULT_OK,
                new Intent().putExtra(TipTag.CHOOSE_ENTITY.name(), JSON.toJSONString(tip)));
        // The second publish runs with title, content and topic set.
        tap(publish);

        // Polls, for up to 20 s, until an article by this user appears in the store.
        waitFor(() -> !server.store.select("circleArticles", a -> a.getLongValue("authorId") == me, null).isEmpty());
        JSONObject stored = server.store.select("circleArticles", a -> a.getLongValue("authorId") == me, null).get(0);
        assertEquals("海边日落", stored.getString("title"));
        assertEquals(1, stored.getIntValue("isVideo"));
        // The signature row for this user must carry the width and height registered in the
        // metadata.
        List<JSONObject> sigs = server.store.select("vodSignatures", x -> x.getLongValue("userid") == me, null);
        assertEquals(720, sigs.get(0).getIntValue("videoWidth"));
        assertEquals(1280, sigs.get(0).getIntValue("videoHeight"));
        // Joins the article to the uploaded video by videoId, then checks that the play URL is the
        // same.
        JSONObject uploaded = server.store.select("videos", x -> x.getString("videoId").equals(stored.getString("videoId")), null).get(0);
        assertEquals(uploaded.getString("videoURL"), stored.getString("videoPlayUrl"));
        String url = stored.getString("videoPlayUrl");
        // The stored file is looked up by the last path segment of the play URL, for example
        // .../files/abc gives abc.
        assertArrayEquals(bytes, server.store.file(url.substring(url.lastIndexOf('/') + 1)));
        // A .png cover URL shows an image cover was stored with the post.
        assertTrue(stored.getString("coverUrl").endsWith(".png"));
        // Publishing ends with the publish screen finishing.
        waitFor(post::isFinishing);
    }

    /**
     * Depth-first search for the first TextView whose text equals text, or null when none does; it
     * does not click, so callers pass the result to tap.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
