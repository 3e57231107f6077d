package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Old launcher databases found at start-up go once both migration passes could take their data. */
@RunWith(RobolectricTestRunner.class)
public class DxDataMigratorInitTest {

    private static void create(Context context, String name) {
        SQLiteDatabase db = context.openOrCreateDatabase(name, 0, null);
        db.execSQL("create table t (a integer)");
        db.close();
    }

    @Test
    public void legacyDatabasesStayUntilTheFavoritesExist() {
        Context context = RuntimeEnvironment.getApplication();
        create(context, "cells.db");
        create(context, "items.db");
        DataStateChecker.saveAppsInitialized(context, new MigrationDoneCallback(DxDataMigrator.getInstance()));

        DxDataMigrator.getInstance().init(context);
        assertTrue(Arrays.asList(context.databaseList()).contains("cells.db"));

        create(context, "launcherDX.db");
        DxDataMigrator.getInstance().init(context);
        assertFalse(Arrays.asList(context.databaseList()).contains("cells.db"));
        assertFalse(Arrays.asList(context.databaseList()).contains("items.db"));
    }

    @Test
    public void aDrawerCellWhoseItemIsGoneDoesNotCopyTheAppBeforeIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase cells = context.openOrCreateDatabase("cells.db", 0, null);
        cells.execSQL("create table cells_v1 (screen integer, cell_x integer, cell_y integer, span_x integer,"
                + " span_y integer, identifier text, label text, item_identifier text, container_identifier text,"
                + " flags integer, sequence integer, custom_int integer)");
        cells.execSQL("insert into cells_v1 values (0, 0, 0, 1, 1, 'c1', 'Mail', 'mail', 'drawer', 0, 0, 0)");
        cells.execSQL("insert into cells_v1 values (0, 0, 0, 1, 1, 'c2', '', 'gone', 'drawer_more', 0, 1, 0)");
        cells.close();
        SQLiteDatabase items = context.openOrCreateDatabase("items.db", 0, null);
        items.execSQL("create table items_v1 (identifier text, label text, install_time integer, click_count integer,"
                + " custom1 text, component text, intent text, subtype integer, source text)");
        items.execSQL("insert into items_v1 values ('mail', 'Mail', 1, 2, '', 'com.example.mail/com.example.mail.Main', '', 0, '')");
        items.close();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.mail";
        info.activityInfo.name = "com.example.mail.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.mail";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.example.mail";
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);

        // the home screen's start takes the old drawer over
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).create().start().postCreate(null);

        SQLiteDatabase app = context.openOrCreateDatabase("app.db", 0, null);
        Cursor c = app.rawQuery("select count(*) from AppTable where pck = ?", new String[]{"com.example.mail"});
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        app.close();
        BackgroundWork.settle();
        home.destroy();
    }
}
