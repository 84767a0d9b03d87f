/*
 * Downloads a short body from a local HttpServer through VideoDownloadImpl, with the storage
 * permissions granted on Robolectric's shadow application. The listener callbacks fill fields, and
 * the test polls the main looper until either saved or error is set, for at most 10 s. It then
 * checks there was no error, start was reported, final progress was 1, and the file sits in the
 * external "tlt_video" directory under the URL's last path segment with identical contents.
 */
package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lib.video.downlaod.VideoDownloadImpl;
import com.lib.video.downlaod.VideoDownloadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * With the storage permission granted, a video URL is saved to the app's tlt_video folder and the
 * listener hears start, progress and the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadImplTest {
    /**
     * Set by the listener and read on the test thread once polling stops.
     */
    private boolean started;
    private float progress;
    private String saved;
    private String error;

    @Test
    public void downloadsToAppVideoFolder() throws Exception {
        // Sent with its exact length in the response headers.
        byte[] content = "MP4-CONTENT-0123456789".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/clip.mp4";
            // The id passed is "v1", yet the saved name checked below comes from the URL's file
            // name.
            new VideoDownloadImpl(app, "v1", url, new VideoDownloadListener() {
                @Override
                public void onStartDownload() {
                    started = true;
                }

                @Override
                public void onStopDownload() {
                }

                @Override
                public void onDownloadProgress(float p) {
                    progress = p;
                }

                @Override
                public void onDownloadSuccess(String downloadedFile) {
                    saved = downloadedFile;
                }

                @Override
                public void onDownloadError(String msg) {
                    error = msg;
                }
            }).start();

            long end = System.currentTimeMillis() + 10000;
            // Stops on success, on error or after 10 s, whichever comes first.
            while (saved == null && error == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(null, error);
            assertTrue(started);
            // Final progress must reach 1 within a 0.001 tolerance.
            assertEquals(1f, progress, 0.001f);
            File file = new File(saved);
            // Expected path: getExternalFilesDir("tlt_video")/clip.mp4.
            assertEquals(new File(app.getExternalFilesDir("tlt_video"), "clip.mp4"), file);
            assertEquals(new String(content, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }
}
