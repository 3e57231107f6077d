/*
 * Tracks whether one view's prompt badge is shown, for a single key. The constructor loads the
 * record and marks the badge visible when its state is 1 and its minVersion is at most the app's
 * version code. drawPrompt asks the host to paint the badge, and dismiss saves state 0 back to the
 * database.
 */
package com.nd.hilauncherdev.framework.view.prompt;

import android.content.Context;
import android.graphics.Canvas;
import com.nd.hilauncherdev.kitset.util.BuildUtils;


/**
 * Prompt badge state of a view
 */

public class PromptDisplay {
	
	private String key;
	private PromptHost host;
	public Context context;
	private boolean visible = false;
	private PromptRecord record;
	private PromptDao dao;
	
	public PromptDisplay(String key, PromptHost host, Context context) {
		this.key = key;
		this.host = host;
		this.context = context;
		this.dao = new PromptDao(context);
		loadPromptState();
	}
	
	public void drawPrompt(Canvas canvas) {
		if (visible && host != null) {
			host.drawPromptBadge(canvas);
		}
	}
	
	/**
	 * load state from database
	 */
	private void loadPromptState() {
		if (key != null) {
			record = dao.queryPrompt(key);
			if (record != null && record.getState() == 1 && record.getMinVersion() <= BuildUtils.getVersionCode(context)) {
				visible = true;
			}
		}
	}

	/**
	 * Dismissal happens only for the record's exact version and only while it is active and
	 * applicable. It updates memory and the database, then invalidates the host so the badge
	 * disappears on the next draw.
	 */
	public void dismiss(int version) {
		if (record != null && record.getState() == 1 && record.getVersion() == version) {
			if (record.getMinVersion() <= BuildUtils.getVersionCode(context)) {
				record.setState(0);
				visible = false;
				dao.savePrompt(record);
				host.invalidate();
			}
		}
	}
}
