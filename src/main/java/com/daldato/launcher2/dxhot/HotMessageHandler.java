/*
 * Turns messages into toasts. A what of 5 or 8 each shows a fixed string resource through
 * ToastUtil, using the application context, and any other what is ignored.
 */
package com.daldato.launcher2.dxhot;

import android.os.Handler;
import android.os.Message;

import com.daldato.launcher2.util.ToastUtil;

class HotMessageHandler extends Handler {

    final DXHotManager2 manager;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, so messages are handled on that thread.
     */
    HotMessageHandler(DXHotManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                ToastUtil.showToastResource(manager.mContext.getApplicationContext(), 2131427568, 1);
                break;

            case 8:
                ToastUtil.showToastResource(manager.mContext.getApplicationContext(), 2131427569, 1);
                break;
        }
    }
}
