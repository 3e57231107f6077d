package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

/**
 * Readies the top menu when the launcher starts, off the main thread: the stored campaigns are
 * read and the pendulum's pictures are synced with the server (at most every 12 hours).
 */
public class TopMenuManager implements LauncherStartListener {

    private static TopMenuManager instance;

    private TopMenuManager() {
    }

    public static synchronized TopMenuManager getInstance() {
        if (instance == null) {
            instance = new TopMenuManager();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(final Context context) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                CampaignCache.getInstance();
                MascotImageCache.getInstance().getMascotImages(context, null);
            }
        });
    }
}
