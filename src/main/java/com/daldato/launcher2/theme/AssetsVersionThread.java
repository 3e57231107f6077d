/*
 * Extracts the bundled asset theme, then stores 6 as ASSETS_VERSION in preferences, and only after
 * both sends message 2 to the overview's handler.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

class AssetsVersionThread extends Thread {
    final ThemeOverviewHandler preview;

    AssetsVersionThread(ThemeOverviewHandler preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        ThemeUtils.extractAssetTheme(preview.overview);
        Utils.putPreferenceInt(preview.overview, "ASSETS_VERSION", 6);
        preview.overview.mHandler.sendEmptyMessage(2);
    }
}
