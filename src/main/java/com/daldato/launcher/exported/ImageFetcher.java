package com.daldato.launcher.exported;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a picture from a URL in an image view, with a default picture until it has come.
 */
public class ImageFetcher {
	private final int defaultRes;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context, int defaultRes, boolean memoryCache, boolean diskCache) {
		this.defaultRes = defaultRes;
	}

	public void loadImage(final String url, final ImageView view) {
		view.setImageResource(defaultRes);
		if (url == null || url.length() == 0) {
			return;
		}
		view.setTag(url);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								if (url.equals(view.getTag())) {
									view.setImageBitmap(bitmap);
								}
							}
						});
					}
				} catch (Exception e) {
					// the default picture stays
				}
			}
		}).start();
	}
}
