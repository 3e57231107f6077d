package com.baidu.dx.personalize.ring.online;

import android.view.View;

import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * Sets the row's ring as the sms ring unless it already is.
 */
final class SmsImageClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final String songUrl;
    private final RingItem song;

    SmsImageClickListener(OnLineSongListAdapter adapter, String path, RingItem item) {
        this.adapter = adapter;
        this.songUrl = path;
        this.song = item;
    }

    @Override
    public void onClick(View view) {
        if (RingUtil.smsRingPath == null || RingUtil.smsRingPath.equals("")
                || !RingUtil.smsRingPath.equals(songUrl)) {
            RingUtil.setSmsRing(song, adapter.context);
            StatisticsReporter.submitEventLabel(adapter.context, 14071304, "5");
            RingUtil.smsRingPath = song.getPath();
        }
    }
}
