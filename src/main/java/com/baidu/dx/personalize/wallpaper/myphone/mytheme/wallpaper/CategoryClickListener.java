/*
 * Opens the wallpaper list for one category when its row is tapped. It first reports a statistics
 * event labelled with the row position, then starts WallPaperListActivity with the category's url,
 * name and id as extras.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.ClassifyItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class CategoryClickListener implements
        android.view.View.OnClickListener {
	final WallPaperClassifyListView view;
	final int position;
	final ClassifyItem category;

	CategoryClickListener(WallPaperClassifyListView view, int position,
			ClassifyItem item) {
		this.view = view;
		this.position = position;
		this.category = item;
	}

	@Override
    public void onClick(View v) {
		// The label is "FL" followed by the position, so row 3 reports "FL3".
		StatisticsReporter.submitEventLabel(v.getContext(),
				14071305, "FL"
						+ this.position);
		Intent intent = new Intent(
				this.view.context, WallPaperListActivity.class);
		intent.putExtra("url", this.category.url);
		intent.putExtra("catename", this.category.name);
		intent.putExtra("cateid", this.category.id);
		// Android requires the new-task flag when an activity is started from a context that is
		// not an Activity, and the start here goes through the view's context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.view.context.startActivity(intent);
	}
}
