/*
 * Acts on a download manager result on the UI thread. A true first value reloads the download
 * lists, while anything else, including a null or empty array, marks every categorised tab empty
 * and hides its progress view.
 */
package com.nd.hilauncherdev.menu.personal;

class DownloadResultRunnable
  implements Runnable
{
  final DownloadResultCallback callback;
  private final Boolean[] results;

  DownloadResultRunnable(DownloadResultCallback callback, Boolean[] results)
  {
    this.callback = callback;
    this.results = results;
  }

  @Override
  public void run()
  {
    if ((this.results != null) && (this.results.length > 0) ? this.results[0].booleanValue() : false)
    {
      this.callback.activity.refreshDownloads();
    }
    else
    {
      for (DownloadTab tab : AllDownloadManagerActivity.getTabs())
      {
        if (tab.categories != null)
          tab.updateEmptyState(true);
      }
    }
  }
}
