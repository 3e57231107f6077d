// Stand-in for the video wallpaper library's folders and record conversion (outside code).
package com.videopaper.core.util;

import android.os.Environment;

import com.videopaper.core.bean.VideoPaperBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPaperUtil {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videopaper/";

    /** Where the videos are saved. */
    public static String getVideoDir() {
        return ROOT + "video/";
    }

    /** Where the videos' still wallpapers are saved. */
    public static String getWallpaperDir() {
        return ROOT + "wallpaper/";
    }

    public static JSONObject toJson(VideoPaperBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", bean.id);
            json.put("typeId", bean.typeId);
            json.put("name", bean.name);
            json.put("videoUrl", bean.videoUrl);
            json.put("previewUrl", bean.previewUrl);
            json.put("thumbUrl", bean.thumbUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
