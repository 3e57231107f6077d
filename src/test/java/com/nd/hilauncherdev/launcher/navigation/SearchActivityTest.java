package com.nd.hilauncherdev.launcher.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.launcher.search.searchwebtabview.GuessingWordView;
import com.nd.hilauncherdev.launcher.search.searchwebtabview.NavigationWebBrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typingGuessesAndAPresetWordIsSearchedOnTheWebAndKept() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_linearlayout);

        activity.searchInput.setText("5550100");
        GuessingWordView guessing = (GuessingWordView) content.getChildAt(0);
        ListView list = (ListView) guessing.findViewById(R.id.guessingWordView);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(SearchResultItem.TYPE_DIAL, ((SearchResultItem) list.getAdapter().getItem(0)).type);

        SearchActivity preset = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", "weather")).setup().get();
        ViewGroup presetContent = (ViewGroup) preset.findViewById(R.id.content_linearlayout);
        assertTrue(presetContent.getChildAt(0) instanceof NavigationWebBrowserView);
        assertEquals("weather", NavigationHelper.getSearchHistory(preset).get(0));
    }

    @Test
    public void theSearchKeyOnAnEmptyBoxSearchesNothing() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        activity.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        assertTrue(NavigationHelper.getSearchHistory(activity).isEmpty());
        assertTrue(!(((ViewGroup) activity.findViewById(R.id.content_linearlayout)).getChildAt(0) instanceof NavigationWebBrowserView));
    }

    @Test
    public void theKeyboardShownAsTheSearchScreenOpensStaysShownOnTheFocusedBox() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        android.view.inputmethod.InputMethodManager imm = activity.getSystemService(android.view.inputmethod.InputMethodManager.class);
        // the window opens with the keyboard shown (stateVisible), as the system does
        imm.showSoftInput(activity.searchInput, 0);

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(activity.searchInput.hasFocus());
        assertTrue(org.robolectric.Shadows.shadowOf(imm).isSoftInputVisible());
    }
}
