package com.nd.hilauncherdev.myphone.photo;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.kitset.util.FileUtils;

import java.lang.ref.SoftReference;

class PhotoBitmapSetter implements Runnable { 

	final PhotoLoadTask task;

	PhotoBitmapSetter(PhotoLoadTask task) {
		this.task = task;
	}

	/**
	 * Stores a new SoftReference to the loaded bitmap in the item, then shows it in the holder
	 * captured when getView ran, unless that row has since been rebound to another item.
	 */
	public void run() {
		// 先写后读
		task.item.setThumbnail(new SoftReference(FileUtils.loadBitmap(task.adapter.context, task.item.getPath(), 0)));
		if (task.holder.image.getTag() == task.item)
			task.holder.image.setImageBitmap((Bitmap) task.item.getThumbnail().get());
	}
}
