/*
 * Opens the weather screen UIWeatherFragmentAty in a new task, then reports a labelled statistics
 * event.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.weather.widget.UI.weather.UIWeatherFragmentAty;

class WeatherClickListener implements View.OnClickListener {
	final TopMenuContentLayout contentLayout;
	
	WeatherClickListener(TopMenuContentLayout contentLayout) {
		super();
		this.contentLayout = contentLayout;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.contentLayout.getContext(), UIWeatherFragmentAty.class);
		// NEW_TASK lets the activity start from the layout's context, which may not be an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.contentLayout.getContext().startActivity(intent);
		
		StatisticsReporter.submitEventLabel(this.contentLayout.getContext(), 59071219, "tq");
	}
}
