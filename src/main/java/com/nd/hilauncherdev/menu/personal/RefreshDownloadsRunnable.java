/*
 * Background step of refreshDownloads: it reads every task from the manager, sorts the tasks into
 * the tabs' item lists, then posts UpdateTabsRunnable to the UI thread.
 */
package com.nd.hilauncherdev.menu.personal;

class RefreshDownloadsRunnable
  implements Runnable
{
  final AllDownloadManagerActivity activity;

  RefreshDownloadsRunnable(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.distributeDownloads(this.activity.downloadManager.getDownloadTasks());
    this.activity.handler.post(new UpdateTabsRunnable(this));
  }
}
