package com.daldato.launcher2.online.parser;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.model.Theme;
import com.daldato.launcher2.online.model.ThemeList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the recommend channel's answer: response.themes with response.unread. Bad JSON gives null. */
public class ThemeListParser {

    public static ThemeList parse(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(data).getJSONObject("response");
            JSONArray themes = response.getJSONArray("themes");
            ThemeList list = new ThemeList();
            list.unreadCount = response.optInt("unread", 0);
            list.items = new Theme[themes.length()];
            for (int i = 0; i < themes.length(); i++) {
                JSONObject entry = themes.getJSONObject(i);
                Theme theme = new Theme();
                theme.serverId = entry.getInt("id");
                theme.name = entry.optString("name");
                theme.author = entry.optString("author");
                theme.packageName = entry.optString("packageName");
                theme.publishedTime = entry.optLong("publishedTime");
                theme.size = entry.optLong("size");
                theme.intro = entry.optString("intro");
                theme.thumbnailUrl = entry.optString("thumbnailUrl");
                theme.file = entry.optString("file");
                JSONArray previews = entry.optJSONArray("previewImages");
                if (previews != null) {
                    theme.previewImages = new String[previews.length()];
                    for (int n = 0; n < previews.length(); n++) {
                        theme.previewImages[n] = previews.getString(n);
                    }
                }
                list.items[i] = theme;
            }
            return list;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
