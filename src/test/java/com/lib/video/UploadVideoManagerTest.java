/*
 * Runs UploadVideoManager against a local HttpServer at /vod/upload, whose URL reaches the manager
 * through the "vodUploadUrl" system property. The handler keeps the raw request body in received
 * and answers with JSON carrying a video id. The listener stores the latest progress and the final
 * result, and the test polls the main looper until a result arrives. It then checks the result
 * code and video id, that progress ended at the total, and that the signature and both files'
 * bytes were sent.
 */
package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lib.video.upload.UploadVideoManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A video and its cover go to a local upload endpoint with the signature; progress and the
 * server's video id come back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoManagerTest {
    /**
     * Written from the server thread or the listener and read by the test thread after polling.
     */
    private String received;
    private TXUGCPublishTypeDef.TXPublishResult result;
    private long lastUploaded;
    private long total;

    @Test
    public void uploadsVideoAndCover() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vod/upload", exchange -> {
            // ISO_8859_1 maps each byte to one char, so a body with binary parts still decodes and
            // contains() finds the ASCII markers.
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] body = "{\"videoId\":\"v42\",\"videoURL\":\"http://x/v42.mp4\",\"coverURL\":\"http://x/v42.jpg\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before the manager is built; cleared in finally so later tests don't see it.
        System.setProperty("vodUploadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/vod/upload");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Small text files whose content serves as a marker to find in the request body.
            File video = write(context, "movie.mp4", "VIDEO-BYTES");
            File cover = write(context, "cover.jpg", "COVER-BYTES");
            new UploadVideoManager(context, new UploadVideoManager.MyPublishListener() {
                @Override
                public void onPublishProgress(long uploadBytes, long totalBytes) {
                    lastUploaded = uploadBytes;
                    total = totalBytes;
                }

                @Override
                public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult r) {
                    result = r;
                }
            }).upload("sig-1", video.getPath(), cover.getPath());

            // Polls for up to 10 s, with 20 ms sleeps, running posted main-looper work each time.
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(TXUGCPublishTypeDef.PUBLISH_RESULT_OK, result.retCode);
            assertEquals("v42", result.videoId);
            assertTrue(total > 0);
            // The last progress report must equal the total, meaning the listener was told the
            // whole upload went through.
            assertEquals(total, lastUploaded);
            assertTrue(received.contains("sig-1"));
            assertTrue(received.contains("VIDEO-BYTES"));
            assertTrue(received.contains("COVER-BYTES"));
        } finally {
            System.clearProperty("vodUploadUrl");
            server.stop(0);
        }
    }

    private static File write(Context context, String name, String text) throws Exception {
        // Written into the app's cache directory, replacing any earlier file of the same name.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
