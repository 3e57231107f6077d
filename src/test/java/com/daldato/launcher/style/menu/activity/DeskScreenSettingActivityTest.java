package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DockbarConfig;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeskScreenSettingActivityTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    private static ListView openList(android.app.Activity activity, int prefId) {
        activity.findViewById(prefId).performClick();
        ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        Shadows.shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void theMainScreenIsPickedFromTheScreensList() {
        DeskScreenSettingActivity activity = Robolectric.buildActivity(DeskScreenSettingActivity.class).setup().get();
        ListView list = openList(activity, R.id.pref_desk_screen_main_screen);
        assertEquals(DeskSettings.getScreenCount(), list.getAdapter().getCount());
        assertEquals("Screen 1", list.getAdapter().getItem(0).toString());
        assertEquals(DeskSettings.getMainScreen(), list.getCheckedItemPosition());

        Shadows.shadowOf(list).performItemClick(0);
        assertEquals(0, DeskSettings.getMainScreen());
    }

    @Test
    public void theDockbarIconCountIsOneMoreThanThePickedEntry() {
        DockbarSettingActivity activity = Robolectric.buildActivity(DockbarSettingActivity.class).setup().get();
        ListView list = openList(activity, R.id.pref_desk_dockbar_num);
        assertEquals(DockbarConfig.getIconCount() - 1, list.getCheckedItemPosition());

        Shadows.shadowOf(list).performItemClick(2);
        assertEquals(3, DockbarConfig.getIconCount());
    }
}
