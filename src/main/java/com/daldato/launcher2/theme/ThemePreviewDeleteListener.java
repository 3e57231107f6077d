package com.daldato.launcher2.theme;

import android.content.DialogInterface;

/** The delete confirmation of ThemePreview: OK deletes the theme's zip on ThemeFileDeleteThread. */
class ThemePreviewDeleteListener implements DialogInterface.OnClickListener {

    final ThemePreview preview;

    ThemePreviewDeleteListener(ThemePreview preview) {
        this.preview = preview;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new ThemeFileDeleteThread(preview).start();
        }
    }
}
