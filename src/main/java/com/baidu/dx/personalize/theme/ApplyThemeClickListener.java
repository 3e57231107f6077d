/*
 * Click listener that applies one fixed theme ID through ThemeManager.applyThemeDefault.
 */
package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.view.View;

/**
 * 应用皮肤
 *
 *
 */
final class ApplyThemeClickListener implements android.view.View.OnClickListener {
	final Context context;
	final String themeId;

	ApplyThemeClickListener(Context context, String themeId) {
		this.context = context;
		this.themeId = themeId;
	}

	@Override
	public void onClick(View view) {
		// The last flag is false here. LocalThemeServiceBinder passes its restart argument in that
		// same position.
		ThemeManager.applyThemeDefault(context, themeId, true,true,false);
	}
}
