package com.nd.hilauncherdev.app;

import android.content.DialogInterface;

import com.sec.android.app.screencapture.ScreenCaptureFloatView;

/** Takes the no-root screenshot offer: shows the floating capture button. */
class ScreenshotAllowListener implements DialogInterface.OnClickListener {

    final ShortcutBroadcastCommand command;

    ScreenshotAllowListener(ShortcutBroadcastCommand command) {
        this.command = command;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ScreenCaptureFloatView.getInstance(command.context).show();
    }
}
