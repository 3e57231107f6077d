package com.daldato.launcher2.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppManagerTest {

    @Before
    public void resetStore() throws Exception {
        Field instance = WebAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void installedAppComesBackFromItsDetail() {
        WebApp app = WebAppParser.parse("{\"id\":\"news\",\"url\":\"http://news.example/\",\"name\":\"News\","
                + "\"fullscreen\":true,\"permissions\":[\"location\"]}");
        WebAppManager store = WebAppManager.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(store.isInstalled("news"));
        store.install(app);

        WebApp kept = store.getWebApp("news");
        assertEquals("http://news.example/", kept.url);
        assertEquals("News", kept.name);
        assertTrue(kept.fullscreen);
        assertEquals("location", kept.permissions.get(0));
        assertEquals("news", store.getWebApps().get(0));
    }

    @Test
    public void detailWithoutUrlIsNoApp() {
        assertNull(WebAppParser.parse("{\"id\":\"news\"}"));
        assertNull(WebAppParser.parse("not json"));
    }

    @Test
    public void previewOpensTheWebAppWindow() {
        Intent preview = new Intent("com.daldato.webapp.PREVIEW_WEBAPP");
        preview.putExtra("extra_webapp_detail", "{\"id\":\"a\",\"url\":\"http://a.example/\"}");
        new WebAppReceiver().onReceive(RuntimeEnvironment.getApplication(), preview);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.daldato.launcher2.webapp.WebAppClientActivity", started.getComponent().getClassName());
        assertEquals("preview", started.getStringExtra("extra_open_type"));
    }

    @Test
    public void anUnknownAppIdClosesTheWebAppWindow() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebAppClientActivity.class)
                .putExtra("extra_webapp", "missing");
        WebAppClientActivity activity = Robolectric.buildActivity(WebAppClientActivity.class, open).setup().get();
        assertTrue(activity.isFinishing());
    }
}
