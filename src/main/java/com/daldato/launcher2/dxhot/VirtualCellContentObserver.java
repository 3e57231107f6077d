package com.daldato.launcher2.dxhot;

import java.util.Observable;
import java.util.Observer;

// hands a virtual cell's fetched content to the caller; nothing is cached
class VirtualCellContentObserver implements Observer {
    final DXHotManager2 manager;
    final ContentCallback callback;
    final long id;
    final String url;

    VirtualCellContentObserver(DXHotManager2 ower, ContentCallback callback, long id, String url) {
        this.manager = ower;
        this.callback = callback;
        this.id = id;
        this.url = url;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (callback != null) {
            String content = (String) data;
            callback.onContentLoaded(id, url, content, DXHotParser.isSuccess(content));
        }
    }
}
