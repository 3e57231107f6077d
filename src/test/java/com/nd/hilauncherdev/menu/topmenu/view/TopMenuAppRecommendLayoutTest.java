package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.ShortcutItem;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMenuAppRecommendLayoutTest {

    @After
    public void letTheHomeScreensBackgroundWorkFinish() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void anAppOfTheTopMenuThatIsNotInstalledIsQueuedForDownload() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TopMenuAppRecommendLayout row = (TopMenuAppRecommendLayout) launcher.topMenuView.mainLayout
                .findViewById(R.id.top_menu_app_recommend_commonslidingview);
        ShortcutInfo app = new ShortcutInfo();
        app.componentName = new ComponentName("com.example.topmenu", "com.example.topmenu.Main");
        app.title = "Example";

        row.handleDownloadState(new View(launcher), app, new ShortcutItem());

        // The task is built on the pool and queued back on the main thread.
        for (int i = 0; i < 100 && DownloadManager.getInstance().getTask("com.example.topmenu") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(DownloadManager.getInstance().getTask("com.example.topmenu"));
    }
}
