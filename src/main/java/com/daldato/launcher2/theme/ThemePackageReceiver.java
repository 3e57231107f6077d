package com.daldato.launcher2.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class ThemePackageReceiver extends BroadcastReceiver {
    final OnlineThemePreview preview;

    ThemePackageReceiver(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the extra is absent, and that null is still forwarded as
        // message 2.
        String pkg = intent
                .getStringExtra("com.daldato.app.theme.dx_theme.PKG_EXTRA");
        Message msg = preview.loadHandler
                .obtainMessage(2, pkg);
        msg.sendToTarget();
    }
}
