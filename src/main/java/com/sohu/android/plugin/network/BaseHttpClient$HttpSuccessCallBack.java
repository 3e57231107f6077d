/*
 * Receives the request's last URL after any redirects, and the mapper's result, which may be null.
 */
package com.sohu.android.plugin.network;

import java.net.URL;

public interface BaseHttpClient$HttpSuccessCallBack {
    public void onResponse(URL url, Object response);
}
