/*
 * A Runnable that decodes a wallpaper thumbnail for one edit-screen item and hands it back by
 * posting a WallpaperPostTask to the sliding view. The item's path is parsed as a URI and decoded
 * at the sliding view's item size, converted from dp to pixels. The bitmap becomes the item's icon
 * and, unless the id is 9, is cached by path.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.edit.data.model.EditWallpaperItem;

class WallpaperLoadTask implements Runnable {

	final LauncherEditSlidingView slidingView;
	final EditWallpaperItem item;
	final ImageView imageView;

	WallpaperLoadTask(LauncherEditSlidingView slidingView, EditWallpaperItem item, ImageView imageView) {
		this.slidingView = slidingView;
		this.item = item;
		this.imageView = imageView;
	}

	public void run() {
		try {
			// itemSize is used for both sides and treated as dp, so thumbnails are requested
			// square; for example, 60 at density 2 asks for 120 by 120 pixels.
			int w = slidingView.itemSize;
			int h = slidingView.itemSize;
			Bitmap bm = WallpaperUtils.decodeSampledBitmap(Uri.parse(item.path), slidingView.getContext(),
					DisplayUtils.dipToPx(slidingView.getContext(), w), DisplayUtils.dipToPx(slidingView.getContext(), h));
			if (bm != null) {
				item.icon = new BitmapDrawable(slidingView.getContext().getResources(), bm);
				// Items with id 9 get an icon but are left out of the shared drawable cache.
				if (item.id != 9) {
					LauncherEditSlidingView.sDrawableCache.put(item.path, item.icon);
				}
				slidingView.post(new WallpaperPostTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
