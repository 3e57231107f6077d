package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SwapWallpaperSettingActivityTest {
    @Test
    public void choosingCacheSizeStoresItAndAsksForTrim() {
        SwapWallpaperSettingActivity activity = Robolectric.setupActivity(SwapWallpaperSettingActivity.class);
        Preference size = activity.findPreference("settings_save_wallpaper_cache_size");
        assertEquals("Keep up to 50 wallpapers", size.getSummary().toString());

        size.getOnPreferenceClickListener().onPreferenceClick(size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 2, 0);

        SharedPreferences prefs = activity.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
        assertEquals("100", prefs.getString("wallpaper_cache_size", null));
        assertTrue(prefs.getBoolean("delete_one_key_wpaper", false));
        assertEquals("Keep up to 100 wallpapers", size.getSummary().toString());
    }
}
