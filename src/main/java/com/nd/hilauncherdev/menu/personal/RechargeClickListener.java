package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;

/** Opens the recharge record. */
class RechargeClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    RechargeClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonalRechargeRecordActivity.class));
    }
}
