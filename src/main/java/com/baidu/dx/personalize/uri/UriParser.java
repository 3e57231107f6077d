/*
 * Turns custom-scheme requests into screens or downloads. The request carries URL-encoded JSON
 * after the scheme: handleScheme decodes it and parseParams maps its keys onto a UriParams.
 * dispatch then rate-limits by action name and sends names starting "intent" to launchIntent,
 * which opens a screen, and names starting "action" to runAction, which starts a download. openUri
 * starts such URIs, plain web links or serialized intents. The remaining helpers switch schemes
 * and pull download keys out of URIs.
 */
package com.baidu.dx.personalize.uri;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import cn.dm.common.gamecenter.bean.s2c.S2cClassInfocation;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.common.gamecenter.ui.CatGameActivity;
import cn.dm.common.gamecenter.ui.MainActivity;
import cn.dm.download.bean.DownloadAppInfo;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UriParser {
    /**
     * Maps an action's hashCode to a two-element array: the start of the current one-hour window
     * in milliseconds, and the number of dispatches counted in it. Actions with equal hash codes
     * share one entry, and the map is shared by every dispatch in the process.
     */
    private static HashMap callTimes = new HashMap();

    /**
     * @param intent 要解析的 Intent
     * @param callFrom 0:普通 scheme 1:service scheme
     */
    public static void handleIntent(Intent intent, int callFrom) {
        // A callFrom other than 0 or 1 does nothing.
        if (callFrom == 0) {
            handleScheme(intent, "zmdxtxwd20150306", "zmdxtxwd20150306://");
        } else if (callFrom == 1) {
            handleScheme(intent, "zmdxtxwd20150306service", "zmdxtxwd20150306service://");
        }
    }

    private static void handleScheme(Intent action, String scheme, String schemeHeader) {
        try {
            // The intent's scheme must match exactly and the intent must carry data; a null intent
            // or a different scheme is ignored.
            if (action != null && scheme.equals(action.getScheme()) && action.getData() != null) {
                Uri data = action.getData();
                String host = data.getHost();
                // A URI with no host part is ignored.
                if (!StringUtils.isEmpty((CharSequence) host)) {
                    // The header is removed wherever it appears, and the rest is URL-decoded as
                    // UTF-8 and parsed as a JSON object. For example, the header followed by
                    // %7B%22act%22%3A%22intent.gamecenter.main%22%7D becomes
                    // {"act":"intent.gamecenter.main"}.
                    String json = URLDecoder.decode(data.toString().replace(schemeHeader, "")
                            .trim(), "utf-8");
                    handleJson(new JSONObject(json));
                }
            }
        } catch (Exception e) {
            // Bad encoding or JSON is printed and dropped, so callers never see an exception.
            e.printStackTrace();
        }
    }

    /**
     * Same as openUri(uri, false), so https links open too.
     */
    public static boolean openUri(String uri) {
        return openUri(uri, false);
    }

    /**
     * Returns true only when an intent was built and started without throwing. An empty uri, an
     * unrecognised prefix or any exception gives false.
     */
    public static boolean openUri(String uri, boolean justStartNetPlanWeb) {
        boolean success = false;
        if (!StringUtils.isEmpty((CharSequence) uri)) {
            Context context = ThemeShopHelper.getContext();
            Intent intent = null;
            try {
                // Worked out before the intent is built, because it decides between startService
                // and starting an activity.
                boolean useService = uri.startsWith("zmdxtxwd20150306service://");
                if (uri.startsWith("zmdxtxwd20150306://")||uri.startsWith("zmdxtxwd20150306service://")) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uri));
                } else if (uri.startsWith("#Intent")) {
                    // A string starting with "#Intent" is turned back into an Intent by
                    // Intent.parseUri.
                    intent = Intent.parseUri(uri, 0);
                } else if (uri.startsWith("http://") || (uri.startsWith("https://") && !justStartNetPlanWeb)) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                }
                if (intent != null) {
                    if (useService) {
                        context.startService(intent);
                    } else {
                        ActivityHelper.startActivitySafely(context, intent);
                    }
                    success = true;
                }
            } catch (Exception errorInfo) {
                errorInfo.printStackTrace();
            }
        }
        return success;
    }

    public static void handleJson(JSONObject json) {
        // A null result from parseParams is passed on, and dispatch ignores it.
        dispatch(parseParams(json));
    }

    private static void dispatch(UriParams uri) {
        // Null params or an empty action do nothing.
        if (uri != null && !StringUtils.isEmpty((CharSequence) uri.action)) {
            String action = uri.action;
            Integer hashkey = action.hashCode();
            if (callTimes.containsKey(hashkey)) {
                long[] time = (long[]) callTimes.get(hashkey);
                // More than an hour after the window start, the window restarts now with a count
                // of zero.
                if (System.currentTimeMillis() - time[0] > 60 * 60 * 1000) {
                    time[0] = System.currentTimeMillis();
                    time[1] = 0;
                }
                // The first call stores a count of 1, and each later call adds one before
                // dispatching. So an action runs at most 361 times in one window: the 362nd call
                // sees 361 and is dropped.
                if (time[1] > 360) {
                    return;
                } else {
                    time[1]++;
                }
            } else {
                callTimes.put(hashkey, new long[]{System.currentTimeMillis(), 1});
            }


            // An action starting with neither "intent" nor "action" is counted but not run.
            if (action.startsWith("intent")) {
                launchIntent(uri);
            } else if (action.startsWith("action")) {
                runAction(uri);
            }
        }
    }

    private static void launchIntent(UriParams uri) {
        Context context = ThemeShopHelper.getContext();
        Intent intent = null;
        String action = uri.action;
        // Only the branches that assign an intent open anything. Every other listed name leaves
        // intent null, as does an unknown name, and then nothing starts.
        if (action.equals("intent.themeshop.main")) {
        } else if (action.equals("intent.themeshop.tab")) {
        } else if (action.equals("intent.themeshop.theme.tab")) {
        } else if (action.equals("intent.themeshop.theme.type")) {
        } else if (action.equals("intent.themeshop.theme.detail")) {
            // A missing placeId becomes -1, which buildThemeDetailIntent leaves out; toInt also
            // gives -1 for text that is not a number.
            intent = UriIntents.buildThemeDetailIntent(context, uri.resId, StringUtils.isEmpty((CharSequence) uri.placeId) ? -1 : toInt(uri.placeId));
        } else if (action.equals("intent.themeshop.theme.topic")) {
            // For a topic, resId carries the numeric category id.
            intent = UriIntents.buildThemeTagIntent(context, uri.name, toInt(uri.resId));
        } else if (action.equals("intent.themeshop.theme.topicweb")) {
            intent = UriIntents.buildNetPlanWebIntent(context, uri.url, uri.name);
        } else if (action.equals("intent.themeshop.theme.topicold")) {
        } else if (action.equals("intent.themeshop.module.main")) {
        } else if (action.equals("intent.themeshop.module.detail")) {
        } else if (action.equals("intent.themeshop.wallpaper.tab")) {
        } else if (action.equals("intent.themeshop.wallpaper.type")) {
        } else if (action.equals("intent.themeshop.wallpaper.detail")) {
        } else if (action.equals("intent.themeshop.wallpaper.detaillocal")) {
        } else if (action.equals("intent.themeshop.wallpaper.collection")) {
            // For a wallpaper collection, resId is passed as the category id string without
            // conversion.
            intent = UriIntents.buildWallpaperListIntent(context, uri.name, uri.resId);
        } else if (action.equals("intent.themeshop.ring.tab")) {
        } else if (action.equals("intent.themeshop.ring.type")) {
        } else if (action.equals("intent.themeshop.font.tab")) {
        } else if (action.equals("intent.themeshop.font.detail")) {
        } else if (action.equals("intent.themeshop.font.detaillocal")) {
        } else if (action.equals("intent.dailynews.main")) {
        } else if (action.equals("intent.dailynews.compaign")) {
        } else if (action.equals("intent.jifenqiang.main")) {
        } else if (action.equals("intent.appcenter.main")) {
        } else if (action.equals("intent.appcenter.type")) {
        } else if (action.equals("intent.appcenter.detail")) {
        } else if (action.equals("intent.gamecenter.main")) {
            intent = new Intent(context, MainActivity.class);
        } else if (action.equals("intent.gamecenter.type")) {
            // The game category is sent as an object built from resId as its numeric id and name
            // as its label.
            S2cClassInfocation type = new S2cClassInfocation();
            type.setId(toInt(uri.resId));
            type.setName(uri.name);
            intent = new Intent(context, CatGameActivity.class).putExtra("classInfocation", type);
        } else if (action.equals("intent.gamecenter.detail")) {
            // The game detail screen gets an app object with resId as its numeric id and name as
            // its app name.
            DownloadAppInfo app = new DownloadAppInfo();
            app.setAppId(toInt(uri.resId));
            app.setAppName(uri.name);
            intent = new Intent(context, AppDetailActivity.class).putExtra("gameListAppInfo", app);
        }
        if (intent != null) {
            try {
                // NEW_TASK is added so the start also works when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ae) {
                try {
                    if (action.contains("intent.themeshop.theme") || action.contains("intent.themeshop.module")
                            || action.contains("intent.themeshop.wallpaper") || action.contains("intent.themeshop.ring")
                            || action.contains("intent.themeshop.font") || action.contains("intent.hotmarket")
                            || action.contains("intent.appcenter") || action.contains("intent.gamecenter")
                            || !action.contains("intent.themeshop")) {
                    }

                    if (intent == null) {
                        return;
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e("UriParser", e.toString());
                }
                Log.e("UriParser", "Unable to launcher intent=" + intent, ae);
            } catch (Exception e) {
                // Any other failure to start is only logged.
                Log.e("UriParser", e.toString());
            }
        }
    }

    private static void runAction(UriParams uri) {
        Context context = ThemeShopHelper.getContext();
        String action = uri.action;
        if (action.equals("action.themeshop.theme.download")) {
            // Theme downloads use resId as the theme id and run through a separate task.
            DownloadActions.startThemeDownload(context, uri.resId,
                    StringUtils.isEmpty((CharSequence) uri.placeId) ? -1 : toInt(uri.placeId));
        } else if (action.equals("action.themeshop.module.download")) {
        } else if (action.equals("action.themeshop.recharge")) {
        } else if (action.equals("action.downloadmanager.main")) {
            // For a generic download, type is parsed as an int and name is passed as the download
            // key. Directory, file name, icon and package come from the extras savedDir,
            // savedName, iconPath and pkgName. For example,
            // {"act":"action.downloadmanager.main","url":"...","savedName":"a.apk"} leaves
            // savedName in extras, because it matches no fixed key.
            DownloadActions.startDownload(toInt(uri.type), uri.url, uri.name,
                    uri.getExtra("savedDir"), uri.getExtra("savedName"), uri.getExtra("iconPath"), uri.getExtra("pkgName"),
                    StringUtils.isEmpty((CharSequence) uri.placeId) ? -1 : toInt(uri.placeId));
        }
    }


    /**
     * Each JSON key is matched by prefix and the first matching test wins, so "action" and "actX"
     * both set action and "names" sets name. Values are turned into strings: 12 becomes "12" and a
     * JSON null becomes "null". If two keys map to one field, the last one iterated wins. Any
     * exception gives null, not partial params.
     */
    private static UriParams parseParams(JSONObject json) {
        UriParams uriParams = null;
        try {
            uriParams = new UriParams();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = String.valueOf(json.get(key));
                if (key.startsWith("act")) {
                    uriParams.action = value;
                } else if (key.startsWith("type")) {
                    uriParams.type = value;
                } else if (key.startsWith("localType")) {
                    uriParams.localType = value;
                } else if (key.startsWith("name")) {
                    uriParams.name = value;
                } else if (key.startsWith("resId")) {
                    uriParams.resId = value;
                } else if (key.startsWith("placeId")) {
                    uriParams.placeId = value;
                } else if (key.startsWith("url")) {
                    uriParams.url = value;
                } else if (key.startsWith("localUrl")) {
                    uriParams.localUrl = value;
                } else {
                    uriParams.putExtra(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uriParams = null;
        }
        return uriParams;
    }


    public static int toInt(String text) {
        // Returns -1 for null or non-numeric text: "12" gives 12, while "abc" prints a stack trace
        // and gives -1.
        int result = -1;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toServiceScheme(String uri) {
        // Switches a plain-scheme URI to the service scheme by appending "service" to the scheme
        // name wherever it appears. A URI already on the service scheme, or null, comes back
        // unchanged.
        if (uri != null && uri.contains("zmdxtxwd20150306") && !uri.contains("zmdxtxwd20150306service")) {
            uri = uri.replace("zmdxtxwd20150306", "zmdxtxwd20150306service");
        }
        return uri;
    }

    public static String extractDownloadKey(String uri) {
        String key = null;
        try {
            if (uri.startsWith("zmdxtxwd20150306://") || uri.startsWith("zmdxtxwd20150306service")) {
                // Here the JSON is parsed as it stands, with no URL decoding; a parse error leaves
                // the key null.
                String json = uri.replace("zmdxtxwd20150306://", "").replace("zmdxtxwd20150306service://", "").trim();
                JSONObject jsonObject = new JSONObject(json);
                // Theme, module and DIY theme downloads are keyed by resId, and the download
                // manager by url. optString gives "" when the field is missing, and other actions
                // leave null. A null uri throws inside the try and also yields null.
                if (uri.contains("action.themeshop.theme.download") ||
                        uri.contains("action.themeshop.module.download") ||
                        uri.contains("action.themeshop.diytheme.download")) {
                    key = jsonObject.optString("resId");
                } else if (uri.contains("action.downloadmanager.main")) {
                    key = jsonObject.optString("url");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;

    }

    public static boolean isDownloadUri(String uri) {
        boolean result = false;
        if (!TextUtils.isEmpty(uri)) {
            // Matches by substring anywhere in the string, so the scheme is not checked; for the
            // wallpaper action, extractDownloadKey returns null.
            if (uri.contains("action.themeshop.theme.download") ||
                    uri.contains("action.themeshop.module.download") ||
                    uri.contains("action.themeshop.wallpaper.download") ||
                    uri.contains("action.themeshop.diytheme.download") ||
                    uri.contains("action.downloadmanager.main")) {
                result = true;
            }
        }
        return result;
    }
}
