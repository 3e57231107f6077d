package com.baidu.dx.personalize.theme.localtheme;

import android.view.View;

/** The preview's second button: closes the preview. */
class PreviewCloseClickListener implements View.OnClickListener {

    final LocalThemePreviewActivity activity;

    PreviewCloseClickListener(LocalThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
