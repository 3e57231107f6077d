/*
 * Extracts the bundled asset themes off the main thread, stores asset version 6 only after
 * extraction returns, then posts message 2 to the activity's handler to finish.
 */
package com.daldato.launcher2.preference;

import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;

class ThemeLoadThread extends Thread {
    final ThemeHandler themeHandler;

    ThemeLoadThread(ThemeHandler themeHandler) {
        super();
        this.themeHandler = themeHandler;
    }

    @Override
    public void run() {
        ThemeUtils.extractAssetTheme(themeHandler.activity);
        Utils.putPreferenceInt(themeHandler.activity, "ASSETS_VERSION",
                6);
        themeHandler.activity.handler.sendEmptyMessage(2);
    }
}
