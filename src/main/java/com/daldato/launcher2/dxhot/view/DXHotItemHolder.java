package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;

import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

/**
 * A holder for detail item, indicates it's related info.
 */
public class DXHotItemHolder {

	public DXHotBaseItem item;

	public Bitmap thumbnail;

	/* below are all mutable */

	public boolean selected = false;

	public int progress = 0;

	public boolean actionEnabled = false;

	public boolean installed = false;

	public boolean visible = true;

	public boolean loading = false;

	public boolean failed = false;
	
	public boolean pending = false;
	
	public int state = 0;

	/* the detail page's own state of the item */

	public boolean downloading = false;

	/** The full image is being fetched to replace a thumbnail. */
	public boolean refreshPending = false;

	public boolean showingThumbnail = false;

	public boolean hasThumbnail = false;

	public boolean detailsRequested = false;

	public boolean canSetWallpaper = false;

	/** 0 nothing asked, 1 loading, 2 shown (or failed). */
	public int imageState = 0;
	
	public DXHotItemHolder(DXHotBaseItem item) {
		this.item = item;

	}

}
