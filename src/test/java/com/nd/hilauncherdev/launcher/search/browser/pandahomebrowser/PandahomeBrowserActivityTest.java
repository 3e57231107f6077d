package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PandahomeBrowserActivityTest {

    @Test
    public void aWordToSearchOpensTheEngineResultsAndIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PandahomeBrowserActivity.class)
                .putExtra("open_search_word", "rain radar");
        PandahomeBrowserActivity activity = Robolectric.buildActivity(PandahomeBrowserActivity.class, intent).setup().get();

        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.panda_browser_web_container)).getChildAt(0);
        String expected = SearchManager.buildSearchUrl("rain radar", LauncherPrefs.getInstance().getWidgetSearchEngine());
        assertEquals(expected, Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals("rain radar", activity.searchInput.getText().toString());
        assertTrue(NavigationHelper.getSearchHistory(activity).contains("rain radar"));
    }
}
