package com.nd.hilauncherdev.launcher.edit.data.model;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

/**
 * One cell of the edit panel's pages. The id tells LauncherEditView what a click on the cell does;
 * key names the cell's icon in the sliding view's icon cache (null for a fixed icon).
 */
public class EditItem implements SlidingItem {

	public int id;
	public String title;
	public Drawable icon;
	public String key;
	public boolean selected;

	public EditItem() {
	}

	public EditItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
}
