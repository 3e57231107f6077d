/*
 * Handler that, on message 0, swings the drawstring view's pendulum with 2000 and sends message 0
 * again 10 seconds later, so the swing repeats until that message is removed; other what values
 * are ignored.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.os.Handler;
import android.os.Message;

class PendulumHandler extends Handler {
	final TopMenuDrawstringView drawstringView;
	
	PendulumHandler(TopMenuDrawstringView drawstringView) {
		super();
		this.drawstringView = drawstringView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.drawstringView.pendulum.swing(2000);
			sendEmptyMessageDelayed(0, 10000L);
			break;
		}
	}
}
