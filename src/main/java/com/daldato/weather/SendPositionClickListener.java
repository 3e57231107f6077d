package com.daldato.weather;

import android.view.View;

/** The test screen's send button: the typed city becomes the simulated position and is located. */
class SendPositionClickListener implements View.OnClickListener {
    final TestActivity activity;

    SendPositionClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cityPrefs.setTestCity(activity.cityInput.getText().toString().trim());
        activity.locationHelper.startLocate();
    }
}
