package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.nd.hilauncherdev.wallpaper.swapwallpaper.callback.RequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The swap-wallpaper settings ("swapWallpaper" preferences, the file that
 * SwapWallpaperSettingActivity's preferences write) and the cached list of wallpaper styles.
 */
public class WallpaperCache {

    private final SharedPreferences prefs;

    private RequestCallback callback;

    public WallpaperCache(Context context) {
        prefs = context.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The styles saved by saveWallpaperTypes, or an empty list.
     */
    public List<WallpaperType> getWallpaperTypes() {
        List<WallpaperType> list = new ArrayList<WallpaperType>();
        try {
            JSONArray array = new JSONArray(prefs.getString("wallpaper_types", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperType t = new WallpaperType();
                t.id = o.optString("id");
                t.name = o.optString("name");
                t.imageUrl = o.optString("imageUrl");
                t.localPath = o.has("localPath") ? o.optString("localPath") : null;
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveWallpaperTypes(List<WallpaperType> types) {
        JSONArray array = new JSONArray();
        try {
            for (WallpaperType t : types) {
                JSONObject o = new JSONObject();
                o.put("id", t.id);
                o.put("name", t.name);
                o.put("imageUrl", t.imageUrl);
                if (t.localPath != null) {
                    o.put("localPath", t.localPath);
                }
                array.put(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        putString("wallpaper_types", array.toString());
    }

    /**
     * One wallpaper style: its id, its name and its thumbnail.
     */
    public static class WallpaperType {
        public String id;
        public String name;
        public String imageUrl;
        public String localPath;
    }
}
