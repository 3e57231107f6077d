package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import com.nd.hilauncherdev.kitset.util.FileUtil;

import java.net.URL;

/** The swap wallpaper store: fetches the pictures the wallpaper styles screen shows. */
public class VideoPlaybackListener {

    private static VideoPlaybackListener instance;

    public static synchronized VideoPlaybackListener getInstance() {
        if (instance == null) {
            instance = new VideoPlaybackListener();
        }
        return instance;
    }

    /** Downloads the picture at the URL into the file; false when it fails. */
    public boolean download(URL url, String path) {
        return FileUtil.download(url.toString(), path);
    }
}
