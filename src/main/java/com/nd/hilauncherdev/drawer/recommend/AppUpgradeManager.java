package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.nd.hilauncherdev.app.db.AppDatabase;
import com.nd.hilauncherdev.folder.view.FolderBoxedViewGroup;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The drawer's upgrade folder: the apps with a newer version on offer (app.db's AppUpgradeTable),
 * their downloads (keyed by {@link #buildUpgradeKey}), and the cells the user ticked for upgrading.
 */
public class AppUpgradeManager {

    private static final AppUpgradeManager instance = new AppUpgradeManager();

    /** The upgrade folder's cells ticked for upgrading, shared by every open folder view. */
    private static final ArrayList<GroupUpgradeState> pendingGroups = new ArrayList<GroupUpgradeState>();

    public static AppUpgradeManager getInstance() {
        return instance;
    }

    /** One row of AppUpgradeTable: a newer version of an installed app. */
    public static class AppUpgradeEntry {
        public String name;
        public String packageName;
        public String upgradeUrl;
        public String state;
        public int version;
    }

    /** A ticked cell of the upgrade folder; installed once its app has the offered version. */
    public static class GroupUpgradeState {
        public FolderBoxedViewGroup group;
        public boolean installed;

        GroupUpgradeState(FolderBoxedViewGroup group) {
            this.group = group;
        }
    }

    /** Told the outcome of {@link #checkUpgrades}: the ticked cells, a state (0 done) and the upgrade count. */
    public static class UpgradeListener {
        public void onResult(ArrayList groups, int state, int count) {
        }
    }

    /** The download key of an upgrade: its package and offered version. */
    public String buildUpgradeKey(AppUpgradeEntry entry) {
        return entry.packageName + "_" + entry.version;
    }

    public BaseDownloadInfo getDownloadInfo(String key) {
        return DownloadManager.getInstance().getTask(key);
    }

    /**
     * The upgrades still newer than the installed app, as drawer items; null when there are none.
     * With reload false the items are built only when the table holds rows at all.
     */
    public List getDrawerItems(Context context, boolean reload) {
        List<AppUpgradeEntry> entries = loadEntries(context);
        if (entries.isEmpty())
            return reload ? new ArrayList() : null;
        List items = new ArrayList();
        for (AppUpgradeEntry entry : entries) {
            items.add(new UpgradeAppItem(entry));
        }
        return items;
    }

    List<AppUpgradeEntry> loadEntries(Context context) {
        List<AppUpgradeEntry> entries = new ArrayList<AppUpgradeEntry>();
        AppDatabase db = AppDatabase.open(context);
        Cursor c = null;
        try {
            c = db.query("select name, pkg, upgrade_url, state, version from AppUpgradeTable order by _id");
            PackageManager pm = context.getPackageManager();
            while (c.moveToNext()) {
                AppUpgradeEntry entry = new AppUpgradeEntry();
                entry.name = c.getString(0);
                entry.packageName = c.getString(1);
                entry.upgradeUrl = c.getString(2);
                entry.state = c.getString(3);
                entry.version = c.getInt(4);
                try {
                    PackageInfo info = pm.getPackageInfo(entry.packageName, 0);
                    if (info.versionCode < entry.version)
                        entries.add(entry);
                } catch (PackageManager.NameNotFoundException e) {
                    // uninstalled since the offer: nothing to upgrade
                }
            }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return entries;
    }

    /** Counts the upgrades in the background and tells the listener with the ticked cells. */
    public void checkUpgrades(final Context context, final UpgradeListener listener) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                int count = loadEntries(context).size();
                synchronized (pendingGroups) {
                    listener.onResult(new ArrayList(pendingGroups), 0, count);
                }
            }
        });
    }

    /** True while the cell's app has an upgrade download under way. */
    public boolean hasPendingDownload(View view) {
        if (!(view instanceof FolderBoxedViewGroup))
            return false;
        Object tag = ((FolderBoxedViewGroup) view).getAppTextView().getTag();
        if (!(tag instanceof UpgradeAppItem))
            return false;
        BaseDownloadInfo info = getDownloadInfo(buildUpgradeKey(((UpgradeAppItem) tag).getEntry()));
        return info != null && info.getState() != BaseDownloadInfo.STATE_FINISHED;
    }

    /** Ticks the cell; returns how many cells are ticked. */
    public int addPendingGroup(FolderBoxedViewGroup group) {
        synchronized (pendingGroups) {
            for (GroupUpgradeState state : pendingGroups) {
                if (state.group == group)
                    return pendingGroups.size();
            }
            pendingGroups.add(new GroupUpgradeState(group));
            return pendingGroups.size();
        }
    }

    public void removePendingGroup(FolderBoxedViewGroup group) {
        synchronized (pendingGroups) {
            for (Iterator<GroupUpgradeState> it = pendingGroups.iterator(); it.hasNext();) {
                if (it.next().group == group)
                    it.remove();
            }
        }
    }

    public static void clearPendingGroups() {
        synchronized (pendingGroups) {
            pendingGroups.clear();
        }
    }
}
