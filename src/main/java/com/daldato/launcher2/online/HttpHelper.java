package com.daldato.launcher2.online;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** HTTP clients and requests for the online services: one shared pooled client, or a fresh one. */
public class HttpHelper {

    private static HttpClient sClient;

    public static synchronized HttpClient getHttpClient() {
        if (sClient == null) {
            sClient = new DefaultHttpClient(new PoolingClientConnectionManager(), createParams());
        }
        return sClient;
    }

    public static HttpClient createHttpClient() {
        return new DefaultHttpClient(createParams());
    }

    /** A GET when get is true, else a POST, to url. */
    public static HttpUriRequest createRequest(Context context, String url, boolean get) {
        HttpUriRequest request = get ? new HttpGet(url) : new HttpPost(url);
        request.addHeader("User-Agent", "DXHome");
        return request;
    }

    private static HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        return params;
    }
}
