package com.nd.hilauncherdev.readme;

/** Told when the update page's update button is pressed. */
public interface UpdateClickListener {
	void onUpdateClick();
}
