package com.daldato.launcher2.theme;

import android.os.Message;
import android.view.View;

class IconOkClickListener implements View.OnClickListener {
    final IconStyleSelectActivity activity;

    IconOkClickListener(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Defers the OK action to the handler as message 1; obj is left unset.
        Message msg = activity.mHandler.obtainMessage(1);
        activity.mHandler.sendMessage(msg);
    }
}
