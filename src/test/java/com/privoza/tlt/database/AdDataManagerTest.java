package com.privoza.tlt.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.database.user.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDataManagerTest {

    @Test
    public void storedAdIsShownOnlyInItsWindowOnceDownloaded() {
        BaseDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        AdDataManager ads = AdDataManager.getInstance();
        long now = System.currentTimeMillis();
        AdProfile ad = new AdProfile(7, "spring", "http://127.0.0.1/ad.png", 1, 0, "", now - 60000, now + 60000, 2, null);
        assertTrue(ads.insertOrReplace(ad));
        // not downloaded yet: nothing to show, and the ad counts as missing
        assertNull(ads.getShowAd());
        assertFalse(ads.adExited(7, 2));
        ads.updateLocalPathById(7, "/data/ad7.png");
        assertEquals("spring", ads.getShowAd().getTitle());
        assertTrue(ads.adExited(7, 2));
        // a newer version on the server means the stored one is stale
        assertFalse(ads.adExited(7, 3));
        // outside its window it is not shown
        ads.insertOrReplace(new AdProfile(7, "old", "u", 1, 0, "", now - 120000, now - 60000, 2, "/data/ad7.png"));
        assertNull(ads.getShowAd());

        // the user table of the same schema keeps a profile
        BaseDataManager.getInstance().getUserProfileDao().insertOrReplace(new UserProfile(42, "a.png", 1.5, "2000-01-01",
                3, "c", "86", "e@x", 0, "13800000000", "Ann", 10, 20, 0, null, "1", null, null, null,
                "city", "cn", 1, "zh", "p", "2020", "1", "hi", null, "sig", "tc42", 4, 5));
        UserProfile read = BaseDataManager.getInstance().getUserProfileDao().queryBuilder().list().get(0);
        assertEquals("13800000000", read.getMobile());
        assertEquals(20, read.getRemainingMinutesTw());
        assertEquals(5, read.getFanUserCount());
    }
}
