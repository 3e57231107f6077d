/*
 * On click, starts OtherRingActivity through the ring view's stored context.
 */
package com.baidu.dx.personalize.ring.online;

import android.content.Intent;
import android.view.View;

final class OpenOtherRingListener implements View.OnClickListener {
    private final LocalRingView ringView;

    OpenOtherRingListener(LocalRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ringView.appContext,
                OtherRingActivity.class);
        // Starting an activity from a context that is not an Activity requires this flag; without
        // it the start fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ringView.appContext.startActivity(intent);
    }
}
