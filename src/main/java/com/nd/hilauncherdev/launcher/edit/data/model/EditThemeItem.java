package com.nd.hilauncherdev.launcher.edit.data.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

/** An entry of the theme page; an installed theme has id 0 and its themeId. */
public class EditThemeItem extends EditItem {

	public String themeId;
	/** 3 for a theme series. */
	public int themeType;
	public String onlineThemeId;
	public List seriesIds = new ArrayList();

	public EditThemeItem(int id, String title, Drawable icon) {
		super(id, title, icon);
	}

	/** The last cell of a full page: a click shows the next themes. */
	public static EditThemeItem createMoreItem(Context context) {
		return new EditThemeItem(2, context.getString(R.string.launcher_edit_more),
				context.getResources().getDrawable(R.drawable.edit_mode_show_more));
	}
}
