/*
 * Queries the theme server for a resource id and turns the JSON reply into AppInfo items. buildUrl
 * picks the release or test host, and addCommonParams appends device and session parameters.
 * hasContactsApp and requestThemes send the same action-4 query. The first only scans app
 * identifiers for a match. The second parses apps and widgets through parseThemeApp, caches each
 * item in ThemeAppCache and records the joined package names under the resource id. Both log a
 * non-zero Code and swallow parse exceptions.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import android.content.Context;
import android.util.Log;

import com.baidu.dx.personalize.theme.app.ThemeDownloadInfos;
import com.baidu.dx.personalize.theme.app.AppInfo;
import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppCache;
import com.nd.hilauncherdev.analytics.session.SessionHelper;
import com.nd.hilauncherdev.framework.net.UrlUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.response.JsonArrayWrapper;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.response.JsonParseException;

import java.io.File;
import java.util.ArrayList;

public class ShopDataRequest {

    public static final String TAG = ShopDataRequest.class.getSimpleName();

    /**
     * The base URL ends with a slash, so method must be a relative path such as
     * "android/getdata.aspx".
     */
    private static String buildUrl(String method) {
        String bbxUrl = ThemeShopHelper.isReleaseServer() ? "https://api.example/" : "https://api-test.example/";
        return bbxUrl + method;
    }

    /**
     * Does nothing if either argument is null. A missing IMSI or IMEI is replaced by an empty
     * string, so the parameter is still sent. The session id is appended without a null check.
     */
    public static void addCommonParams(Context context, StringBuffer url) {
        if (url == null || context == null) {
            return;
        }
        String imsi = BuildUtils.getImsi(context);
        if (imsi == null) {
            imsi = "";
        }
        String imei = BuildUtils.getImei(context);
        if (imei == null) {
            imei = "";
        }

        String sessionId = SessionHelper.getSessionId();

        UrlUtils.appendParam(url, "tfv", "40000");
        UrlUtils.appendParam(url, "imei", imei);
        UrlUtils.appendParam(url, "imsi", imsi);
        UrlUtils.appendParam(url, "sessionid", sessionId);
        UrlUtils.appendParam(url, "DivideVersion", BuildUtils.getVersionName(context, context.getPackageName()));
        UrlUtils.appendParam(url, "supfirm", BuildUtils.getFirmwareVersion());
        UrlUtils.appendParam(url, "nt", BuildUtils.getNetworkType(context));

    }

    // 查看联系人应用是否存在
    public static boolean hasContactsApp(Context context, String resId) {
        // Returns true only when the reply has Code 0 and some entry in "apps" has an identifier
        // containing the package name; widgets are not scanned. A null reply, a non-zero code or a
        // parse error all give false.
        StringBuffer url = new StringBuffer(buildUrl("android/getdata.aspx"));
        addCommonParams(context, url);
        UrlUtils.appendParam(url, "action", "4");
        UrlUtils.appendParam(url, "resid", resId);
        String responseStr = ThemeShopHelper.fetchText(url.toString(), "UTF-8");

        if (responseStr != null) {
            try {
                JsonNode json = new JsonNode(responseStr);
                int result = json.optInt("Code");
                String msg = json.optString("Msg");
                if (result == 0) {
                    JsonNode obj = json.getObject("Result");
                    JsonArrayWrapper apps = obj.getArray("apps");
                    for (int index = 0; index < apps.length(); index++) {
                        JsonNode appobj = apps.getObject(index);
                        String identifer = appobj.optString("identifer");
                        // Uses a substring match, so any identifier that merely contains the
                        // package name also counts.
                        if (!StringUtils.isEmpty(identifer) && identifer.contains("com.nd.desktopcontacts")) {
                            return true;
                        }
                    }
                } else {
                    Log.e(TAG, "result = " + result + " " + msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static ShopResponse requestThemes(Context context, String resId, ArrayList needload) {
        // Always returns a non-null response whose item list is attached before any network call.
        // A null reply leaves the code at its default 0 and the list empty. The needload elements
        // are cast to AppInfo later, so they must be AppInfo.
        ShopResponse response = new ShopResponse();
        ArrayList items = new ArrayList();
        response.setItems(items);

        StringBuffer url = new StringBuffer(buildUrl("android/getdata.aspx"));
        addCommonParams(context, url);

        UrlUtils.appendParam(url, "action", "4");
        UrlUtils.appendParam(url, "resid", resId);
        // request data from server
        String responseStr = ThemeShopHelper.fetchText(url.toString(), "UTF-8");

        if (responseStr != null) {
            try {
                JsonNode json = new JsonNode(responseStr);
                int result = json.optInt("Code");
                String msg = json.optString("Msg");
                // Code and message are stored before the check, so callers see a server-side
                // failure code even though no items are parsed.
                response.setCode(result);
                response.setMessage(msg);
                if (result == 0) {
                    JsonNode obj = json.getObject("Result");
                    // get apps
                    JsonArrayWrapper apps = obj.getArray("apps");
                    // Apps are added before widgets, and the list keeps that order.
                    for (int index = 0; index < apps.length(); index++) {
                        JsonNode appobj = apps.getObject(index);
                        AppInfo app = parseThemeApp(appobj);
                        items.add(app);
                    }
                    // get widgets
                    JsonArrayWrapper widgets = obj.getArray("widgets");
                    for (int index = 0; index < widgets.length(); index++) {
                        JsonNode appobj = widgets.getObject(index);
                        AppInfo app = parseThemeApp(appobj);
                        items.add(app);
                    }
                    response.setItems(items);
                    // Extra items come after the parsed ones, so they are also cached and included
                    // in the id string below.
                    if (needload != null) {
                        items.addAll(needload);
                    }
                    // cache each app and remember the "|"-joined identifiers for this resource
                    String themeIds = "";
                    // Packages "a", "b" and "c" give "a|b|c": every name except the last gets a
                    // trailing bar.
                    for (int index = 0; index < items.size(); index++) {
                        AppInfo app = (AppInfo) items.get(index);
                        ThemeAppCache.getInstance().addApp(app);
                        if (index != items.size() - 1) {
                            themeIds += app.getPackageName() + "|";
                        } else {
                            themeIds += app.getPackageName();
                        }
                    }
                    // An empty item list leaves any earlier cached id string for this resource
                    // untouched.
                    if (!"".equals(themeIds)) {
                        ThemeAppCache.getInstance().putThemeId(resId, themeIds);
                    }

                } else {
                    Log.e(TAG, "result = " + result + " " + msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Items parsed before the failure stay in the list even though the code becomes
                // -1.
                response.setCode(-1);
            }
        }
        return response;
    }

    /**
     * Uses getString and getInt rather than the opt variants used for Code and Msg. Any
     * JsonParseException thrown here reaches requestThemes' catch and stops parsing of the
     * remaining entries.
     */
    private static AppInfo parseThemeApp(JsonNode obj) throws JsonParseException {
        AppInfo app = new AppInfo();
        // The id joins identifier and version code, e.g. "com.x.theme" and "12" give
        // "com.x.theme12".
        app.setId(obj.getString("identifer") + obj.getString("versionCode"));
        app.setDownloadUrl(obj.getString("apkdownurl"));
        app.setName(obj.getString("name"));
        app.setSize(obj.getString("size"));
        app.setPackageName(obj.getString("identifer"));
        app.setVersionCode(obj.getString("versionCode"));
        app.setVersionName(obj.getString("versionName"));
        app.setIconUrl(obj.getString("iconUrl"));
        // The file is named package name plus version code plus ".apk". getName keeps only the
        // last path segment, and the full path is placed under ThemeDownloadInfos.downloadDir.
        app.setFileName(new File(app.getPackageName() + app.getVersionCode() + ".apk").getName());
        app.setFilePath(new File(ThemeDownloadInfos.downloadDir, app.getFileName()).getAbsolutePath());
        app.setDetailUrl(obj.getString("detailurl"));
        app.setFuncId(obj.getInt("funcId"));
        app.setDescription(obj.getString("desc"));
        app.setType(obj.getInt("type"));
        return app;
    }
}
