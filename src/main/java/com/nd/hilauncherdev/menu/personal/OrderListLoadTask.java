package com.nd.hilauncherdev.menu.personal;

import android.view.View;

import com.nd.hilauncherdev.account.login.AccountSession;

import java.util.List;

/** Loads the signed-in user's orders off the UI thread and shows them, or the empty view. */
class OrderListLoadTask implements Runnable {

    final PersonalOrderListActivity activity;

    OrderListLoadTask(PersonalOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List orders = AccountSession.getOrders();
        activity.orders = orders;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.adapter.setOrders(orders);
                activity.emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
