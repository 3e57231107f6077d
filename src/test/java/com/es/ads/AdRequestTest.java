package com.es.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    @Test
    public void aPreloadedPageIsServedWithoutTheAppsAlreadyInstalled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("EXCHANGE_PRELOAD_ADS__1", 0).edit().putInt("PRELOAD", 1)
                .putString("PAGE_1", "{\"status\":\"1\",\"promoters\":["
                        + "{\"app_name\":\"Home\",\"package_name\":\"" + app.getPackageName() + "\",\"url\":\"http://ex.example/a.apk\"},"
                        + "{\"app_name\":\"Game\",\"package_name\":\"com.example.game\",\"url\":\"http://ex.example/g.apk\"}]}")
                .commit();
        final List[] served = {null};
        final int[] code = {-1};

        new AdRequest("slot1").loadAds(app, new LoadListener() {
            public void onLoaded(int status, List list) {
                code[0] = status;
                served[0] = list;
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (code[0] == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, code[0]);
        assertEquals(1, served[0].size());
        PromoterItem item = (PromoterItem) served[0].get(0);
        assertEquals("com.example.game", item.promoter.packageName);
        assertEquals(0, item.position);
    }
}
