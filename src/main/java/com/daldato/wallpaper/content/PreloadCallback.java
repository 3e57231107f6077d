package com.daldato.wallpaper.content;

import android.app.Service;

/** Ends the preload service once the page has been fetched (or failed). */
public class PreloadCallback {

    final Service service;

    public PreloadCallback(Service service) {
        this.service = service;
    }

    public void onLoaded(boolean ok) {
        service.stopSelf();
    }
}
