/*
 * Runnable that LongPressRunnable-style checks schedule after a press, switching the drawstring
 * into edit mode.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.ViewConfiguration;

class LongPressRunnable implements Runnable {
	
	final DrawstringTouchListener listener;

	LongPressRunnable(DrawstringTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// All three conditions must hold: the long-press timeout has passed since downTime, no
		// drag is active, and the view has at most one item. Because release resets downTime, a
		// finger lifted before the timeout fails the first check.
		if (System.currentTimeMillis() - listener.view.downTime >= ViewConfiguration.getLongPressTimeout() &&
				!listener.view.dragging && listener.view.getItemCount() <= 1) {
			// The window height drops to 0 before edit mode starts, which undoes the full-screen
			// height set when the finger went down.
			listener.view.layoutParams.height = 0;
			listener.view.windowManager.updateViewLayout(listener.view.contentLayout, listener.view.layoutParams);
			listener.view.enterEditMode();
			listener.view.dragging = true;
		}
	}
	
}
