/*
 * Storage contract for the gallery's videos. All access is by list index except findItem, which
 * looks items up by a string key; VideoItem is the mutable per-video state the presenter edits in
 * place.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import com.video.lib.model.VideoInfo;

import java.util.ArrayList;

public interface VideoRepository {
    void setState(int selectedIndex, GalleryView.DownloadState state);
    ArrayList loadItems();
    GalleryView.DownloadState getState(int i);
    VideoItem getItem(int i);
    VideoInfo getVideoInfo(int i);
    void downloadItem(int i);
    VideoItem findItem(String key);
    /**
     * index mirrors the list position, progress is the last reported percentage, and path may be
     * local or remote.
     */
    class VideoItem {
        int index;
        int progress;
        boolean locked;
        GalleryView.DownloadState state;
        String path;
    }


}
