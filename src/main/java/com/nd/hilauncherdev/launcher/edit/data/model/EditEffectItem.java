package com.nd.hilauncherdev.launcher.edit.data.model;

import android.graphics.drawable.Drawable;

/**
 * A screen effect (type 0, its id is the effect's id) or the "more" cell of the filter page
 * (type 3).
 */
public class EditEffectItem extends EditItem {

	private final int type;
	/** "0" for a built-in effect, else the theme that brings the effect. */
	public String themeId = "0";

	public EditEffectItem(int id, String title, Drawable icon, int type) {
		super(id, title, icon);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
