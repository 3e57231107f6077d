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
}
