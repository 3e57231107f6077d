package com.nd.hilauncherdev.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A POST to the shop server: the parameters travel as the body, the client's identity as
 * headers. The server's own hosts ("*.example") answer at the base url stored under
 * "shop_server_url" in the "server" preferences (e.g. a server on loopback); with none set
 * a request to them fails.
 */
public class ServerRequest {

    public static final String PREFS = "server";
    public static final String KEY_SERVER_URL = "shop_server_url";

    private static final int TIMEOUT = 15 * 1000;

    private static Context appContext;

    private final String url;

    public ServerRequest(String url) {
        this.url = url;
    }

    /**
     * Points the server's hosts at baseUrl (e.g. "http://127.0.0.1:8080"); null for none.
     */
    public static void setServerUrl(Context context, String baseUrl) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SERVER_URL, baseUrl).commit();
        appContext = context.getApplicationContext();
    }

    /**
     * The identity headers of a request: platform, firmware, model and the body's length.
     */
    public static void addHeaders(Map<String, String> headers, Context context, String params) {
        appContext = context.getApplicationContext();
        headers.put("PID", "6");
        headers.put("MT", "4");
        headers.put("SupFirm", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("SupPhone", String.valueOf(Build.MODEL));
        headers.put("ContentLength", String.valueOf(params == null ? 0 : params.length()));
    }

    /**
     * The parameters' JSON as a request body value (url-encoded).
     */
    public static String encodeParams(String params) throws Exception {
        return params == null ? "" : URLEncoder.encode(params, "UTF-8");
    }

    /** url, with a host of the made-up ".example" domain replaced by the server that setServerUrl names. */
    public static String resolve(String url) throws java.io.IOException {
        URL u = new URL(url);
        if (u.getHost().endsWith(".example")) {
            Context context = appContext != null ? appContext : com.nd.hilauncherdev.launcher.core.LauncherInitializer.getContext();
            String base = context == null ? null : context
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, null);
            if (base == null) {
                throw new java.net.UnknownHostException(u.getHost());
            }
            return base + u.getFile();
        }
        return url;
    }

    /**
     * Posts params; null when the server can't be reached.
     */
    public ServerResult post(Map<String, String> headers, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.close();

            ServerResult result = new ServerResult();
            result.setHttpStatus(conn.getResponseCode());
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    result.getResponseHeaders().put(e.getKey(), e.getValue().get(0));
                }
            }
            String code = conn.getHeaderField("ResultCode");
            result.setResultCode(code == null ? (result.getHttpStatus() == 200 ? 0 : -1) : Integer.parseInt(code.trim()));
            result.setResultMessage(conn.getHeaderField("ResultMessage"));
            if (result.getHttpStatus() == 200) {
                result.setResponseJson(read(conn.getInputStream()));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
