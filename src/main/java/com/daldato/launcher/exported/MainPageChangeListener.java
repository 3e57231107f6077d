package com.daldato.launcher.exported;

import android.support.v4.view.ViewPager;

import cn.dm.common.gamecenter.ui.MainActivity;

/** Marks the main screen's tab of the page shown. */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	private final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		int[] tabs = TabClickListener.MAIN_TABS;
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).setSelected(i == position);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
