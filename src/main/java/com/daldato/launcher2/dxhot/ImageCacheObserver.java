/*
 * Receives a decoded Bitmap for an image request, caches it, and reports to a ContentCallback.
 * When the bitmap is present and expectedUrl is the same String object as url, the manager saves
 * it to a file and a row with url, path and the current time goes into the image table. When the
 * bitmap is missing and the two differ, the image row for url is deleted and the image is
 * requested again through getImage, with no callback from this observer.
 */
package com.daldato.launcher2.dxhot;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

import com.daldato.launcher2.config.ServerEnvironment;

// called when the image request has completed
class ImageCacheObserver implements Observer {
    final DXHotManager2 manager;
    final String expectedUrl;
    final String url;
    final long requestId;
    final ContentCallback callback;

    ImageCacheObserver(DXHotManager2 ower, String expectedUrl, String url, long requestId, ContentCallback callback) {
        this.manager = ower;
        this.expectedUrl = expectedUrl;
        this.url = url;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void update(Observable observable, Object data) {
        Bitmap bitmap = (Bitmap)data;
        // This is a reference comparison: only the same String instance counts as the latest
        // request, not an equal copy.
        boolean isLatestRequest = (expectedUrl == url);
        boolean isSuccess = bitmap != null && isLatestRequest;

        // cache the image
        if (isSuccess) {
            String path = manager.saveImage(url, bitmap);
            // If saving yields no path, no row is inserted, but the callback below still reports
            // success.
            if (path != null) {
                ContentValues values = new ContentValues();
                values.put("url", url);
                values.put("path", path);
                values.put("time", System.currentTimeMillis());

                try {
                    manager.mContext.getContentResolver().insert(DXHotManager2.imageUri, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (bitmap == null && !isLatestRequest) {
            // request the latest one
            try {
                manager.mContext.getContentResolver().delete(DXHotManager2.imageUri,
                        "url=?", new String[] {url});
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ServerEnvironment.debugEnabled) {
                Log.i("XXL", "DXHotContentManager update...");
            }

            // Returns early, so the caller hears only from the follow-up request's observer.
            manager.getImage(requestId, url, callback);
            return;
        }

        // Reached on success, on a failed latest request, or when a bitmap arrived for a URL that
        // was not the latest. The last two report isSuccess false.
        if (callback != null) {
            callback.onContentLoaded(requestId, url, bitmap, isSuccess);
        }
    }
}
