package com.baidu.dx.personalize.ring.online;

import android.view.View;

/**
 * A tap on the row's sms cell acts like a tap on its sms icon.
 */
final class SmsLayoutClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final OnLineSongListAdapter.ViewHolder holder;

    SmsLayoutClickListener(OnLineSongListAdapter adapter, OnLineSongListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.smsImg.performClick();
    }
}
