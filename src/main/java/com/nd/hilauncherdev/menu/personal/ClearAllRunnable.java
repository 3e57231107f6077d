/*
 * Deletes, on a background thread, every download task listed in the currently selected tab. It
 * then posts ClearListRunnable to the activity's handler so the adapter is emptied on the UI
 * thread.
 */
package com.nd.hilauncherdev.menu.personal;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class ClearAllRunnable
  implements Runnable
{
  final ClearAllConfirmListener confirmListener;

  ClearAllRunnable(ClearAllConfirmListener confirmListener)
  {
    this.confirmListener = confirmListener;
  }

  @Override
  public void run()
  {
    // The tab is read when the runnable runs, not when the dialog was confirmed.
    DownloadTab tab = DownloadTab.getByIndex(this.confirmListener.activity.tabContainer.getTabLayout().getCurrentTab());
    if (tab.categories != null)
    {
      DownloadTabAdapter adapter = (DownloadTabAdapter)tab.adapter;
      if ((adapter != null) && (adapter.getCount() > 0))
      {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++)
        {
          BaseDownloadInfo item = (BaseDownloadInfo)adapter.getItem(i);
          if (item != null)
            this.confirmListener.activity.downloadManager.deleteTask(item.getId());
        }
        // Posted only when the adapter had at least one item, so an already empty tab is left as
        // it is.
        this.confirmListener.activity.handler.post(new ClearListRunnable(this, adapter, tab));
      }
    }
  }
}
