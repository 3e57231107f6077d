package com.nd.hilauncherdev.drawer.classify;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** An app put into a classified group. */
class ClassifyApp {

    final ShortcutInfo appInfo;

    ClassifyApp(ShortcutInfo appInfo) {
        this.appInfo = appInfo;
    }
}
