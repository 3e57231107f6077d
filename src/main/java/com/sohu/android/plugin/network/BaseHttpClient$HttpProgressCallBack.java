/*
 * FileHttpMapper calls onBegin once, then onProgress with total and bytes written so far.
 */
package com.sohu.android.plugin.network;

import java.io.File;
import java.net.URL;

public interface BaseHttpClient$HttpProgressCallBack {
    public void onBegin(URL url, File file, String contentType);

    public void onProgress(long total, long written);
}
