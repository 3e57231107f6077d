package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.hilauncherdev.drawer.view.searchbox.model.HotWord;
import com.nd.hilauncherdev.drawer.view.searchbox.util.HotWordLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The search screen's hot word box: the server's words shown, a site word opened in the browser. */
@RunWith(RobolectricTestRunner.class)
public class HotWordBoxTest {

    private static HotWord word(String name, String type, String url) {
        HotWord w = new HotWord();
        w.name = name;
        w.type = type;
        w.url = url;
        return w;
    }

    @Test
    public void serverWordsAreShownAndASiteWordOpensItsPage() throws Exception {
        List<HotWord> words = new ArrayList<HotWord>();
        words.add(word("weather", "3", null));
        words.add(word("news site", "4", "https://news.example/"));
        Field cache = HotWordLoader.class.getDeclaredField("words");
        cache.setAccessible(true);
        cache.set(null, words);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationSearchView searchView = new NavigationSearchView(activity);
        searchView.setSearchInput(new EditText(activity));
        NavigationHotWordAndHistoryView view = new NavigationHotWordAndHistoryView(activity, searchView);
        activity.setContentView(view);
        view.loadHotWords();
        for (int i = 0; i < 50 && view.hotWordBox.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        ViewGroup row = (ViewGroup) view.hotWordBox.getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertEquals("weather", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(1).performClick();
        Intent opened = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://news.example/", opened.getDataString());
    }
}
