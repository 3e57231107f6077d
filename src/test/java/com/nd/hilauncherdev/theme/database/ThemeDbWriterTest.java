package com.nd.hilauncherdev.theme.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeDbWriterTest {

    @Test
    public void aSavedSeriesClaimsItsThemesAndIsRecordedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ThemeRepository.init(app);
        ThemeRepository.addTheme("mon", "Monday", "mon/");
        ThemeRepository.addTheme("tue", "Tuesday", "tue/");
        ThemeSeriesInfo series = new ThemeSeriesInfo();
        series.seriesId = "series#week";
        series.name = "Week";
        series.idFlags = "mon|tue";

        assertTrue(ThemeDbWriter.save(series));
        assertTrue(ThemeDbWriter.save(series));
        assertFalse(ThemeDbWriter.save(new ThemeSeriesInfo()));

        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ThemeDatabase db = ThemeDatabase.getInstance(app);
        Cursor rows = db.query("select ID from Theme where ID_FLAG=?", "series#week");
        assertEquals(2, rows.getCount());
        rows.close();
        Cursor seriesRows = db.query("select ID from Theme where type=3");
        assertEquals(1, seriesRows.getCount());
        seriesRows.close();
    }
}
