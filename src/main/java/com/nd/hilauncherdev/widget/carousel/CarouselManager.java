package com.nd.hilauncherdev.widget.carousel;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

/**
 * Keeps the home screen's carousel widgets up to date: on start, on request, after a grid change
 * and when the network comes back after a failed pull, every carousel view reloads its items.
 */
public class CarouselManager implements LauncherStartListener {

    /** The broadcast each carousel view listens to for reloading its items. */
    public static final String ACTION_REFRESH = "action_refresh_carousel_widget";

    private static CarouselManager instance;

    private CarouselManager() {
    }

    public static synchronized CarouselManager getInstance() {
        if (instance == null) {
            instance = new CarouselManager();
        }
        return instance;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
        refresh();
    }

    /** Reloads the carousels in the background. */
    public void refresh() {
        ThreadUtil.runInBackground(new RefreshTask(this));
    }

    /** Tells every carousel view to reload its items. */
    void update(Context context) {
        context.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    /** The screen's grid changed: the carousels lay out their items again. */
    public void reload(Context context) {
        update(context);
    }

    /** Back online: a pull that failed before is made again. */
    public void onNetworkConnected(Context context) {
        if (!LauncherPrefs.getInstance().isCarouselPullDataSuccess()) {
            refresh();
        }
    }
}
