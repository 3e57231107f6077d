/*
 * Click handler that flips the close label between visible and invisible.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

class VisibilityToggleListener implements View.OnClickListener {

    final ChargingActivity activity;

    VisibilityToggleListener(ChargingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Any state other than VISIBLE, including GONE, becomes VISIBLE; INVISIBLE keeps the
        // label's layout space.
        if (activity.closeLabel.getVisibility() == View.VISIBLE) {
            activity.closeLabel.setVisibility(View.INVISIBLE);
        } else {
            activity.closeLabel.setVisibility(View.VISIBLE);
        }
    }
}
