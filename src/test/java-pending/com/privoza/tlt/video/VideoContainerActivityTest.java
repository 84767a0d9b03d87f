package com.privoza.tlt.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lib.video.play.view.TCVideoPlayView;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The video feed opened on a post plays the post's video and a tap pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoContainerActivityTest {

    @Test
    public void playsPostVideoAndTapPauses() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ForumItemModel item = new ForumItemModel();
        item.setId(7);
        item.setTitle("holiday");
        item.setVideoId("v7");
        item.setVideoPlayUrl(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoContainerActivity.class)
                .putExtra("forumItem", JSON.toJSONString(item));

        ActivityController<VideoContainerActivity> controller = Robolectric.buildActivity(VideoContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        VideoContainerActivity activity = controller.get();
        TCVideoPlayView playView = activity.findViewById(R.id.view_video_play);
        assertNotNull(playView);
        TXVodPlayer player = playView.getVodPlayer();
        assertNotNull(player);
        assertTrue(player.isPlaying());
        assertEquals(4000, playView.getSeekBar().getMax());
        assertEquals(View.GONE, playView.getCoverView().getVisibility());

        playView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        controller.pause().stop().destroy();
    }
}
