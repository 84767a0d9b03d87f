/*
 * Checks that an ad saved the way AdService saves it, with no image on disk yet, is not offered
 * for showing, and that starting AdDownLoadService with that ad's url and id fetches the image
 * from the in-process server so the ad becomes the shown ad. The server is started and the
 * database initialised before any row is written. The test then polls until getShowAd returns a
 * profile and checks what it holds.
 */
package com.privoza.tlt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.privoza.tlt.Service.AdDownLoadService;
import com.privoza.tlt.database.BaseDataManager;
import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdHandler;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.AppManager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * An ad stored as AdService stores it (no local file yet, so not shown) is
 * downloaded by AdDownLoadService from the backend stand-in, and then the splash finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownLoadServiceTest {

    @Test
    public void downloadedAdBecomesTheShownAd() throws Exception {
        Backend.start();
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // The image url is the app's base url with a trailing "/api/" cut off, plus the image
        // path, so it points at the same local server; a base url without that suffix is used
        // unchanged.
        String url = AppManager.getInstance().getBaseUrl().replaceAll("/api/$", "") + "/img/ad-life-service.png";
        // The validity window runs from now - 60000 (one minute ago) to now + 3600000 (one hour
        // ahead), so the ad is current while the test runs.
        AdHandler.insertOrReplace(new AdProfile(1, "生活服务上线", url, 1, 1, "", now - 60000, now + 3600000, 1, null));
        // A stored ad whose image has not been downloaded yet is not returned for showing.
        assertNull(AdDataManager.getInstance().getShowAd());

        // the intent AdService builds for a new ad
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDownLoadService.class);
        intent.putExtra("downloadUrl", url);
        intent.putExtra("adId", 1L);
        // startCommand(0, 1) passes no flags and start id 1; the result is polled for below rather
        // than asserted straight away.
        Robolectric.buildService(AdDownLoadService.class, intent).create().startCommand(0, 1);
        Backend.await(() -> AdDataManager.getInstance().getShowAd() != null);

        // Reading the ad again after the wait gives the profile as it stands once the download has
        // been recorded.
        AdProfile shown = AdDataManager.getInstance().getShowAd();
        assertNotNull(shown);
        assertEquals("生活服务上线", shown.getTitle());
        // A non-empty file at the stored local path shows that the image bytes were written to
        // disk, not only recorded in the row.
        assertTrue(new File(shown.getLocalPath()).length() > 0);
    }
}
