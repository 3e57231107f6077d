/*
 * Callbacks for task updates, download start and finish, status codes, and results that carry a
 * has-more flag.
 */
package com.daldato.launcher2.online;

public interface OnlineTaskListener {

    public void onTaskUpdated(OnlineTask task);

    public void onDownloadStarted(DownloadListener listener);

    public void onDownloadFinished(DownloadListener listener);

    public void onStatusChanged(int code);

    public void onResult(int code, boolean hasMore);

}
