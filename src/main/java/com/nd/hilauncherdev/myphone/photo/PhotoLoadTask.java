/*
 * Started through ThreadUtil, it only posts a PhotoBitmapSetter to the adapter's handler, which
 * loads the bitmap on that handler's thread.
 */
package com.nd.hilauncherdev.myphone.photo;

import com.nd.hilauncherdev.myphone.myfile.PhotoInfo;

class PhotoLoadTask implements Runnable { 

	final PhotoAdapter adapter;
	final PhotoInfo item;
	final PhotoAdapter.ViewHolder holder;

	PhotoLoadTask(PhotoAdapter adapter, PhotoInfo item, PhotoAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	public void run() {
		adapter.handler.post(new PhotoBitmapSetter(this));
	}
}
