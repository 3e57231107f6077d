/*
 * Passes a load result to the caller, then starts a live preload. On success the caller is told
 * first and the preload only refreshes the cache. On failure the preload's result goes to the
 * caller instead.
 */
package com.es.ads;

import java.util.List;

class RequestCallbackWrapper implements LoadListener {
    final AdRequest request;
    private final LoadListener callback;

    RequestCallbackWrapper(AdRequest req, LoadListener l) {
        request = req;
        callback = l;
    }

    @Override
    public void onLoaded(int status, List items) {
        if (status == 1) {
            callback.onLoaded(status, items);
            // 如果请求成功，缓存第一页的广告数据
            PreloadThread pt = new PreloadThread(request, null, 0);
            pt.start();
        } else {
            PreloadThread pt = new PreloadThread(request, callback, 0);
            pt.start();
        }
    }
}
