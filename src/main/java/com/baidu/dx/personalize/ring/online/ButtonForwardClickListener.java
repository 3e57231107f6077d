/*
 * Forwards a click on a row's button to that row's setting layout by calling performClick on it.
 * Both views therefore run the layout's click handler.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

final class ButtonForwardClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final OnLineSongListAdapter.ViewHolder holder;

    ButtonForwardClickListener(OnLineSongListAdapter adapter, OnLineSongListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.settingLayout.performClick();
    }

}
