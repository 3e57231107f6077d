package com.daldato.launcher.innerwidget.baidusearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.ObjectRegistry;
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

    @Test
    public void focusRightAfterASearchDoesNotReopenThePanel() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        final int[] opened = {0};
        ObjectRegistry.getInstance().register("objectIDs.launcher_controller", new LauncherController() {
            @Override
            public void showQuickSearch(ItemInfo info, BaiduQuickSearchView view, boolean hotWords) {
                opened[0]++;
            }
        });
        try {
            View widget = BaiduQuickSearchView.fromXML(RuntimeEnvironment.getApplication());
            EditText box = (EditText) widget.findViewById(R.id.search_box);
            box.setText("weather");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            box.requestFocus();
            assertEquals(0, opened[0]);

            box.clearFocus();
            box.requestFocus();
            assertEquals(1, opened[0]);
        } finally {
            ObjectRegistry.getInstance().unregister("objectIDs.launcher_controller");
        }
    }
}
