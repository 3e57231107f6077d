package com.sec.android.app.screencapture;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

/**
 * Opened from the "screenshot saved" notification: removes the notification and closes.
 */
public class ScreenCaptureCloseNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(91);
		finish();
	}
}
