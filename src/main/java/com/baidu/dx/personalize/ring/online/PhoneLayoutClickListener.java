package com.baidu.dx.personalize.ring.online;

import android.view.View;

/**
 * A tap on the row's phone cell acts like a tap on its phone icon.
 */
final class PhoneLayoutClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final OnLineSongListAdapter.ViewHolder holder;

    PhoneLayoutClickListener(OnLineSongListAdapter adapter, OnLineSongListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.phoneImg.performClick();
    }
}
