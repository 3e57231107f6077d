package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The workspace items kept in the favorites table through LauncherModel and the provider. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTableTest {

    /** The provider's table with no default layout (LauncherProvider itself is still out of the build). */
    public static class TableProvider extends BaseLauncherProvider {
        @Override
        public BaseDatabaseHelper createDatabaseHelper() {
            BaseDatabaseHelper helper = new BaseDatabaseHelper(getContext(), null, null, 1) {
                @Override
                public void checkDefaultItems(SQLiteDatabase db) {
                }
            };
            helper.setCreateTableSql(String.format(createTableTemplate, TABLE_FAVORITES, ""));
            return helper;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(TableProvider.class).create(LauncherContent.AUTHORITY);
    }

    private static ShortcutInfo dockItem(String title, int cellX) {
        ShortcutInfo item = new ShortcutInfo();
        item.title = title;
        item.container = ItemInfo.CONTAINER_DOCKBAR;
        item.screen = 0;
        item.cellX = cellX;
        item.intent = new Intent(Intent.ACTION_VIEW).setPackage("com.example." + title);
        return item;
    }

    @Test
    public void dockItemsAreStoredMovedAndDeleted() {
        ShortcutInfo mail = dockItem("mail", 2);
        ShortcutInfo maps = dockItem("maps", 0);
        LauncherModel.addItemToDatabase(context, mail, false);
        LauncherModel.addItemToDatabase(context, maps, false);
        assertTrue(mail.id > 0);

        maps.screen = 1;
        LauncherModel.updateItem(context, maps);
        LauncherModel.deleteItemFromDatabase(context, dockItem("none", 1));

        ArrayList<ItemInfo> page0 = new ArrayList<ItemInfo>();
        LauncherModel.loadDockItems(context, 0, page0);
        assertEquals(1, page0.size());
        assertEquals("mail", ((ShortcutInfo) page0.get(0)).title);
        assertEquals(2, page0.get(0).index);
        assertEquals("com.example.mail", page0.get(0).intent.getPackage());

        LauncherModel.deleteItemFromDatabase(context, mail);
        page0.clear();
        LauncherModel.loadDockItems(context, 0, page0);
        assertEquals(0, page0.size());
    }

    @Test
    public void deletingAFolderDeletesItsItems() {
        FolderInfo folder = new FolderInfo();
        folder.container = ItemInfo.CONTAINER_DOCKBAR;
        folder.screen = 0;
        LauncherModel.addItemToDatabase(context, folder, true);
        ShortcutInfo inside = dockItem("mail", 0);
        inside.container = folder.id;
        LauncherModel.addItemToDatabase(context, inside, true);
        ShortcutInfo outside = dockItem("maps", 1);
        LauncherModel.addItemToDatabase(context, outside, true);

        LauncherModel.deleteFolderFromDatabase(context, folder);

        ArrayList<ItemInfo> page0 = new ArrayList<ItemInfo>();
        LauncherModel.loadDockItems(context, 0, page0);
        assertEquals(1, page0.size());
        assertEquals(outside.id, page0.get(0).id);
    }
}
