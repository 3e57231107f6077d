package com.nd.hilauncherdev.myphone.photo;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.kitset.util.FileUtils;

import java.lang.ref.SoftReference;

class CategoryBitmapSetter implements Runnable { 

	final CategoryLoadTask task;

	CategoryBitmapSetter(CategoryLoadTask task) {
		this.task = task;
	}

	/**
	 * Stores a new SoftReference to the loaded bitmap in the item, then shows it in the holder
	 * captured when getView ran, unless that row has since been rebound to another item.
	 */
	public void run() {
		task.item.thumbnail = new SoftReference(FileUtils.loadBitmap(
				task.adapter.context, task.item.path, 0));
		if (task.holder.image.getTag() == task.item)
			task.holder.image.setImageBitmap((Bitmap) task.item.thumbnail.get());
	}
}
