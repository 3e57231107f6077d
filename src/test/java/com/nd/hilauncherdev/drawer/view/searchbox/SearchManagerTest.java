package com.nd.hilauncherdev.drawer.view.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg, String cls, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = cls;
        ri.activityInfo.applicationInfo = context.getApplicationInfo();
        ri.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(main, ri);
    }

    private static List<Integer> types(List<SearchResultGroup> groups) {
        List<Integer> types = new ArrayList<Integer>();
        for (SearchResultGroup group : groups) {
            for (Object item : group.items) {
                types.add(((SearchResultItem) item).type);
            }
        }
        return types;
    }

    @Test
    public void searchFindsAppsTheMostLaunchedFirstTypedNumbersAndSearchedWords() {
        install("com.example.weather", "com.example.weather.Main", "Weather");
        install("com.example.weatherpro", "com.example.weatherpro.Main", "Weather Pro");
        install("com.example.mail", "com.example.mail.Main", "Mail");
        SearchManager manager = SearchManager.getInstance(context);

        List<SearchResultGroup> groups = manager.search("weath", SearchManager.SEARCH_LIVE, 1);
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).isSearchGroup);
        List items = groups.get(0).items;
        assertEquals(3, items.size());
        SearchResultItem pro = (SearchResultItem) items.get(1);
        assertEquals("Weather Pro", pro.getTitle());
        assertEquals(SearchResultItem.TYPE_WEB_SEARCH, ((SearchResultItem) items.get(2)).type);

        manager.recordItemLaunch(pro, "searchbox");
        SearchResultItem first = (SearchResultItem) manager.search("weath", SearchManager.SEARCH_LIVE, 1).get(0).items.get(0);
        assertEquals("Weather Pro", first.getTitle());

        // a typed number: call, message and save rows; the guesses start with the searched words
        NavigationHelper.addSearchHistory(context, "call 5550100 later");
        groups = manager.search("5550100", SearchManager.SEARCH_GUESS, 1);
        assertEquals(java.util.Arrays.asList(SearchResultItem.TYPE_BROWSE, SearchResultItem.TYPE_DIAL,
                SearchResultItem.TYPE_SMS, SearchResultItem.TYPE_SAVE_CONTACT, SearchResultItem.TYPE_WEB_SEARCH), types(groups));
        assertEquals("5550100", ((SearchResultItem) groups.get(1).items.get(0)).data);
    }

    @Test
    public void blankWordAndNetworkPassFindNothing() {
        assertTrue(SearchManager.getInstance(context).search("  ", SearchManager.SEARCH_LIVE, 1).isEmpty());
        assertTrue(SearchManager.getInstance(context).search("mail", SearchManager.SEARCH_NETWORK, 1).isEmpty());
    }

    @Test
    public void webSearchAddressEncodesTheWordForTheEngine() {
        assertEquals(SearchManager.BAIDU_URL + "a%20b%26c", SearchManager.buildSearchUrl("a b&c", SearchManager.ENGINE_BAIDU));
        assertEquals(SearchManager.GOOGLE_URL + "x", SearchManager.buildSearchUrl("x", 3));
    }
}
