/*
 * Handler that swings the pendulum when it gets message 0 and then queues the same message for 10
 * seconds later, so once started the swing repeats.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.os.Handler;
import android.os.Message;

/** 定时播放提示动画的处理器 */
class SlidingAutoScrollHandler extends Handler {
	
	final TopMenuDrawstringView view;

	SlidingAutoScrollHandler(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		switch (msg.what) {
		case 0:
			view.pendulum.swing(2000);
			
			sendEmptyMessageDelayed(0, 10000);
			break;
		}
	}
}
