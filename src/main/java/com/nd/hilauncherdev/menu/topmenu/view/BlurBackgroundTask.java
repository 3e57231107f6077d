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
		// isHidden is true only while the launcher overlay is visible, and it is passed on to
		// getBlurBG.
		mainLayout.isHidden = false;
		
		if (LauncherState.getLauncher().getOverlayView().getVisibility() == View.VISIBLE)
			mainLayout.isHidden = true;
		
		Bitmap blurBitmap = null;
		// Any failure here, out-of-memory errors included, falls back to the solid background.
		try {
			blurBitmap = LauncherAnimationHelp.getBlurBG(mainLayout.isHidden, LauncherState.getLauncher());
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
