/*
 * Holds the fields of one parsed scheme request: a fixed set of named fields plus a map for any
 * other key. UriParser fills it from JSON and dispatches on action. The download action reads its
 * extra options through getExtra.
 */
package com.baidu.dx.personalize.uri;

import java.util.HashMap;
import java.util.Iterator;

public class UriParams {
    public String action;
    public String type;
    public String localType;
    public String name;
    public String resId;
    public String placeId;
    public String url;
    public String localUrl;
    /**
     * Created on the first putExtra, so it stays null when the request had only fixed keys.
     */
    private HashMap extras;

    public void putExtra(String key, String value) {
        if (null == extras) {
            extras = new HashMap();
        }
        // A repeated key overwrites the earlier value.
        extras.put(key, value);
    }

    public String getExtra(String key) {
        // Returns null both when no extra was ever added and when the key is absent.
        if (null == extras || extras.size() == 0) {
            return null;
        }
        return (String) extras.get(key);
    }

    @Override
    public String toString() {
        // Produces a query-like string such as "act=x&type=null&...". Unset fields print as "null"
        // and values are not encoded.
        StringBuilder builder = new StringBuilder();
        builder.append("act=");
        builder.append(action);
        builder.append("&type=");
        builder.append(type);
        builder.append("&localType=");
        builder.append(localType);
        builder.append("&name=");
        builder.append(name);
        builder.append("&resId=");
        builder.append(resId);
        builder.append("&placeId=");
        builder.append(placeId);
        builder.append("&url=");
        builder.append(url);
        builder.append("&localUrl=");
        builder.append(localUrl);
        if (extras != null) {
            // Extras follow HashMap iteration order, which need not be the order they were added.
            Iterator set = extras.keySet().iterator();
            while (set.hasNext()) {
                String key = (String)set.next();
                builder.append("&").append(key).append("=").append((String)extras.get
                        (key));
            }
        }
        return builder.toString();
    }
}
