/*
 * Broadcast receiver that keeps the sliding view's per-page download records in step with outside
 * events. A theme-install action marks the page keyed by the server theme id as state 3 and calls
 * onDownloadFinished. Every other action is read as a progress update for the page keyed by the
 * identification extra, after which the download button is refreshed. Broadcasts whose id matches
 * no page are ignored.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载广播接收处理
 */
class ReadMeDownloadReceiver extends BroadcastReceiver{

    final ReadMeSlidingView view;

    ReadMeDownloadReceiver(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equalsIgnoreCase on the literal means a null action does not throw; it simply
        // falls through to the progress branch.
        if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(intent.getAction())) {
            String s = intent.getStringExtra("serverThemeID");
            ReadMeSlidingView.PageInfo pageInfo = (ReadMeSlidingView.PageInfo) view.pageInfoById.get(s);
            if (pageInfo != null) {
                pageInfo.themeId = s;
                pageInfo.themePath = intent.getStringExtra("themeid");
                pageInfo.state = 3;
                view.onDownloadFinished(pageInfo.themeId);
            }
        } else {
            String identification = intent.getStringExtra("identification");
            ReadMeSlidingView.PageInfo pageInfo = (ReadMeSlidingView.PageInfo) view.pageInfoById.get(identification);
            if (pageInfo != null) {
                // A missing state extra defaults to 6. A reported state 3 is stored as 0, so the
                // button listener treats such a page as pausable.
                pageInfo.state = intent.getIntExtra("state", 6);
                if (pageInfo.state == 3)
                    pageInfo.state = 0;
                String totalSize = intent.getStringExtra("total_size");
                String downloadSize = intent.getStringExtra("download_size");
                // Size strings are stored only when non-empty, into versionCode and sourceId, so
                // missing or empty extras keep the earlier values.
                if (totalSize != null && !"".equals(totalSize))
                    pageInfo.versionCode = totalSize;
                if (downloadSize != null && !"".equals(downloadSize))
                    pageInfo.sourceId = downloadSize;
                // Progress is read only in state 0, so other states keep the last progress value.
                if (pageInfo.state == 0)
                    pageInfo.progress = intent.getIntExtra("progress", 0);
                view.updateDownloadButton();
            }
        }
    }

}
