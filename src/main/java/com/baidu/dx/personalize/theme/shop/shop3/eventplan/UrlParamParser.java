package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The query parameters of a shop link (name to value; an unreadable link gives none). */
public class UrlParamParser {

    public static Map<String, String> parse(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null)
            return params;
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
