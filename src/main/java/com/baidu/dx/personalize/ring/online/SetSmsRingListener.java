/*
 * Click handler that makes the view's selected ring the SMS ring, switches the icon to its set
 * state and sends a ring-set notice through the view's handler.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.util.RingUtil;

final class SetSmsRingListener implements View.OnClickListener {
    private final LocalRingView ringView;
    private final String ringUrl;
    private final ImageView imageView;

    SetSmsRingListener(LocalRingView ringView, String ringUrl, ImageView imageView) {
        this.ringView = ringView;
        this.ringUrl = ringUrl;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Acts only when no SMS ring is stored (null or empty) or the stored path differs from
        // ringUrl. For example, stored "c.mp3" with ringUrl "c.mp3" skips every step.
        if (RingUtil.smsRingPath == null || RingUtil.smsRingPath.equals("") || !RingUtil.smsRingPath.equals(ringUrl)) {
            // The ring written is selectedRing read at click time; ringUrl serves only the
            // comparison.
            RingUtil.setSmsRing(ringView.selectedRing, ringView.appContext);
            imageView.setBackgroundResource(R.drawable.ring_myphone_sms_ring_2);
            RingUtil.notifyRingSet(ringView.appContext, ringView.handler);
        }
    }
}
