package com.daldato.launcher2.theme;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.launcher2.dxhot.ContentCallback;

/**
 * Puts a downloaded thumbnail into one ImageView.
 */
class ImageLoadCallback implements ContentCallback {
	final OverviewImageMessageHandler owner;
	final ImageView view;
	
	ImageLoadCallback(OverviewImageMessageHandler owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void onContentLoaded(long taskId, String url, Object data,
			boolean isImmediate) {
	    Bitmap bmp = (Bitmap) data;
        // A null result is ignored. The bitmap is set through the paper's handler, not on the
        // loader's thread.
        if (bmp != null) {
	        final Bitmap fbmp = bmp;
	        owner.paper.mHandler.post(new Runnable() {
				@Override
				public void run() {
					view.setImageBitmap(fbmp);
				}
			});
        }
	}
}
