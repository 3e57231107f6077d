package com.baidu.dx.personalize.ring;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.ring.online.OnLineRingActivity;

/** The title's online icon opens the online rings; a ring downloaded there comes back to the local list. */
class TabClickListener implements View.OnClickListener {
	final NdRingActivity activity;

	TabClickListener(NdRingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.needsRefresh = true;
		activity.startActivityForResult(new Intent(activity, OnLineRingActivity.class), 0);
	}
}
