package com.baidu.dx.personalize.search.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryHelperTest {

    /** The helper's database is one a process: an earlier test's searches are cleared first. */
    @Before
    public void startEmpty() {
        SearchHistoryHelper.clearHistory(RuntimeEnvironment.getApplication());
    }

    /** Each keyword is kept once, newest first; a keyword searched again moves to the top. */
    @Test
    public void keepsEachKeywordOnceNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistoryHelper.saveSearch(context, "rain");
        sleepReal(5);
        SearchHistoryHelper.saveSearch(context, "it's spring");
        sleepReal(5);
        SearchHistoryHelper.saveSearch(context, "rain");

        assertEquals(Arrays.asList("rain", "it's spring"), SearchHistoryHelper.loadHistory(context));
        assertTrue(SearchHistoryHelper.clearHistory(context));
        assertEquals(0, SearchHistoryHelper.loadHistory(context).size());
    }

    @Test
    public void keepsTheTenNewest() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 12; i++) {
            SearchHistoryHelper.saveSearch(context, "k" + i);
            sleepReal(2);
        }
        assertEquals(10, SearchHistoryHelper.loadHistory(context).size());
        assertEquals("k11", SearchHistoryHelper.loadHistory(context).get(0));
    }

    /** The history is ordered by the wall clock, which Robolectric's SystemClock.sleep does not move. */
    private static void sleepReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
