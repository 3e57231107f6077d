/*
 * Builds an Apache HTTP client that sends its requests through the system's default proxy when
 * Wi-Fi is switched off and a proxy host is configured.
 */
package com.daldato.acomponent.network;

import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProxyHttpClient extends DefaultHttpClient {
    
    private ArrayList extraList = new ArrayList();
    
    private String lastHost = null;
    
    public ProxyHttpClient(Context ctx) {
    	WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    	
    	// wifi不开时,设置代理
        if (wm.isWifiEnabled() == false) {
        	// getDefaultHost returns null when no proxy is set, and the client then connects
        	// directly.
        	String host = Proxy.getDefaultHost();
        	if (host != null) {
        		int port = Proxy.getDefaultPort();
        		HttpHost proxy = new HttpHost(host, port);
        		getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        	}
        }
    }
    
}
