// Stand-in for the Sohu plug-in framework's upgrade client (closed SDK): posts the installed plug-ins to the upgrade server and reads
// its answer. The Sohu server is not rebuilt: the host or a test sets the server with setUpgradeServer.
package com.sohu.android.plugin.network;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

public class PluginHttpClient extends BaseHttpClient {
    private static PluginHttpClient sDefault;
    private static String sUpgradeServer;

    public static synchronized PluginHttpClient defaultClient() {
        if (sDefault == null) {
            sDefault = new PluginHttpClient();
        }
        return sDefault;
    }

    public static void setUpgradeServer(String url) {
        sUpgradeServer = url;
    }

    public static class PluginUpdateInfo {
        public String pluginName;
        public int versionCode;
        public String url;
        public String md5;
        public long fileSize;
        /** non-zero: go back to the built-in version */
        public int rollback;
        /** 1: any network, 2: WiFi only */
        public int netType;
        public PluginUpdateInfo[] depends;

        static PluginUpdateInfo[] parse(JSONArray array) throws JSONException {
            if (array == null) {
                return null;
            }
            PluginUpdateInfo[] infos = new PluginUpdateInfo[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PluginUpdateInfo p = new PluginUpdateInfo();
                p.pluginName = o.optString("pluginName");
                p.versionCode = o.optInt("pluginVer");
                p.url = o.optString("url");
                p.md5 = o.optString("md5");
                p.fileSize = o.optLong("fileSize");
                p.rollback = o.optInt("rollback");
                p.netType = o.optInt("netType", 2);
                p.depends = parse(o.optJSONArray("depends"));
                infos[i] = p;
            }
            return infos;
        }
    }

    /** Answers with a PluginUpdateInfo[] to success, or the failure to error. */
    public void getAllPluginUpdateInfo(Context context, JSONArray plugins, int frameworkVersion,
                                       BaseHttpClient$HttpSuccessCallBack success, BaseHttpClient$HttpErrorCallBack error) {
        String server = sUpgradeServer == null ? "http://plugin.sohu.example/upgrade" : sUpgradeServer;
        java.util.Map params = commonNameValuePairs();
        params.put("frameworkVer", String.valueOf(frameworkVersion));
        params.put("plugins", plugins.toString());
        BaseHttpClient$Request request = newPostRequest(server, params);
        request.setMapper(new BaseHttpClient$HttpResponseMapper() {
            @Override
            public Object mapEntity(HttpURLConnection conn) throws IOException, JSONException {
                return PluginUpdateInfo.parse(new JSONArray(readBody(conn)));
            }
        });
        request.setSuccessCallBack(success);
        request.setErrorCallBack(error);
        REQUEST(request);
    }

    static String readBody(HttpURLConnection conn) throws IOException {
        java.io.InputStream in = conn.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
