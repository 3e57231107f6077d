/*
 * Runs on the UI thread after a background refresh and moves each categorised tab's newly sorted
 * items into its adapter.
 */
package com.nd.hilauncherdev.menu.personal;

class UpdateTabsRunnable
  implements Runnable
{
  final RefreshDownloadsRunnable parent;

  UpdateTabsRunnable(RefreshDownloadsRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    for (DownloadTab tab : AllDownloadManagerActivity.getTabs())
    {
      if ((tab.categories != null) && (tab.adapter != null))
      {
        // A tab with a null or empty list only switches to its empty state, and its adapter is not
        // touched.
        if ((tab.items != null) && (tab.items.size() > 0))
        {
          tab.updateEmptyState(false);
          ((DownloadTabAdapter)tab.adapter).setItems(tab.items);
          tab.adapter.notifyDataSetChanged();
        }
        else
        {
          tab.updateEmptyState(true);
        }
      }
    }
  }
}
