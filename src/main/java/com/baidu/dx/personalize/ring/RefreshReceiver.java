package com.baidu.dx.personalize.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * A ring was downloaded or the rings changed elsewhere: the local list is read again, and the
 * current rings are looked up again for the rows' marks.
 */
class RefreshReceiver extends BroadcastReceiver {
	final NdRingActivity activity;

	RefreshReceiver(NdRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.needsRefresh = true;
		RingUtil.init(context);
		ThreadUtil.runInBackground(new RefreshLocalTask(activity));
	}
}
