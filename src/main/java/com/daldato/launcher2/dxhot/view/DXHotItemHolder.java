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
	
	public DXHotItemHolder(DXHotBaseItem item) {
		this.item = item;

	}

}
