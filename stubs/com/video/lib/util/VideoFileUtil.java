// Stand-in for the video wallpaper library's file places (outside code).
package com.video.lib.util;

import android.os.Environment;

import java.io.File;

public class VideoFileUtil {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videopaper/";

    /** Where the video of type/id is saved. */
    public static String getVideoPath(String type, String id) {
        return ROOT + "video/" + type + "_" + id + ".mp4";
    }

    /** Where the still picture of type/id is saved. */
    public static String getDestPath(String type, String id) {
        return ROOT + "wallpaper/" + type + "_" + id + ".jpg";
    }

    public static boolean isDownloaded(String type, String id) {
        return new File(getVideoPath(type, id)).exists();
    }
}
