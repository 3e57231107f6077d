package com.daldato.launcher2.theme;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher2.theme.data.OnlineThemeBase;

import java.util.ArrayList;

/**
 * The online wallpapers in rows of three. A wallpaper with no saved thumbnail shows the
 * placeholder and asks the overview for its thumbnail (message 1 with its index).
 */
class ThemeListAdapter extends BaseAdapter {

    private final OnlineWallpaperOverview overview;
    private final ArrayList themes;

    ThemeListAdapter(OnlineWallpaperOverview overview, ArrayList themes) {
        this.overview = overview;
        this.themes = themes;
    }

    public int getCount() {
        return (themes.size() + 2) / 3;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemWallpaperOverview item = convertView instanceof ListItemWallpaperOverview
                ? (ListItemWallpaperOverview) convertView : new ListItemWallpaperOverview(overview);
        item.clear();
        for (int index = 0; index < 3; index++) {
            int themeIndex = position * 3 + index;
            if (themeIndex >= themes.size()) {
                break;
            }
            OnlineThemeBase theme = (OnlineThemeBase) themes.get(themeIndex);
            Bitmap bitmap = overview.loadThumbnail(theme);
            if (bitmap == null) {
                overview.loadHandler.obtainMessage(1, Integer.valueOf(themeIndex)).sendToTarget();
                bitmap = overview.placeholderBitmap;
            }
            overview.bindItem(item, position, index, bitmap, theme);
        }
        return item;
    }
}
