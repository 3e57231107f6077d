/*
 * Drives the automatic advance of the sliding view: each what-0 message moves one slide and
 * schedules the next.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.os.Handler;
import android.os.Message;

class CompaignSlidingHandler extends Handler {
	final CompaignSlidingView slidingView;
	
	CompaignSlidingHandler(CompaignSlidingView slidingView) {
		this.slidingView = slidingView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Posting a fresh what-0 message after 3000 ms keeps the loop running, and nothing here
		// ends it. Other message codes are ignored.
		if (msg.what == 0) {
			slidingView.slideNext();
			Message m = new Message();
			m.what = 0;
			this.sendMessageDelayed(m, 3000);
		}
	}
}
