/*
 * Runs one step of the skip countdown. Unless the overlay was skipped, it decrements the shared
 * AdvertHelper.skipSeconds, shows the new value, and either posts the next step through
 * scheduleCountdown or, at 0, notifies the listener. From the starting value of 3 the label reads
 * 跳过 2, 1 and then 0 over about three seconds, and onFinish runs at 0.
 */
package com.solvelia.ad;

import android.os.Handler;
import android.widget.TextView;

class SkipCountdown implements Runnable {
    final AdOverlayBuilder overlay;
    final TextView skipView;
    final AdvertSDKManager.OnCountdownListener listener;
    final Handler handler;
    
    SkipCountdown(AdOverlayBuilder overlay, TextView skipView,
            AdvertSDKManager.OnCountdownListener listener, Handler handler) {
        this.overlay = overlay;
        this.skipView = skipView;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (overlay.skipped) {
            return;
        }

        AdvertHelper.skipSeconds--;
        // A negative count means an earlier step already reached 0, since every overlay shares the
        // count, so this step does nothing.
        if (AdvertHelper.skipSeconds < 0) {
            // 已经减到负值不再执行倒计时任务
            return;
        }

        String skipTitle = "跳过";
        StringBuilder title = new StringBuilder();
        title.append(skipTitle)
                .append(" ")
                .append(AdvertHelper.skipSeconds);
        String defaultTitle = title.toString();

        skipView.setText(defaultTitle);

        // onFinish is called only on the step that reaches exactly 0, and no further step is
        // posted after it.
        if (AdvertHelper.skipSeconds == 0) {
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            // 继续倒计时任务
            overlay.scheduleCountdown(handler, skipView, listener);
        }
    }
}
