package com.nd.hilauncherdev.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A web address handed to the launcher's browser entry opens in the campaign browser's web view. */
@RunWith(RobolectricTestRunner.class)
public class X5LauncherTest {

    @Test
    public void theAddressOpensInTheCampaignBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:8000/spring.html";
        Robolectric.buildActivity(X5Launcher.class, new Intent().putExtra("url", url).putExtra("loc", 3)).create();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CampaignBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("open_url"));

        CampaignBrowserActivity browser = Robolectric.buildActivity(CampaignBrowserActivity.class, started).setup().get();
        assertEquals(url, Shadows.shadowOf(browser.webView).getLastLoadedUrl());
    }
}
