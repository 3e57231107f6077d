package com.nd.hilauncherdev.webapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.webapp.data.WebApp;
import com.nd.hilauncherdev.webapp.data.WebAppDbHelper;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAppClientActivityTest {

    @Test
    public void webAppPageIsLoaded() {
        WebAppModule module = new WebAppModule();
        module.name = "Notes";
        module.downloadUrl = "http://apps.example/notes/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppClientActivity.class).putExtra("extra_webapp", module);

        WebAppClientActivity activity = Robolectric.buildActivity(WebAppClientActivity.class, intent).setup().get();

        assertEquals("http://apps.example/notes/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void drawerWebAppOpensTheAddressKeptForItsId() {
        WebApp webApp = new WebApp();
        webApp.webAppId = "notes.example";
        webApp.webUrl = "http://apps.example/kept/";
        WebAppDbHelper helper = new WebAppDbHelper(RuntimeEnvironment.getApplication());
        WebAppDbHelper.addWebApp(webApp, helper.getWritableDatabase());
        helper.close();
        Intent intent = DrawerSpecialItem.createWebAppIntent("notes.example");
        assertEquals(WebAppClientActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        intent.setClass(RuntimeEnvironment.getApplication(), WebAppClientActivity.class);
        WebAppClientActivity activity = Robolectric.buildActivity(WebAppClientActivity.class, intent).setup().get();

        assertEquals("http://apps.example/kept/", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAddressTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppClientActivity.class);
        WebAppClientActivity activity = Robolectric.buildActivity(WebAppClientActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }
}
