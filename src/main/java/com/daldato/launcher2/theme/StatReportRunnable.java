/*
 * Uninstalls the package of the theme shown in the holder's preview, passing the preview's
 * applyHandler to Utils.uninstallPackage.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.util.Utils;

class StatReportRunnable implements Runnable {

    final DeleteConfirmClickListener holder;

    StatReportRunnable(DeleteConfirmClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Utils.uninstallPackage(holder.preview, holder.preview.currentTheme.getPackageName(),
                holder.preview.applyHandler);
    }
}
