/*
 * Builds query strings of device and app parameters for server URLs. appendParam encodes one pair,
 * and appendDeviceParams chains it for screen size, app version, telephony identifiers, locale,
 * SDK, orientation, density, model, package and device token, applying the given first flag only
 * to the first pair. The two URL methods instead append a ready-made string from
 * DeviceParamsBuilder, choosing ? or & by whether the URL already contains a question mark.
 */
package com.daldato.launcher2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.daldato.appstate.DeviceParamsBuilder;
import com.daldato.appstate.DeviceTokenGenerator;
import com.daldato.launcher2.dxhot.DXHotSecurity;
import com.daldato.launcher2.theme.ThemeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    /**
     * Only the value is URL-encoded (null becomes empty), and the name goes in raw; for example
     * name lc with value "zh CN" after earlier params appends "&lc=zh+CN". UTF-8 is always
     * supported, so the catch is never entered.
     */
    public static void appendParam(StringBuilder query, boolean isFirst, String name, String value) {
        if (value == null)
            value = "";
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        query.append(isFirst ? "?" : "&");
        query.append(name);
        query.append("=");
        query.append(value);
    }

    public static void appendDeviceParams(Context context, StringBuilder query, boolean firstParam) {
        Configuration config = context.getResources().getConfiguration();
        // lp is 0 for landscape and 1 for every other orientation, including portrait and
        // undefined.
        int orientation = 1;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = 0;

        appendParam(query, firstParam, "h", String.valueOf(ThemeUtils.getScreenHeight()));
        appendParam(query, false, "w", String.valueOf(ThemeUtils.getScreenWidth()));
        try {
            // If the package lookup fails, both v and vn are skipped and the remaining params
            // still follow.
            appendParam(query, false, "v", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
            appendParam(query, false, "vn", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null values from TelephonyManager end up as empty parameters through appendParam.
        appendParam(query, false, "ie", tm.getDeviceId());
        appendParam(query, false, "lc", LauncherUtils.readAssetLocale(context));
        appendParam(query, false, "sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
        appendParam(query, false, "lp", String.valueOf(orientation));
        appendParam(query, false, "dpi", String.valueOf(context.getResources().getDisplayMetrics().densityDpi));
        appendParam(query, false, "op", tm.getSimOperatorName());
        appendParam(query, false, "is", tm.getSubscriberId());
        appendParam(query, false, "model", android.os.Build.MODEL);
        appendParam(query, false, "pkg", context.getPackageName());
        appendParam(query, false, "tk", getToken(context));
        appendParam(query, false, "locale", context.getResources().getConfiguration().locale.toString());
    }

    /** support query string even it already have query string */
    public static String appendCommonParams(Context context, String url) {
        final String CHAR_QUESTION = "?";
        final String CHAR_AMPERSAND = "&";

        final String q = DeviceParamsBuilder.buildQueryString(context);

        // Example: "/list" becomes "/list?" plus q, and "/list?p=2" becomes "/list?p=2&" plus q; q
        // is appended as returned, with no further encoding.
        return url + (url.indexOf('?') != -1 ? CHAR_AMPERSAND : CHAR_QUESTION) + q;
    }

    public static String appendSessionParams(Context context, String url, boolean nosession) {
        final String CHAR_QUESTION = "?";
        final String CHAR_AMPERSAND = "&";

        final String q = DeviceParamsBuilder.buildQueryString(context);
        final String sid = DXHotSecurity.fetchSessionId(context, nosession);

        String sessionUrl = url + (url.indexOf('?') != -1 ? CHAR_AMPERSAND : CHAR_QUESTION) + q;
        // sid is appended without URL encoding, unlike appendParam values, followed by the fixed
        // cv=1.0; nosession is only passed through to fetchSessionId.
        sessionUrl = sessionUrl + "&sid=" + sid + "&cv=1.0";
        return sessionUrl;
    }

    public static String getToken(Context context) {
        return DeviceTokenGenerator.getDeviceToken(context);
    }
}
