/*
 * Runs on the UI thread with the related theme loaded by LoadPreviewRunnable. It shows that
 * theme's description and preview image, or hides the preview zone, then scrolls the page back to
 * the top.
 */
package com.baidu.dx.personalize.common.module;

import android.view.View;
import android.widget.ScrollView;

import com.baidu.dx.personalize.theme.data.ThemeLoadResult;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class ShowPreviewRunnable implements Runnable {
	final LoadPreviewRunnable loadTask;
	final ThemeLoadResult result;
	ShowPreviewRunnable(LoadPreviewRunnable loadTask, ThemeLoadResult result) {
		this.loadTask = loadTask;
		this.result = result;
	}

	@Override
	public void run() {
		// Replaces the module description set earlier by ThemeLoadRunnable with the related
		// theme's description.
		loadTask.activity.descText.setText(((ThemeInfo) result.data).getDescription());

		if (!((ThemeInfo) result.data).hasPreview()) {
			loadTask.activity.likeZone.setVisibility(View.GONE);
		} else {
			// The ThemeInfo tag is what lets the activity's onClick open this theme's detail page
			// when the image is tapped.
			loadTask.activity.themeImage.setTag(result.data);
			loadTask.activity.likeZone.setVisibility(View.VISIBLE);
			loadTask.activity.imageLoader.loadImage(
					((ThemeInfo) result.data).getPreviewUrl(),
					new PreviewImageCallback(this));
		}
		// Scrolls the page back to the top once the new content is in.
		if (loadTask.activity.scrollView != null) {
			loadTask.activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}

}
