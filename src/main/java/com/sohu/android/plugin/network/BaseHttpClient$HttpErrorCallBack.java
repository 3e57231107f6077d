/*
 * Receives the request's last URL and any Exception the REQUEST worker catches.
 */
package com.sohu.android.plugin.network;

import java.net.URL;

public interface BaseHttpClient$HttpErrorCallBack {
    public void onException(URL url, Exception e);
}
