package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The home screen's items read back from the favorites table, as the workspace lays them out. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceItemsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(FavoritesTableTest.TableProvider.class).create(LauncherContent.AUTHORITY);
    }

    private static ShortcutInfo app(String name, long container, int screen) {
        ShortcutInfo item = new ShortcutInfo();
        item.title = name;
        item.container = container;
        item.screen = screen;
        item.intent = new Intent(Intent.ACTION_MAIN).setPackage("com.example." + name);
        return item;
    }

    @Test
    public void foldersComeBackWithTheirAppsAndTheScreensAreCounted() {
        assertEquals(-1, DataStateChecker.getScreenCount(context));

        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        folder.container = ItemInfo.CONTAINER_DESKTOP;
        folder.screen = 0;
        LauncherModel.addItemToDatabase(context, folder, false);
        LauncherModel.addItemToDatabase(context, app("calc", folder.id, 0), false);
        LauncherModel.addItemToDatabase(context, app("notes", folder.id, 1), false);
        LauncherModel.addItemToDatabase(context, app("mail", ItemInfo.CONTAINER_DESKTOP, 2), false);
        LauncherModel.addItemToDatabase(context, app("phone", ItemInfo.CONTAINER_DOCKBAR, 0), false);

        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(context, items);

        assertEquals(2, items.size());
        FolderInfo loaded = (FolderInfo) items.get(0);
        assertEquals("Tools", loaded.title);
        assertEquals(2, loaded.contents.size());
        assertEquals("com.example.mail", items.get(1).intent.getPackage());
        assertEquals(2, items.get(1).screen);
        assertEquals(3, DataStateChecker.getScreenCount(context));
    }

    @Test
    public void shortcutsComeBackWithTheirStoredPicture() throws Exception {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("title", "toggle");
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 0);
        values.put("cellX", 1);
        values.put("cellY", 2);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", ItemInfo.ITEM_TYPE_SHORTCUT);
        values.put("iconType", 1);
        values.put("iconPackage", "com.daldato.dxhome");
        values.put("iconResource", "com.daldato.dxhome:drawable/logo");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        values.put("icon", out.toByteArray());
        context.getContentResolver().insert(com.nd.hilauncherdev.launcher.model.BaseLauncherProvider.getContentUri(), values);

        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        LauncherModel.loadWorkspaceItems(context, items);

        assertEquals(1, items.size());
        ShortcutInfo loaded = (ShortcutInfo) items.get(0);
        assertEquals(1, loaded.iconType);
        assertEquals("com.daldato.dxhome:drawable/logo", loaded.iconResource.resourceName);
        assertEquals("com.daldato.dxhome", loaded.iconResource.packageName);
        assertEquals(4, loaded.iconBitmap.getWidth());
    }
}
