package com.daldato.launcher2.theme;

import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotImage;
import com.daldato.launcher2.theme.data.Wallpaper;

class WallpaperNameCallback implements ContentCallback {
	final OverviewImageMessageHandler owner;
	final Wallpaper wallpaper;
	
	WallpaperNameCallback(OverviewImageMessageHandler owner, Wallpaper wallpaper) {
		this.owner = owner;
		this.wallpaper = wallpaper;
	}
	
	@Override
	public void onContentLoaded(long taskId, String url, Object data,
			boolean isImmediate) {
	    // A null response or a null parse result leaves the wallpaper's current name unchanged.
	    if (data != null) {
	        String s = (String) data;
	        DXHotImage dxImg = DXHotParser.parseImage(s);
	        if (dxImg != null) {
	        	wallpaper.setName(dxImg.title);
	        }
	    }
	}
}
