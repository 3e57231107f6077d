/*
 * Runs HTTP requests on background executors and delivers mapped results to callbacks. GET, POST,
 * REQUEST, STREAM, getBitmap and downloadFileToPath each build a Request and pass it to
 * REQUEST(Executor, Request). Its task calls doRequest, then the success or error callback, posted
 * through handler when one is set. doRequest opens the connection, sets the user agent and
 * headers, writes a body for non-GET methods and follows 301/302 by recursion. It hands 200/206
 * responses to the request's mapper. Bitmaps and downloads run on one shared stream thread; other
 * requests use a pool sized from the processor count unless setExecutor replaces it.
 */
package com.sohu.android.plugin.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.sohu.android.plugin.FrameworkBuild;
import io.mikael.urlbuilder.util.Encoder;
import io.mikael.urlbuilder.UrlBuilder;
import io.mikael.urlbuilder.util.UrlParameterMultimap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求底层模块
 */
public class BaseHttpClient {
    /**
     * One worker shared by every client, so STREAM jobs run one at a time in submission order. The
     * queue is bounded at Integer.MAX_VALUE, so the caller-runs fallback applies only once that
     * many tasks wait.
     */
    private static Executor streamExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PluginStream#2");
        }
    }, new ThreadPoolExecutor.CallerRunsPolicy());
    private static Executor requestExecutor;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // With an effectively unbounded queue, the pool grows past its core size only when the
        // queue is full. With 4 processors it runs 5 threads, and the maximum of 9 stays unused.
        // Core threads do not time out by default, so the 60-second keep-alive applies only to
        // extra threads.
        requestExecutor = new ThreadPoolExecutor(processors + 1, processors * 2 + 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "PluginRequest#3");
            }
        }, new ThreadPoolExecutor.CallerRunsPolicy());
    }

    private String userAgent;

    /**
     * Defaults handed out by commonNameValuePairs; doRequest does not add them itself.
     */
    private Map commonParams;

    /**
     * When set, callbacks are posted to it; when null, they run on the executor thread.
     */
    Handler handler;

    /**
     * Used by REQUEST(Request), and so by GET, POST and the String REQUEST; STREAM always uses
     * streamExecutor.
     */
    private Executor executor = requestExecutor;

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public BaseHttpClient() {
        // A missing http.agent property leaves the user agent starting with a space, followed by
        // the SDK tag.
        userAgent = System.getProperty("http.agent");
        userAgent = (userAgent == null ? "" : userAgent) + " SohuNewsSDK/" + FrameworkBuild.FRAMEWORK_VERSION;
        commonParams = new HashMap();
        commonParams.put("rt", "json");
        commonParams.put("u", "8");
    }

    public Map commonNameValuePairs() {
        // Returns a copy so callers can add their own pairs without changing the defaults.
        return new HashMap(commonParams);
    }

    /**
     * Adds each entry as a query parameter, keeping any query already in url. Keys and values must
     * be Strings or the cast throws ClassCastException.
     */
    public URL newUrl(String url, Map parames) {
        UrlBuilder builder = UrlBuilder.fromString(url);
        if (parames != null) {
            Iterator it = parames.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String k = (String) entry.getKey();
                String v = (String) entry.getValue();
                builder = builder.addParameter(k, v);
            }
        }
        URL builtUrl = builder.toUrl();
        return builtUrl;
    }

    /**
     * A non-null sign is handed to withQuery as a prepared query string and is not split into
     * pairs here.
     */
    public URL newUrl(String url, String sign) {
        UrlBuilder builder = UrlBuilder.fromString(url);
        if (sign != null) builder = builder.withQuery(sign);
        URL builtUrl = builder.toUrl();
        return builtUrl;
    }

    /**
     * Only builds the Request; nothing is sent until it is passed to REQUEST.
     */
    public BaseHttpClient$Request newRequest(String url, String method, Map params) {
        return new BaseHttpClient$Request(this, url, method, params, null, null, null, null, null, null);
    }

    public BaseHttpClient$Request newRequest(String str, String method, final byte[] body) {
        return new BaseHttpClient$Request(this, str, method, null, body, null, null, null, null, null);
    }

    public BaseHttpClient$Request newGetRequest(String url, Map params) {
        return new BaseHttpClient$Request(this, url, "GET", params, null, null, null, null, null, null);
    }

    public BaseHttpClient$Request newPostRequest(String url, Map params) {
        return new BaseHttpClient$Request(this, url, "POST", params, null, null, null, null, null, null);
    }

    public BaseHttpClient$Request newPostRequest(String url, final byte[] body) {
        return new BaseHttpClient$Request(this, url, "POST", null, body, null, null, null, null, null);
    }

    /**
     * Runs synchronously on the calling thread. It returns the mapper's result, or null when the
     * request has no mapper.
     */
    Object doRequest(BaseHttpClient$Request r) throws BaseHttpClient$HttpCodeException, IOException, JSONException {
        Object result = null;
        if (r.mapper != null) {
            // A non-null value here, such as a cached result, returns before any connection is
            // opened.
            result = r.mapper.beforeRequest(r.url);
            if (result != null) {
                return result;
            }
        }

        HttpURLConnection conn = (HttpURLConnection) r.url.openConnection();
        conn.setRequestProperty("User-agent", userAgent);
        // Redirects are followed below so each hop can be checked against redirectUrls.
        conn.setInstanceFollowRedirects(false);
        // Set after the user agent, so an entry named User-agent replaces it.
        if (r.headers != null) {
            Iterator it = r.headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String h = (String) entry.getKey();
                String hv = (String) entry.getValue();
                conn.setRequestProperty(h, hv);
            }
        }

        // Must come before connect(), since HttpURLConnection refuses a method change once
        // connected.
        conn.setRequestMethod(r.method);
        boolean isGet = "GET".equalsIgnoreCase(r.method);
        if (!isGet) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }

        // Last point where the mapper can change headers or timeouts before the request goes out.
        if (r.mapper != null) {
            r.mapper.beforeConnect(conn);
        }
        conn.connect();
        // The body is written after connect(). Raw body bytes win over params, and with neither,
        // nothing is written.
        if (!isGet) {
            byte[] data = null;
            if (r.body != null) {
                data = r.body;
            } else if (r.params != null) {
                // Params become name=value pairs joined by & in map iteration order, e.g.
                // {"a":"1"} gives a=1. Encoding uses the platform default charset.
                Encoder encoder = new Encoder(Charset.defaultCharset());
                UrlParameterMultimap multimap = UrlParameterMultimap.newMultimap();
                Iterator it = r.params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    String item = (String) entry.getValue();
                    multimap.add(key, item);
                }
                String datas = encoder.encodeQueryParameters(multimap);
                data = datas.getBytes();
            }
            if (data != null) {
                OutputStream os = conn.getOutputStream();
                os.write(data);
                os.flush();
                os.close();
            }
        }

        // Reading the status sends the request and waits for the response headers.
        int code = conn.getResponseCode();
        // Only 301 and 302 are followed; any other 3xx lands in the error branch.
        if (code == HttpURLConnection.HTTP_MOVED_PERM
                || code == HttpURLConnection.HTTP_MOVED_TEMP) {
            String locationURL = conn.getHeaderField("Location");
            conn.disconnect();
            if (r.redirectUrls == null) r.redirectUrls = new HashSet();
            // The size check runs before the current URL is added, so the 52nd redirect throws,
            // once 51 URLs are recorded.
            if (r.redirectUrls.size() > 50) {
                throw new RuntimeException("HttpResponse status error,too many redirect times");
            }
            r.redirectUrls.add(r.url);
            // Location must be absolute; a missing or relative value throws MalformedURLException.
            r.url = new URL(locationURL);
            // A target already visited ends the chain, e.g. A to B to A throws on returning to A.
            if (r.redirectUrls.contains(r.url)) {
                throw new RuntimeException("HttpResponse status error,this is a loop redirectUrl");
            }
            // The result of the last hop becomes this call's result, and request.url is left as
            // that hop's URL.
            result = doRequest(r);
        } else if (code == HttpURLConnection.HTTP_OK
                || code == HttpURLConnection.HTTP_PARTIAL) {
            // Disconnects in finally so the connection is released even when mapEntity throws.
            try {
                if (r.mapper != null) {
                    result = r.mapper.mapEntity(conn);
                }
            } finally {
                conn.disconnect();
            }
        } else {
            Log.e("SHPlugin", "HttpRespose status code:" + code);
            conn.disconnect();
            throw new BaseHttpClient$HttpCodeException(code);
        }
        return result;
    }

    /**
     * Returns at once. Any Exception from doRequest, including redirect RuntimeExceptions and
     * mapper failures, goes to errorCallBack, and is dropped when there is none.
     */
    public void REQUEST(Executor exec, final BaseHttpClient$Request request) {
        exec.execute(new Runnable() {
            public void run() {
                try {
                    final Object result = doRequest(request);
                    if (request.successCallBack != null) {
                        if (handler == null) {
                            request.successCallBack.onResponse(request.url, result);
                        } else {
                            // request.url is read when the posted task runs, after doRequest has
                            // set it to the final URL.
                            handler.post(new Runnable() {
                                public void run() {
                                    request.successCallBack.onResponse(request.url, result);
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    if (request.errorCallBack != null) {
                        if (handler == null) {
                            request.errorCallBack.onException(request.url, e);
                        } else {
                            handler.post(new Runnable() {
                                public void run() {
                                    request.errorCallBack.onException(request.url, e);
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    public void REQUEST(final BaseHttpClient$Request request) {
        REQUEST(executor, request);
    }

    /**
     * Builds the Request from a ready URL, so no params are added. It always runs as GET on
     * streamExecutor.
     */
    public void STREAM(URL url, String method, BaseHttpClient$HttpResponseMapper mapper,
                       BaseHttpClient$HttpSuccessCallBack success,
                       BaseHttpClient$HttpErrorCallBack response) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, "GET", null, null, null, mapper,
                success, response, null);
        REQUEST(streamExecutor, request);
    }

    /**
     * Params are form-encoded into the request body by doRequest.
     */
    public void POST(String url, Map parames, Map headers, BaseHttpClient$HttpResponseMapper mapper,
                     BaseHttpClient$HttpSuccessCallBack success, BaseHttpClient$HttpErrorCallBack error) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, "POST", parames, null, headers, mapper,
                success, error, null);
        REQUEST(request);
    }

    public void POST(String url, Map parames, BaseHttpClient$HttpResponseMapper mapper,
                     BaseHttpClient$HttpSuccessCallBack success,
                     BaseHttpClient$HttpErrorCallBack error) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, "POST", parames, null, null, mapper,
                success, error, null);
        REQUEST(request);
    }

    /**
     * For GET, params are appended to the query; any other method sends them form-encoded in the
     * body.
     */
    public void REQUEST(String url, String method, Map parames, Map headers,
                        BaseHttpClient$HttpResponseMapper mapper,
                        BaseHttpClient$HttpSuccessCallBack success,
                        BaseHttpClient$HttpErrorCallBack response) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, method, parames, null, headers, mapper,
                success, response, null);
        REQUEST(request);
    }

    /**
     * Params are appended to the URL query before the request is queued.
     */
    public void GET(String url, Map parames, Map headers, BaseHttpClient$HttpResponseMapper mapper,
                    BaseHttpClient$HttpSuccessCallBack success,
                    BaseHttpClient$HttpErrorCallBack response) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, "GET", parames, null, headers, mapper,
                success, response, null);
        REQUEST(request);
    }

    public void GET(String url, Map parames, BaseHttpClient$HttpResponseMapper mapper,
                    BaseHttpClient$HttpSuccessCallBack success,
                    BaseHttpClient$HttpErrorCallBack response) {
        BaseHttpClient$Request request = new BaseHttpClient$Request(this, url, "GET", parames, null, null, mapper,
                success, response, null);
        REQUEST(request);
    }

    /**
     * 根据url创建请求
     *
     * @param url
     * @param success
     * @param response
     */
    public void getBitmap(URL url, final BaseHttpClient$HttpSuccessCallBack success,
                          BaseHttpClient$HttpErrorCallBack response) {
        BaseHttpClient$HttpResponseMapper mapper = new BaseHttpClient$HttpResponseMapper() {
            @Override
            public Bitmap mapEntity(HttpURLConnection connection)
                    throws IOException {
                // Rejects a declared length above 8,388,608 bytes. An unknown length (-1) passes,
                // and decodeStream returns null for data it cannot decode.
                if (connection.getContentLength() > 8 * 1024 * 1024) {
                    throw new RuntimeException("img file size is too large.supporting max size is 8M");
                }
                InputStream datau = connection.getInputStream();
                Bitmap bm = BitmapFactory.decodeStream(datau);
                return bm;
            }
        };
        STREAM(url, "GET", mapper, success, response);
    }

    /**
     * 下载到指定位置
     *
     * @param url
     * @param to
     * @param success
     * @param response
     */
    public void downloadFileToPath(URL url, String to, BaseHttpClient$HttpSuccessCallBack success,
                                   BaseHttpClient$HttpErrorCallBack response) {
        // No progress callback. The file lands at to/host/path, and the success callback receives
        // that File.
        BaseHttpClient$HttpResponseMapper mapper = new BaseHttpClient$FileHttpMapper(to, null);
        STREAM(url, "GET", mapper, success, response);
    }

    /**
     * Reads until read returns zero or less and decodes all the bytes as UTF-8 at once, so
     * multi-byte characters split across chunks stay intact.
     */
    public static String getStringFromCon(URLConnection conn) throws IOException {
        InputStream input = conn.getInputStream();
        ByteArrayOutputStream aos = new ByteArrayOutputStream(1024);
        byte[] data = new byte[1024 * 8];
        int len = 0;
        while ((len = input.read(data)) > 0) {
            aos.write(data, 0, len);
        }
        String ret = new String(aos.toByteArray(), "UTF-8");
        return ret;
    }


    public String getString(URLConnection conn) throws IOException {
        return getStringFromCon(conn);
    }

    /**
     * Same as JSONObjectMapper, but usable with any URLConnection outside the mapper flow.
     */
    public JSONObject getJSONObject(URLConnection conn) throws IOException, JSONException {
        String responseText = getString(conn);
        JSONObject jo = new JSONObject(responseText);
        return jo;
    }

    /**
     * Same as JSONArrayMapper, but usable with any URLConnection outside the mapper flow.
     */
    public JSONArray getJsonArray(URLConnection conn) throws IOException, JSONException {
        String responseText = getString(conn);
        JSONArray ja = new JSONArray(responseText);
        return ja;
    }
}
