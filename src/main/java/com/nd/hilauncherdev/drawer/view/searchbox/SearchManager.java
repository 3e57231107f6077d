package com.nd.hilauncherdev.drawer.view.searchbox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The search box's engine: finds the installed apps whose names hold the keyword (the most
 * launched from the search box first) and the searched words that hold it, offers to call,
 * message or save a typed number, and to search the web for the keyword; opens web searches and
 * counts what the user launched.
 */
public class SearchManager implements SearchResultListener {

    /** The group of the live search. */
    public static final int GROUP_SEARCH = 1;

    /** Engine 0: Baidu; any other engine searches with Google. */
    public static final int ENGINE_BAIDU = 0;
    static final String BAIDU_URL = "https://m.baidu.com/s?word=";
    static final String GOOGLE_URL = "https://www.google.com/search?q=";

    private static final Pattern PHONE_NUMBER = Pattern.compile("[+]?[0-9][0-9 -]{2,}");
    private static final String PREFS = "search_launch_counts";

    private static SearchManager instance;

    private Context context;

    private SearchManager() {
    }

    /** The engine, working with the given context's application. */
    public static synchronized SearchManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Search passes: the guesses while typing, the live search, the searched words, the network's. */
    public static final int SEARCH_GUESS = 0;
    public static final int SEARCH_LIVE = 1;
    public static final int SEARCH_HISTORY = 2;
    public static final int SEARCH_NETWORK = 4;

    /** The group of the searched words that hold the keyword. */
    public static final int GROUP_HISTORY = 18;

    /**
     * The results of one pass for the keyword (none for a blank keyword). The live pass gives one
     * group: a typed number's call, message and save rows, the matching apps, then the web search.
     * The history pass gives the searched words that hold the keyword, each opening in the browser.
     * The guesses are the history's words, then the live rows. The network pass has no source and
     * gives nothing.
     */
    public List<SearchResultGroup> search(String keyword, int searchType, int page) {
        List<SearchResultGroup> groups = new ArrayList<SearchResultGroup>();
        if (keyword == null || keyword.trim().length() == 0) {
            return groups;
        }
        keyword = keyword.trim();
        if (searchType == SEARCH_GUESS || searchType == SEARCH_HISTORY) {
            List history = findHistory(keyword);
            if (!history.isEmpty()) {
                groups.add(new SearchResultGroup(GROUP_HISTORY, history));
            }
        }
        if (searchType == SEARCH_GUESS || searchType == SEARCH_LIVE) {
            List items = new ArrayList();
            if (PHONE_NUMBER.matcher(keyword).matches()) {
                items.add(numberItem(SearchResultItem.TYPE_DIAL, keyword));
                items.add(numberItem(SearchResultItem.TYPE_SMS, keyword));
                items.add(numberItem(SearchResultItem.TYPE_SAVE_CONTACT, keyword));
            }
            items.addAll(findApps(keyword));
            items.add(new SearchResultItem(SearchResultItem.TYPE_WEB_SEARCH, keyword, TextUtils.htmlEncode(keyword)));
            SearchResultGroup group = new SearchResultGroup(GROUP_SEARCH, items);
            group.isSearchGroup = 1;
            groups.add(group);
        }
        return groups;
    }

    private List findHistory(String keyword) {
        String lower = keyword.toLowerCase(Locale.getDefault());
        List found = new ArrayList();
        for (String word : NavigationHelper.getSearchHistory(context)) {
            if (word.toLowerCase(Locale.getDefault()).contains(lower)) {
                SearchResultItem item = new SearchResultItem(SearchResultItem.TYPE_BROWSE, word, TextUtils.htmlEncode(word));
                item.value = word;
                found.add(item);
            }
        }
        return found;
    }

    private SearchResultItem numberItem(int type, String number) {
        SearchResultItem item = new SearchResultItem(type, number, TextUtils.htmlEncode(number));
        item.data = number;
        return item;
    }

    private List<SearchResultItem> findApps(String keyword) {
        String lower = keyword.toLowerCase(Locale.getDefault());
        List<SearchResultItem> found = new ArrayList<SearchResultItem>();
        for (ShortcutInfo app : AppListLoader.getInstance().loadApps(context, true)) {
            String title = app.title == null ? "" : app.title.toString();
            if (title.toLowerCase(Locale.getDefault()).contains(lower)) {
                SearchResultItem item = new SearchResultItem(SearchResultItem.TYPE_APP, keyword, TextUtils.htmlEncode(title));
                item.setIntent(app.intent);
                item.icon = app.iconBitmap;
                found.add(item);
            }
        }
        final SharedPreferences counts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Collections.sort(found, new Comparator<SearchResultItem>() {
            @Override
            public int compare(SearchResultItem a, SearchResultItem b) {
                return counts.getInt(key(b), 0) - counts.getInt(key(a), 0);
            }
        });
        return found;
    }

    private static String key(SearchResultItem item) {
        return item.getIntent() != null ? item.getIntent().toUri(0) : item.getKeyword();
    }

    /** Counts a launch of the item from the search box (source names the box), so it comes first next time. */
    public void recordItemLaunch(SearchResultItem item, String source) {
        SharedPreferences counts = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = key(item);
        if (key != null) {
            counts.edit().putInt(key, counts.getInt(key, 0) + 1).commit();
        }
    }

    /** The engine's web address for the keyword. */
    public static String buildSearchUrl(CharSequence keyword, int engine) {
        return (engine == ENGINE_BAIDU ? BAIDU_URL : GOOGLE_URL) + Uri.encode(keyword.toString());
    }

    /** Opens the engine's results for the keyword in the browser. */
    public boolean searchWeb(CharSequence keyword, int engine) {
        return ActivityHelper.startActivitySafely(context,
                new Intent(Intent.ACTION_VIEW, Uri.parse(buildSearchUrl(keyword, engine))));
    }
}
