package com.daldato.weather;

import android.view.View;

/** The test screen's clear button: no simulated position any more. */
class ClearPositionClickListener implements View.OnClickListener {
    final TestActivity activity;

    ClearPositionClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cityPrefs.setTestCity("");
        activity.cityInput.setText("");
    }
}
