package com.nd.hilauncherdev.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.webapp.data.WebApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The add-web-app broadcast puts the web app into the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class WebAppAddReceiverTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void addedWebAppAppearsInTheDrawer() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        WebApp webApp = new WebApp();
        webApp.webAppId = "news.example";
        webApp.title = "News";

        launcher.sendBroadcast(new Intent("com.daldato.dxhome_ADD_WEBAPP").putExtra("_id", 77L)
                .putExtra("container", 0L).putExtra("web_app_info", webApp));
        ShadowLooper.idleMainLooper();

        DrawerMainView drawer = (DrawerMainView) launcher.drawerView;
        drawer.flushPendingList();
        DrawerSpecialItem added = null;
        for (Object item : drawer.getAppsData().getDataList()) {
            if (item instanceof DrawerSpecialItem && "news.example".equals(((DrawerSpecialItem) item).webAppId)) {
                added = (DrawerSpecialItem) item;
            }
        }
        assertNotNull(added);
        assertEquals(77L, added.id);
        assertEquals(3, added.getType());
        assertEquals("News", added.title);
        controller.pause().stop().destroy();
    }
}
