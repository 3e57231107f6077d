package com.nd.hilauncherdev.menu.personal;

import android.view.View;

/** Back button of the order list: closes the screen. */
class OrderListBackClickListener implements View.OnClickListener {

    final PersonalOrderListActivity activity;

    OrderListBackClickListener(PersonalOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
