/*
 * Opens the system Wi-Fi settings screen when the error view's button is clicked, and shows a
 * short toast if starting it throws.
 */
package com.baidu.dynamicloader.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.dynamicloader.R;

class NetSettingsClickListener implements View.OnClickListener {
    final NetErrorAndSettingView view;

    NetSettingsClickListener(NetErrorAndSettingView newView) {
        this.view = newView;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            // The context of a view need not be an activity, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.view.getContext().startActivity(intent);
        } catch (Exception e) {
            // If the Wi-Fi settings screen cannot be started, shows a short toast instead.
            Toast.makeText(this.view.getContext(), R.string.plugin_show_netsetting_err, Toast.LENGTH_SHORT).show();
        }
    }
}
