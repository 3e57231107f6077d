package com.baidu.dx.personalize.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void anAppInstalledReachesThePackageReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ThemeManager.registerPackageReceivers();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ThemeBroadcasts.ACTION_THEME_CHANGED, sent.get(sent.size() - 1).getAction());
        app.unregisterReceiver(ThemeManager.packageReceiver);
    }
}
