package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.DialogInterface;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;

import java.io.File;
import java.util.LinkedList;

/**
 * Confirms the removal of a download: stops it, deletes what it saved, stores it as cancelled (5)
 * and takes it off its list.
 */
class DeleteTaskDialogListener implements DialogInterface.OnClickListener {
    final ThemeShopV2ForManageDownTaskView view;
    final DownloadTask task;
    final LinkedList taskList;
    final int position;
    final ThemeShopV2ForManageDownTaskView.DownTaskAdapter adapter;

    DeleteTaskDialogListener(ThemeShopV2ForManageDownTaskView view, DownloadTask task, LinkedList taskList,
            int position, ThemeShopV2ForManageDownTaskView.DownTaskAdapter adapter) {
        this.view = view;
        this.task = task;
        this.taskList = taskList;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadService.stopDownload(task.downloadUrl);
        if (task.savedPath != null) {
            new File(task.savedPath).delete();
        }
        view.saveTaskState(task, 5);
        taskList.remove(task);
        adapter.notifyDataSetChanged();
        view.updateEmptyView();
    }
}
