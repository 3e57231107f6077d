/*
 * Forwards a click to the row holder's play button through performClick, so its listener runs as
 * if tapped.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

class SongPlayClickListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;
    final OnLineSongListAdapter.ViewHolder holder;

    SongPlayClickListener(OnLineSongListAdapter adp, OnLineSongListAdapter.ViewHolder vh) {
        adapter = adp;
        holder = vh;
    }

    @Override
    public void onClick(View view) {
        holder.playButton.performClick();
    }
}
