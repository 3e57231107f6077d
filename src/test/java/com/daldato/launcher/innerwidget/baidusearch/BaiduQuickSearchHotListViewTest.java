package com.daldato.launcher.innerwidget.baidusearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.SearchManager;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduQuickSearchHotListViewTest {

    @Test
    public void aSearchedWordMovesToTheTopAndOpensTheSearch() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        SearchManager.getInstance().addHistory("weather");
        SearchManager.getInstance().addHistory("news");

        BaiduQuickSearchHotListView view = BaiduQuickSearchHotListView.inflate2(RuntimeEnvironment.getApplication(), null);
        ListView list = (ListView) view.findViewById(R.id.search_hot_list);
        assertEquals(Arrays.asList("news", "weather"), BaiduQuickSearchHotListView.peekHistoryAndHotList(view));

        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("weather", "news"), BaiduQuickSearchHotListView.peekHistoryAndHotList(view));
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.baidu.com/s?wd=weather", search.getDataString());
    }
}
