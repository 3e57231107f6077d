/*
 * Runnable that marks the first cell of the horizontal card grid as selected and applies the first
 * horizontal card.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

class HorizontalCardSelector implements Runnable {
	final PhotoImageActivity activity;

	HorizontalCardSelector(PhotoImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.horizontalCardView.selectItem(0, 0);
		this.activity.applyCard(
				(PhotoCard) this.activity.horizontalCards.get(0));
	}
}
