/*
 * Supplies the gallery's video entries from ThemeDataLoader.loadVideoPaperDetail and keeps two
 * index-aligned lists: videoList holds the loaded VideoInfo objects and itemList the matching
 * VideoItem state records. loadItems must run before any index-based getter, since videoList is
 * null until then. After that, position i in either list describes the same video. The presenter
 * reads and writes per-item download state through setState and getState, and finds items named in
 * broadcasts with findItem.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;

import com.baidu.dx.personalize.common.stats.ThemeStatistics;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.video.lib.model.VideoInfo;
import com.video.lib.util.VideoFileUtil;

import java.util.ArrayList;

public class DefaultVideoRepository implements VideoRepository {


    /**
     * Replaced with a new list on each loadItems call; null before the first one.
     */
    ArrayList videoList;
    /**
     * Same length and order as videoList; cleared rather than replaced on reload, so before
     * loading it is empty and findItem returns null.
     */
    ArrayList itemList = new ArrayList();
    Presenter presenter;
    Context context;

    public DefaultVideoRepository(Presenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }


    @Override
    public ArrayList loadItems() {

        videoList = new ArrayList();
        itemList.clear();

        // A null detail or null item list makes loadItems return null and leaves both lists empty.
        ShopItemDetail detail = ThemeDataLoader.loadVideoPaperDetail(context);
        if (detail != null && detail.items != null) {
            videoList.addAll(detail.items);
            VideoInfo info;
            for (int i = 0; i < detail.items.size(); i++) {
                info = (VideoInfo) videoList.get(i);
                VideoItem item = new VideoItem();
                item.locked = ((VideoInfo) videoList.get(i)).locked;
                item.index = i;
                // A video already on disk gets its local file path; otherwise the path is the
                // remote URL, so item.path can be either kind.
                if (VideoFileUtil.isDownloaded(info.type, info.id)) {

                    item.state = GalleryView.DownloadState.state_download_finish;
                    item.path = VideoFileUtil.getVideoPath(info.type, info.id);

                } else {
                    item.state = GalleryView.DownloadState.state_init;
                    item.path = info.url;
                }
                item.state = GalleryView.DownloadState.state_no_init;
                itemList.add(item);
            }
            return videoList;

        } else {
            return null;
        }


    }

    @Override
    public void setState(int selectedIndex, GalleryView.DownloadState state) {
        // Indexes come straight from the caller; one outside itemList throws
        // IndexOutOfBoundsException.
        VideoItem item = (VideoItem) itemList.get(selectedIndex);
        item.state = state;
    }

    @Override
    public GalleryView.DownloadState getState(int i) {
        VideoItem item = (VideoItem) itemList.get(i);
        return item.state;
    }

    @Override
    public VideoItem getItem(int i) {

        return (VideoItem) itemList.get(i);
    }

    @Override
    public VideoItem findItem(String identifier) {
        int selectedIndex = -1;
        for (int i = 0; i < itemList.size(); i++) {
            VideoInfo info = (VideoInfo) videoList.get(i);
            // Keys take the form type_id; for example, type "a" with id "7" matches "a_7". A null
            // identifier throws NullPointerException once the list is non-empty.
            if (identifier.equals(info.type + "_" + info.id)) {
                selectedIndex = i;
                break;
            }
        }
        // Returns null when no entry matches.
        return  selectedIndex == -1?null: (VideoItem)itemList.get(selectedIndex);
    }


    @Override
    public void downloadItem(int i) {
        // Only hands the VideoInfo to ThemeStatistics.downloadVideo and reports the "dlvdo" label;
        // the caller sets the downloading state itself.
        ThemeStatistics.downloadVideo(context, (VideoInfo) videoList.get(i), true);
        StatisticsReporter.submitEventLabel(context, 84980340, "dlvdo");

    }

    @Override
    public VideoInfo getVideoInfo(int i) {
        return (VideoInfo) videoList.get(i);
    }
}
