/*
 * Forwards a click on a row view to that row's setting layout by calling performClick on it. The
 * click then runs the layout's own handler.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

final class ViewForwardClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final OnLineSongListAdapter.ViewHolder holder;

    ViewForwardClickListener(OnLineSongListAdapter adapter, OnLineSongListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.settingLayout.performClick();
    }
}
