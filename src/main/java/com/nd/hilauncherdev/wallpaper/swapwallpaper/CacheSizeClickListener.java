package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;

import com.daldato.dxhome.R;

import java.util.Arrays;

/**
 * Offers the cache sizes; the chosen one is stored as "wallpaper_cache_size", and a changed size
 * asks the next load to trim the cache ("delete_one_key_wpaper").
 */
class CacheSizeClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

    final SwapWallpaperSettingActivity activity;
    private String[] sizes;

    CacheSizeClickListener(SwapWallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        sizes = activity.getResources().getStringArray(R.array.online_wallpaper_cache_count);
        int checked = Arrays.asList(sizes).indexOf(activity.cacheSize);
        new AlertDialog.Builder(activity)
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(sizes, checked, this)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingValue = sizes[which];
        if (!activity.pendingValue.equals(activity.cacheSize)) {
            activity.wallpaperCache.putBoolean("delete_one_key_wpaper", true);
        }
        activity.wallpaperCache.putString("wallpaper_cache_size", activity.pendingValue);
        activity.updateCacheSizeSummary();
        dialog.dismiss();
    }
}
