package com.nd.hilauncherdev.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.webconnect.versionupdate.UpdateChecker;
import com.nd.hilauncherdev.webconnect.versionupdate.WaitForDownloadDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsActivityTest {

    @Test
    public void lockingTheEditorIsStoredAndShownNextTime() {
        LauncherPrefs.getInstance().setEditLocked(false);
        HomeSettingsActivity activity = Robolectric.setupActivity(HomeSettingsActivity.class);
        CheckBoxPreference lock = (CheckBoxPreference) activity.findPreference("settings_screen_lock_edit");
        assertFalse(lock.isChecked());

        assertTrue(activity.onPreferenceChange(lock, true));
        assertTrue(LauncherPrefs.getInstance().isEditLocked());
        assertEquals(activity.getString(com.baidu.dx.notify.R.string.edit_lock_toast_lock), ShadowToast.getTextOfLatestToast());

        HomeSettingsActivity again = Robolectric.setupActivity(HomeSettingsActivity.class);
        assertTrue(((CheckBoxPreference) again.findPreference("settings_screen_lock_edit")).isChecked());
    }

    @Test
    public void theVersionUpgradeRowFindsANewerVersionAndOffersItsDownload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/commonuse/clientconfig.ashx") ? "{\"launcher_updater\":\"nd\"}"
                    : "<r><code>0</code><version>99.0</version><file>http://127.0.0.1:1/dx.apk</file><content>New</content></r>")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
        HomeSettingsActivity activity = Robolectric.setupActivity(HomeSettingsActivity.class);

        activity.onPreferenceTreeClick(activity.getPreferenceScreen(), activity.findPreference("settings_about_version_upgrade"));
        long longestTurn = 0;
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(25);
            long start = System.currentTimeMillis();
            ShadowLooper.idleMainLooper();
            longestTurn = Math.max(longestTurn, System.currentTimeMillis() - start);
            opened = shadowOf(activity).getNextStartedActivity();
        }
        server.stop(0);

        assertEquals(WaitForDownloadDialog.class.getName(), opened.getComponent().getClassName());
        assertEquals("DX Home 99.0 is available", opened.getStringExtra("NAME"));
        // The found version's download opens without the wait holding the main thread.
        assertTrue("main thread held " + longestTurn + " ms", longestTurn < 4000);
    }
}
