/*
 * Click handler that sets its ring item as the call ring, unless RingUtil.callRingPath already
 * equals the URL given at construction. After setting it, the handler reports a statistics event
 * and records the item's path in callRingPath.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class SongChooseListener implements View.OnClickListener {

    final OnLineSongListAdapter adapter;
    final String songUrl;
    final RingItem song;

    SongChooseListener(OnLineSongListAdapter adp, String path, RingItem item) {
        adapter = adp;
        songUrl = path;
        song = item;
    }

    @Override
    public void onClick(View view) {
        // A null, empty or different callRingPath lets the ring be set.
        if (RingUtil.callRingPath == null || RingUtil.callRingPath.equals("")
                || !RingUtil.callRingPath.equals(songUrl)) {
            RingUtil.setCallRing(song, adapter.context);
            StatisticsReporter.submitEventLabel(adapter.context, 14071304, "4");
            RingUtil.callRingPath = song.getPath();
        }
    }
}
