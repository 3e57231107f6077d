/*
 * PreviewLoadTask posts this through the sliding view's handler. It converts the drawable that
 * task found into a bitmap and sets it on the target image view.
 */
package com.nd.hilauncherdev.readme;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;

class PreviewApplyTask implements Runnable {
	private final ImageViewCustom imageView;
	private final Drawable drawable;
	final PreviewLoadTask task;

	PreviewApplyTask(PreviewLoadTask task, ImageViewCustom iv, Drawable cachedDrawable) {
		this.task = task;
		imageView = iv;
		drawable = cachedDrawable;
	}

	public void run() {
		imageView.setBitmap(BitmapUtils.drawableToBitmap(drawable));
	}
}
