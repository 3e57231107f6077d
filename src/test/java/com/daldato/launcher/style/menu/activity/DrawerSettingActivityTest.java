package com.daldato.launcher.style.menu.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.DrawerSettings;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingActivityTest {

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
    public void aPlainBackgroundIsKeptAtOnceAndAPictureIsPickedFirst() {
        DrawerSettingActivity activity = Robolectric.buildActivity(DrawerSettingActivity.class).setup().get();
        Shadows.shadowOf(openList(activity, R.id.pref_drawer_background_settings)).performItemClick(1);
        assertEquals("1", DrawerSettings.getBackground());

        Shadows.shadowOf(openList(activity, R.id.pref_drawer_background_settings)).performItemClick(2);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        assertEquals("1", DrawerSettings.getBackground());
    }

    @Test
    public void theGridListMapsToColumnsAndRows() {
        DrawerSettingActivity drawer = Robolectric.buildActivity(DrawerSettingActivity.class).setup().get();
        Shadows.shadowOf(openList(drawer, R.id.pref_drawer_countxy_settings)).performItemClick(0);
        assertEquals(4, DrawerSettings.getCountX());
        assertEquals(3, DrawerSettings.getCountY());

        DeskSettingActivity desk = Robolectric.buildActivity(DeskSettingActivity.class).setup().get();
        Shadows.shadowOf(openList(desk, R.id.pref_desk_countxy_settings)).performItemClick(2);
        assertEquals(5, DeskSettings.getCountX());
        assertEquals(5, DeskSettings.getCountY());
    }
}
