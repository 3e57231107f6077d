package com.nd.hilauncherdev.menu.personal;

import android.content.Intent;
import android.view.View;

/** Opens the order list. */
class OrderClickListener implements View.OnClickListener {

    final PersonalCenterActivity activity;

    OrderClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonalOrderListActivity.class));
    }
}
