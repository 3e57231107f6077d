package com.nd.hilauncherdev.wallpaper.autochange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.wallpaper.autochange.data.AutoChangePrefs;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectWallpaperActivityTest {

    @Before
    public void setUp() throws Exception {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        // wallpapers that earlier tests of this run left behind
        for (String dir : new String[] { WallpaperUtils.getUserDirPath(), WallpaperUtils.getDownloadedPath() }) {
            File[] left = new File(dir).listFiles();
            for (int i = 0; left != null && i < left.length; i++) {
                left[i].delete();
            }
        }
        for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
            new File(WallpaperUtils.getUserDirPath(), name).createNewFile();
        }
        AutoWallpaperManager.getInstance().start();
    }

    @Test
    public void tappingAWallpaperTakesItOutOfTheRange() {
        SelectWallpaperActivity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).create().get();
        assertEquals(4, activity.adapter.getCount());
        assertTrue(activity.selectAllCheckBox.isChecked());

        View cell = activity.adapter.getView(1, null, activity.gridView);
        activity.gridView.getOnItemClickListener().onItemClick(activity.gridView, cell, 1, 1);

        assertFalse(activity.selectAllCheckBox.isChecked());
        assertEquals(2, AutoWallpaperManager.getInstance().getSelectedCount());
        AutoWallpaperManager.getInstance().saveSelection();
        assertFalse(AutoChangePrefs.getInstance().isRangeSelectAll());
        assertEquals(2, AutoChangePrefs.getInstance().getSelectedWallpapers().size());
    }

    @Test
    public void backWithTooFewPickedAsksAndStays() {
        SelectWallpaperActivity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).setup().get();
        for (int position = 1; position <= 2; position++) {
            View cell = activity.adapter.getView(position, null, activity.gridView);
            activity.gridView.performItemClick(cell, position, position);
        }
        assertEquals(1, AutoWallpaperManager.getInstance().getSelectedCount());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
