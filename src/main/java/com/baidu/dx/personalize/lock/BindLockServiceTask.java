/*
 * Binds to the lock app's state service through the shared LockServiceUtil.connection, asking the
 * system to create the service if needed. LockServiceUtil.bindLockService creates that connection
 * first and then runs this task on a worker thread.
 */
package com.baidu.dx.personalize.lock;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

/** Bind lock service. */
final class BindLockServiceTask implements Runnable {

    /**
     * Creates an instance of the task.
     */
    BindLockServiceTask() {
    }

    @Override
    public void run() {
        Intent lintent;

        try {
            lintent = new Intent();
            lintent.setClassName("cn.com.nd.s", "com.baidu.screenlock.common.LockStateService");
            lintent.addCategory("android.intent.category.DEFAULT");
            // Any exception is printed and swallowed, so lockService keeps its old value until
            // onServiceConnected runs.
            ThemeShopHelper.getContext().bindService(lintent, LockServiceUtil.connection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
