/*
 * Click listener that starts, in a new task, an activity class named by a fixed string inside the
 * context's own package.
 */
package com.baidu.dx.personalize.theme;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 打开Launcher
 *
 *
 */
final class LauncherOpenClickListener implements android.view.View.OnClickListener {
	final Context context;

	LauncherOpenClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// 跳到launcher
		Intent myIntent = new Intent();
		myIntent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
		// NEW_TASK lets the launch work when the context is not an activity. Without it,
		// startActivity throws in that case.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}
}
