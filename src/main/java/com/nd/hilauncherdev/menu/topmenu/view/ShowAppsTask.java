/*
 * Shows the apps loaded by LoadRecommendTask: it gives appItems to the grid, relayouts the sliding
 * view and snaps back to the first screen.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class ShowAppsTask implements Runnable {
	final LoadRecommendTask task;
	
	ShowAppsTask(LoadRecommendTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public void run() {
		task.recommendLayout.itemGrid.setDataList(task.recommendLayout.appItems);
		task.recommendLayout.slidingView.reLayout();
		task.recommendLayout.slidingView.snapToScreen(0);
	}
}
