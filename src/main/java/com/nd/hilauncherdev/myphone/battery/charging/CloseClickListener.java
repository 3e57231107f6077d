/*
 * Asks for confirmation before closing the charging screen. It passes ConfirmCloseListener and
 * CancelCloseListener, each built with this listener, to the dialog.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

import com.nd.hilauncherdev.framework.DialogUtils;

class CloseClickListener implements View.OnClickListener {

    final ChargingActivity activity;

    CloseClickListener(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 显示提示对话框。
        DialogUtils.createConfirmDialog(activity, "提示", "关闭后充电等待时间将变长，是否关闭？", new ConfirmCloseListener(this), new CancelCloseListener(this)).show();
    }

}
