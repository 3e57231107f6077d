package com.nd.hilauncherdev.launcher.search.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqBrowserLauncherTest {

    static class Recorder implements QqBrowserLauncher.Callback {
        final List<String> events = new ArrayList<String>();

        public void onFallback() { events.add("fallback"); }
        public void onLiteLaunched() { events.add("lite"); }
        public void onMiniQbClosed() { events.add("closed"); }
        public void onMiniQbOpened() { events.add("opened"); }
        public void onQbLaunched(int sourceType) { events.add("qb"); }
    }

    @Test
    public void openUrlFallsBackWhenNeitherQqBrowserNorMiniQbOpens() {
        Recorder recorder = new Recorder();
        QqBrowserLauncher.openUrl(RuntimeEnvironment.getApplication(), "http://news.example/a", null, 1, 0,
                QqBrowserLauncher.Mode.ModeQB.getValue() | QqBrowserLauncher.Mode.ModeQBLite.getValue(), recorder);
        assertEquals("[fallback]", recorder.events.toString());
    }

    @Test
    public void miniQbEventsReachTheCallback() {
        Recorder recorder = new Recorder();
        MiniQbCallback callback = new MiniQbCallback(recorder);
        callback.onReceiveValue("openMiniQb");
        callback.onReceiveValue("closeMiniQb");
        callback.onReceiveValue("other");
        assertEquals("[opened, closed]", recorder.events.toString());
    }

    @Test
    public void findDefaultBrowserNamesTheInstalledBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(QqBrowserLauncher.findDefaultBrowser(context, "http://www.example.com/"));

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);

        assertEquals(browser, QqBrowserLauncher.findDefaultBrowser(context, "http://www.example.com/"));
    }
}
