package com.baidu.dx.personalize.ring.online;

import android.app.Activity;
import android.view.View;

/** The header's back button closes the screen. */
final class OtherRingBackListener implements View.OnClickListener {
    private final Activity activity;

    OtherRingBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
