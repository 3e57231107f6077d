/*
 * Forwards the postUrl extra to PersonalCenterActivity with fromLauncher set, in a new task, then
 * finishes at once so this activity does not remain on the back stack.
 */
package com.nd.hilauncherdev.menu.personal.icompaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hilauncherdev.menu.personal.PersonalCenterActivity;

public class ForwordCompaignActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("postUrl");
		Intent secondIntent = new Intent(this, PersonalCenterActivity.class);
		secondIntent.putExtra("postUrl", url);
		secondIntent.putExtra("fromLauncher", true);
		secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(secondIntent);
		finish();
	}
}
