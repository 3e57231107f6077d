package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;
import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllDownloadManagerActivityTest {

    @Test
    public void aDownloadedThemeIsListedOnTheThemesTab() {
        ThemeDownloadInfo theme = new ThemeDownloadInfo();
        theme.themeId = "860937";
        theme.title = "Blue sky";
        theme.type = 3;
        ThemeDownloadStore.getInstance(RuntimeEnvironment.getApplication()).save(theme);

        AllDownloadManagerActivity activity = Robolectric.setupActivity(AllDownloadManagerActivity.class);

        assertEquals(1, DownloadTab.TAB_THEME.adapter.getCount());
        View row = DownloadTab.TAB_THEME.adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Blue sky", ((TextView) row.findViewById(R.id.download_manager_theme_title)).getText().toString());
    }

    @Test
    public void theScreenBackFromASecondCopyStillListsANewTheme() {
        ActivityController<AllDownloadManagerActivity> first = Robolectric.buildActivity(AllDownloadManagerActivity.class).setup();
        first.pause().stop();
        Robolectric.buildActivity(AllDownloadManagerActivity.class).setup().pause().stop().destroy();

        ThemeDownloadInfo theme = new ThemeDownloadInfo();
        theme.themeId = "860938";
        theme.title = "Green hill";
        theme.type = 3;
        ThemeDownloadStore.getInstance(RuntimeEnvironment.getApplication()).save(theme);
        first.restart().resume();

        assertEquals(ThemeDownloadStore.getInstance(RuntimeEnvironment.getApplication()).queryByType(3L).size(),
                themeList(first.get().getWindow().getDecorView()).getAdapter().getCount());
    }

    /** The shown list that holds the downloaded themes. */
    private static ListView themeList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof DownloadListAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = themeList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
