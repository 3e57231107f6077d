/*
 * Runnable that marks the first cell of the vertical card grid as selected and applies the first
 * vertical card.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

class VerticalCardSelector implements Runnable {
	final PhotoImageActivity activity;

	VerticalCardSelector(PhotoImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.verticalCardView.selectItem(0, 0);
		this.activity.applyCard(
				(PhotoCard) this.activity.verticalCards.get(0));
	}
}
