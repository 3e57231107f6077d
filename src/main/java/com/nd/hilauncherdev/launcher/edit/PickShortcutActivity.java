package com.nd.hilauncherdev.launcher.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/**
 * The edit panel's "add shortcut": lets the user pick an app that creates shortcuts, lets that app
 * make one, and hands the shortcut's intent back to the launcher.
 */
public class PickShortcutActivity extends Activity {

	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CREATE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		pick.putExtra(Intent.EXTRA_TITLE, getString(R.string.launcher_edit_add_shortcut_widget));
		if (!ActivityHelper.startActivityForResultSafely(this, pick, REQUEST_PICK)) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (requestCode == REQUEST_PICK) {
			// the picked app makes the shortcut
			if (!ActivityHelper.startActivityForResultSafely(this, data, REQUEST_CREATE)) {
				finish();
			}
		} else {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
