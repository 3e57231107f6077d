/*
 * Runs scheduled checks on the handler's looper: message 1 carries a plugin name, or null for all
 * plugins, and both branches start checkUpgradeNow with it; other message codes are ignored.
 */
package com.sohu.android.plugin.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpgradeHandler extends Handler {
    UpgradeHandler(PluginUpgradeManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    final PluginUpgradeManager manager;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String p = null;
                if (msg.obj != null) {
                    p = (String) msg.obj;
                    manager.checkUpgradeNow(p);
                } else {
                    manager.checkUpgradeNow(p);
                }
                break;
        }
    }
}
