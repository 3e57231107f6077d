/*
 * Callback receiving a loaded drawable, its URL and an options map.
 */
package com.nostra13.universalimageloader.ex;

import android.graphics.drawable.Drawable;

import java.util.Map;

public interface ImageCallback {

	public void imageLoaded(Drawable imageDrawable, String imageUrl, Map options);

}
