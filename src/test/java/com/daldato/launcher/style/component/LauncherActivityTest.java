package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldato.launcher.exported.BackKeyConfig;
import com.daldato.launcher.exported.ObjectRegistry;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @org.junit.Before
    public void setUp() {
        // what the version's LauncherApplication does in the main process
        com.daldato.launcher.exported.LauncherDatabase.createInstance();
    }

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
        BackKeyConfig.enabled = false;
    }

    @Test
    public void firstStartShowsTheGuideAndTheRootViewIsRegistered() {
        ActivityController<LauncherActivity> ac = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity activity = ac.get();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_first_start", false));
        assertSame(activity.dragLayer, ObjectRegistry.getInstance().get("objectIDs.launcher_root_view"));
        assertSame(activity.controller, activity.dragLayer.getLauncherController());
        ac.pause().stop().destroy();
        assertEquals(null, ObjectRegistry.getInstance().get("objectIDs.launcher_root_view"));
    }

    @Test
    public void theStoredDesktopItemsAreOnTheHomeScreenPages() {
        com.daldato.launcher.exported.ItemInfo item = new com.daldato.launcher.exported.ItemInfo();
        item.title = "Mail";
        item.container = com.daldato.launcher.exported.ItemInfo.CONTAINER_DESKTOP;
        item.screen = 1;
        item.cellX = 0;
        item.cellY = 0;
        item.spanX = 1;
        item.spanY = 1;
        com.daldato.launcher.exported.ItemDataManager.getInstance().addItems(item);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.daldato.launcher.style.view.WorkspaceView workspace =
                (com.daldato.launcher.style.view.WorkspaceView) activity.findViewById(com.daldato.dxhome.R.id.workspace);
        assertTrue(workspace.getChildCount() >= 2); // other tests may leave items on later pages
        assertSame(item, workspace.getChildAt(1).findViewWithTag(item).getTag());
        com.daldato.launcher.exported.ItemDataManager.getInstance().deleteItems(item);
    }

    @Test
    public void theFourthUnhandledBackPressClosesTheScreen() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        BackKeyConfig.enabled = true;
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
