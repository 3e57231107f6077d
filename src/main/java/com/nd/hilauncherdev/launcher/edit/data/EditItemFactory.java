package com.nd.hilauncherdev.launcher.edit.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperDirs;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.edit.data.model.EditCommonItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectEntryItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditThemeItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditWallpaperItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the cells of the edit panel's pages. The ids are the ones LauncherEditView acts on.
 */
public class EditItemFactory {

	/** The "add" page: apps, folders, shortcuts and widgets. */
	public static List getCommonItems(Context context) {
		Resources res = context.getResources();
		List items = new ArrayList();
		items.add(new EditCommonItem(0, res.getString(R.string.launcher_edit_add_app), res.getDrawable(R.drawable.edit_mode_add_app)));
		items.add(new EditCommonItem(1, res.getString(R.string.launcher_edit_add_folder), res.getDrawable(R.drawable.edit_mode_add_folder)));
		items.add(new EditCommonItem(7, res.getString(R.string.launcher_edit_add_system_widget), res.getDrawable(R.drawable.edit_mode_add_system_widget)));
		items.add(new EditCommonItem(13, res.getString(R.string.launcher_edit_add_dx_widget), res.getDrawable(R.drawable.edit_mode_add_panda_widget)));
		items.add(new EditCommonItem(3, res.getString(R.string.launcher_edit_add_panda_shortcut), res.getDrawable(R.drawable.edit_mode_add_panda_shortcut)));
		items.add(new EditCommonItem(4, res.getString(R.string.launcher_edit_add_shortcut_widget), res.getDrawable(R.drawable.edit_mode_add_system_shortcut)));
		items.add(new EditCommonItem(12, res.getString(R.string.launcher_edit_myphone_add), res.getDrawable(R.drawable.edit_mode_add_app)));
		items.add(new EditCommonItem(5, res.getString(R.string.launcher_edit_latest_installed), res.getDrawable(R.drawable.edit_mode_add_folder)));
		items.add(new EditCommonItem(6, res.getString(R.string.launcher_edit_often_used), res.getDrawable(R.drawable.edit_often_used_live_folder)));
		return items;
	}

	/** The wallpaper page: the entries that open other screens, then the wallpapers on the card. */
	public static List getWallpaperItems(Context context) {
		Resources res = context.getResources();
		List items = new ArrayList();
		items.add(new EditWallpaperItem(0, res.getString(R.string.launcher_edit_wallpaper), res.getDrawable(R.drawable.edit_mode_wallpaper_local), null));
		items.add(new EditWallpaperItem(5, res.getString(R.string.launcher_edit_wallpaper_gallery), res.getDrawable(R.drawable.edit_mode_wallpaper_gallery), null));
		items.add(new EditWallpaperItem(4, res.getString(R.string.launcher_edit_wallpaper_rolling), res.getDrawable(R.drawable.edit_mode_wallpaper_roll_no), null));
		items.add(new EditWallpaperItem(12, res.getString(R.string.launcher_edit_wallpaper_autochange), res.getDrawable(R.drawable.edit_mode_wallpaper_autochange), null));
		items.add(new EditWallpaperItem(7, res.getString(R.string.theme_wallpaper_onekey_title), res.getDrawable(R.drawable.wallpaper_beautify_wallpaper_onekey), null));
		for (File file : sortedFiles(new File(WallpaperDirs.wallpaper))) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				items.add(new EditWallpaperItem(1, file.getName(), null, file.getAbsolutePath()));
			}
		}
		return items;
	}

	/** The theme page: the default theme, the installed themes, then the theme shops. */
	public static List getThemeItems(Context context) {
		Resources res = context.getResources();
		List items = new ArrayList();
		EditThemeItem defaultTheme = new EditThemeItem(0, res.getString(R.string.launcher_edit_default_theme), null);
		defaultTheme.themeId = "0";
		defaultTheme.key = defaultTheme.themeId;
		items.add(defaultTheme);
		for (File dir : sortedFiles(new File(LauncherPaths.THEMES_DIR))) {
			if (dir.isDirectory()) {
				EditThemeItem theme = new EditThemeItem(0, dir.getName(), null);
				theme.themeId = dir.getName();
				theme.key = theme.themeId;
				items.add(theme);
			}
		}
		items.add(new EditThemeItem(1, res.getString(R.string.launcher_edit_theme_local), res.getDrawable(R.drawable.edit_mode_theme_local)));
		items.add(new EditThemeItem(3, res.getString(R.string.launcher_edit_theme_online), res.getDrawable(R.drawable.edit_mode_theme_online)));
		return items;
	}

	/** The screen effects, in the order of the settings' effect list (the index is the effect id). */
	public static List getEffectItems(Context context) {
		Resources res = context.getResources();
		List items = new ArrayList();
		String[] names = res.getStringArray(R.array.settings_common_effects_screen_array);
		TypedArray icons = res.obtainTypedArray(R.array.settings_common_effects_screen_drawable);
		for (int i = 0; i < names.length; i++) {
			items.add(new EditEffectItem(i, names[i], icons.getDrawable(i), 0));
		}
		icons.recycle();
		return items;
	}

	/** The filter page: no filter first. */
	public static List getFilterItems(Context context) {
		List items = new ArrayList();
		items.add(new EditWallpaperItem(10, context.getString(R.string.launcher_edit_no_filter), null, "no_filter"));
		return items;
	}

	private static List<File> sortedFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return new ArrayList<File>();
		}
		Arrays.sort(files);
		return Arrays.asList(files);
	}
}
