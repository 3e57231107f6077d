package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.view.View;

/** OK of the apply-theme dialog: applies the theme and tells the launcher. */
class ConfirmApplyListener implements View.OnClickListener {
    private final Context context;
    private final String themeId;

    ConfirmApplyListener(Context context, String themeId) {
        this.context = context;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        ThemeManager.applyThemeDefault(context, themeId, true, true, true);
    }
}
