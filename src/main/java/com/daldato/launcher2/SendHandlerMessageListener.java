/*
 * Dialog button handler that sends the launcher's handler a message with what set to 1009 and the
 * drawer item as obj. The handler processes it later on its own thread.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.os.Message;

import com.daldato.launcher2.drawer.DrawerItemBase;

class SendHandlerMessageListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final DrawerItemBase item;

    SendHandlerMessageListener(Launcher _launcher, DrawerItemBase _item) {
        launcher = _launcher;
        item = _item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Message message = launcher.mHandler.obtainMessage();
        message.obj = item;
        message.what = 1009;
        launcher.mHandler.sendMessage(message);
    }
}
