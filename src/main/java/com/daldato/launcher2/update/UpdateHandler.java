/*
 * Moves update-check results posted by UpdateManager's library callbacks onto this handler's
 * thread and routes each code to the matching UpdateManager method. For an available update it
 * clears the checking flag before handling. Unknown codes are ignored, and any exception thrown
 * while handling is swallowed.
 */
package com.daldato.launcher2.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final UpdateManager updateManager;

    UpdateHandler(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case UpdateManager.MSG_NO_UPDATE:
                    updateManager.handleNoUpdate();
                    break;
                case UpdateManager.MSG_NETWORK_ERROR:
                    updateManager.handleNetworkError();
                    break;
                case UpdateManager.MSG_UPDATE_AVAILABLE:
                    UpdateManager.checkingUpdate = false;
                    updateManager.handleUpdateAvailable();
                    break;
            }
        } catch (Exception ex) {
            // 忽略处理消息时的异常
        }
    }
}
