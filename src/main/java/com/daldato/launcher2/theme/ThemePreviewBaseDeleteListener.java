package com.daldato.launcher2.theme;

import android.content.DialogInterface;

import org.apache.commons.io.FileUtils;

import java.io.File;

/** The delete confirmation of ThemePreviewBase: OK removes the theme's folder and its entry. */
class ThemePreviewBaseDeleteListener implements DialogInterface.OnClickListener {

    final ThemePreviewBase preview;

    ThemePreviewBaseDeleteListener(ThemePreviewBase preview) {
        this.preview = preview;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FileUtils.deleteQuietly(new File(preview.getCurrentTheme().getThemeDir()));
            preview.removeCurrentTheme();
        }
    }
}
