package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

/**
 * Unpacks the asset themes for the wallpaper overview on its own thread (written from
 * OverviewMessageHandler, as AssetsInitThread does for the classic overview): the assets' version
 * is recorded once they are out, then message 2 shows the themes.
 */
class ThemeHandler extends Thread {
    final OverviewMessageHandler handler;

    ThemeHandler(OverviewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ThemeUtils.extractAssetTheme(handler.paper);
        Utils.putPreferenceInt(handler.paper, "ASSETS_VERSION", 6);
        handler.sendEmptyMessage(2);
    }
}
