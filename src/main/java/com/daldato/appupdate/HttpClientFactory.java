package com.daldato.appupdate;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** Makes the HTTP clients the update core uses. */
class HttpClientFactory {

    static DefaultHttpClient createHttpClient(SystemFacade networkInfo) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        String proxy = networkInfo == null ? null : networkInfo.getProxyAddrIfNeed();
        if (proxy != null) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(proxy, networkInfo.getProxyPortIfNeed()));
        }
        return client;
    }

    static boolean isThreadAlive(Thread thread) {
        return thread != null && thread.isAlive();
    }
}
