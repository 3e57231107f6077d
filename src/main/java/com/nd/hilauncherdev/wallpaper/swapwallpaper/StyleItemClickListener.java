/*
 * Toggles a wallpaper style's id in the activity's shared selection list when its row is tapped,
 * then rebinds the list.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.view.View;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.WallpaperCache;

 class StyleItemClickListener implements View.OnClickListener {
    final WallpaperStyleActivity.WallpaperAdapter adapter;
    final WallpaperCache.WallpaperType item;

    StyleItemClickListener(WallpaperStyleActivity.WallpaperAdapter adapter, WallpaperCache.WallpaperType item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener holds the item it was created for, so each tap toggles that row's id and no
        // other.
        if (adapter.activity.selectedTypeIds.contains(item.id)) {
            adapter.activity.selectedTypeIds.remove(item.id);
        } else {
            adapter.activity.selectedTypeIds.add(item.id);
        }
        // getView sets each checkbox from selectedTypeIds, so this rebind is what shows the new
        // state.
        adapter.notifyDataSetChanged();
    }
}
