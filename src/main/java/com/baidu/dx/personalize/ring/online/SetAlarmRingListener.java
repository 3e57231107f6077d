/*
 * Click handler that makes the view's selected ring the alarm ring, switches the icon to its set
 * state and sends a ring-set notice through the view's handler.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.util.RingUtil;

final class SetAlarmRingListener implements View.OnClickListener {
    private final LocalRingView ringView;
    private final String ringUrl;
    private final ImageView imageView;

    SetAlarmRingListener(LocalRingView ringView, String ringUrl, ImageView ringAlarmImg) {
        this.ringView = ringView;
        this.ringUrl = ringUrl;
        this.imageView = ringAlarmImg;
    }

    @Override
    public void onClick(View v) {
        // Acts only when no alarm ring is stored (null or empty) or the stored path differs from
        // ringUrl. For example, stored "a.mp3" with ringUrl "a.mp3" does nothing.
        if (RingUtil.alarmRingPath == null || RingUtil.alarmRingPath.equals("") || !RingUtil.alarmRingPath.equals(ringUrl)) {
            imageView.setBackgroundResource(R.drawable.ring_myphone_alarm_ring_2);
            // The ring applied is the view's selectedRing read at click time; ringUrl is used only
            // in the comparison above.
            RingUtil.setAlarmRing(ringView.selectedRing, ringView.appContext);
            RingUtil.notifyRingSet(ringView.appContext, ringView.handler);
        }
    }
}
