package com.nd.hilauncherdev.framework.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request to an address: a GET whose whole response (headers too) is handed back, or a form
 * POST whose body is read as UTF-8 text.
 */
public class HttpRequest {

    private static final int TIMEOUT = 15 * 1000;

    private String url;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** GET with the headers (may be null); the response, its body still to be read, or null when the request failed. */
    public HttpResponse getResponse(Map<String, String> headers) {
        return execute("GET", headers, null);
    }

    /** POSTs the parameters (may be null) as a form; the body, or null when the request failed. */
    public String post(Map<String, String> params) {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
                }
            }
            HttpResponse response = execute("POST", null, EntityUtils.toByteArray(new UrlEncodedFormEntity(pairs, "UTF-8")));
            return response == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the request through HttpURLConnection: Android's own org.apache.http classes stand before
     * the library's (its SSL socket factories among them), so the library only carries the messages.
     */
    private HttpResponse execute(String method, Map<String, String> headers, byte[] form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(com.nd.hilauncherdev.net.ServerRequest.resolve(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form);
                    out.close();
                } catch (IOException e) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    conn.disconnect();
                    throw e;
                }
            }
            int code = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (body != null) {
                response.setEntity(new InputStreamEntity(body));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
