package com.daldato.launcher.exported;

import java.util.HashSet;
import java.util.Set;

/** Which downloads were queued without a notification, and showing them again. */
public class DXDownloadManager {
	private static final DXDownloadManager instance = new DXDownloadManager();
	private final Set<Long> hidden = new HashSet<Long>();

	public static DXDownloadManager getInstance() {
		return instance;
	}

	public synchronized boolean isDownloadHidden(long id) {
		return hidden.contains(id);
	}

	synchronized void setHidden(long id, boolean isHidden) {
		if (isHidden) {
			hidden.add(id);
		} else {
			hidden.remove(id);
		}
	}

	public synchronized void updateVisibility(boolean visible, long[] ids) {
		for (long id : ids) {
			setHidden(id, !visible);
		}
	}
}
