package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

/**
 * The close button toggles the hint. INVISIBLE keeps the hint's layout space, so nothing around it
 * moves.
 */
class VisibilityToggleListener implements View.OnClickListener {

    final ChargingActivity activity;

    VisibilityToggleListener(ChargingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.hintText.getVisibility() == View.VISIBLE) {
            activity.hintText.setVisibility(View.INVISIBLE);
        } else {
            activity.hintText.setVisibility(View.VISIBLE);
        }
    }
}
