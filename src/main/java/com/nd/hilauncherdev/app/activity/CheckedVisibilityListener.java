/*
 * Shows the activity's clear-default hint while the button is checked. When the button is
 * unchecked, the hint is set to GONE, so it also gives up its layout space.
 */
package com.nd.hilauncherdev.app.activity;

import android.view.View;
import android.widget.CompoundButton;

class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener{

    final AppResolverSelectActivity activity;

    CheckedVisibilityListener(AppResolverSelectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.clearDefaultHint.setVisibility(View.VISIBLE);
        } else {
            activity.clearDefaultHint.setVisibility(View.GONE);
        }
    }

}
