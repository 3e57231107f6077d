package com.nd.hilauncherdev.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialogs with an OK and a Cancel button, and the no-network notice of a screen.
 */
public class DialogFactory2 {

	public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener).create();
	}

	/**
	 * Fills the container with the no-network notice and a button to the phone's network
	 * settings; kind names the screen it stands in (kept as the container's tag).
	 */
	public static void showNetworkErrorView(final Activity activity, ViewGroup container, int kind) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView message = new TextView(activity);
		message.setText(com.daldato.dxhome.R.string.searchbox_network_not_available);
		message.setGravity(Gravity.CENTER);
		layout.addView(message);
		Button settings = new Button(activity);
		settings.setText(android.R.string.ok);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		layout.addView(settings);
		container.setTag(Integer.valueOf(kind));
		container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
