package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.data.OnlineIconBkgTheme;
import com.daldato.launcher2.theme.data.OnlineIconTheme;
import com.daldato.launcher2.theme.data.OnlineTheme;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.data.OnlineWallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the theme server's list reply: a JSON array of theme objects, or an object holding it
 * under "themes". The category picks the kind: 1 wallpapers, 3 icon themes, 4 icon backgrounds,
 * any other whole themes.
 */
public class ThemeListParser {

    public static ArrayList parseTypedList(String result, int orderType) throws JSONException {
        JSONArray items = items(result);
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            list.add(new OnlineWallpaper(items.getJSONObject(i).toString(), orderType));
        }
        return list;
    }

    public static ArrayList parseGroupedList(String result) throws JSONException {
        JSONArray items = items(result);
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            list.add(new OnlineIconTheme(items.getJSONObject(i).toString()));
        }
        return list;
    }

    public static ArrayList parseRomList(String result) throws JSONException {
        JSONArray items = items(result);
        ArrayList list = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            list.add(new OnlineIconBkgTheme(items.getJSONObject(i).toString()));
        }
        return list;
    }

    public static ArrayList parseDefaultList(String result) throws JSONException {
        JSONArray items = items(result);
        ArrayList<OnlineThemeBase> list = new ArrayList<OnlineThemeBase>();
        for (int i = 0; i < items.length(); i++) {
            list.add(new OnlineTheme(items.getJSONObject(i).toString()));
        }
        return list;
    }

    private static JSONArray items(String result) throws JSONException {
        String text = result.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONArray items = new JSONObject(text).optJSONArray("themes");
        return items != null ? items : new JSONArray();
    }
}
