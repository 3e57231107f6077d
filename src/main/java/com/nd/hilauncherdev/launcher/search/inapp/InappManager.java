package com.nd.hilauncherdev.launcher.search.inapp;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the phone for a word searched on the web: the installed apps and the videos whose
 * names hold it.
 */
public class InappManager {

    /** At most this many videos are found. */
    static final int MAX_VIDEOS = 5;

    /** The apps and videos for the word; runs the search box's live pass, so call it off the UI thread. */
    public InappData search(Context context, String word) {
        InappData data = new InappData(word);
        for (SearchResultGroup group : SearchManager.getInstance(context).search(word, SearchManager.SEARCH_LIVE, 1)) {
            for (Object item : group.items) {
                if (((SearchResultItem) item).type == SearchResultItem.TYPE_APP) {
                    data.items.add(item);
                }
            }
        }
        data.videos = findVideos(context, word);
        return data;
    }

    private static SearchResultItem[] findVideos(Context context, String word) {
        List<SearchResultItem> videos = new ArrayList<SearchResultItem>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE },
                    MediaStore.Video.Media.TITLE + " LIKE ?", new String[] { "%" + word + "%" }, null);
            while (c != null && c.moveToNext() && videos.size() < MAX_VIDEOS) {
                String title = c.getString(1);
                SearchResultItem video = new SearchResultItem(SearchResultItem.TYPE_VIDEO, word, TextUtils.htmlEncode(title));
                video.setIntent(new Intent(Intent.ACTION_VIEW,
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0))));
                videos.add(video);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return videos.toArray(new SearchResultItem[videos.size()]);
    }
}
