package com.daldato.launcher2.theme;

import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;

class WallpaperInfoCallback implements ContentCallback {
	final OverviewImageMessageHandler owner;
	
	WallpaperInfoCallback(OverviewImageMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onContentLoaded(long taskId, String url, Object data,
			boolean isImmediate) {
		String s = (String) data;
        owner.paper.projectInfo = DXHotParser.parseTabList(s);
        // Message 1 triggers loadThemes. It is sent only when parsing produced a project and the
        // handler still exists.
        if (owner.paper.mHandler != null && owner.paper.projectInfo != null) {
            owner.paper.currentProject = owner.paper.findCurrentProject();
            Message msg = owner.paper.mHandler.obtainMessage();
            msg.what = 1;
            owner.paper.mHandler.sendMessage(msg);
        }
	}
}
