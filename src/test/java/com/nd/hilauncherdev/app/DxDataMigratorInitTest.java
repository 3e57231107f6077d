package com.nd.hilauncherdev.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
