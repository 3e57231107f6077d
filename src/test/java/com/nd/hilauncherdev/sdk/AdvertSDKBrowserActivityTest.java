package com.nd.hilauncherdev.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvelia.ad.AdvertSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvertSDKBrowserActivityTest {

    @Test
    public void pageDownloadOnWifiGoesToTheDownloadServiceAndItsFinishClearsTheAdvert() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdvertSDKManager.AdvertInfo advert = new AdvertSDKManager.AdvertInfo();
        advert.name = "Game";
        AdvertSDKBrowserActivity.advertInfo = advert;
        Intent open = new Intent(app, AdvertSDKBrowserActivity.class).putExtra("url", "http://127.0.0.1/ad.html");
        AdvertSDKBrowserActivity activity = Robolectric.buildActivity(AdvertSDKBrowserActivity.class, open).setup().get();

        new DownloadStarter(activity).onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 10L);

        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".FORWARD_SERVICE", service.getAction());
        assertEquals("http://127.0.0.1/game.apk", service.getStringExtra("downloadUrl"));
        assertEquals("Game", service.getStringExtra("title"));
        String id = service.getStringExtra("identification");
        assertTrue(AdvertManager.pendingAdverts.containsKey(id));
        assertEquals(app.getString(com.daldato.dxhome.R.string.advert_download_started), ShadowToast.getTextOfLatestToast());

        new DownloadStateReceiver().onReceive(app, new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE").putExtra("identification", id));
        assertFalse(AdvertManager.pendingAdverts.containsKey(id));
    }
}
