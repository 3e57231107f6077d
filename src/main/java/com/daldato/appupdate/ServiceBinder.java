/*
 * Binder that hands the DownloadService it was built with back to local clients through
 * getService.
 */
package com.daldato.appupdate;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final DownloadService service;

    public ServiceBinder(DownloadService service) {
        super();
        this.service = service;
    }

    DownloadService getService() {
        return service;
    }
}
