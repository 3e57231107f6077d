/*
 * Holds a list row's title TextView, so CampaignListAdapter can reuse row views without calling
 * findViewById again.
 */
package com.nd.hilauncherdev.app.activity;

import android.widget.TextView;

public final class ViewHolder {
    final CampaignListAdapter adapter;

    public ViewHolder(CampaignListAdapter adapter){
        this.adapter=adapter;
    }

    public TextView textView;
}
