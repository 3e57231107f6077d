package com.baidu.dx.personalize.ring;

import android.app.Activity;
import android.view.View;

/** The picker's Cancel: nothing is picked. */
class PickerCancelListener implements View.OnClickListener {
	final NdRingActivity activity;

	PickerCancelListener(NdRingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
