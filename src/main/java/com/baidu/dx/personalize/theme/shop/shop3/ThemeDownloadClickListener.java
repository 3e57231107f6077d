/*
 * Click handler for a download task button that opens a delete dialog for the task and then
 * refreshes the button.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.Button;

import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;

class ThemeDownloadClickListener implements View.OnClickListener {
    final int kind; //0: 正在下载的, 1: 已经下载的
    final int position;
    final ThemeShopV2ForManageDownTaskView.DownTaskAdapter holder;

    ThemeDownloadClickListener(ThemeShopV2ForManageDownTaskView.DownTaskAdapter holder, int kind, int position) {
        this.holder = holder;
        this.kind = kind;
        this.position = position;
    }

    public void onClick(View view) {
        // The clicked view's tag must be a ChildViewHolder holding the task.
        ThemeShopV2ForManageDownTaskView.DownTaskAdapter.ChildViewHolder vh = (ThemeShopV2ForManageDownTaskView.DownTaskAdapter.ChildViewHolder) view.getTag();
        DownloadTask task = vh.task;
        // Tasks in state 1 are ignored, and any other state opens the dialog.
        if (task.state != 1) {
            // Kind 0 passes the downloading list and any other kind passes the finished list,
            // along with the position within it.
            if (kind == 0) {
                holder.owner.createDeleteDialog(task, holder.downloadingTasks,
                        position, holder.owner.adapter).show();
            } else {
                holder.owner.createDeleteDialog(task, holder.finishedTasks,
                        position, holder.owner.adapter).show();
            }
            // Dialog.show returns at once, so the button is refreshed without waiting for the
            // user's choice.
            holder.refreshButton((Button) view);
        }
    }
}
