/*
 * Receives download manager results and hands them to the UI thread as a DownloadResultRunnable
 * posted through the activity's handler.
 */
package com.nd.hilauncherdev.menu.personal;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadCallback;

class DownloadResultCallback
  implements DownloadCallback
{
  final AllDownloadManagerActivity activity;

  @Override
  public void onResult(Object... results)
  {
    // The varargs array must really be a Boolean[]; any other array type makes this cast throw
    // ClassCastException.
    postResult((Boolean[])results);
  }

  DownloadResultCallback(AllDownloadManagerActivity activity)
  {
    this.activity = activity;
  }

  public void postResult(Boolean... results)
  {
    this.activity.handler.post(new DownloadResultRunnable(this, results));
  }
}
