/*
 * On click, checks the network again and, only if it is up, swaps the error view for the content
 * view. It then restarts plugin setup with the activity's stored package, id, url and name.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.view.View;

import com.baidu.dynamicloader.util.NetworkUtils;

class SettingsCheckClickListener implements View.OnClickListener {
    final BaseTransferActivity activity;

    SettingsCheckClickListener(BaseTransferActivity newActivity) {
        this.activity = newActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The result is written to the activity, so a failed check also records the network as
        // unavailable while the views stay as they are.
        this.activity.networkAvailable = NetworkUtils.isNetworkAvailable(this.activity.context);
        if (this.activity.networkAvailable) {
            this.activity.netErrorView.setVisibility(View.GONE);
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.activity.initPlugin(this.activity.pluginPackage, this.activity.downloadId, this.activity.downloadUrl, this.activity.pluginName);
            this.activity.checkPluginState();
        }
    }
}
