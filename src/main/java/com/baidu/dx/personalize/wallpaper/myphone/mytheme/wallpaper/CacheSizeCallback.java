/*
 * Handles a loaded cache-size setting for the swap-wallpaper settings screen. It normalises the
 * returned size, flags a wallpaper cleanup when the size differs from the stored one, saves the
 * new size and shows it in the activity's cache-size text.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.SettingResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.SettingResultCallback;

import java.util.List;

class CacheSizeCallback implements
        SettingResultCallback {
	final SwapWallpaperSettingActivity activity;

	CacheSizeCallback(SwapWallpaperSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCacheSizeLoaded(SettingResult result, List rets) {
		// A null or empty size falls back to "50", the same default used below when the preference
		// has never been set.
		if (result.size == null || result.size.equals("")) {
			result.size = "50";
		}
        this.activity.cacheSize = this.activity.preferences.get("wallpaper_cache_size", "50");
        // The stored value is read before it is overwritten, so a change can be detected; for
        // example, stored "50" with result "100" sets delete_one_key_wpaper to true.
        if (!this.activity.cacheSize.equals(result.size)) {
            this.activity.preferences.putBoolean("delete_one_key_wpaper", true);
        }
        this.activity.preferences.putString("wallpaper_cache_size", result.size);
		this.activity.cacheSizeText.setText(String
				.format(
						this.activity.context
								.getString(R.string.swap_wallpaper_cache_message_size),
						new Object[] { result.size }));
	}
}
