/*
 * Click handler that makes the view's selected ring the call ring, switches the icon to its set
 * state and sends a ring-set notice through the view's handler.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.util.RingUtil;

final class SetCallRingListener implements View.OnClickListener {
    private final LocalRingView ringView;
    private final String ringUrl;
    private final ImageView imageView;

    SetCallRingListener(LocalRingView ringView, String ringUrl, ImageView imageView) {
        this.ringView = ringView;
        this.ringUrl = ringUrl;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Acts only when no call ring is stored (null or empty) or the stored path differs from
        // ringUrl. For example, stored "b.mp3" with ringUrl "b.mp3" leaves everything unchanged.
        if (RingUtil.callRingPath == null || RingUtil.callRingPath.equals("") || !RingUtil.callRingPath.equals(ringUrl)) {
            // The ring written is selectedRing as it stands at click time; ringUrl serves only the
            // comparison.
            RingUtil.setCallRing(ringView.selectedRing, ringView.appContext);
            imageView.setBackgroundResource(R.drawable.ring_myphone_call_ring_2);
            RingUtil.notifyRingSet(ringView.appContext, ringView.handler);
        }
    }
}
