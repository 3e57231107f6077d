/*
 * Turns two kinds of route descriptions into activity launches. openRoute parses a JSON object
 * with mt, version, module, action and a paramvalue object into RouteParams. openWebRoute builds
 * RouteParams from URL parameters on top of the defaults type 4, module shoptheme and action
 * detail. It instead hands a theme with free=0 to ThemeDetailTask. dispatchRoute opens the theme
 * detail screen or the event plan screen, or goes back into openWebRoute for a download; any other
 * route opens PersonalizeActivityGroup.
 */
package com.baidu.dx.personalize.theme.shop.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.eventplan.EventPlanActivity;
import com.baidu.dx.personalize.theme.shop.shop3.eventplan.UrlParamParser;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.response.JsonParseException;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopUrlRouter {

    private static class RouteParams {
        String type = "";
        String version = "";
        String module = "";
        String action = "";
        HashMap params = new HashMap();
    }

    private static RouteParams parseRoute(String jsonStr) {
        // Concatenation always yields a String; a null argument becomes the text null.
        String json = "" + jsonStr;
        RouteParams params = new RouteParams();
        try {
            JsonNode node = new JsonNode(json);
            params.type = node.getString("mt");
            params.version = node.getString("version");
            params.module = node.getString("module");
            params.action = node.getString("action");

            JsonNode paramNode = node.getNode("paramvalue");
            Iterator<String> keys = paramNode.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every parameter value is stored as text, so a number 3 arrives as "3".
                String value = String.valueOf(paramNode.get(key));
                params.params.put(key, value);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return params;
    }

    public static void openRoute(Context context, String uri) {
        if (uri != null) {
            RouteParams params = parseRoute(uri);
            dispatchRoute(context, params);
        }
    }

    public static void openWebRoute(Context context, String url) {
        Map infoMap = UrlParamParser.parse(url);
        RouteParams params = new RouteParams();
        params.type = "4";
        params.version = "";
        params.module = "shoptheme";
        params.action = "detail";
        if (infoMap != null) {
            String isFree = (String) infoMap.get("free");
            // free equal to "0" skips dispatchRoute; any other value, or none, continues below.
            if ("0".equals(isFree)) {
                openThemeParams(context, infoMap);
                return;
            }
            String module = (String) infoMap.get("module");
            // Only keys present in the URL override the defaults. For example,
            // action=eventplan&type=2 gives action eventplan with param type "2".
            if (null != module) {
                params.module = "" + module;
            }
            String action = (String) infoMap.get("action");
            if (null != action) {
                params.action = "" + action;
            }
            String themeId = (String) infoMap.get("themeid");
            if (null != themeId) {
                params.params.put("themeid", "" + themeId);
            }
            String type = (String) infoMap.get("type");
            if (null != type) {
                params.params.put("type", "" + type);
            }
            String title = (String) infoMap.get("title");
            if (null != title) {
                params.params.put("title", "" + title);
            }
            String postUrl = (String) infoMap.get("posturl");
            if (null != postUrl) {
                params.params.put("posturl", "" + postUrl);
            }
        }
        dispatchRoute(context, params);
    }

    public static void openThemeParams(Context context, Map themeMap) {
        // Bound to the main looper so the callback's toast and download start run on the main
        // thread, whatever thread calls this.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        Runnable r = new ThemeDetailTask(themeMap, uiHandler, context);
        ThreadUtil.execute(r);
    }

    private static void dispatchRoute(Context context, RouteParams params) {
        // Cleared only for type "4"; each unrecognized module or action sets it back, so any
        // unmatched route opens the home screen.
        boolean goHome = true;
        if (params != null) {
            // Comparing from the literal means a null field simply fails to match.
            if ("4".equals(params.type)) {
                goHome = false;
                if ("shoptheme".equals(params.module)) {
                    if ("detail".equals(params.action)) {
                        String themeId = (String) params.params.get("themeid");
                        Intent i = new Intent(context, ThemeShopV2ThemeDetailNewActivity.class);
                        i.putExtra("themeid", "" + themeId);
                        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP
                        // reuses an existing detail screen in the task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else if ("eventplan".equals(params.action)) {
                        // Kept at 1 when the type param is missing or not a number: "2" gives 2,
                        // and "abc" leaves 1.
                        int type = 1;
                        String typeStr = (String) params.params.get("type");
                        try {
                            type = Integer.parseInt(typeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String title = (String) params.params.get("title");
                        String postUrl = (String) params.params.get("posturl");
                        try {
                            // If decoding fails, including when posturl is missing, the undecoded
                            // value is kept.
                            postUrl = URLDecoder.decode(postUrl, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent i = new Intent(context, EventPlanActivity.class);
                        i.putExtra("evenPlanType", type);
                        i.putExtra("evenPlanTitle", title);
                        i.putExtra("evenPlanPostUrl", postUrl);
                        context.startActivity(i);
                    } else if ("download".equals(params.action)) {
                        String themeId = (String) params.params.get("themeid");
                        String isFree = (String) params.params.get("free");
                        // Builds a query string and passes it back to openWebRoute as if it were a
                        // URL. For example, themeid 123 and free 0 give "?themeid=123&free=0",
                        // which goes to openThemeParams. Any other free value falls through to the
                        // default detail route for that theme.
                        StringBuffer sb = new StringBuffer();
                        sb.append("?");
                        sb.append("themeid").append("=").append(themeId);
                        sb.append("&");
                        sb.append("free").append("=").append(isFree);
                        openWebRoute(context, sb.toString());
                    } else {
                        goHome = true;
                    }
                } else {
                    goHome = true;
                }
            }
        }

        if (goHome) {
            Intent intent = new Intent(context, PersonalizeActivityGroup.class);
            intent.putExtra("intentFromEvenPlanCenter", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
