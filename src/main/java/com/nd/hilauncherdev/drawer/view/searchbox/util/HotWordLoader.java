package com.nd.hilauncherdev.drawer.view.searchbox.util;

import android.content.Context;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.HotWordProvider2;
import com.nd.hilauncherdev.drawer.view.searchbox.model.HotWord;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItemData;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.util.ArrayList;
import java.util.List;

/** The server's hot words in pages of PAGE_SIZE, fetched once and then served from memory. */
public final class HotWordLoader {

    public static final int PAGE_SIZE = 9;

    private static List<HotWord> words;

    private HotWordLoader() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return BuildUtils.isNetworkAvailable(context);
    }

    /** How many pages the words fill; at least one. */
    public static synchronized int getPageCount() {
        int size = load(false).size();
        return Math.max(1, (size + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** The words of a page (from 0), fetched again first when refresh is true; null when there are none. */
    public static synchronized List<HotWord> getHotWords(int page, boolean refresh) {
        List<HotWord> all = load(refresh);
        int from = page * PAGE_SIZE;
        if (page < 0 || from >= all.size()) {
            return null;
        }
        return new ArrayList<HotWord>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static List<HotWord> load(boolean refresh) {
        if (words == null || refresh) {
            List<HotWord> loaded = new ArrayList<HotWord>();
            List fetched = HotWordProvider2.fetchHotWordList();
            if (fetched != null) {
                for (Object o : fetched) {
                    SearchItemData data = (SearchItemData) o;
                    HotWord word = new HotWord();
                    word.identifier = data.identifier;
                    word.type = data.type;
                    word.name = data.name;
                    word.url = data.url;
                    word.id = data.id;
                    loaded.add(word);
                }
            }
            if (words == null || !loaded.isEmpty()) {
                words = loaded;
            }
        }
        return words;
    }
}
