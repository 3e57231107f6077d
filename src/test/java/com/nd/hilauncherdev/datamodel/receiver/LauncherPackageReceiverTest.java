package com.nd.hilauncherdev.datamodel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.analysis.cache.AppAnalysisCache;
import com.nd.hilauncherdev.app.install.AppInstallReceiver;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.FavoritesTableTest;
import com.nd.hilauncherdev.launcher.LauncherContent;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The manifest's AppInstallReceiver hands package broadcasts to LauncherPackageReceiver, then the model. */
@RunWith(RobolectricTestRunner.class)
public class LauncherPackageReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void send(String action, String pkg) throws InterruptedException {
        new AppInstallReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
    }

    @Test
    public void removedAppLeavesHomeScreenAndInstalledOfferIsCounted() throws Exception {
        Robolectric.buildContentProvider(FavoritesTableTest.TableProvider.class).create(LauncherContent.AUTHORITY);
        ShortcutInfo app = new ShortcutInfo();
        app.container = ItemInfo.CONTAINER_DESKTOP;
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Main"));
        LauncherModel.addItemToDatabase(context, app, false);
        context.getSharedPreferences("app_analysis_cache", Context.MODE_PRIVATE).edit()
                .putString("com.example.game", "1|111").commit();

        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.game");

        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(context, items);
        assertTrue(items.isEmpty());
        assertEquals(2, AppAnalysisCache.getInstance().getEntry("com.example.game").getState());
        assertEquals(1, StatisticsReporter.getCount(context, "14079910:111|com.example.game"));
    }
}
