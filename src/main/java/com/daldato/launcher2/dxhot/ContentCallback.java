package com.daldato.launcher2.dxhot;

/**
 * Receives what DXHotManager2 fetched for a request: the cached or downloaded text or bitmap, or
 * null when nothing could be had.
 */
public interface ContentCallback {

    void onContentLoaded(long id, String url, Object content, boolean fromCache);
}
