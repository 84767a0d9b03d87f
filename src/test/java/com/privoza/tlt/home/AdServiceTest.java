/*
 * Runs the ad flow end to end with Robolectric. AdService fetches the server's current ad and asks
 * for AdDownLoadService, and that request is taken from the shadow application's queue of started
 * services. Robolectric records started services without running them, so the test runs the
 * download itself with the captured intent. It then waits until the splash ad is available.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privoza.tlt.Service.AdDownLoadService;
import com.privoza.tlt.Service.AdService;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** AdService stores the server's current ad and AdDownLoadService fetches its image. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    @Test
    public void adIsStoredThenDownloadedThenShown() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        BaseDataManager.getInstance().init(app);

        // Only created and started; the intent it issues for the download is polled for below.
        Robolectric.buildService(AdService.class).create().startCommand(0, 1);
        Intent download = null;
        // The polling gives up after ten seconds, leaving download null so that the assertion
        // below fails with its message.
        long end = System.currentTimeMillis() + 10000;
        while (download == null && System.currentTimeMillis() < end) {
            // Each pass hands control to Backend.await before checking the queue again; the queue
            // yields null until AdService has started a service.
            Backend.await(() -> true);
            download = shadowOf(app).getNextStartedService();
        }
        assertNotNull("AdService asks for the image download", download);
        assertEquals(AdDownLoadService.class.getName(), download.getComponent().getClassName());
        // The server's current ad has id 1, and the default of -1 makes a missing extra fail
        // rather than match.
        assertEquals(1L, download.getLongExtra("adId", -1));

        // The captured intent is passed on unchanged, so the download service gets exactly the url
        // and id that AdService chose.
        Robolectric.buildService(AdDownLoadService.class, download).create().startCommand(0, 1);
        Backend.await(() -> AdDataManager.getInstance().getShowAd() != null);
        AdProfile shown = AdDataManager.getInstance().getShowAd();
        assertNotNull(shown);
        assertEquals("生活服务上线", shown.getTitle());
        // A non-empty file at the local path shows that the image was really saved.
        assertTrue(new File(shown.getLocalPath()).length() > 0);
    }
}
