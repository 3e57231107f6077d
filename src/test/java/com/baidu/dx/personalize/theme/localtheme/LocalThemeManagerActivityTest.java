package com.baidu.dx.personalize.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.dx.personalize.R;

import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;

import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.storage.ThemeDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The local theme list: the default theme first (in use), the "more" tile last; a theme opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeManagerActivityTest {

    /** The current theme is kept by a process-wide ThemeConfig: the default theme is current here; the theme store starts empty. */
    @Before
    public void defaultThemeIsCurrent() {
        ReflectionHelpers.setStaticField(ThemeDatabase.class, "instance", null);
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
    }

    @Test
    public void theDefaultThemeIsListedAndOpensItsDetail() throws Exception {
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getCount());
        assertEquals("0", activity.adapter.getTheme(0).id);
        assertEquals(0, activity.usingThemeIndex);

        activity.onItemClick(activity.gridView, (View) null, 0, 0);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("extra_seleItem_PgkName"));
    }

    /** An installed theme package is listed, and its preview shows its wallpaper and icons; a file that is no package installs nothing. */
    @Test
    public void anInstalledThemeIsListedAndPreviewed() throws Exception {
        File apt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Lake.apt");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt));
        for (String name : new String[] { "wallpaper", "com_android_contacts_com_android_contacts_dialtactsactivity" }) {
            zip.putNextEntry(new ZipEntry("res/drawable/" + name + ".png"));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        zip.close();
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.apt");
        new FileOutputStream(text).close();
        assertNull(ThemeManager.getInstance().installTheme(text.getPath()));
        assertEquals("Lake", ThemeManager.getInstance().installTheme(apt.getPath()));

        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 3; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Lake", activity.adapter.getTheme(1).id);

        LocalThemePreviewActivity preview = Robolectric.buildActivity(LocalThemePreviewActivity.class,
                new Intent().putExtra("type", 0).putExtra("themeId", "Lake")).setup().get();
        boolean finishing = preview.isFinishing();
        ThemeManager.getInstance().removeTheme(activity, "Lake");
        assertFalse(finishing);
        assertNotNull(((TextView) preview.findViewById(R.id.icon1)).getCompoundDrawables()[1]);
    }

    /** A theme installed while the list shows: a reload off the main thread leaves the shown list alone until the grid is told. */
    @Test
    public void aReloadOffTheMainThreadReachesTheGridOnlyWhenItIsTold() throws Exception {
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        File apt = new File(activity.getCacheDir(), "Pond.apt");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apt));
        zip.putNextEntry(new ZipEntry("res/drawable/wallpaper.png"));
        zip.write(new byte[] { 1 });
        zip.close();
        assertEquals("Pond", ThemeManager.getInstance().installTheme(apt.getPath()));

        Thread reload = new Thread(new LoadThemesTask(activity));
        reload.start();
        reload.join();

        assertEquals(activity.gridView.getCount(), activity.gridView.getAdapter().getCount());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.gridView.getCount());
        assertEquals("Pond", activity.adapter.getTheme(1).id);
        ThemeManager.getInstance().removeTheme(activity, "Pond");
    }
}
