/*
 * Click handler for a row of the online song list that chooses its action from the clicked view's
 * tag. Tag 2 toggles the row's preview selection. Tag 0 queues a background download of the ring.
 * Any other tag, or none, opens the download manager screen. Every path first requires an
 * available SD card. The adapter's selectedPosition and selectedHolder hold which row is selected,
 * and the toggle branch updates both.
 */
package com.baidu.dx.personalize.ring.online;

import com.baidu.dx.personalize.ring.model.RingConfig;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.util.HashMap;

final class SongItemClickListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final int position;
    private final String songName;
    private final OnLineSongListAdapter.ViewHolder holder;
    private final RingItem ring;

    SongItemClickListener(OnLineSongListAdapter adapter, int position, OnLineSongListAdapter.ViewHolder holder,
            String songName, RingItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.songName = songName;
        this.ring = item;
    }

    @Override
    public void onClick(View v) {
        // Without an SD card only the toast is shown, even for the download-manager path.
        if (!BuildUtils.isSdCardAvailable()) {
            Toast.makeText(
                    adapter.context,
                    adapter.context
                            .getString(R.string.myphone_sd_isnot_exsit_title),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing tag leaves -1, which falls through to the download-manager branch.
        int type = -1;
        if (v.getTag() != null) {
            // The tag must be an Integer; any other type fails this cast.
            type = (Integer) v.getTag();
        }
        if (type == 2) {
            // Clicking the row that is already selected resets it and clears both fields, with -1
            // meaning no row is selected.
            if (adapter.selectedPosition == position) {
                // 当前点击的播放
                adapter.resetHolder(holder);
                adapter.selectedHolder = null;
                adapter.selectedPosition = -1;
            } else {
                // 当前点击的没有播放
                // 失去上个播放
                if (adapter.selectedHolder != null) {
                    // Only one row shows as selected at a time: the previous holder is reset
                    // before this one is shown.
                    adapter.resetHolder(adapter.selectedHolder);
                    adapter.selectedHolder = null;
                }

                adapter.showSelection(holder, songName);
                adapter.selectedPosition = position;
            }
        } else if (type == 0) {
            // 后台下载
            adapter.updateButtonState(holder, 1);
            // Example: a ring named "Bell" with id "12" gives "Bell_12". The saved file name is
            // "Bell_12.mp3" passed through normalizeComma, and the task id is
            // "MYPHONE_MYRING_ID_12".
            String fileName = ring.getName() + "_" + ring.getId();
            BaseDownloadInfo info = new BaseDownloadInfo(
                    "MYPHONE_MYRING_ID_" + ring.getId(),
                    DownloadFileType.FILE_RING.getId(),
                    ring.getDownloadUrl(),
                    ring.getName(),
                    RingConfig.ringDir + "/",
                    adapter.normalizeComma(fileName + ".mp3"),
                    "");
            // The ring's data and path travel with the download task as extra info under the keys
            // "data" and "detailurl".
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("data", ring.getData());
            map.put("detailurl", ring.getPath());
            info.setAdditionalInfo(map);
            DownloadManager.getInstance().addTask(info, true);
            Toast.makeText(
                    adapter.context,
                    adapter.context
                            .getString(R.string.myphone_ring_download_start),
                    Toast.LENGTH_SHORT).show();

            // The statistics event is reported after the task has been queued and the toast shown.
            StatisticsReporter.submitEventLabel(adapter.context, 14071301, "4");
        } else {
            // 查看下载
            Intent i = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
            // The adapter's context may not be an Activity, so NEW_TASK is added before starting.
            i.putExtra("SHOW_TYPE", 1);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(i);
        }
    }

}
