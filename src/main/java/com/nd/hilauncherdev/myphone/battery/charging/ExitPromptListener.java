/*
 * Click handler that asks for confirmation before leaving the charging screen, showing a dialog
 * that warns charging will take longer, with ConfirmExitListener and CancelExitListener as its two
 * buttons.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import android.view.View;

import com.nd.hilauncherdev.framework.DialogFactory2;

class ExitPromptListener implements View.OnClickListener {
    final ChargingActivity activity;

    ExitPromptListener(ChargingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        DialogFactory2.createDialog(
                activity, "提示", "关闭后充电等待时间将变长，是否关闭？",
                new ConfirmExitListener(this), new CancelExitListener(this)
        ).show();
    }
}
