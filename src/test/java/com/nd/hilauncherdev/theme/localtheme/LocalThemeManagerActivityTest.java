package com.nd.hilauncherdev.theme.localtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The launcher's local theme list: the default theme in use, the "more" tile last, which opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeManagerActivityTest {

    /** The current theme is kept by a process-wide ThemeConfig: the default theme is current here. */
    @Before
    public void defaultThemeIsCurrent() {
        ThemeConfig.getInstance(RuntimeEnvironment.getApplication()).setCurrentThemeId(ThemeConfig.DEFAULT_THEME_ID);
    }

    @Test
    public void theMoreTileOpensTheShop() throws Exception {
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.gridView.getAdapter().getCount() < 2; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        int count = activity.adapter.getCount();
        assertEquals("0", activity.adapter.getTheme(0).id);
        assertEquals(0, activity.currentThemeIndex);
        Shadows.shadowOf(activity).getNextStartedActivity();

        activity.onItemClick(activity.gridView, (View) null, count - 1, 0);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(true, next.getComponent().getClassName().endsWith("ThemeShopMainActivity")
                || next.getComponent().getClassName().endsWith("PersonalizeActivityGroup"));
    }

    /** A theme folder found by the scan is added on "OK", and the list shows it. */
    @Test
    public void aScannedThemeFolderAddedShowsInTheList() throws Exception {
        File dir = new File(LauncherPaths.THEMES_DIR, "Sky");
        dir.mkdirs();
        new File(dir, "panda_theme.xml").createNewFile();
        LocalThemeManagerActivity activity = Robolectric.buildActivity(LocalThemeManagerActivity.class).setup().get();
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof CustomDialog); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        ((CustomDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        boolean shown = false;
        for (int i = 0; i < 50 && !shown; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < activity.adapter.getCount() && !shown; j++) {
                shown = "Sky".equals(activity.adapter.getTheme(j).id);
            }
        }
        ThemeManager.getInstance().removeTheme(activity, "Sky");
        assertEquals(true, shown);
    }
}
