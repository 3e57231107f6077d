package com.daldato.launcher.homemigrate;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.MigrateManager;
import com.daldato.launcher.exported.MigrateTask;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMigrateActivityTest {

    /** Another home app's favorites: a desktop app and a folder holding one app. */
    public static class OtherFavorites extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {1, "Mail", "#Intent;component=com.mail/.Main;end", -100, 0, 0, 0, 0});
            c.addRow(new Object[] {2, "Tools", null, -100, 0, 1, 0, 2});
            c.addRow(new Object[] {3, "Clock", "#Intent;component=com.clock/.Main;end", 2, 0, 0, 0, 0});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        ReflectionHelpers.setStaticField(MigrateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ItemDataManager.class, "instance", null);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.other.home.settings";
        provider.packageName = "com.other.home";
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.home";
        info.providers = new ProviderInfo[] {provider};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Robolectric.buildContentProvider(OtherFavorites.class).create(provider);
    }

    @Test
    public void theOtherDesktopGoesAfterThePagesInUseWithTheFolderContentsInTheFolder() {
        ItemInfo mine = new ItemInfo();
        mine.container = ItemInfo.CONTAINER_DESKTOP;
        mine.screen = 1;
        ItemDataManager.getInstance().addItems(mine);
        DeskSettings.setCountXY(4, 4);

        HomeMigrateActivity activity = Robolectric.buildActivity(HomeMigrateActivity.class).setup().get();
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = "com.other.home";
        new MigrateTask(activity, resolve).run();
        ShadowLooper.idleMainLooper();

        List<ItemInfo> items = ItemDataManager.getInstance().getAllItems();
        assertEquals(4, items.size());
        ItemInfo mail = items.get(1);
        ItemInfo folder = items.get(2);
        ItemInfo clock = items.get(3);
        assertEquals("Mail", mail.title);
        assertEquals(2, mail.screen);
        assertEquals(1, folder.cellX);
        assertEquals(String.valueOf(folder.id), clock.container);
        assertEquals(10000, clock.sortOrder);
    }
}
