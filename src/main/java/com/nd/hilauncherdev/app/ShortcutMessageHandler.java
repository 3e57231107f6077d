package com.nd.hilauncherdev.app;

import android.os.Handler;
import android.os.Message;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

/**
 * The command's messages: 6 tells that the screenshot needs the SD card, 7 shows the shutdown or
 * reboot confirmation later (for models that can't show it during the tap).
 */
class ShortcutMessageHandler implements Handler.Callback {

    final ShortcutBroadcastCommand command;

    ShortcutMessageHandler(ShortcutBroadcastCommand command) {
        this.command = command;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                ToastUtil.show(command.context, command.context.getString(R.string.hint_sdcard_unavailable_msg));
                return true;
            case 7:
                if (command.dialog != null)
                    command.dialog.show();
                return true;
            default:
                return false;
        }
    }
}
