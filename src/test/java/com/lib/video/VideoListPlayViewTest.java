/*
 * Drives VideoListPlayView inside a Robolectric activity, using Clip entries that point at a
 * cached file ShadowMediaPlayer knows as a 3000 ms clip. The first test checks that the first page
 * plays, the seek bar spans the duration, the cover hides, and taps pause and resume the same
 * player. The second checks that a full page of five with two URL-less entries still asks for the
 * next page exactly once. Each test releases the view with onDestroy.
 */
package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lib.video.adapter.BaseQuickVideoListAdapter;
import com.lib.video.model.BaseVideoSourceEntity;
import com.lib.video.play.VideoListPlayView;
import com.lib.video.play.listener.OnRefreshDataListener;
import com.lib.video.play.view.TCVideoPlayView;
import com.privoza.tlt.R;
import com.privoza.tlt.video.adapter.VideoHolder;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The swipe feed plays its first page from a local file; a tap on the page pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListPlayViewTest {

    /**
     * Minimal feed entry: the two getters return the id and URL given to the constructor.
     */
    public static class Clip extends BaseVideoSourceEntity {
        final String id;
        final String url;

        Clip(String id, String url) {
            this.id = id;
            this.url = url;
        }

        @Override
        public String getVideoId() {
            return id;
        }

        @Override
        public String getVideoPlayUrl() {
            return url;
        }
    }

    /** A 3 s clip file in the cache, known to the media player. */
    private static File clip(Activity activity) throws Exception {
        // A few bytes are written only so the file exists; its duration comes from the media info
        // registered below.
        File file = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Registers a 3000 ms duration with no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file;
    }

    @Test
    public void playsLocalFileAndTapPausesAndResumes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = clip(activity);

        VideoListPlayView listView = new VideoListPlayView(activity);
        // Anonymous subclass with no overrides, built on the pager item layout and with no initial
        // data.
        listView.setAdapter(new BaseQuickVideoListAdapter<Clip, VideoHolder>(R.layout.item_video_play_pager, null) {
        });
        listView.setPlayIcon(android.R.drawable.ic_media_play);
        activity.setContentView(listView);
        listView.addVideoData(new Clip("", ""));  // an entry without URL is dropped
        listView.addVideoData(new Clip("v1", file.getPath()));
        // Advancing 1200 ms lets preparation, playback start and some seek bar progress happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        TCVideoPlayView playView = listView.findViewById(R.id.view_video_play);
        assertNotNull(playView);
        TXVodPlayer player = playView.getVodPlayer();
        assertNotNull(player);
        assertTrue(player.isPlaying());
        // The seek bar maximum equals the registered 3000 ms duration.
        assertEquals(3000, playView.getSeekBar().getMax());
        assertTrue(playView.getSeekBar().getProgress() > 0);
        assertEquals(View.GONE, playView.getCoverView().getVisibility());

        // First tap pauses; idling runs the posted work, after which the play icon shows.
        playView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, playView.findViewById(R.id.player_iv_icon).getVisibility());

        // Second tap resumes after 600 ms of looper time, reusing the same TXVodPlayer instance.
        playView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(player.isPlaying());
        assertEquals(player, playView.getVodPlayer());
        listView.onDestroy();
    }

    @Test
    public void fullPageWithClipsWithoutUrlStillLoadsTheNextPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = clip(activity);

        VideoListPlayView listView = new VideoListPlayView(activity);
        listView.setAdapter(new BaseQuickVideoListAdapter<Clip, VideoHolder>(R.layout.item_video_play_pager, null) {
        });
        // A one-element array serves as a counter the anonymous listener can change.
        int[] loads = new int[1];
        listView.setOnRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        activity.setContentView(listView);
        // a full page of 5, two without URL: 3 shown, near the end, and the feed has not ended
        List<Clip> page = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            page.add(new Clip("v" + i, i == 1 || i == 3 ? "" : file.getPath()));
        }
        listView.addVideoDataList(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));

        // Exactly one load-more request, although only three clips were shown.
        assertEquals(1, loads[0]);
        listView.onDestroy();
    }
}
