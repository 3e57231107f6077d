package com.baidu.dx.personalize.ring.online;

import android.view.View;

/**
 * A tap on the row's alarm cell acts like a tap on its alarm icon.
 */
final class AlarmLayoutClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final OnLineSongListAdapter.ViewHolder holder;

    AlarmLayoutClickListener(OnLineSongListAdapter adapter, OnLineSongListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.alarmImg.performClick();
    }
}
