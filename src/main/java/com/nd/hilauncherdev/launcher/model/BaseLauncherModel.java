package com.nd.hilauncherdev.launcher.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.datamodel.ReceiverHandler;
import com.nd.hilauncherdev.datamodel.receiver.ComponentCleanupReceiver;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the launcher shows: every activity with MAIN/LAUNCHER, reloaded on demand and kept up
 * to date by the package broadcasts handed to {@link #onReceive}.
 */
public abstract class BaseLauncherModel implements ReceiverHandler {

    /** Told when the app list changes. */
    public interface Callbacks {
        void onAppsChanged(List<ResolveInfo> apps);
    }

    protected final Context context;
    protected final LauncherSupport launcherSupport;
    private final List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
    private Callbacks callbacks;
    private boolean loaded;

    protected BaseLauncherModel(Context context, LauncherSupport launcherSupport) {
        this.context = context;
        this.launcherSupport = launcherSupport;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** The launchable apps, loaded on first use. */
    public synchronized List<ResolveInfo> getApps() {
        if (!loaded) {
            reload(context, false, false, false);
        }
        return new ArrayList<ResolveInfo>(apps);
    }

    /**
     * Loads the launchable apps again. The flags (reload the workspace, the drawer, the dock) are
     * passed on to {@link #onReloaded}.
     */
    public synchronized void reload(Context ctx, boolean workspace, boolean drawer, boolean dock) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        apps.clear();
        for (ResolveInfo info : found) {
            // The launcher itself is not listed among its apps.
            if (!ctx.getPackageName().equals(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        loaded = true;
        onReloaded(workspace, drawer, dock);
        if (callbacks != null) {
            callbacks.onAppsChanged(new ArrayList<ResolveInfo>(apps));
        }
    }

    protected void onReloaded(boolean workspace, boolean drawer, boolean dock) {
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && intent.getData() != null) {
                // An uninstalled app's shortcuts leave the home screen's records.
                new ComponentCleanupReceiver().onReceive(ctx, intent);
            }
            reload(ctx, false, false, false);
        }
    }
}
