/*
 * Runnable that asks Utils.uninstallPackage to remove the preview's current theme package, passing
 * the preview's mHandler along.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

/** 卸载 */
class ThemeLoadTask implements Runnable {

    final PreviewDialogClickListener listener;

    ThemeLoadTask(PreviewDialogClickListener clickListener) {
        this.listener = clickListener;
    }

    public void run() {
        Utils.uninstallPackage(listener.preview , listener.preview.currentTheme.getPackageName(), listener.preview.mHandler);
    }
}
