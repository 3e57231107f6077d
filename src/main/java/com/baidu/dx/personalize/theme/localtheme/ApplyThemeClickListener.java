package com.baidu.dx.personalize.theme.localtheme;

import android.view.View;

import com.baidu.dx.personalize.theme.ThemeManager;

/** The preview's Apply button: the previewed theme becomes the launcher's and the preview closes. */
class ApplyThemeClickListener implements View.OnClickListener {

    final LocalThemePreviewActivity activity;
    final String themeId;

    ApplyThemeClickListener(LocalThemePreviewActivity activity, String themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        ThemeManager.applyThemeDefault(activity, themeId, false, false, true);
        activity.finish();
    }
}
