package com.daldato.wallpaper.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldato.wallpaper.view.NewStateListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperOneKeySettingsActivityTest {

    @Test
    public void settingsShowInTheBadgeList() {
        WallpaperOneKeySettingsActivity activity =
                Robolectric.buildActivity(WallpaperOneKeySettingsActivity.class).setup().get();
        assertTrue(activity.getListView() instanceof NewStateListView);
        assertEquals(1, activity.getPreferenceScreen().getPreferenceCount());
    }
}
