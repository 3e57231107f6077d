package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

/**
 * After the theme's package was uninstalled (request 100): drops the theme from the preview's
 * list and closes the progress dialog, on the UI thread.
 */
class ThemeRefreshTask extends Thread {

    final ThemePreview preview;

    ThemeRefreshTask(ThemePreview preview) {
        this.preview = preview;
    }

    public void run() {
        preview.runOnUiThread(new Runnable() {
            public void run() {
                preview.removeCurrentTheme();
                Utils.dismissProgressDialog(preview.progressDialog);
            }
        });
    }
}
