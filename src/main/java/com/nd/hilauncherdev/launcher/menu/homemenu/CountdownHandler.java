/*
 * Drives the countdown for the banner's current item, which must have prizeStatus 1. It re-posts
 * message 0 every 10 ms and writes the time left until owner.endTime as
 * minutes:seconds:hundredths. Once the time is up it stops re-posting and shows the completed
 * panel in place of the other two. It reads and writes the owner's fields directly, so those views
 * must already exist.
 */
package com.nd.hilauncherdev.launcher.menu.homemenu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class CountdownHandler extends Handler {

    final YoubaoBannerController owner;

    CountdownHandler(YoubaoBannerController owner) {
        this.owner = owner;
    }

    //倒计时，每隔10毫秒进行一次时间更新
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (owner.currentItem.prizeStatus == 1) {
                    // 3,725,430 ms left gives 62 minutes, which wraps to 02, then 05 seconds and
                    // 430/10 = 43, so the text shows 02:05:43.
                    long millis = owner.endTime - System.currentTimeMillis();
                    if (millis > 0) {
                        int minute = (int) ((millis / 1000 / 60) % 60);
                        int seconds = (int) ((millis / 1000) % 60);
                        int milli = (int) ((millis % 1000) / 10);

                        String temp = String.format("%02d:%02d:%02d", minute, seconds, milli);

                        if (owner.countdownText != null)
                            owner.countdownText.setText(temp);

                        Log.e("dev", "倒计时");

                        // Re-posting keeps the loop alive; it stops only on the expired branch or
                        // when the item's status is no longer 1.
                        sendEmptyMessageDelayed(0, 10);
                    } else {
                        owner.completedPanel.setVisibility(View.VISIBLE);
                        owner.progressPanel.setVisibility(View.GONE);
                        owner.waitingPanel.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
