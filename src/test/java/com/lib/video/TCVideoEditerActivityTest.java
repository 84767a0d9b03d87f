package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lib.video.edit.TCVideoEditerActivity;
import com.lib.video.event.VideoEvent;
import com.lib.video.event.VideoEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The editor hands the chosen video on to the publish screen as a SELECT_VIDEO_SUCCESS event.
 */
@RunWith(RobolectricTestRunner.class)
public class TCVideoEditerActivityTest {
    private VideoEventMessage received;

    @Subscribe
    public void onVideo(VideoEventMessage message) {
        received = message;
    }

    @Test
    public void confirmPostsVideoPath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCVideoEditerActivity.class)
                .putExtra("key_video_editer_path", file.getPath());
        Activity editor = Robolectric.buildActivity(TCVideoEditerActivity.class, intent).setup().get();
        EventBus.getDefault().register(this);
        try {
            findButton(editor.getWindow().getDecorView(), editor.getString(R.string.confirm)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(VideoEvent.SELECT_VIDEO_SUCCESS, received.getKey());
        assertEquals(file.getPath(), received.getData().getString("key_video_editer_path"));
        assertEquals(3000L, (long) received.getData().getLong("duration"));
        assertTrue(editor.isFinishing());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
