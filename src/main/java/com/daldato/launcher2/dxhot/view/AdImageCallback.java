/*
 * Receives a loaded ad bitmap, marks its slot as loaded, caches the bitmap softly by ad index and
 * asks the ad view's handler to refresh the gallery. Once every slot has loaded, it restarts the
 * four-second rotation.
 */
package com.daldato.launcher2.dxhot.view;

import android.graphics.Bitmap;
import android.os.Message;

import com.daldato.launcher2.dxhot.ContentCallback;

import java.lang.ref.SoftReference;

class AdImageCallback implements ContentCallback {
    final DXHotAdView adView;

    AdImageCallback(DXHotAdView dxHotAdView) {
        adView = dxHotAdView;
    }

    @Override
    public void onContentLoaded(long arg, String url, Object content, boolean fromCache) {
        Bitmap bitmap = (Bitmap) content;
        if (bitmap != null && adView.mHandler != null) {
            // Only an arg inside the flags array marks a slot, for example 0 to 4 for five ads.
            if (adView.loadedFlags != null && adView.loadedFlags.length > 0 && arg >= 0 && arg < adView.loadedFlags.length) {
                adView.loadedFlags[(int) arg] = true;

                // When the last slot loads, auto scroll is stopped and message 0 is posted after
                // 4000 ms, which starts the next rotation.
                if (adView.isAllLoaded()) {
                    adView.stopAutoScroll();
                    adView.mHandler.sendEmptyMessageDelayed(0, 4000);
                }
            }

            adView.bitmapCache.put((int) arg, new SoftReference<Bitmap>(bitmap));

            if (adView.mHandler != null) {
                // Message 1 makes AdViewHandler call notifyDataSetChanged, so getView then finds
                // this bitmap in bitmapCache.
                Message msg = adView.mHandler.obtainMessage(1);
                adView.mHandler.sendMessage(msg);
            }
        }
    }
}
