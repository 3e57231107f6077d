package com.daldato.dxservices.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;

public class Http {
    private final Context mContext;

    private static final Header HEADER_GZIP =
            new BasicHeader("Accept-Encoding", "gzip");

    public Http(Context context) {
        mContext = context;
    }

    public void get(String url, final HttpCallback handler) {
        final ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

            @Override
            public String handleResponse(HttpResponse response)  throws ClientProtocolException, IOException {
                final StatusLine statusLine = response.getStatusLine();
                String result = null;
                if (statusLine != null) {
                    final int statusCode = statusLine.getStatusCode();
                    result = retrieveContent(response);
                    handler.onResponse(statusCode, result);
                }
                return result;
            }

        };

        new Thread() {
            @Override
            public void run() {
                AndroidHttpClient client = null;
                try {
                    client = AndroidHttpClient.newInstance("DXServiceConfig1.0");
                    final HttpUriRequest request = new HttpGet(url);
                    setProxyIfNecessary(request);
                    request.addHeader(HEADER_GZIP);
                    client.execute(request, responseHandler);
                } catch (ClientProtocolException e) {
                    handler.onResponse(-1, null);
                } catch (IOException e) {
                    handler.onResponse(-1, null);
                } catch (RuntimeException e) {
                    handler.onResponse(-1, null);
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        }.start();
    }

    private void setProxyIfNecessary(HttpUriRequest request) {
        final ConnectivityManager mConnectivity =
            (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo =
                mConnectivity == null ? null : mConnectivity.getActiveNetworkInfo();
        if (networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return;
        }

        String proxyHost = Proxy.getHost(mContext);
        if (proxyHost == null) return;

        int proxyPort = Proxy.getPort(mContext);
        if (proxyPort < 0) return;

        HttpHost proxy = new HttpHost(proxyHost, proxyPort);
        ConnRouteParams.setDefaultProxy(request.getParams(), proxy);
    }

    private static String retrieveContent(HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        InputStream inputStream = containsValue(entity.getContentEncoding(), "gzip") ?
                AndroidHttpClient.getUngzippedContent(entity) : entity.getContent();
        return inputStreamToString(inputStream);
    }

    private static String inputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (body.length() != 0) body.append('\n');
                body.append(line);
            }
            return body.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private static boolean containsValue(Header header, String value) {
        if (header == null || value == null) return false;
        for (HeaderElement element : header.getElements()) {
            if (value.equals(element.getName())) return true;
        }
        return false;
    }
}
