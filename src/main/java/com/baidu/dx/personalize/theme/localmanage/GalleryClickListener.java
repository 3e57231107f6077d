package com.baidu.dx.personalize.theme.localmanage;

import android.view.View;

/** A tap on the gallery previews the item shown. */
class GalleryClickListener implements View.OnClickListener {
    final LocalManagerDetailActivity activity;

    GalleryClickListener(LocalManagerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previewSelectedTheme();
    }
}
