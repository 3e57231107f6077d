/*
 * Shows a list dialog of launchable apps that are not marked as added, and returns the picked
 * app's intent with the caller's "index" extra. onCreate reads the index and an optional template
 * intent, then builds the list through loadApps and collectApps. It hands the adapter to
 * AlertActivity; if setupAlert throws, it shows a plain AlertDialog that uses the same adapter and
 * listeners. collectApps takes the application model's list once that model reports loaded.
 * Otherwise refreshAppCache rebuilds drawerCache from the hidden-list content provider and a
 * package manager query.
 */
package com.daldato.launcher2.dockbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.drawer.AppChangeTracker;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.preference.DrawerHiddenListContract;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.AppNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickDockbarAppActivity extends AlertActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private AlertDialog fallbackDialog;
    private Intent requestIntent;
    private IconListAdapter adapter;
    private int targetIndex;

    private AppChangeTracker drawerCache;
    private IconCache appModel;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The value is -1 when the caller passes no index. In that case onClick returns
        // RESULT_CANCELED even when an item was tapped.
        targetIndex = intent.getIntExtra("index", -1);

        Parcelable extra = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The template intent is passed to each AppItem when a result is built. Without one, a
        // MAIN/DEFAULT intent is used, so requestIntent is never null after this block.
        if (extra instanceof Intent) {
            requestIntent = (Intent) extra;
        } else {
            requestIntent = new Intent(Intent.ACTION_MAIN, null);
            requestIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // Both appModel and drawerCache must exist before loadApps runs, because refreshAppCache
        // reads both of them.
        appModel = ((LauncherApplication) getApplicationContext()).getIconCache();
        drawerCache = new AppChangeTracker(appModel);

        final AlertController.AlertParams p = mAlertParams;
        p.mOnClickListener = this;
        p.mOnCancelListener = this;
        if (intent.hasExtra(Intent.EXTRA_TITLE)) {
            p.mTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
        } else {
            p.mTitle = getTitle();
        }

        // This call must come after requestIntent and drawerCache are set; loadApps skips
        // collection entirely while requestIntent is null.
        List appList = loadApps();

        adapter = new IconListAdapter(this, appList);
        p.mAdapter = adapter;

        try {
            setupAlert();
        } catch (Exception e) {
            // The fallback dialog registers this activity as its click and cancel listener, so a
            // selection still goes through onClick and onCancel.
            fallbackDialog = new AlertDialog.Builder(this).setAdapter(adapter, this).setOnCancelListener(this).setTitle(p.mTitle).create();

            fallbackDialog.setOnDismissListener(new IconDialogDismissListener(this));
            fallbackDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The value of which is the adapter position of the tapped row.
        if (targetIndex != -1) {
            Intent intent = intentAt(which);
            intent.putExtra("index", targetIndex);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    protected Intent intentAt(int which) {
        // Positive index refers to the result list.
        AppItem item = (AppItem) adapter.getItem(which);
        // The item receives requestIntent and returns the intent used as the result.
        return item.getIntent(requestIntent);
    }

    protected List loadApps() {
        ArrayList app = new ArrayList();
        if (requestIntent != null) {
            collectApps(requestIntent, app);
        }
        return app;
    }

    private void refreshAppCache() {
        // Skips the rebuild after one successful load that left the tracker non-empty.
        if (loaded && drawerCache != null && drawerCache.size() > 0) {
            return;
        }

        // Only the keys matter. Apps are keyed "package/class", and folders are keyed by folder id
        // as a string.
        Map apps = new HashMap();
        Map folders = new HashMap();
        apps.clear();
        // Rows with itemType 1 record an app and rows with 0 record a folder; other types are
        // ignored. Each row has its own try, so one bad row is logged and skipped.
        Cursor c = getContentResolver().query(DrawerHiddenListContract.CONTENT_URI, null, null, null, null);
        try {
            final int folderId_idx = c.getColumnIndexOrThrow("folderid");
            final int itemType_idx = c.getColumnIndexOrThrow("itemType");
            final int packagename_idx = c.getColumnIndexOrThrow("packagename");
            final int classname_idx = c.getColumnIndexOrThrow("classname");
            while (c.moveToNext()) {
                try {
                    int itemType = c.getInt(itemType_idx);
                    switch (itemType) {
                    case 1:
                        String packageName = c.getString(packagename_idx);
                        String className = c.getString(classname_idx);
                        apps.put(packageName + "/" + className, 1);
                        break;

                    case 0:
                        int folderId = c.getInt(folderId_idx);
                        folders.put(folderId + "", 0);
                        break;
                    }
                } catch (Exception e) {
                    Log.w("DXTwoPart", "Desktop items loading interrupted:", e);
                }
            }

        } finally {
            c.close();
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager manager = getPackageManager();

        List<ResolveInfo> launcherActivities;
        // Clearing first keeps a repeated refresh from adding duplicate entries.
        drawerCache.clear();
        launcherActivities = manager.queryIntentActivities(mainIntent, 0);
        if (launcherActivities != null) {
            final int count = launcherActivities.size();
            if (count != 0) {

                for (int i = 0; i < count; i++) {

                    ResolveInfo resolveInfo = launcherActivities.get(i);
                    AppInfo application = new AppInfo(launcherActivities.get(i), appModel, 0L);
                    // Ignored packages and the launcher's own Launcher activity are dropped from
                    // the list and their icons removed from the icon cache.
                    if (DisplayUtils.isIgnoredPackage(application.componentName.getPackageName(), getApplicationContext())) {
                        appModel.removeIcon(application.componentName);
                        continue;
                    }
                    if (application.componentName.getClassName().equals("com.daldato.launcher2.Launcher")) {
                        appModel.removeIcon(application.componentName);
                        continue;
                    }
                    // An app counts as added when its component is in the drawer's hidden list, or
                    // when its folder id is. collectApps leaves added apps out.
                    if (apps.containsKey(application.componentName.getPackageName() + "/" + application.componentName.getClassName())) {
                        application.setAdded(true);
                    } else if (application.folderId != -1 && folders.containsKey(application.folderId + "")) {
                        application.setAdded(true);
                    }
                    drawerCache.addItem(application);
                }
                // loaded becomes true only when the query returned at least one activity, so an
                // empty result is queried again on the next call.
                loaded = true;
            }
        }
    }

    protected void collectApps(Intent intent, List data) {
        // Clearing first means the caller's list holds only this call's results.
        data.clear();

        PackageManager pm = getPackageManager();

        List<AppInfo> apps;
        // Once the model is loaded, its list is used, and drawerCache is emptied because nothing
        // reads it.
        if (((LauncherApplication) getApplicationContext()).model.loaded) {
            apps = ((LauncherApplication) getApplicationContext()).model.getAllApps();
            if (drawerCache != null && drawerCache.size() > 0) {
                drawerCache.clear();
            }

        } else {
            refreshAppCache();//refresh drawer cache
            apps = drawerCache.items;//always from drawer
        }

        // Sorts the chosen list in place by AppNameComparator before filtering, so the dialog rows
        // appear in that order.
        Collections.sort(apps, new AppNameComparator(pm));
        final int N = apps.size();
        for (int i = 0; i < N; i++) {
            AppInfo app = apps.get(i);
            if (app.added) {
                continue;
            }
            data.add(new AppItem(this, pm, app));
        }
    }
}
