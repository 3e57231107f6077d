package com.nd.hilauncherdev.widget.cleaner;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.widget.carousel.image.CarouselState;

class CleanerWidget1x1Handler extends Handler {
    final CleanerWidget1x1 widget;

    CleanerWidget1x1Handler(CleanerWidget1x1 widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Re-schedule the refresh every two minutes
            widget.handler.sendEmptyMessageDelayed(0, 120000L);
            Launcher instance = ThemeDataManager.getLauncher();
            // The refresh runs when no launcher instance is registered or when CarouselState
            // reports foreground; otherwise this cycle is skipped, but the next one is already
            // queued.
            if (instance == null || CarouselState.foreground) {
                widget.refreshIfVisible();
            }
        }
    }
}
