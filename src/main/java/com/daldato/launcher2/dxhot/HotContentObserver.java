/*
 * Receives a downloaded content string, stores it in the manager's data table when its header
 * reports success, and reports the outcome to a ContentCallback. A rowId of -1 means no row exists
 * yet. In that case a new row is inserted, keyed by the URL with its referer stripped; otherwise
 * the existing row is updated in place.
 */
package com.daldato.launcher2.dxhot;

import android.content.ContentUris;
import android.content.ContentValues;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

import com.daldato.launcher2.config.ServerEnvironment;

// cache information content
class HotContentObserver implements Observer {
    final DXHotManager2 manager;
    final String url;
    final ContentCallback callback;
    final long rowId;
    final long requestId;
    final String sourceUrl;

    HotContentObserver(DXHotManager2 ower, long rowId, String url, ContentCallback callback,long requestId,String sourceUrl) {
        this.manager = ower;
        this.rowId = rowId;
        this.url = url;
        this.callback = callback;
        this.requestId = requestId;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void update(Observable observable, Object data) {
        String content = (String) data;
        boolean isSuccess = DXHotParser.isSuccess(content);
        if (isSuccess) {
            try {
                if (rowId != -1) {
                    // replace the content
                    ContentValues values = new ContentValues();
                    values.put("content", content);
                    // The row's time is the server's lastModified, or -1 when the header lacks it.
                    values.put("time", DXHotParser.getLastModified(content));
                    manager.mContext.getContentResolver().update(ContentUris.withAppendedId(DXHotManager2.dataUri, rowId),
                            values, null, null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("content", content);
                    values.put("url", DXHotUrls.stripReferer(url));
                    values.put("time", DXHotParser.getLastModified(content));
                    manager.mContext.getContentResolver().insert(DXHotManager2.dataUri, values);
                }
            } catch (Exception e) {
                // Storage errors are printed regardless of the debug flag and do not prevent the
                // callback below.
                e.printStackTrace();
            }
        }
        if (callback != null) {
            if (ServerEnvironment.debugEnabled) Log.i("DXHot", "" + content);
            // When a row already exists, a failed refresh sends no callback. A first-time request
            // always gets one, with isSuccess false if it failed.
            if (rowId == -1 || isSuccess) {
                callback.onContentLoaded(requestId, sourceUrl, content, isSuccess);
            }
        }
    }
}
