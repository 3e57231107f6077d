package com.baidu.dx.personalize.ring;

import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;

/** Another tab stops the ring that plays. */
class TabChangeListener implements OnPageSelectedListener {
	final NdRingActivity activity;

	TabChangeListener(NdRingActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		if (activity.player != null) {
			activity.player.stop();
		}
	}
}
