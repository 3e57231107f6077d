package com.nd.hilauncherdev.framework.net;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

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
        HttpGet get = new HttpGet(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                get.addHeader(header.getKey(), header.getValue());
            }
        }
        return execute(get);
    }

    /** POSTs the parameters (may be null) as a form; the body, or null when the request failed. */
    public String post(Map<String, String> params) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = execute(post);
            return response == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpResponse execute(HttpRequestBase request) {
        try {
            request.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build());
            return HttpClients.createDefault().execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
