package com.baidu.dx.personalize.ring.online;

import android.view.View;

import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

/**
 * Sets the row's ring as the alarm ring unless it already is.
 */
final class AlarmImageClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final String songUrl;
    private final RingItem song;

    AlarmImageClickListener(OnLineSongListAdapter adapter, String path, RingItem item) {
        this.adapter = adapter;
        this.songUrl = path;
        this.song = item;
    }

    @Override
    public void onClick(View view) {
        if (RingUtil.alarmRingPath == null || RingUtil.alarmRingPath.equals("")
                || !RingUtil.alarmRingPath.equals(songUrl)) {
            RingUtil.setAlarmRing(song, adapter.context);
            StatisticsReporter.submitEventLabel(adapter.context, 14071304, "6");
            RingUtil.alarmRingPath = song.getPath();
        }
    }
}
