package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives triggers this; the intent is not inspected.
 */
class CleanerWidget1x1RefreshReceiver extends BroadcastReceiver {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1RefreshReceiver(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Theme comes before layout, then both views are laid out again.
        widget.updateTheme();
        widget.updateLayout();
        widget.contentView.requestLayout();
        widget.requestLayout();
        widget.invalidate();
    }
}
