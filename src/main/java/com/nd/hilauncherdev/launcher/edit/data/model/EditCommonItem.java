package com.nd.hilauncherdev.launcher.edit.data.model;

import android.graphics.drawable.Drawable;

/** An entry of the "add" page: apps, folders, shortcuts, widgets. */
public class EditCommonItem extends EditItem {

	public EditCommonItem(int id, String title, Drawable icon) {
		super(id, title, icon);
	}
}
