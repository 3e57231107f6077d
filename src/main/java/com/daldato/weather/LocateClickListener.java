package com.daldato.weather;

import android.view.View;

/** The test screen's locate button. */
class LocateClickListener implements View.OnClickListener {
    final TestActivity activity;

    LocateClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationHelper.startLocate();
    }
}
