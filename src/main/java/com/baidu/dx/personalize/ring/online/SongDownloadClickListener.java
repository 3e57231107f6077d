/*
 * Forwards a click to the row holder's download button through performClick, so that button's own
 * listener does the work.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

class SongDownloadClickListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;
    final OnLineSongListAdapter.ViewHolder holder;

    SongDownloadClickListener(OnLineSongListAdapter adp, OnLineSongListAdapter.ViewHolder vh) {
        adapter = adp;
        holder = vh;
    }

    @Override
    public void onClick(View view) {
        holder.downloadButton.performClick();
    }
}
