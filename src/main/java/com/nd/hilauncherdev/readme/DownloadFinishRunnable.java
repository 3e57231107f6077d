/*
 * Posted after RecommendDownloadTask queues its download, it calls onFinished on the view's
 * callback.
 */
package com.nd.hilauncherdev.readme;

class DownloadFinishRunnable implements Runnable {
	
	final RecommendDownloadTask task;
	
	DownloadFinishRunnable(RecommendDownloadTask task){
		this.task = task;
	}

	public void run() {
		task.userView.callback.onFinished();
	}
}
