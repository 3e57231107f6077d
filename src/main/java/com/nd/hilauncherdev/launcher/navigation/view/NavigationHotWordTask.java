package com.nd.hilauncherdev.launcher.navigation.view;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.HotWordProvider2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.List;

/** Fetches the server's hot words off the main thread and hands them to the navigation view on it. */
public class NavigationHotWordTask implements Runnable {
	final NavigationView owner;

	public NavigationHotWordTask(NavigationView view) { owner = view; }

	@Override
	public void run() {
		final List items = HotWordProvider2.convertToItems(HotWordProvider2.fetchHotWordList());
		if (items != null) {
			ThreadUtil.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					owner.onHotWordsLoaded(items);
				}
			});
		}
	}
}
