/*
 * Background thread that extracts the bundled asset themes for the handler's host, stores 6 under
 * ASSETS_VERSION, then sends message 2 to the host's mHandler.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

/** 初始化主题信息 */
class AssetsInitThread extends Thread {

    final ThemeWallPaperHandler handler;

    AssetsInitThread(ThemeWallPaperHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // 初始化assets中主题到本地
        ThemeUtils.extractAssetTheme(handler.host);
        Utils.putPreferenceInt(handler.host, "ASSETS_VERSION", 6);
        handler.host.mHandler.sendEmptyMessage(2);
    }
}
