package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertArrayEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutHelperTest {

    @Test
    public void theStoredGridCoversEveryItemOfTheScreens() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, container INTEGER, screen INTEGER,"
                + " cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER)");
        assertArrayEquals(new int[]{4, 4, 0}, CellLayoutHelper.loadGridSize(db, 4, 4, false));

        db.execSQL("INSERT INTO favorites (container, screen, cellX, cellY, spanX, spanY) VALUES (-100, 0, 3, 4, 2, 1)");
        db.execSQL("INSERT INTO favorites (container, screen, cellX, cellY, spanX, spanY) VALUES (-100, 2, 0, 0, 1, 1)");
        db.execSQL("INSERT INTO favorites (container, screen, cellX, cellY, spanX, spanY) VALUES (-101, 0, 9, 9, 1, 1)");

        assertArrayEquals(new int[]{5, 5, 3}, CellLayoutHelper.loadGridSize(db, 4, 4, false));
    }
}
