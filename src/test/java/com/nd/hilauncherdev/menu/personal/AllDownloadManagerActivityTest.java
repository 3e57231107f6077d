package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
}
