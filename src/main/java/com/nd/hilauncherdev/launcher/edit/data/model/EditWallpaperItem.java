package com.nd.hilauncherdev.launcher.edit.data.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;

/** An entry of the wallpaper and filter pages; path is the wallpaper file or the filter's name. */
public class EditWallpaperItem extends EditItem {

	public String path;

	public EditWallpaperItem(int id, String title, Drawable icon, String path) {
		super(id, title, icon);
		this.path = path;
		this.key = path;
	}

	/** The last cell of a full page: a click shows the next wallpapers. */
	public static EditWallpaperItem createMoreItem(Context context) {
		return new EditWallpaperItem(2, context.getString(R.string.launcher_edit_more),
				context.getResources().getDrawable(R.drawable.edit_mode_show_more), null);
	}
}
