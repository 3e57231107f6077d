package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

/**
 * The action button of a download row: pauses a running download, downloads a paused or failed
 * one again, applies a finished one.
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final ThemeShopV2ForManageDownTaskView.DownTaskAdapter adapter;
    final ThemeInfo theme;

    DownloadButtonClickListener(ThemeShopV2ForManageDownTaskView.DownTaskAdapter adapter, ThemeInfo theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        DownloadTask task = ((ThemeShopV2ForManageDownTaskView.DownTaskAdapter.ChildViewHolder) v.getTag()).task;
        switch (task.state) {
            case 1:
                DownloadService.stopDownload(task.downloadUrl);
                adapter.owner.saveTaskState(task, 2);
                break;
            case 2:
            case -1:
                adapter.owner.saveTaskState(task, 1);
                new ThemeDownloader().startDownload(adapter.owner.context, theme);
                break;
            case 3:
                ThemeShopV3LauncherExAPI.sendApplyThemeBroadcastWithServerId(adapter.owner.context, task.savedPath,
                        task.localThemeId, task.themeId);
                break;
            default:
                return;
        }
        adapter.notifyDataSetChanged();
    }
}
