/*
 * Runs however the error dialog goes away. It clears the static flag so that showErrorDialog can
 * show a new dialog and isUpdateBusy no longer reports busy.
 */
package com.daldato.launcher2.update;

import android.content.DialogInterface;

class DismissResetListener implements DialogInterface.OnDismissListener {
    final UpdateManager updateManager;

    DismissResetListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 重置下载错误提示的显示状态
        UpdateManager.errorDialogShowing = false;
    }
}
