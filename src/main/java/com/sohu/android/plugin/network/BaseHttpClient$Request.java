/*
 * A mutable request that doRequest reads: URL, method, params or raw body, headers, mapper,
 * callbacks and the URLs already visited through redirects. The URL constructor stores params and
 * body as given. For GET, the String constructor folds the body or params into the query and
 * leaves both fields unset; for other methods it keeps them for doRequest to send. doRequest
 * replaces url and fills redirectUrls while following redirects, so both change as the request
 * runs.
 */
package com.sohu.android.plugin.network;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class BaseHttpClient$Request {
    URL url;

    String method;

    /**
     * Sent form-encoded in a non-GET body, and only when body is null.
     */
    Map params;

    byte body[];

    Map headers;

    /**
     * doRequest creates this set when it is null and uses it to detect loops and limit redirects.
     */
    Set redirectUrls;

    BaseHttpClient$HttpResponseMapper mapper;

    BaseHttpClient$HttpSuccessCallBack successCallBack;

    BaseHttpClient$HttpErrorCallBack errorCallBack;

    final BaseHttpClient client;

    /**
     * Stores params (passed as extraHeaders) and body whatever the method; init turns an empty
     * method into GET.
     */
    BaseHttpClient$Request(BaseHttpClient httpClient, URL request,
            String method, Map extraHeaders, byte body[], Map headers,
            BaseHttpClient$HttpResponseMapper mapper,
            BaseHttpClient$HttpSuccessCallBack success,
            BaseHttpClient$HttpErrorCallBack response,
            Set followRedirect) {
        client = httpClient;
        this.method = "GET";
        init(request, method, headers, mapper, success, response,
                followRedirect);
        params = extraHeaders;
        this.body = body;
    }

    /**
     * For GET, a non-null body is decoded with the platform charset and passed to withQuery;
     * otherwise params are added as query parameters. Other methods parse the string as-is, and a
     * malformed one becomes a RuntimeException.
     */
    BaseHttpClient$Request(BaseHttpClient httpClient, String request,
            String method, Map extraHeaders, byte body[], Map headers,
            BaseHttpClient$HttpResponseMapper mapper,
            BaseHttpClient$HttpSuccessCallBack success,
            BaseHttpClient$HttpErrorCallBack response,
            Set followRedirect) {
        client = httpClient;
        this.method = "GET";
        init(url, method, headers, mapper, success, response,
                followRedirect);
        // Tests the method init resolved, so a null or empty method takes this GET branch.
        if ("GET".equalsIgnoreCase(this.method)) {
            if (body != null)
                url = httpClient.newUrl(request, new String(body));
            else
                url = httpClient.newUrl(request, extraHeaders);
        } else {
            try {
                url = new URL(request);
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
            params = extraHeaders;
            this.body = body;
        }
    }

    void init(URL url, String method, Map headers,
            BaseHttpClient$HttpResponseMapper mapper,
            BaseHttpClient$HttpSuccessCallBack success,
            BaseHttpClient$HttpErrorCallBack response, Set followRedirect) {
        this.url = url;
        // Other values are kept unchecked; setRequestMethod in doRequest rejects names it does not
        // know.
        this.method = TextUtils.isEmpty(method) ? "GET" : method;
        this.headers = headers;
        this.mapper = mapper;
        this.redirectUrls = followRedirect;
        successCallBack = success;
        errorCallBack = response;
    }

    /**
     * Applies no GET fallback. Changing the method later does not move params between the URL and
     * the body.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * For a GET request, doRequest never sends params set here.
     */
    public void setParams(Map params) {
        this.params = params;
    }

    public void setBody(byte body[]) {
        this.body = body;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setMapper(BaseHttpClient$HttpResponseMapper mapper) {
        this.mapper = mapper;
    }

    public void setSuccessCallBack(
            BaseHttpClient$HttpSuccessCallBack successCallBack) {
        this.successCallBack = successCallBack;
    }

    public void setErrorCallBack(
            BaseHttpClient$HttpErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }
}
