package com.daldato.launcher2.autocwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.daldato.launcher2.theme.ThemePaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectWallpaperActivityTest {

    @Test
    public void untickingOneLeavesTheOthersInTheRange() throws Exception {
        File dir = new File(ThemePaths.externalWallpaperDir);
        dir.mkdirs();
        for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
            new File(dir, name).createNewFile();
        }
        WallpaperManager.getInstance().setAllSelected(true);
        SelectWallpaperActivity activity = Robolectric.buildActivity(SelectWallpaperActivity.class).create().get();
        new RefreshListTask(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.adapter.getCount());
        assertTrue(activity.selectAllCheckBox.isChecked());

        View cell = activity.adapter.getView(1, null, activity.wallpaperGrid);
        activity.wallpaperGrid.getOnItemClickListener().onItemClick(activity.wallpaperGrid, cell, 1, 1);
        assertFalse(activity.selectAllCheckBox.isChecked());

        activity.sureButton.performClick();
        assertEquals(2, WallpaperManager.getInstance().getWallpaperList().size());
        assertTrue(activity.isFinishing());
    }
}
