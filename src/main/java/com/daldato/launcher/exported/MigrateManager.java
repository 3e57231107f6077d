package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the home screens of the other home apps through their favorites tables
 * (content://&lt;their settings provider&gt;/favorites, the platform launcher's columns): the
 * apps and shortcuts on their desktops, and the folders with their contents.
 */
public class MigrateManager {

    static final int CONTAINER_DESKTOP = -100;
    static final int ITEM_TYPE_FOLDER = 2;

    private static MigrateManager instance;

    private final Context context;
    private final Map<String, List<MigratePlan>> plans = new HashMap<String, List<MigratePlan>>();

    private MigrateManager(Context context) {
        this.context = context;
    }

    public static synchronized MigrateManager getInstance() {
        if (instance == null) {
            instance = new MigrateManager(LauncherConfig.getContext());
        }
        return instance;
    }

    /** The other home apps that have a favorites table to read. */
    public List getHomeResolves() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolves = new ArrayList<ResolveInfo>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && findAuthority(pkg) != null) {
                resolves.add(info);
            }
        }
        return resolves;
    }

    /** How many items the home app's desktop holds (folders count once). */
    public int getItemCount(String pkg) {
        return getPlans(pkg).size();
    }

    /** The home app's desktop items in page order, each folder with its contents. */
    public synchronized List<MigratePlan> getPlans(String pkg) {
        List<MigratePlan> list = plans.get(pkg);
        if (list == null) {
            list = load(pkg);
            plans.put(pkg, list);
        }
        return list;
    }

    /** Forgets what was read. */
    public synchronized void release() {
        plans.clear();
    }

    private String findAuthority(String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    if (provider.authority != null && provider.authority.endsWith(".settings")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // gone meanwhile
        }
        return null;
    }

    private List<MigratePlan> load(String pkg) {
        List<MigratePlan> desktop = new ArrayList<MigratePlan>();
        String authority = findAuthority(pkg);
        if (authority == null) {
            return desktop;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse("content://" + authority + "/favorites"),
                    new String[] {"_id", "title", "intent", "container", "screen", "cellX", "cellY", "itemType"},
                    null, null, "screen, cellY, cellX");
        } catch (RuntimeException e) {
            // the other app refuses to be read
        }
        if (c == null) {
            return desktop;
        }
        Map<Long, MigratePlan> folders = new HashMap<Long, MigratePlan>();
        List<Object[]> inFolders = new LinkedList<Object[]>();
        try {
            while (c.moveToNext()) {
                ItemInfo item = new ItemInfo();
                item.title = c.getString(1);
                item.identifier = c.getString(2);
                item.model = new WidgetModel();
                item.model.title = item.title;
                if (item.identifier != null) {
                    try {
                        ComponentName component = Intent.parseUri(item.identifier, 0).getComponent();
                        item.model.component = component;
                    } catch (URISyntaxException e) {
                        // a shortcut without a component
                    }
                }
                long container = c.getLong(3);
                if (c.getInt(7) == ITEM_TYPE_FOLDER) {
                    item.model.itemType = 35;
                }
                if (container == CONTAINER_DESKTOP) {
                    MigratePlan plan = new MigratePlan(item);
                    desktop.add(plan);
                    if (c.getInt(7) == ITEM_TYPE_FOLDER) {
                        folders.put(c.getLong(0), plan);
                    }
                } else {
                    inFolders.add(new Object[] {container, item});
                }
            }
        } finally {
            c.close();
        }
        for (Object[] entry : inFolders) {
            MigratePlan folder = folders.get(entry[0]);
            if (folder != null) {
                folder.children.add(entry[1]);
            }
        }
        return desktop;
    }
}
