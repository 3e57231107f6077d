package com.daldato.launcher.exported;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.dm.common.gamecenter.ui.ManagementActivity;

/** Moves the management screen's cursor to the page shown and marks its tab. */
public class ManagementPageChangeListener implements ViewPager.OnPageChangeListener {
	private final ManagementActivity activity;

	public ManagementPageChangeListener(ManagementActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		ManagementActivity.moveCursor(activity, position);
		ManagementActivity.setSelectedIndex(activity, position);
		int i = 0;
		for (Object tab : ManagementActivity.getTabViews(activity)) {
			((View) tab).setSelected(i++ == position);
		}
		if (position == 1 && !ManagementActivity.isUpdateLoaded(activity)) {
			ManagementActivity.initUpdatePage(activity);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
