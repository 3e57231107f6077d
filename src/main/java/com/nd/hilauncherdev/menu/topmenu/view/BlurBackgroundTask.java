/*
 * Builds a blurred copy of the launcher background and passes the result to the main layout's
 * handler. When a bitmap is produced, SetBlurBackgroundTask applies it to the content container.
 * When blurring fails or returns nothing, SetSolidBackgroundTask paints a plain colour instead.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;

class BlurBackgroundTask implements Runnable {
	final TopMenuMainLayout mainLayout;
	
	BlurBackgroundTask(TopMenuMainLayout mainLayout) {
		super();
		this.mainLayout = mainLayout;
	}
	
	@Override
	public void run() {
		// Marks the layout as not hidden first, before the blur work that may take time or fail.
		mainLayout.isHidden = false;
		
		Bitmap blurBitmap = null;
		try {
			// Any Throwable, including an out-of-memory error, is caught and printed; blurBitmap
			// then stays null and the solid fallback is posted.
			blurBitmap = LauncherAnimationHelp.getBlurBG(LauncherState.getLauncher());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		if (null != blurBitmap) {
			// 回到主线程显示模糊桌面
			BitmapDrawable blurDrawable = new BitmapDrawable(blurBitmap);
			mainLayout.handler.post(new SetBlurBackgroundTask(this, blurDrawable));
		} else {
			// 回到主线程显示纯色
			mainLayout.handler.post(new SetSolidBackgroundTask(this));
		}
	}
}
