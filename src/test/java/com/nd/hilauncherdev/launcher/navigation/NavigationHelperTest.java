package com.nd.hilauncherdev.launcher.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchedWordsComeNewestFirstOnceEachAndClearEmptiesThem() {
        NavigationHelper.addSearchHistory(context, "weather");
        NavigationHelper.addSearchHistory(context, "news");
        NavigationHelper.addSearchHistory(context, " weather ");
        NavigationHelper.addSearchHistory(context, "  ");
        assertEquals(Arrays.asList("weather", "news"), NavigationHelper.getSearchHistory(context));

        NavigationHelper.clearSearchHistory(context);
        assertTrue(NavigationHelper.getSearchHistory(context).isEmpty());
    }

    @Test
    public void onlyTheNewestWordsAreKept() {
        for (int i = 0; i < NavigationHelper.MAX_HISTORY + 3; i++) {
            NavigationHelper.addSearchHistory(context, "w" + i);
        }
        assertEquals(NavigationHelper.MAX_HISTORY, NavigationHelper.getSearchHistory(context).size());
        assertEquals("w" + (NavigationHelper.MAX_HISTORY + 2), NavigationHelper.getSearchHistory(context).get(0));
    }
}
