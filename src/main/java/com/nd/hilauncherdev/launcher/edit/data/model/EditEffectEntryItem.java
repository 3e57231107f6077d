package com.nd.hilauncherdev.launcher.edit.data.model;

import android.graphics.drawable.Drawable;

/** An entry on the effect page that opens a page of effects (id 0: the slide effects). */
public class EditEffectEntryItem extends EditEffectItem {

	public EditEffectEntryItem(int id, String title, Drawable icon) {
		super(id, title, icon, 0);
	}
}
