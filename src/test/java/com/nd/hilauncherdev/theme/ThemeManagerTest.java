package com.nd.hilauncherdev.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(app, null);
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ThemeConfig.class, "instance", null);
        ThemeRepository.init(app);
    }

    private String apt(String name, String... entries) throws Exception {
        File file = new File(app.getCacheDir(), name + ".apt");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String entry : entries) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(1);
            out.closeEntry();
        }
        out.close();
        return file.getPath();
    }

    @Test
    public void anInstalledThemeIsListedAndRemovedWithItsFolder() throws Exception {
        String id = ThemeManager.getInstance().installTheme(apt("Blue Sea", "panda_theme.xml", "res/drawable/preview0.b"));

        assertEquals("Blue_Sea", id);
        ThemeInfo theme = ThemeRepository.findThemeById(id);
        assertEquals("Blue_Sea/", theme.dirName);
        assertTrue(new File(LauncherPaths.THEMES_DIR + "Blue_Sea/res/drawable/preview0.b").exists());
        assertEquals(1, ThemeRepository.getThemes("-1", false, false).size());

        shadowOf(app).clearBroadcastIntents();
        ThemeManager.getInstance().removeTheme(app, id);

        assertNull(ThemeRepository.findThemeById(id));
        assertFalse(new File(LauncherPaths.THEMES_DIR + "Blue_Sea").exists());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeBroadcasts.LOCAL_THEME_REMOVED, sent.getAction());
        assertEquals(id, sent.getStringExtra("themeid"));
    }

    @Test
    public void anEntryLeadingOutOfTheThemeFolderIsNotUnpacked() throws Exception {
        ThemeManager.getInstance().installTheme(apt("Evil", "../outside.b", "ok.b"));

        assertTrue(new File(LauncherPaths.THEMES_DIR + "Evil/ok.b").exists());
        assertFalse(new File(LauncherPaths.THEMES_DIR + "outside.b").exists());
    }

    @Test
    public void onlyAThemeOnTheDeviceIsApplied() throws Exception {
        assertFalse(ThemeManager.getInstance().applyTheme(app, "nowhere", true, true, true, false, true));
        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());

        String id = ThemeManager.getInstance().installTheme(apt("Green", "panda_theme.xml"));
        shadowOf(app).clearBroadcastIntents();
        assertTrue(ThemeManager.getInstance().applyTheme(app, id, true, true, true, false, true));

        assertEquals(id, ThemeConfig.getInstance(app).getCurrentThemeId());
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeBroadcasts.ACTION_THEME_CHANGED, sent.getAction());
        assertEquals(id, sent.getStringExtra("themeid"));
    }

    @Test
    public void removingASeriesRemovesItsThemes() throws Exception {
        String day1 = ThemeManager.getInstance().installTheme(apt("Day1", "panda_theme.xml"));
        String day2 = ThemeManager.getInstance().installTheme(apt("Day2", "panda_theme.xml"));
        ThemeDatabase db = ThemeDatabase.getInstance(app);
        db.execSQL("insert into Theme (ID, NAME, type, ID_FLAG) values ('series#1', 'Week', 3, ?)", day1 + "|" + day2);
        db.execSQL("update Theme set ID_FLAG='series#1' where ID in (?, ?)", day1, day2);
        List themes = ThemeRepository.getThemes("-1", false, true);
        assertEquals(1, themes.size());
        assertEquals(2, ThemeRepository.getSeriesThemes("series#1").size());

        ThemeManager.getInstance().removeSeriesTheme(app, "series#1");

        assertNull(ThemeRepository.findThemeById("series#1"));
        assertNull(ThemeRepository.findThemeById(day1));
        assertTrue(ThemeRepository.getSeriesThemes("series#1").isEmpty());
    }

    @Test
    public void theCurrentThemeIdIsTheOneThemeConfigKeeps() {
        ThemeConfig.getInstance(app).setCurrentThemeId("kept#PANDORA");
        assertEquals("kept#PANDORA", ThemeManager.getInstance().getCurrentThemeId());

        ThemeManager.getInstance().setCurrentThemeId("0");
        assertEquals("0", ThemeConfig.getInstance(app).getCurrentThemeId());
    }
}
