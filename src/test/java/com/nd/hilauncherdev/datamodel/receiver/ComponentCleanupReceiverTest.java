package com.nd.hilauncherdev.datamodel.receiver;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ComponentCleanupReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void place(String pkg) {
        ShortcutInfo app = new ShortcutInfo();
        app.title = pkg;
        app.container = ItemInfo.CONTAINER_DESKTOP;
        app.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
        LauncherModel.addItemToDatabase(context, app, false);
    }

    private static Intent removed(String pkg, boolean replacing) {
        return new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
    }

    @Test
    public void anUninstalledAppLeavesTheHomeScreenButAnUpdatedOneStays() {
        Robolectric.buildContentProvider(FavoritesTableTest.TableProvider.class).create(LauncherContent.AUTHORITY);
        place("com.example.mail");
        place("com.example.maps");

        new ComponentCleanupReceiver().onReceive(context, removed("com.example.mail", true));
        new ComponentCleanupReceiver().onReceive(context, removed("com.example.maps", false));

        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(context, items);
        assertEquals(1, items.size());
        assertEquals("com.example.mail", items.get(0).intent.getComponent().getPackageName());
    }
}
