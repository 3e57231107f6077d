package com.nd.hilauncherdev.myphone.myfont;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import java.io.File;

/**
 * Applies a font: checks that the file loads as a typeface, keeps its path in the "myfont"
 * preferences and tells the launcher with ACTION_FONT_CHANGED.
 */
class FontBinder extends FontBinderBase {

	public static final String PREFS = "myfont";
	public static final String KEY_FONT_PATH = "font_path";
	public static final String ACTION_FONT_CHANGED = "com.nd.hilauncherdev.myphone.myfont.ACTION_FONT_CHANGED";

	final FontService service;

	FontBinder(FontService service) {
		this.service = service;
	}

	@Override
	public boolean applyFont(String path) {
		if (path == null || !new File(path).isFile())
			return false;
		try {
			Typeface.createFromFile(path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return false;
		}
		service.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_FONT_PATH, path).commit();
		Intent intent = new Intent(ACTION_FONT_CHANGED);
		intent.putExtra(KEY_FONT_PATH, path);
		service.sendBroadcast(intent);
		return true;
	}
}
