package com.baidu.dx.personalize.ring;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

/** The picker's OK: the ring tapped last goes back to the caller as the picked ringtone. */
class PickerOkListener implements View.OnClickListener {
	final NdRingActivity activity;

	PickerOkListener(NdRingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.player != null) {
			activity.player.stop();
		}
		if (activity.selectedSong == null) {
			activity.setResult(Activity.RESULT_CANCELED);
		} else {
			if (activity.ringtoneHelper == null) {
				activity.ringtoneHelper = new RingtoneHelper(activity);
			}
			Intent data = new Intent();
			data.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, activity.ringtoneHelper.getUri(activity.selectedSong));
			activity.setResult(Activity.RESULT_OK, data);
		}
		activity.finish();
	}
}
