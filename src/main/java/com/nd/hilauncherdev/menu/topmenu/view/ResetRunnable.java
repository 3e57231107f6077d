/*
 * Puts the top menu straight into its closed state with a zero top offset and a zero window
 * height, then calls onHidden, the same steps the animators run at value 0.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

class ResetRunnable implements Runnable {
	final TopMenuMainLayout mainLayout;
	
	ResetRunnable(TopMenuMainLayout mainLayout) {
		super();
		this.mainLayout = mainLayout;
	}
	
	@Override
	public void run() {
		mainLayout.drawstringView.applyTopOffset(0);
		mainLayout.drawstringView.setWindowHeight(0);
		mainLayout.onHidden();
	}
}
