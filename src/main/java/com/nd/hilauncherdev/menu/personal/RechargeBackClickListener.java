package com.nd.hilauncherdev.menu.personal;

import android.view.View;

/** Back button of the recharge record: closes the screen. */
class RechargeBackClickListener implements View.OnClickListener {

    final PersonalRechargeRecordActivity activity;

    RechargeBackClickListener(PersonalRechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
