/*
 * Shows a tip dialog with the install-failure message in the main activity's context.
 * ThemeDownloadClickListener2 posts it when an apt install fails, and its button only dismisses
 * the dialog.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.DialogUtils;

class InstallFailRunnable implements Runnable {
    final ThemeDownloadClickListener2 parentListener;
    InstallFailRunnable(ThemeDownloadClickListener2 parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        DialogUtils.createDialog(this.parentListener.activity.context,
                this.parentListener.activity.context.getString(R.string.common_tip),
                this.parentListener.activity.context.getString(R.string.install_fail),
                new DismissDialogClickListener(this), true).show();
    }
}
