/*
 * Confirms the deletion of one download task from a categorised tab: it removes the task through
 * the activity's DownloadTaskManager, drops it from the adapter and refreshes the list.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.DialogInterface;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class DeleteItemClickListener
  implements DialogInterface.OnClickListener
{
  final AllDownloadManagerActivity activity;
  private final BaseDownloadInfo item;
  private final DownloadTabAdapter adapter;
  private final DownloadTab tab;

  DeleteItemClickListener(AllDownloadManagerActivity activity, BaseDownloadInfo item, DownloadTabAdapter adapter, DownloadTab tab)
  {
    this.activity = activity;
    this.item = item;
    this.adapter = adapter;
    this.tab = tab;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    // The manager is told first, and the list updates right after without waiting for any result.
    this.activity.downloadManager.deleteTask(this.item.getId());
    this.adapter.removeItem(this.item);
    this.adapter.notifyDataSetChanged();
    // When the last row goes, the tab switches to its empty view and disables its clear button.
    if (this.adapter.getCount() == 0)
      this.tab.updateEmptyState(true);
  }
}
