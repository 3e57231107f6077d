/*
 * Holds the launcher's in-memory model of apps, drawer entries and folders, and reads and writes
 * it through the favorites, drawer-folder and hidden-list content providers. Package broadcasts
 * become numbered AppsUpdateTask jobs, and startLoader posts a LoaderTask. Both go to one shared
 * loader HandlerThread, so that work runs one job at a time in posting order. Results reach the UI
 * through a LauncherCallbacks held by weak reference, and each notify method fetches it and checks
 * it before use. The static helpers turn a single item into ContentValues and can be called
 * without a model. The instance methods combine provider rows with allAppsList, drawerItems and
 * folderById.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.workspace.AppInfo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.util.Log;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.util.TaskQueue;
import com.daldato.launcher2.workspace.CellContextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Registered as a BroadcastReceiver, so onReceive gets package, external-storage, screen-off and
 * plugin broadcasts on the same object that holds the lists the UI reads.
 */
public class LauncherModel extends BroadcastReceiver {

    /**
     * Cached by initExtraDatabase. It is null until the first call builds it from the package
     * name, and later calls reuse it.
     */
    private static String databasesPath = null;

    /**
     * One background thread for all loader work. Its single Looper runs posted runnables one after
     * another in post order, so a newer LoaderTask or AppsUpdateTask never overlaps an older one.
     */
    private static final HandlerThread loaderThread = new HandlerThread("launcher-loader");
    private static final Handler loaderHandler;

    /**
     * Collator for the default locale, created once; it is package-visible so the comparator
     * classes of this package can reach it.
     */
    static final Collator collator;
    public static final Comparator titleComparator;
    public static final Comparator packageComparator;
    public static final Comparator installTimeComparator;
    public static final Comparator positionComparator;
    public static final Comparator drawerTitleComparator;
    public static final Comparator drawerPositionComparator;
    public static final Comparator drawerInstallComparator;
    public static final Comparator drawerFolderComparator;

    static
    {
        // The thread must be started before getLooper. For a thread that is not alive, getLooper
        // returns null and the Handler could not be built.
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        collator = Collator.getInstance();
        titleComparator = new TitleComparator();
        packageComparator = new PackageComparator();
        installTimeComparator = new InstallTimeComparator();
        positionComparator = new PositionComparator();
        drawerTitleComparator = new DrawerTitleComparator();
        drawerPositionComparator = new DrawerPositionComparator();
        drawerInstallComparator = new DrawerInstallComparator();
        drawerFolderComparator = new DrawerFolderComparator();
    }

    /**
     * Weak so the model does not keep the callback object alive. Readers must handle both a null
     * reference (before setCallbacks) and a cleared one (after the object was garbage collected).
     */
    WeakReference callbacks;

    LauncherApplication application = null;
    public boolean dirty;

    /**
     * Guards callbacks and loaderTask only in setCallbacks, startLoader and stopLoader; onReceive
     * and the notify methods read callbacks without it.
     */
    final Object callbackLock;
    TaskQueue handler;
    private Bitmap defaultIconBitmap;

    public int loadState;
    public boolean loaderStarted;

    public final ArrayList items;
    public final ArrayList addedItems;
    public final ArrayList removedItems;
    public final ArrayList modifiedItems;

    public final ArrayList folderItems;
    public final HashMap folderById;
    public ArrayList drawerItems;
    public final ArrayList pendingItems;

    IconCache iconCache;
    public boolean loaded;

    /**
     * What the loader task reads from the favorites table besides the desktop items: items of the
     * drawer pages, app widgets, DX widgets and host widgets, and the apps of the drawer folders.
     */
    public final ArrayList drawerPageItems = new ArrayList();
    public final ArrayList appWidgets = new ArrayList();
    public final ArrayList dxAppWidgets = new ArrayList();
    public final ArrayList hostWidgets = new ArrayList();
    final ArrayList folderApps = new ArrayList();
    public boolean workspaceLoaded;
    public boolean allAppsLoaded;
    public boolean allAppsBound;
    com.daldato.launcher2.cache.AppNameLookup nameLookup;

    private com.daldato.launcher2.webapp.WebAppManager webappManager;
    ArrayList webappList;
    /**
     * Keyed by "package/class" with the value 1, filled by updatePackageIndex from apps that are
     * hidden and have folderId -1.
     */
    HashMap installedComponents;
    /**
     * Keyed by the folder id as a decimal string; updatePackageIndex clears it and puts 0 for
     * every drawer folder.
     */
    HashMap folderCounts;

    private int batchSize;
    private int batchLoadDelay;

    /**
     * One per model, because AppNameComparator is given this model when it is built.
     */
    public final Comparator drawerComparator;

    com.daldato.launcher2.drawer.AppChangeTracker allAppsList;

    LoaderTask loaderTask;

    /**
     * Static entry point that forwards to the private createItemWithIcon of the given model, so
     * code holding only a model reference can build an icon item from a cursor row.
     */
    static com.daldato.launcher2.workspace.ShortcutInfo loadItemWithIcon(LauncherModel model, Cursor c, Context context, int iconTypeIndex,
            int iconPackageIndex, int iconResourceIndex, int iconIndex, int titleIndex, Intent intent, int extraDataIndex)
    {
        return model.createItemWithIcon(c, context, iconTypeIndex, iconPackageIndex, iconResourceIndex, iconIndex, titleIndex, intent, extraDataIndex);
    }

    static void loadFolderIcon(Context context, Cursor c, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex,
            com.daldato.launcher2.folder.LiveFolderInfo info)
    {
        bindFolderIcon(context, c, iconTypeIndex, iconPackageIndex, iconResourceIndex, info);
    }

    /**
     * Static bridge to the private applyBatchUpdate; the result is true only when at least one
     * added app of packageName was moved into the folder.
     */
    static boolean applyPackageToFolder(LauncherModel model, String uninstalledFolders, String packageName, Context context,
            com.daldato.launcher2.drawer.AppChangeTracker list)
    {
        return model.applyBatchUpdate(uninstalledFolders, packageName, context, list);
    }

    /**
     * Needs a fully set up app. Its PackageManager's default activity icon is rendered once into
     * defaultIconBitmap, and the all-apps batch size and delay are read from integer resources, so
     * a missing resource fails construction.
     */
    LauncherModel(LauncherApplication app, IconCache ic)
    {
        application = null;
        callbackLock = new Object();
        handler = new TaskQueue();
        loadState = 0;
        loaderStarted = false;
        items = new ArrayList();
        addedItems = new ArrayList();
        removedItems = new ArrayList();
        modifiedItems = new ArrayList();
        folderItems = new ArrayList();
        folderById = new HashMap();
        drawerItems = new ArrayList();
        pendingItems = new ArrayList();
        webappList = new ArrayList();
        installedComponents = new HashMap();
        folderCounts = new HashMap();
        drawerComparator = new AppNameComparator(this);
        if(ServerEnvironment.debugEnabled)
            Log.d("Launcher.Model", (new StringBuilder()).append("LauncherModel app=").append(app).toString());
        application = app;
        allAppsList = new com.daldato.launcher2.drawer.AppChangeTracker(ic);
        iconCache = ic;
        defaultIconBitmap = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(app.getPackageManager().getDefaultActivityIcon(), application, false);
        batchLoadDelay = application.getResources().getInteger(R.integer.config_allAppsBatchLoadDelay);
        batchSize = application.getResources().getInteger(R.integer.config_allAppsBatchSize);
        webappManager = com.daldato.launcher2.webapp.WebAppManager.getInstance(application.getApplicationContext());
    }

    public ArrayList getAllApps()
    {
        // Returns the live list, not a copy. A caller that sorts or edits it changes allAppsList
        // for every other reader.
        return allAppsList.items;
    }

    public com.daldato.launcher2.drawer.AppChangeTracker getAllAppsList()
    {
        return allAppsList;
    }

    public ArrayList getAddedApps()
    {
        // A new list on each call, holding the entries of allAppsList.addedItems whose hidden flag
        // is false, in their original order.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = allAppsList.addedItems.size(); i < N; i++)
        {
            com.daldato.launcher2.workspace.AppInfo info = (com.daldato.launcher2.workspace.AppInfo)allAppsList.addedItems.get(i);
            if(!info.hidden)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getAllAppsNotInFolder()
    {
        // Selects on the hidden flag alone; folderId is not checked, so a visible app that carries
        // a folder id is still included.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = allAppsList.items.size(); i < N; i++)
        {
            com.daldato.launcher2.workspace.AppInfo info = (com.daldato.launcher2.workspace.AppInfo)allAppsList.items.get(i);
            if(!info.hidden)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getAllAppsInFolder()
    {
        // The complement of getAllAppsNotInFolder: every app whose hidden flag is set, whatever
        // its folderId holds.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = allAppsList.items.size(); i < N; i++)
        {
            com.daldato.launcher2.workspace.AppInfo info = (com.daldato.launcher2.workspace.AppInfo)allAppsList.items.get(i);
            if(info.hidden)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getVisibleDrawerItems()
    {
        // Drawer entries, apps or folders alike, whose hidden flag is false, in drawerItems order.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = drawerItems.size(); i < N; i++)
        {
            com.daldato.launcher2.drawer.DrawerItemInfo info = (com.daldato.launcher2.drawer.DrawerItemInfo)drawerItems.get(i);
            if(!info.hidden)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getDesktopApps()
    {
        // Needs hidden false and folderId exactly -1. An app with folderId 0 is left out here,
        // while getTopLevelApps, which tests folderId <= 0, keeps it.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = allAppsList.items.size(); i < N; i++)
        {
            com.daldato.launcher2.workspace.AppInfo info = (com.daldato.launcher2.workspace.AppInfo)allAppsList.items.get(i);
            if(!info.hidden && info.folderId == -1)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getDrawerFolders()
    {
        // Drawer entries whose hidden flag is set. updatePackageIndex treats each of them as a
        // folder whose id apps may carry in folderId.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = drawerItems.size(); i < N; i++)
        {
            com.daldato.launcher2.drawer.DrawerItemInfo info = (com.daldato.launcher2.drawer.DrawerItemInfo)drawerItems.get(i);
            if(info.hidden)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList getFolderLevelApps()
    {
        // Apps that are hidden yet have folderId -1; updatePackageIndex records exactly these in
        // installedComponents.
        ArrayList appsList = new ArrayList();
        int i = 0;
        for(int N = allAppsList.items.size(); i < N; i++)
        {
            com.daldato.launcher2.workspace.AppInfo info = (com.daldato.launcher2.workspace.AppInfo)allAppsList.items.get(i);
            if(info.hidden && info.folderId == -1)
                appsList.add(info);
        }

        return appsList;
    }

    public ArrayList filterUniqueApps(int mArgType, int id)
    {
        ArrayList unique = new ArrayList();
        ArrayList apps = allAppsList.items;
        int apps_count = apps.size();
        // With mArgType -300 the result is the apps in no folder that are not hidden. Any other
        // value compares against the stored contents of desktop folder id.
        if(mArgType == -300)
        {
            for(int i = 0; i < apps_count; i++)
            {
                com.daldato.launcher2.workspace.AppInfo tmp = (com.daldato.launcher2.workspace.AppInfo)apps.get(i);
                if(tmp.folderId == -1 && !tmp.hidden)
                    unique.add(tmp);
            }

        } else
        {
            ArrayList workspace_apps = new ArrayList();
            // Without a Launcher.instance the folder list stays empty, so every app passes,
            // including hidden ones.
            if (Launcher.instance != null) {
                workspace_apps = loadFolderApps(Launcher.instance, id);
            }
            for(int i = 0; i < apps_count; i++)
            {
                com.daldato.launcher2.workspace.AppInfo tmp = (com.daldato.launcher2.workspace.AppInfo)apps.get(i);
                boolean flag = true;
                // Matching uses only getShortClassName, so the package plays no part. An app is
                // dropped when any folder app has the same short class name, and a null component
                // or short name on either side never matches.
                for(int j = 0; j < workspace_apps.size(); j++)
                    if(tmp.componentName != null && tmp.componentName.getShortClassName() != null && ((com.daldato.launcher2.workspace.AppInfo)workspace_apps.get(j)).componentName != null && ((com.daldato.launcher2.workspace.AppInfo)workspace_apps.get(j)).componentName.getShortClassName() != null && tmp.componentName.getShortClassName().equals(((com.daldato.launcher2.workspace.AppInfo)workspace_apps.get(j)).componentName.getShortClassName()))
                        flag = false;

                if(flag)
                    unique.add(tmp);
            }

        }
        return unique;
    }

    public ArrayList getDrawerItems()
    {
        return drawerItems;
    }

    public HashMap getFolderMap()
    {
        return folderById;
    }

    public com.daldato.launcher2.drawer.DrawerItemInfo findDrawerItemById(long id)
    {
        com.daldato.launcher2.drawer.DrawerItemInfo drawerInfo;
        // Linear scan that returns the first entry whose id matches, or null when none does.
        for(Iterator it = drawerItems.iterator(); it.hasNext();)
        {
            drawerInfo = (com.daldato.launcher2.drawer.DrawerItemInfo)it.next();
            if(drawerInfo.id == id)
                return drawerInfo;
        }

        return null;
    }

    public DrawerUserFolderInfo findDrawerFolderByTitle(String title)
    {
        // A null title returns null. Otherwise the first entry whose title equals it, ignoring
        // case, and that is a DrawerUserFolderInfo is returned, so an app entry with the same
        // title is skipped.
        if(title != null)
        {
            Iterator it = drawerItems.iterator();
            com.daldato.launcher2.drawer.DrawerItemInfo drawerInfo;
            do
            {
                if(!it.hasNext())
                    break;
                drawerInfo = (com.daldato.launcher2.drawer.DrawerItemInfo)it.next();
                if(drawerInfo.title != null && title.equalsIgnoreCase(drawerInfo.title.toString()) && (drawerInfo instanceof DrawerUserFolderInfo))
                    return (DrawerUserFolderInfo)drawerInfo;
            } while(true);
        }
        return null;
    }

    /**
     * Rebuilds each folder's contents from allAppsList. It first clears every folder in list, then
     * adds a new ShortcutInfo for each app whose folderId equals a folder's id.
     */
    public void refreshFolderContents(Context context, ArrayList list)
    {
        context.getPackageManager();
        ArrayList appsList = getAllApps();
        int apps_count = appsList.size();
        int list_count = list.size();
        // This loop casts every element to DrawerUserFolderInfo, so list must hold only those,
        // even though the matching loop below also checks itemType 20.
        for(int i = 0; i < list_count; i++)
            ((DrawerUserFolderInfo)list.get(i)).clearContents();

        for(int i = 0; i < apps_count; i++)
        {
            com.daldato.launcher2.workspace.AppInfo tmp = (com.daldato.launcher2.workspace.AppInfo)appsList.get(i);
            // Apps with folderId -1 belong to no folder and are skipped before the inner loop.
            if(tmp.folderId == -1)
                continue;
            for(int j = 0; j < list_count; j++)
            {
                if(!(((com.daldato.launcher2.drawer.DrawerItemInfo)list.get(j)).itemType == 20))
                    continue;
                DrawerUserFolderInfo folder = (DrawerUserFolderInfo)list.get(j);
                if(tmp.folderId != folder.id)
                    continue;
                folder.add(new com.daldato.launcher2.workspace.ShortcutInfo(tmp));
            }

        }

    }

    /**
     * Type -200 skips the query and gives the default folder title string, as does a null cursor.
     * Otherwise the result is the title of the row with this _id: "" when no row matches, and the
     * last row's title if several do.
     */
    public static String queryFolderTitle(Context context, int id, int type)
    {
        String title = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        if(type != -200)
            cursor = contentResolver.query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, null, " _id=?", new String[] {
                String.valueOf(id)
            }, null);
        if(cursor == null)
        {
            title = context.getString(R.string.default_folder_title);
        } else
        {
            title = "";
            try
            {
                int index = cursor.getColumnIndexOrThrow("title");
                for(; cursor.moveToNext(); title = cursor.getString(index));
            }
            catch(Exception exception)
            {
                Log.i("Launcher.Model", "Drawer Folder apps load error!", exception);
            }
            finally
            {
                if(cursor != null)
                    cursor.close();
            }
        }

        return title;
    }

    /**
     * Stores the flag inverted: set=true writes "0" and set=false writes "1". isVirtualCell reads
     * it back the same way, so after updateVirtualCell(ctx, 7, true, false), isVirtualCell(ctx, 7,
     * false) returns true.
     */
    public static void updateVirtualCell(Context ctx, long id, boolean set, boolean isDrawer)
    {
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = ctx.getContentResolver();
        if(set)
            values.put("virtualcell", "0");
        else
            values.put("virtualcell", "1");
        if(isDrawer)
            contentResolver.update(com.daldato.launcher2.preference.DrawerFoldersContract.getFolderUri(id, false), values, null, null);
        else
            contentResolver.update(com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(id, false), values, null, null);
    }

    /** Stores whether the folder shows its apps by category, in the drawer's or the desktop's table. */
    public static void updateFolderShowCategory(Context ctx, long id, boolean show, boolean isDrawer)
    {
        ContentValues values = new ContentValues();
        values.put("showcategory", show ? 1 : 0);
        ContentResolver contentResolver = ctx.getContentResolver();
        if(isDrawer)
            contentResolver.update(com.daldato.launcher2.preference.DrawerFoldersContract.getFolderUri(id, false), values, null, null);
        else
            contentResolver.update(com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(id, false), values, null, null);
    }

    public static boolean isVirtualCell(Context ctx, long id, boolean isDrawer)
    {
        // Defaults to true. A null cursor, no matching row, a null column or a read error all
        // leave it true; only a stored "1" in the last matching row makes it false.
        boolean state = true;
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor;
        if(isDrawer)
            cursor = contentResolver.query(com.daldato.launcher2.preference.DrawerFoldersContract.CONTENT_URI, null, " _id=?", new String[] {
                String.valueOf(id)
            }, null);
        else
            cursor = contentResolver.query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, null, " _id=?", new String[] {
                String.valueOf(id)
            }, null);
        if(cursor == null)
            return true;
        try
        {
            int index = cursor.getColumnIndexOrThrow("virtualcell");
            for(; cursor.moveToNext(); state = !"1".equals(cursor.getString(index)));
        }
        catch(Exception exception)
        {
            Log.i("ZQX", "Folder virtualcell status load error!", exception);
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return state;
    }

    public ArrayList loadFolderApps(Context context, int id)
    {
        // Reads the rows of desktop folder id from the favorites table into fresh AppInfo objects,
        // keeping only rows whose itemType is 0. Unlike loadDrawerFolderApps, the row's _id is not
        // copied into app.id.
        ArrayList apps = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, null, " container=?", new String[] {
            String.valueOf(id)
        }, null);
        Intent intent;
        com.daldato.launcher2.workspace.AppInfo app;
        try
        {
            // Each getColumnIndexOrThrow makes its column required. A missing one throws before
            // any row is read, is logged by the outer catch, and leaves the list empty.
            cursor.getColumnIndexOrThrow("_id");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int intentIndex = cursor.getColumnIndexOrThrow("intent");
            int type =  cursor.getColumnIndexOrThrow("itemType");
            int webIndex = cursor.getColumnIndexOrThrow("webapp_id");
            while(cursor.moveToNext())
            {
                // Each row has its own try, so an intent string that fails to parse skips only
                // that row and the walk goes on.
                try
                {
                    intent = Intent.parseUri(cursor.getString(intentIndex), 0);
                    if(cursor.getInt(type) != 0)
                        continue;
                    // resolveActivity can return null for an app that no longer resolves. The
                    // label lookup then throws and the title becomes "", but the row is still
                    // kept.
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                    app = new com.daldato.launcher2.workspace.AppInfo();
                    app.itemType = 0;
                    app.webappId = cursor.getString(webIndex);
                    app.componentName = intent.getComponent();
                    app.folderId = id;
                    app.intent = intent;
                    app.iconBitmap = iconCache.getIconFor(app.componentName, resolveInfo);

                    // A web app intent has no activity label to load, so its stored title from the
                    // row is used.
                    if (com.daldato.launcher2.webapp.WebAppUtils.isWebAppIntent(intent)) {
                        app.title = cursor.getString(titleIndex);
                    } else {
                        try {
                            app.title = resolveInfo.loadLabel(packageManager);
                        } catch (Exception e) {
                            app.title = "";
                        }
                    }
                    apps.add(app);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception exception)
        {
            Log.i("Launcher.Model", "Drawer Folder apps load error!", exception);
        }
        finally
        {
            cursor.close();
        }
        return apps;
    }

    public ArrayList loadDrawerFolderApps(Context context, int id)
    {
        // Same row walk as loadFolderApps over the drawer-folder-apps table, with no itemType
        // filter and with _id and installTime copied. Web apps are recognised by app.isWebApp() on
        // the loaded webappId rather than by the intent.
        ArrayList apps = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI, null, " container=?", new String[] {
            String.valueOf(id)
        }, null);
        Intent intent;
        com.daldato.launcher2.workspace.AppInfo app;
        try
        {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int intentIndex = cursor.getColumnIndexOrThrow("intent");
            int timeIndex = cursor.getColumnIndexOrThrow("installTime");
            int webIndex = cursor.getColumnIndexOrThrow("webapp_id");
            while(cursor.moveToNext())
            {
                try
                {
                    intent = Intent.parseUri(cursor.getString(intentIndex), 0);
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                    app = new com.daldato.launcher2.workspace.AppInfo();
                    app.webappId = cursor.getString(webIndex);
                    app.componentName = intent.getComponent();
                    app.id = cursor.getLong(idIndex);
                    app.folderId = id;
                    app.intent = intent;
                    app.installTime = cursor.getLong(timeIndex);
                    app.iconBitmap = iconCache.getIconFor(app.componentName, resolveInfo);

                    if (app.isWebApp()) {
                        app.title = cursor.getString(titleIndex);
                    } else {
                        try {
                            app.title = resolveInfo.loadLabel(packageManager);
                        } catch (Exception e) {
                            app.title = "";
                        }
                    }
                    apps.add(app);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception exception)
        {
            Log.i("Launcher.Model", "Drawer Folder apps load error!", exception);
        }
        finally
        {
            cursor.close();
        }
        return apps;
    }

    public Bitmap createDefaultIcon()
    {
        // Built from defaultIconBitmap, the default activity icon that the constructor rendered
        // once.
        return Bitmap.createBitmap(defaultIconBitmap);
    }

    public static void addItemToWorkspace(Context context, com.daldato.launcher2.workspace.ItemInfo item, long container, int screen, int cellX, int cellY)
    {
        // An item whose container is still -1 or -300 gets a new favorites row through
        // addItemToDatabase with drawer false. Any other container means it already has a row,
        // which moveItemInDatabase repositions. For example, container -300 with target (-100, 2,
        // 1, 3) inserts a row at screen 2, cell (1,3).
        if(item.container == -1L || item.container == -300L)
            addItemToDatabase(context, item, container, screen, cellX, cellY, false);
        else
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
    }

    public static void moveItemInDatabase(Context ctx, com.daldato.launcher2.workspace.ItemInfo item, long container, int screen, int cellX, int cellY)
    {
        // The in-memory position is updated first, then only the position columns are written to
        // the row with item.id, plus webapp_id for web apps.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        Uri uri = com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(item.id, false);
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = ctx.getContentResolver();
        values.put("container", Long.valueOf(item.container));
        values.put("cellX", Integer.valueOf(item.cellX));
        values.put("cellY", Integer.valueOf(item.cellY));
        values.put("screen", Integer.valueOf(item.screen));
        if (item.isWebApp()) {
            values.put("webapp_id", item.webappId);
        }
        // An item of type 1004 must be a ShortcutInfo, or the cast throws. Its intent, icon
        // resource name (null when it has none) and type are rewritten as well.
        if(item.itemType == 1004)
        {
            com.daldato.launcher2.workspace.ShortcutInfo shortcutInfo = (com.daldato.launcher2.workspace.ShortcutInfo)item;
            values.put("intent", shortcutInfo.intent.toUri(0));
            values.put("iconResource", shortcutInfo.iconResource == null ? null : shortcutInfo.iconResource.resourceName);
            values.put("itemType", Integer.valueOf(shortcutInfo.itemType));
        }
        contentResolver.update(uri, values, null, null);
    }

    public static String queryIconResource(Context ctx, long id) {
        // Returns the iconResource column of the favorites row with this id. It is null when there
        // is no row, the column is empty or the query throws, and the cursor is closed in every
        // case with close errors ignored.
        Cursor cursor = null;

        try {
            cursor = ctx.getContentResolver().query(ContentUris.withAppendedId(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, id),
                    new String[] { "iconResource" }, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("iconResource"));
            }
        } catch (Exception e) {
            Log.w("YHH", "get item icon resouece exception", e);
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    public void addDrawerFolder(DrawerUserFolderInfo folder, ArrayList list)
    {
        // Added to drawerItems before binding, so the callback already finds the folder in the
        // model. With no live callback, only the model changes.
        drawerItems.add(folder);
        if(callbacks != null)
        {
            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
            if(cb != null)
                cb.bindDrawerFolder(folder, list);
        }
    }

    public void notifyFolderItemsChanged(int flag, ArrayList list, String label)
    {
        // Forwarded unchanged; nothing happens when setCallbacks was never called or the callback
        // object is gone.
        if(callbacks != null)
        {
            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
            if(cb != null)
                cb.bindFolderItemsChanged(flag, list, label);
        }
    }

    public void notifyItemsBound(int flag, ArrayList list, String label)
    {
        // Same weak-reference check as the other notify methods, then the list and label go to
        // bindItems as given.
        if(callbacks != null)
        {
            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
            if(cb != null)
                cb.bindItems(flag, list, label);
        }
    }

    public void notifyLoadFinished()
    {
        // Lets the UI close its binding pass; skipped silently without a live callback.
        if(callbacks != null)
        {
            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
            if(cb != null)
                cb.finishBinding();
        }
    }

    public static void saveDrawerOrder(Context context, ArrayList orderList)
    {
        ContentResolver contentResolver = context.getContentResolver();
        // The drawer list's app and folder rows (types 1 and 0) are rebuilt, so the stored order is
        // exactly the insertion order of orderList. Elements that are neither AppInfo nor
        // DrawerItemInfo are dropped from it.
        contentResolver.delete(com.daldato.launcher2.preference.DrawerHiddenListContract.CONTENT_URI, "itemType=? or itemType=?", new String[] { "0", "1" });
        int N = orderList.size();
        for(int i = 0; i < N; i++)
        {
            ContentValues values = new ContentValues();
            com.daldato.launcher2.workspace.ItemInfo info = (com.daldato.launcher2.workspace.ItemInfo)orderList.get(i);
            // App rows are keyed by package and class with folderid -1. Folder rows carry only the
            // folder id and no component.
            if(info instanceof com.daldato.launcher2.workspace.AppInfo)
            {
                com.daldato.launcher2.workspace.AppInfo appInfo = (com.daldato.launcher2.workspace.AppInfo)info;
                values.put("packagename", appInfo.componentName.getPackageName());
                values.put("classname", appInfo.componentName.getClassName());
                values.put("itemType", Integer.valueOf(1));
                values.put("folderid", Integer.valueOf(-1));
                contentResolver.insert(com.daldato.launcher2.preference.DrawerHiddenListContract.CONTENT_URI, values);
            } else
                if(info instanceof com.daldato.launcher2.drawer.DrawerItemInfo)
                {
                    com.daldato.launcher2.drawer.DrawerItemInfo folderInfo = (com.daldato.launcher2.drawer.DrawerItemInfo)info;
                    values.put("itemType", Integer.valueOf(0));
                    values.put("folderid", Long.valueOf(folderInfo.id));
                    contentResolver.insert(com.daldato.launcher2.preference.DrawerHiddenListContract.CONTENT_URI, values);
                }
        }

    }

    public static void saveFolderItems(Context context, int id, ArrayList orderList)
    {
        // Replaces the folder's contents. Every row of this container is deleted, then the list is
        // inserted in order, so a null or empty list leaves the folder empty. Each app's id
        // becomes its new row id.
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI, (new StringBuilder()).append("container=").append(id).toString(), null);
        if(orderList != null && orderList.size() > 0)
        {
            int N = orderList.size();
            for(int i = 0; i < N; i++)
            {
                ContentValues values = new ContentValues();
                com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)orderList.get(i);
                values.put("container", Integer.valueOf(id));
                values.put("title", (String)app.title);
                values.put("installTime", Long.valueOf(app.installTime));
                values.put("intent", app.intent.toUri(0));
                if (app.isWebApp()) {
                    values.put("webapp_id", app.webappId);
                }
                Uri uri = contentResolver.insert(com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI, values);
                try
                {
                    // A null Uri from a failed insert makes parseId throw. The exception is
                    // printed and app.id keeps its earlier value.
                    app.id = ContentUris.parseId(uri);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void saveWorkspaceFolderItems(Context ctx, int containerId, ArrayList list)
    {
        // The delete is limited to rows with itemType null or 0. Rows inserted below set no
        // itemType, so they stay null and the next save replaces them, while rows of other types
        // in the same container survive.
        ContentResolver res = ctx.getContentResolver();
        res.delete(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, (new StringBuilder()).append("container=").append(containerId).append(" and (itemType is null or itemType = 0)").toString(), null);

        int N = list.size();
        for(int i = 0; i < N; i++)
        {
            ContentValues values = new ContentValues();
            com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)list.get(i);
            values.put("container", Integer.valueOf(containerId));
            values.put("title", (String)app.title);
            values.put("intent", app.intent.toUri(0));
            // Here webapp_id is written whenever it is non-null, without the isWebApp() test that
            // the drawer-side savers use.
            if (app.webappId != null) {
                values.put("webapp_id", app.webappId);
            }
            Uri uri = res.insert(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, values);
            try
            {
                app.id = ContentUris.parseId(uri);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    public static long insertFolderItem(Context context, int containerId, com.daldato.launcher2.workspace.AppInfo app)
    {
        // Appends one app to a drawer folder without touching its other rows. It returns the new
        // row id, or -1 when the insert gave no usable Uri, because parseId on null throws and is
        // caught.
        ContentResolver contentResolver = context.getContentResolver();
        long id = -1L;
        ContentValues values = new ContentValues();
        values.put("container", Integer.valueOf(containerId));
        values.put("title", (String)app.title);
        values.put("installTime", Long.valueOf(app.installTime));
        values.put("intent", app.intent.toUri(0));
        if (app.isWebApp()) {
            values.put("webapp_id", app.webappId);
        }
        Uri uri = contentResolver.insert(com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI, values);
        try
        {
            app.id = ContentUris.parseId(uri);
            id = app.id;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }

    public static boolean hasShortcut(Context context, String title, Intent intent)
    {
        // Matches title and the intent's toUri(0) string exactly, so the same intent under another
        // title counts as absent. The result is true as soon as one row matches.
        Cursor cursor = context.getContentResolver().query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI_NO_NOTIFY, new String[] {
            "title", "intent"
        }, "title=? and intent=?", new String[] {
            title, intent.toUri(0)
        }, null);
        boolean result = false;
        try
        {
            result = cursor.moveToFirst();
            return result;
        }
        finally
        {
            cursor.close();
        }
    }

    public static void saveFolderContents(Context context, int containerId, com.daldato.launcher2.folder.FolderInfo folder)
    {
        // Only inserts: rows already in containerId stay, so this appends rather than replaces.
        // Each row gets iconType 0, and item.id is updated only when the insert returned a Uri.
        ContentResolver contentResolver = context.getContentResolver();
        int N = folder.contents.size();
        for(int i = 0; i < N; i++)
        {
            com.daldato.launcher2.workspace.ShortcutInfo item = (com.daldato.launcher2.workspace.ShortcutInfo)folder.contents.get(i);
            ContentValues values = new ContentValues();
            values.put("container", Integer.valueOf(containerId));
            values.put("title", (String)item.title);
            values.put("intent", item.intent.toUri(0));
            values.put("iconType", Integer.valueOf(0));
            if (item.webappId != null) {
                values.put("webapp_id", item.webappId);
            }
            Uri uri = contentResolver.insert(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, values);
            if(uri != null)
            {
                try
                {
                    item.id = ContentUris.parseId(uri);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    public FolderInfo2 loadFolderInfoById(Context context, HashMap folderList, long id)
    {
        // Loads one favorites row by id, limited to itemType 2 or 3. Type 2 reuses or creates a
        // FolderInfo in folderList, and type 3 a LiveFolderInfo. Title, container, screen and cell
        // are copied in; with no such row the result is null and folderList is unchanged.
        FolderInfo2 info = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI_NO_NOTIFY, null, "_id=? and (itemType=? or itemType=?)", new String[] {
            String.valueOf(id), String.valueOf(2), String.valueOf(3)
        }, null);
        // A null cursor skips everything and returns null; the finally block only runs once a
        // cursor exists.
        if(cursor != null)
            try
            {
                if(cursor.moveToFirst())
                {
                    int typeIndex = cursor.getColumnIndexOrThrow("itemType");
                    int titleIndex = cursor.getColumnIndexOrThrow("title");
                    int containerIndex = cursor.getColumnIndexOrThrow("container");
                    int screenIndex = cursor.getColumnIndexOrThrow("screen");
                    int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
                    int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
                    switch(cursor.getInt(typeIndex))
                    {
                    default:
                        break;

                    case 2:
                        info = getOrCreateFolder(folderList, id);
                        break;

                    case 3:
                        info = getOrCreateUserFolder(folderList, id);
                        break;
                    }

                    if(info != null)
                    {
                        info.title = cursor.getString(titleIndex);
                        info.id = id;
                        info.container = cursor.getInt(containerIndex);
                        info.screen = cursor.getInt(screenIndex);
                        info.cellX = cursor.getInt(cellXIndex);
                        info.cellY = cursor.getInt(cellYIndex);
                    }
                }
            }
            finally
            {
                cursor.close();
            }
        return info;
    }

    public static void addShortcut(Context context, com.daldato.launcher2.workspace.ShortcutInfo item)
    {
        // Writes every position and display field from the item, with a null title as "" and broad
        // as its String.valueOf text. item.id is set from the new row only when the insert returns
        // a Uri.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("title", item.title != null ? item.title.toString() : "");
        values.put("intent", item.intent.toUri(0));
        values.put("iconResource", item.iconResource == null ? null : item.iconResource.resourceName);
        values.put("itemType", Integer.valueOf(item.itemType));
        values.put("container", Long.valueOf(item.container));
        values.put("cellX", Integer.valueOf(item.cellX));
        values.put("cellY", Integer.valueOf(item.cellY));
        values.put("screen", Integer.valueOf(item.screen));
        values.put("broad", String.valueOf(item.broad));
        Uri result = cr.insert(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, values);
        if(result != null)
        {
            try
            {
                item.id = ContentUris.parseId(result);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;
        } else
        {
            return;
        }
    }

    public static long addItemToDatabase(Context context, com.daldato.launcher2.workspace.ItemInfo item, long container, int screen, int cellX, int cellY,
            boolean drawer)
    {
        // Position fields are set before writeToValues so the written values carry the new
        // position.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeToValues(values);
        // Only types 10, 20 and 40 get the title written here; for other types the row takes
        // whatever writeToValues wrote.
        if((item.itemType == 10 || item.itemType == 20 || item.itemType == 40) && item.title != null)
            values.put("title", item.title.toString());
        // drawer=true inserts through CONTENT_URI_NO_NOTIFY instead of CONTENT_URI. The returned
        // value is item.id after the insert, which keeps its earlier value when the insert or the
        // parse fails.
        Uri uri = drawer ? com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI_NO_NOTIFY : com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI;
        uri = cr.insert(uri, values);
        if(uri != null)
        {
            try
            {
                item.id = ContentUris.parseId(uri);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return item.id;
    }

    public static void saveFolderContentsToDatabase(Context context, com.daldato.launcher2.folder.FolderInfo info)
    {
        // One ContentValues is reused. The clear() at the start of each pass keeps a web app's
        // webapp_id from carrying over into the next item's row.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        int N = info.contents.size();
        for(int i = 0; i < N; i++)
        {
            com.daldato.launcher2.workspace.ShortcutInfo item = (com.daldato.launcher2.workspace.ShortcutInfo)info.contents.get(i);
            values.clear();
            values.put("title", item.title == null ? "" : item.title.toString());
            values.put("intent", item.intent.toUri(0));
            // container is written as the folder id's decimal string, and rows are appended
            // without deleting existing ones.
            values.put("container", String.valueOf(info.id));
            if (item.isWebApp()) {
                values.put("webapp_id", item.webappId);
            }
            Uri uri = cr.insert(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI, values);
            if(uri != null)
            {
                try
                {
                    item.id = ContentUris.parseId(uri);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static com.daldato.launcher2.drawer.DrawerItemInfo addDrawerFolderToDatabase(Context context, DrawerUserFolderInfo info, ArrayList items,
            boolean drawer)
    {
        // Writes the folder row to the drawer folders table, whichever value drawer has, then
        // saves items under the new id with saveFolderItems. A null title becomes "" in both the
        // row and info.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("itemType", Integer.valueOf(info.itemType));
        values.put("categoryid", Integer.valueOf(info.categoryid));
        if(info.title == null)
            info.title = "";
        values.put("title", (String)info.title);
        Uri uri = null;
        if(drawer)
            uri = com.daldato.launcher2.preference.DrawerFoldersContract.CONTENT_URI;
        else
            uri = com.daldato.launcher2.preference.DrawerFoldersContract.CONTENT_URI;
        uri = cr.insert(uri, values);
        // A null Uri returns null and items are not saved. If only parseId fails, info keeps its
        // old id and the items are saved under that id.
        if(uri != null)
        {
            try
            {
                info.id = ContentUris.parseId(uri);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            saveFolderItems(context, (int)info.id, items);
            return info;
        } else
        {
            return null;
        }
    }

    public static void updateDrawerTitle(Context context, long id, String title)
    {
        // Changes only the title column of the drawer folder row with this id.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("title", title);
        cr.update(com.daldato.launcher2.preference.DrawerFoldersContract.getFolderUri(id, false), values, null, null);
    }

    public static void updateWorkspaceTitle(Context context, long id, String title)
    {
        // Changes only the title column of the favorites row with this id.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        values.put("title", title);
        cr.update(com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(id, false), values, null, null);
    }

    public static void updateItemInDatabase(Context context, com.daldato.launcher2.workspace.ItemInfo item)
    {
        // Writes every column that item.writeToValues fills to the row with item.id; the item must
        // already have a row.
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.writeToValues(values);
        cr.update(com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(item.id, false), values, null, null);
    }

    public static boolean isCellOccupied(Context context, int screen, int x, int y, int spanX, int spanY, long itemId)
    {
        // Counts rows of container -100 on this screen whose rectangle overlaps the one asked
        // about. For x=1, y=2, spanX=2, spanY=1 the clause is cellX<3, cellY<3, cellX+spanX>1,
        // cellY+spanY>2. Two or more overlaps mean occupied; exactly one means occupied unless it
        // is itemId itself; none means free.
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try
        {
            c = cr.query(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI_NO_NOTIFY, new String[] {
                "count(*) as _count", "_id"
            }, (new StringBuilder()).append("container=-100 and screen=").append(screen).append(" and cellX<").append(x + spanX).append(" and cellY<").append(y + spanY)
                                       .append(" and cellX+spanX>").append(x).append(" and cellY+spanY>").append(y).toString(), null, null);
            if(c != null && c.moveToFirst())
            {
                int count = c.getInt(c.getColumnIndex("_count"));
                if(count > 1)
                    return true;
                if(count == 1)
                {
                    long id = c.getLong(c.getColumnIndex("_id"));
                    return id != itemId;
                }
            }
        }
        catch(Exception e)
        {
            Log.v("Launcher.Model", e.getMessage());
            // A query error is reported as occupied, so a caller never places an item on a cell it
            // could not check.
            return true;
        }
        finally
        {
            if(c != null)
                c.close();
        }
        return false;
    }

    public static void deleteWorkspaceItem(Context context, com.daldato.launcher2.workspace.ItemInfo item)
    {
        // Does not delete on the caller's thread. A DeleteItemRunnable is queued on the loader
        // thread, so it runs after loader work already posted, and the row may still exist when
        // this returns.
        ContentResolver cr = context.getContentResolver();
        Uri uri = com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(item.id, false);
        loaderHandler.post(new DeleteItemRunnable(cr, uri));
    }

    public static void deleteDrawerFolderItem(Context context, long id)
    {
        Uri uri = com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI;
        // Logs the number of removed rows when debugging is on; 0 means no row had that id.
        int count = context.getContentResolver().delete(uri, (new StringBuilder()).append("_id = '").append(id).append("'").toString(), null);
        if(ServerEnvironment.debugEnabled)
            Log.i("Launcher.Model", (new StringBuilder()).append("deleteDrawerFolderItemsFromDatabase    count = ").append(count).append("    id = ").append(id).toString());
    }

    public static void deleteFolderFromDatabase(Context context, com.daldato.launcher2.folder.FolderInfo info)
    {
        ContentResolver cr = context.getContentResolver();
        // The folder's own row goes first, through the notifying URI, then every row whose
        // container is the folder id, through the no-notify URI.
        cr.delete(com.daldato.launcher2.preference.FavoritesContract.getFavoriteUri(info.id, false), null, null);
        cr.delete(com.daldato.launcher2.preference.FavoritesContract.CONTENT_URI_NO_NOTIFY, (new StringBuilder()).append("container=").append(info.id).toString(), null);
    }

    public static void deleteDrawerFolderFromDatabase(Context context, DrawerUserFolderInfo info)
    {
        ContentResolver cr = context.getContentResolver();
        // The folder's apps are deleted before the folder row, and both where clauses are built
        // from info.id.
        cr.delete(com.daldato.launcher2.preference.DrawerFolderAppsContract.CONTENT_URI, (new StringBuilder()).append("container=").append(info.id).toString(), null);
        cr.delete(com.daldato.launcher2.preference.DrawerFoldersContract.CONTENT_URI, (new StringBuilder()).append("_id=").append(info.id).toString(), null);
    }

    public void setCallbacks(LauncherCallbacks launcherCallbacks)
    {
        // Replaces the reference under callbackLock so startLoader, which checks callbacks under
        // the same lock, sees either the old or the new value whole.
        synchronized(callbackLock)
        {
            callbacks = new WeakReference(launcherCallbacks);
        }
    }

    public void removeAppsByPackage(Context context, String packageName)
    {
        int drawer_size = drawerItems.size();
        // The callback is fetched once, before the loop, and reused for every removal.
        LauncherCallbacks cb = null;
        if(callbacks == null)
            cb = null;
        else
            cb = (LauncherCallbacks)callbacks.get();
        for(int i = 0; i < drawer_size; i++)
        {
            if(((com.daldato.launcher2.drawer.DrawerItemInfo)drawerItems.get(i)).itemType == 20)
            {
                DrawerUserFolderInfo tmp = (DrawerUserFolderInfo)drawerItems.get(i);
                // Indexes from the end so that remove(j) does not shift entries not yet checked.
                // Each match deletes its drawer-folder-apps row by id, leaves the folder in
                // memory, and fires onDrawerFolderContentsChanged once per removed app.
                for(int j = tmp.contents.size() - 1; j >= 0; j--)
                    if(tmp.contents.get(j).intent != null && tmp.contents.get(j).intent.getComponent() != null && tmp.contents.get(j).intent.getComponent().getPackageName() != null && packageName.equals(tmp.contents.get(j).intent.getComponent().getPackageName()))
                    {
                        deleteDrawerFolderItem(context, tmp.contents.get(j).id);
                        tmp.contents.remove(j);
                        if(cb != null)
                            cb.onDrawerFolderContentsChanged();
                    }

            }
        }

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        int task = 0;
        if("android.intent.action.PACKAGE_CHANGED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action) || "android.intent.action.PACKAGE_ADDED".equals(action))
        {
            // Package broadcasts carry a package: Uri, and the scheme-specific part is the bare
            // package name, e.g. package:com.example.app gives com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            // Empty names and theme packages with the prefix tested here stop early without an
            // update task. Removing the current theme package outright, not as part of a replace,
            // resets the theme first.
            if(packageName == null || packageName.length() == 0 || packageName.startsWith("com.daldato.app.theme.dx_theme"))
            {
                if("android.intent.action.PACKAGE_REMOVED".equals(action) && packageName.equals(ThemeState.themePackage))
                    if(!replacing)
                        com.daldato.launcher2.theme.ThemeUtils.resetTheme(context);
                return;
            }
            if(callbacks != null)
            {
                LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                if(cb != null)
                    cb.onPackageChanged();
            }
            // Task codes as assigned below: 2 for a changed package, 3 for a removal that is not a
            // replace, and 1 for a fresh install or 2 for a replacing install.
            if("android.intent.action.PACKAGE_CHANGED".equals(action))
                task = 2;
            else
                if("android.intent.action.PACKAGE_REMOVED".equals(action))
                {
                    // A replacing removal leaves task at 0, so no removal is posted. During an
                    // update the platform sends PACKAGE_REMOVED and then PACKAGE_ADDED, both with
                    // EXTRA_REPLACING, which yields a single task 2.
                    if(!replacing)
                    {
                        task = 3;
                        removeAppsByPackage(context, packageName);
                        if(packageName != null)
                            com.daldato.launcher2.stat.AppStat.onPackageRemoved(context, packageName);
                    }
                    // This check runs even for a replacing removal, so the current theme is reset
                    // whenever its package is removed.
                    if(packageName.equals(ThemeState.themePackage))
                        com.daldato.launcher2.theme.ThemeUtils.resetTheme(context);
                    else if("com.daldato.powermanager".equals(packageName) && !replacing && Launcher.instance != null)
                        Launcher.instance.onPowerManagerRemoved();
                } else
                    if("android.intent.action.PACKAGE_ADDED".equals(action))
                        task = !replacing ? 1 : 2;
            // Work is posted only when a task was chosen and DisplayUtils does not list the
            // package as ignored; it runs later on the loader thread.
            if(task != 0 && !com.daldato.launcher2.common.DisplayUtils.isIgnoredPackage(packageName, context))
                runOnLoaderThread(new AppsUpdateTask(this, task, new String[] {
                    packageName
                }));
        } else
            if("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action))
            {
                // Apps on external storage became available. The update is always posted, and a
                // full reload follows unless the callback asks to defer loading.
                task = 1;
                String packages[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                runOnLoaderThread(new AppsUpdateTask(this, task, packages));
                if(callbacks != null)
                {
                    LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                    if(cb != null && cb.deferLoading())
                        task = 0;
                }
                if(task != 0)
                    startLoader(application, false);
            } else
                if("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action))
                {
                    // Task 4 covers the listed packages going away with external storage; no
                    // reload is started.
                    task = 4;
                    String packages[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                    runOnLoaderThread(new AppsUpdateTask(this, task, packages));
                } else
                    if("android.intent.action.SCREEN_OFF".equals(action))
                    {
                        if(callbacks != null)
                        {
                            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                            if(cb != null)
                                cb.onScreenOff();
                        }
                    } else
                        if("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER".equals(action))
                        {
                            // Reads the chosen weather theme package from ThemePrefs, falling back
                            // to this app's own package, before telling the callback.
                            ThemeState.weatherThemePackage = com.daldato.launcher2.theme.common.prefs.ThemePrefs.getString(context, "CURRENT_THEME_PKG_WEATHER", context.getPackageName());
                            if(callbacks != null)
                            {
                                LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                                if(cb != null)
                                    cb.onPluginAction("com.daldato.dxhome.PLUGIN_APPLY_SKIN_WEATHER", true);
                            }
                        }
    }

    public void startLoader(Context context, boolean isLaunching)
    {
        synchronized(callbackLock)
        {
            if(ServerEnvironment.debugEnabled)
                Log.d("Launcher.Model", (new StringBuilder()).append("startLoader isLaunching=").append(isLaunching).append(",mCallbacks=").append(callbacks).toString());
            // Does nothing without a live callback, since a loader with nowhere to bind would be
            // wasted. The old task is stopped before its replacement is posted.
            if(callbacks != null && callbacks.get() != null)
            {
                LoaderTask oldTask = loaderTask;
                if(oldTask != null)
                {
                    // A launching load is never downgraded. If the task being replaced was
                    // launching, the new one is too.
                    if(oldTask.getIsLaunching())
                        isLaunching = true;
                    oldTask.stop();
                }
                loaderTask = new LoaderTask(this, context, isLaunching);
                loaderHandler.post(loaderTask);
            }
        }
    }

    public void stopLoader()
    {
        synchronized(callbackLock)
        {
            // Only signals the current task; the task stays in loaderTask until startLoader
            // replaces it.
            if(loaderTask != null)
                loaderTask.stop();
        }
    }

    void runOnLoaderThread(AppsUpdateTask r)
    {
        // Same queue as LoaderTask, so this update waits for any load already posted.
        loaderHandler.post(r);
    }

    public void loadWebappList()
    {
        // Replaces the list reference rather than filling the old list, so holders of the old list
        // keep the old contents.
        webappList = webappManager.getWebApps();
    }

    // uninstalledFolders has the form "<isDrawer>&<folderId>"
    private boolean applyBatchUpdate(String uninstalledFolders, String packageName, Context context, com.daldato.launcher2.drawer.AppChangeTracker list)
    {
        // Returns false without any change for a blank package, no added apps, or a folder string
        // that does not split into exactly two parts on "&".
        if(packageName == null || packageName.trim().length() == 0)
            return false;
        if(list == null || list.addedItems == null || list.addedItems.size() == 0)
            return false;
        if(uninstalledFolders == null)
            return false;
        String splits[] = uninstalledFolders.split("&");
        if(splits == null || splits.length != 2)
            return false;
        boolean isDrawer;
        long folderId;
        try
        {
            // For example "true&12" gives a drawer folder with id 12. Boolean.valueOf yields false
            // for any text other than "true" in any case, and a non-numeric id makes Long.valueOf
            // throw, which returns false.
            isDrawer = Boolean.valueOf(splits[0]).booleanValue();
            folderId = Long.valueOf(splits[1]).longValue();
        }
        catch(Exception e)
        {
            return false;
        }
        // A null title means no folder with that id exists in the model, so nothing is moved.
        String title = getFolderTitle(isDrawer, folderId);
        if(title == null)
            return false;
        boolean updated = false;
        if(isDrawer)
        {
            int size = list.addedItems.size();
            // Starts from the folder's stored apps, so the list bound later is the whole folder
            // with the matching new apps appended.
            ArrayList newApps = loadDrawerFolderApps(context, (int)folderId);
            // Walks backwards because matches are removed from list.addedItems inside the loop. Going
            // forward would skip the entry after each removal.
            for(int i = size - 1; i >= 0; i--)
            {
                com.daldato.launcher2.workspace.AppInfo tmp = (com.daldato.launcher2.workspace.AppInfo)list.addedItems.get(i);
                if(!matchesPackage(tmp, packageName))
                    continue;
                updated = true;
                list.addedItems.remove(i);
                // The icon and title are filled from the icon cache before the app joins the
                // folder lists.
                iconCache.getIconAndFill(tmp.intent, tmp);
                newApps.add(tmp);
                if(pendingItems != null)
                    pendingItems.add(tmp);
                // The in-memory drawer folder with this id also gets a new shortcut built from the
                // app's intent.
                int drawerItemCount = drawerItems.size();
                for(int j = 0; j < drawerItemCount; j++)
                {
                    if(((com.daldato.launcher2.drawer.DrawerItemInfo)drawerItems.get(j)).itemType != 20)
                        continue;
                    DrawerUserFolderInfo folderInfo = (DrawerUserFolderInfo)drawerItems.get(j);
                    if(folderInfo.id == folderId)
                        folderInfo.add(createShortcutItem(context.getPackageManager(), tmp.intent, context));
                }
            }

            if(updated)
            {
                // Binding is posted through TaskExecutor instead of being called on this thread,
                // and it is skipped when the callback object is gone.
                LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                if(cb != null)
                    com.daldato.launcher.exported.TaskExecutor.post(new DrawerBindRunnable(this, cb, folderId, newApps, title));
            }
        } else
        {
            int drawer_size = list.addedItems.size();
            // Starts from the desktop folder's stored apps, so the bound list is the whole folder
            // plus the new copies.
            ArrayList newApps = loadFolderApps(context, (int)folderId);
            // The workspace branch leaves list.addedItems alone and binds copies, so the same apps
            // still count as newly added elsewhere.
            for(int i = 0; i < drawer_size; i++)
            {
                com.daldato.launcher2.workspace.AppInfo tmp = (com.daldato.launcher2.workspace.AppInfo)list.addedItems.get(i);
                if(matchesPackage(tmp, packageName))
                {
                    updated = true;
                    com.daldato.launcher2.workspace.AppInfo copy = new com.daldato.launcher2.workspace.AppInfo(tmp);
                    iconCache.getIconAndFill(copy.intent, copy);
                    newApps.add(copy);
                }
            }

            if(updated)
            {
                LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
                if(cb != null)
                    com.daldato.launcher.exported.TaskExecutor.post(new WorkspaceBindRunnable(this, cb, folderId, newApps, title));
            }
        }
        if(updated)
        {
            // Records the move with type 20 for a drawer folder and 2 for a desktop folder.
            com.daldato.launcher2.stat.ComponentStat.onAppsMovedToFolder(context, packageName, title, isDrawer ? 20 : 2);
            return true;
        } else
        {
            return false;
        }
    }

    private boolean matchesPackage(com.daldato.launcher2.workspace.AppInfo applicationInfo, String packageName)
    {
        // Exact, case-sensitive package comparison; a null info or component gives false.
        return applicationInfo != null && applicationInfo.componentName != null && applicationInfo.componentName.getPackageName().equals(packageName);
    }

    private String getFolderTitle(boolean isDrawer, long folderId)
    {
        // Returns "" for a found folder without a title and null only when no folder has the id,
        // which applyBatchUpdate uses as its not-found signal. Desktop folders are looked up in
        // folderById by a Long key, so they must have been stored under Long keys.
        CharSequence title = null;
        if(isDrawer)
        {
            ArrayList drawerItems = getDrawerItems();
            int N = drawerItems.size();
            for(int i = 0; i < N; i++)
            {
                com.daldato.launcher2.drawer.DrawerItemInfo model = (com.daldato.launcher2.drawer.DrawerItemInfo)drawerItems.get(i);
                if(model.id == folderId)
                {
                    title = model.title;
                    if(title == null)
                        title = "";
                    return title == null ? null : title.toString();
                }
            }

        } else
        {
            FolderInfo2 info = (FolderInfo2)getFolderMap().get(Long.valueOf(folderId));
            if(info != null)
            {
                title = info.title;
                if(title == null)
                    title = "";
            }
        }
        return title == null ? null : title.toString();
    }

    public com.daldato.launcher2.workspace.ShortcutInfo createShortcutItem(PackageManager packageManager, Intent intent, Context context)
    {
        // Passes no cursor, so the icon and title can come only from the package manager and the
        // icon cache, ending in the default icon and the class name.
        return createItemFromCursor(packageManager, intent, context, null, -1, -1, -1, -1);
    }

    public com.daldato.launcher2.workspace.ShortcutInfo createItemFromCursor(PackageManager pm, Intent intent, Context context, Cursor c, int iconIndex, int titleIndex,
            int extraDataIndex, int webappIndex)
    {
        com.daldato.launcher2.workspace.ShortcutInfo info;
        ComponentName componentName;
        info = new com.daldato.launcher2.workspace.ShortcutInfo();
        // The webapp id is read first because isWebApp() on this info steers both the icon and the
        // title choice below.
        if (c != null && webappIndex >= 0) {
            info.webappId = c.getString(webappIndex);
        }
        componentName = intent.getComponent();
        // An intent without an explicit component cannot be resolved to an icon or label, so no
        // item is made.
        if(componentName == null)
            return null;
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

        // Only under the system-browser setting, when the browser package named here does not
        // resolve: the item is rebuilt around the platform browser activity with a fresh intent,
        // and that intent is the one stored below.
        if (com.daldato.launcher2.common.DisplayUtils.useSystemBrowser()
                && resolveInfo == null
                && "com.daldato.browser".equals(componentName.getPackageName())) {
            componentName = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
            intent = new Intent();
            intent.setComponent(componentName);
            resolveInfo = pm.resolveActivity(intent, 0);
        }

        Bitmap bitmap = null;

        // Icon order: icon cache (only when resolved or a web app), then the cursor blob, then the
        // default icon, which sets iconDefault.
        if (resolveInfo != null || info.isWebApp()) {
            bitmap = iconCache.getIconFor(componentName, resolveInfo);
        }
        if (bitmap == null && c != null)
            bitmap = loadBitmap(context, c, iconIndex);
        if(bitmap == null)
        {
            bitmap = createDefaultIcon();
            info.iconDefault = true;
        }
        info.setIcon(bitmap);
        // Title order: the activity label (not for web apps), then the cursor's title column, then
        // the component's class name, so a title is never left null.
        if (resolveInfo != null && !info.isWebApp()) {
            info.title = resolveInfo.activityInfo.loadLabel(pm);
        }
        if (info.title == null && c != null) {
            info.title = c.getString(titleIndex);
        }
        if (info.title == null) {
            info.title = componentName.getClassName();
        }
        if (info != null) {
            info.itemType = 0;
            if (c != null) {
                info.extraData = c.getString(extraDataIndex);
            }
        }
        // The new info only takes the lookup intent when it has none of its own, which includes
        // the replacement browser intent.
        if (info.intent == null) {
            info.intent = intent;
        }
        return info;
    }

    public com.daldato.launcher2.workspace.ShortcutInfo createShortcutFromCursor(Cursor c, Context context, Intent intent, int bitmapIndex,
            int scaledBitmapIndex, int titleIndex, int extraIndex, int extraDataIndex, int flagsIndex)
    {
        com.daldato.launcher2.workspace.ShortcutInfo result = null;
        com.daldato.launcher2.workspace.ShortcutInfo info = new com.daldato.launcher2.workspace.ShortcutInfo();
        // Only an intent with an explicit component makes an item; otherwise, or if a
        // NumberFormatException is thrown while reading, the result is null.
        if(intent.getComponent() != null)
            try
            {
                info.title = c.getString(titleIndex);
                info.scaledBitmap = loadBitmap(context, c, scaledBitmapIndex);
                // When scaled icons are on, the stored scaled bitmap is shrunk to about 86% of its
                // size, so a 96 px icon becomes about 82 px.
                if(com.daldato.launcher2.common.DisplayUtils.useScaledIcons(context))
                    info.scaledBitmap = com.daldato.launcher2.icon.IconUtilities.scaleBitmap(info.scaledBitmap, 0.85714287F);
                info.bitmap = loadBitmap(context, c, bitmapIndex);
                info.flags = c.getInt(flagsIndex);
                info.extraData = c.getString(extraDataIndex);
                info.extra = c.getString(extraIndex);
                info.intent = intent;
                info.iconOverridden = true;
                info.itemType = 1003;
                result = info;
            }
            catch(NumberFormatException nfe)
            {
            }
        return result;
    }

    private com.daldato.launcher2.workspace.ShortcutInfo createItemWithIcon(Cursor c, Context context, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex,
            int iconIndex, int titleIndex, Intent intent, int extraDataIndex)
    {
        Bitmap icon = null;
        com.daldato.launcher2.workspace.ShortcutInfo info = new com.daldato.launcher2.workspace.ShortcutInfo();
        info.itemType = 1;
        info.title = c.getString(titleIndex);
        info.extraData = c.getString(extraDataIndex);
        switch(c.getInt(iconTypeIndex))
        {
        case 0:
            String packageName = c.getString(iconPackageIndex);
            String resourceName = c.getString(iconResourceIndex);
            PackageManager packageManager = context.getPackageManager();
            info.iconOverridden = false;
            boolean useThemeDrawable = false;
            try
            {
                Resources resources = packageManager.getResourcesForApplication(packageName);
                if(resources != null)
                {
                    useThemeDrawable = false;
                    if(intent != null)
                    {
                        // A theme drawable is used when the theme has an icon for the component,
                        // or when the resource comes from the package whose R class this file uses
                        // and a theme package is set.
                        useThemeDrawable = com.daldato.launcher2.icon.IconUtilities.hasThemeIcon(intent.getComponent());
                        if(!useThemeDrawable && "com.daldato.dxhome".equals(packageName) && ThemeState.themePackage != null)
                            useThemeDrawable = true;
                    }
                    int id = resources.getIdentifier(resourceName, null, null);
                    icon = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(resources.getDrawable(id), context, useThemeDrawable);
                }
            }
            catch(Exception ignored) { }
            // Falls back to the row's blob, then to the default icon, so icon is never null when
            // it reaches setIcon.
            if(icon == null)
                icon = loadBitmap(context, c, iconIndex);
            if(icon == null)
            {
                icon = createDefaultIcon();
                info.iconDefault = true;
            }
            break;

        case 1:
            Bitmap bitmap = loadBitmap(context, c, iconIndex);
            // The blob is re-rendered through createIconBitmap. iconOverridden is true only when
            // that gives a bitmap; otherwise the default icon is used.
            icon = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context, false);
            if(icon == null)
            {
                icon = createDefaultIcon();
                info.iconOverridden = false;
                info.iconDefault = true;
            } else
            {
                info.iconOverridden = true;
            }
            break;

        default:
            icon = createDefaultIcon();
            info.iconDefault = true;
            info.iconOverridden = false;
            break;
        }
        info.setIcon(icon);
        return info;
    }

    Bitmap loadBitmap(Context context, Cursor cursor, int columnIndex)
    {
        // A null blob (NPE on length) or undecodable bytes (decode gives null, then setDensity
        // throws) both end in null. A decoded bitmap is tagged with the device's density.
        byte dataBytes[] = cursor.getBlob(columnIndex);
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        }
        catch(Exception exception)
        {
            return null;
        }
        return bitmap;
    }

    com.daldato.launcher2.workspace.ShortcutInfo addShortcutFromIntent(Context context, Intent data, CellContextInfo cellInfo, boolean isDrawer)
    {
        // The row is inserted with container -100 at the cell first. The icon is then re-rendered,
        // themed when the component has a theme icon or belongs to the package whose R class this
        // file uses while a theme is set.
        com.daldato.launcher2.workspace.ShortcutInfo info = createItemFromShortcutIntent(context, data);
        addItemToDatabase(context, info, -100L, cellInfo.screen, cellInfo.cellX, cellInfo.cellY, isDrawer);
        Bitmap iconBmp = info.getIcon(iconCache);
        boolean useThemeDrawable = false;
        if(info.intent != null)
        {
            useThemeDrawable = com.daldato.launcher2.icon.IconUtilities.hasThemeIcon(info.intent.getComponent());
            if(!useThemeDrawable && info.intent.getComponent() != null && "com.daldato.dxhome".equals(info.intent.getComponent().getPackageName()) && ThemeState.themePackage != null)
                useThemeDrawable = true;
        }
        info.setIcon(com.daldato.launcher2.icon.IconUtilities.createIconBitmap(new BitmapDrawable(context.getResources(), iconBmp), context, useThemeDrawable));
        return info;
    }

    private com.daldato.launcher2.workspace.ShortcutInfo createItemFromShortcutIntent(Context context, Intent data)
    {
        Bitmap icon = null;
        // Reads the platform's legacy install-shortcut extras: target intent, name, and an icon
        // given either as a Bitmap or as a ShortcutIconResource.
        Intent intent = (Intent)data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        String name = data.getStringExtra("android.intent.extra.shortcut.NAME");
        boolean customIcon = false;
        Intent.ShortcutIconResource iconResource = null;
        Parcelable bitmap = data.getParcelableExtra("android.intent.extra.shortcut.ICON");
        // A bitmap extra wins and marks the icon as custom; the resource extra is only read when
        // there is no bitmap.
        if(bitmap != null && (bitmap instanceof Bitmap))
        {
            icon = (Bitmap)bitmap;
            customIcon = true;
        } else
        {
            Parcelable extra = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            if(extra != null && (extra instanceof Intent.ShortcutIconResource))
                try
                {
                    // iconResource is kept even if loading the drawable then fails, so the item
                    // still names its resource while showing the default icon.
                    iconResource = (Intent.ShortcutIconResource)extra;
                    PackageManager packageManager = context.getPackageManager();
                    Resources resources = packageManager.getResourcesForApplication(iconResource.packageName);
                    int id = resources.getIdentifier(iconResource.resourceName, null, null);
                    icon = BitmapFactory.decodeResource(resources, id);
                }
                catch(Exception e)
                {
                    Log.w("Launcher.Model", (new StringBuilder()).append("Could not load shortcut icon: ").append(extra).toString());
                }
        }
        com.daldato.launcher2.workspace.ShortcutInfo info = new com.daldato.launcher2.workspace.ShortcutInfo();
        if(icon == null)
        {
            icon = createDefaultIcon();
            info.iconDefault = true;
        }
        info.setIcon(icon);
        info.title = name;
        info.intent = intent;
        info.iconOverridden = customIcon;
        info.iconResource = iconResource;
        return info;
    }

    private static void bindFolderIcon(Context context, Cursor c, int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, com.daldato.launcher2.folder.LiveFolderInfo info)
    {
        // Icon type 0 loads the named drawable from its package, falling back to the themed folder
        // icon, and records the package and resource either way. Any other type uses the themed
        // folder icon and leaves iconResource untouched.
        switch(c.getInt(iconTypeIndex))
        {
        case 0:
            String packageName = c.getString(iconPackageIndex);
            String resourceName = c.getString(iconResourceIndex);
            PackageManager packageManager = context.getPackageManager();
            try
            {
                Resources resources = packageManager.getResourcesForApplication(packageName);
                int id = resources.getIdentifier(resourceName, null, null);
                info.icon = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(resources.getDrawable(id), context, false);
            }
            catch(Exception ignored)
            {
                info.icon = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(com.daldato.launcher2.icon.IconUtilities.loadThemedDrawable(context, "ic_launcher_folder_v2", R.drawable.ic_launcher_folder), context, false);
            }
            info.iconResource = new android.content.Intent.ShortcutIconResource();
            info.iconResource.packageName = packageName;
            info.iconResource.resourceName = resourceName;
            break;

        default:
            info.icon = com.daldato.launcher2.icon.IconUtilities.createIconBitmap(com.daldato.launcher2.icon.IconUtilities.loadThemedDrawable(context, "ic_launcher_folder_v2", R.drawable.ic_launcher_folder), context, false);
            break;
        }
    }

    static com.daldato.launcher2.folder.FolderInfo getOrCreateFolder(HashMap folderList, long id)
    {
        // Reuses the entry for id only if it is already a FolderInfo; a missing entry or one of
        // another type is replaced by a new FolderInfo.
        Object info = folderList.get(Long.valueOf(id));
        if(info == null || !(info instanceof com.daldato.launcher2.folder.FolderInfo))
        {
            info = new com.daldato.launcher2.folder.FolderInfo();
            folderList.put(Long.valueOf(id), info);
        }
        return (com.daldato.launcher2.folder.FolderInfo)info;
    }

    static com.daldato.launcher2.folder.LiveFolderInfo getOrCreateUserFolder(HashMap folderList, long id)
    {
        // Same rule as getOrCreateFolder for LiveFolderInfo: an entry of any other type under this
        // id is overwritten.
        Object info = folderList.get(Long.valueOf(id));
        if(info == null || !(info instanceof com.daldato.launcher2.folder.LiveFolderInfo))
        {
            info = new com.daldato.launcher2.folder.LiveFolderInfo();
            folderList.put(Long.valueOf(id), info);
        }
        return (com.daldato.launcher2.folder.LiveFolderInfo)info;
    }

    public void dumpState()
    {
        // Writes the callback reference, the four allAppsList lists, the desktop item count and
        // the loader task's own dump to the debug log.
        Log.d("Launcher.Model", (new StringBuilder()).append("mCallbacks=").append(callbacks).toString());
        com.daldato.launcher2.workspace.AppInfo.dumpList("Launcher.Model", "mAllAppsList.data", allAppsList.items);
        com.daldato.launcher2.workspace.AppInfo.dumpList("Launcher.Model", "mAllAppsList.added", allAppsList.addedItems);
        com.daldato.launcher2.workspace.AppInfo.dumpList("Launcher.Model", "mAllAppsList.removed", allAppsList.removedItems);
        com.daldato.launcher2.workspace.AppInfo.dumpList("Launcher.Model", "mAllAppsList.modified", allAppsList.updatedItems);
        Log.d("Launcher.Model", (new StringBuilder()).append("mItems size=").append(items.size()).toString());
        if(loaderTask != null)
            loaderTask.dump();
        else
            Log.d("Launcher.Model", "mLoaderTask=null");
    }

    public static void initExtraDatabase(Context context) {
        // The path is built once from the package name and cached in databasesPath for later
        // calls.
        if (databasesPath == null) {
            databasesPath = "/data/data/" + context.getPackageName() + "/databases";
        }

        try {

            File databasesPathFile = new File(databasesPath);
            if (!databasesPathFile.exists()) {
                databasesPathFile.mkdirs();
            }

            String dbFile = databasesPath + "/extra.db";
            File file = new File(dbFile);

            // A missing file is copied from the raw resource in 8 KB chunks and then stamped with
            // version 23, so the next call finds it current and does not copy again.
            if (!file.exists()) {
                FileOutputStream out = new FileOutputStream(dbFile);
                byte[] buffer = new byte[8192];
                int count = 0;
                InputStream in = context.getResources().openRawResource(R.raw.extra);

                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }

                out.close();
                in.close();

                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasesPath + "/extra.db", null);
                db.setVersion(23);
                db.close();
            } else {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasesPath + "/extra.db", null);

                // An existing file below version 23 is closed, deleted and copied again from the
                // resource; one at 23 or above is left as it is.
                if (db.getVersion() < 23) {
                    db.close();

                    file.delete();
                    FileOutputStream out = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    InputStream in = context.getResources().openRawResource(R.raw.extra);

                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }

                    out.close();
                    in.close();

                    db = SQLiteDatabase.openOrCreateDatabase(databasesPath + "/extra.db", null);
                    db.setVersion(23);
                    db.close();
                } else {
                    db.close();
                }
            }

            // Only when debugging: reopens the file to log its version. Every I/O or database
            // error in this method is printed and swallowed.
            if (ServerEnvironment.debugEnabled) {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasesPath + "/extra.db", null);
                Log.i("Launcher.Model", "Extra Database Version: " + db.getVersion());
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePackageIndex() {
        // Recomputes hidden flags from folder membership. Apps with a folder id are first shown,
        // then every app whose folderId matches a hidden drawer entry is hidden again, and
        // folderCounts gets a 0 per such folder.
        folderCounts.clear();
        ArrayList appList = getAllApps();
        ArrayList drawerFolders = getDrawerFolders();

        int N = appList.size();
        int M = drawerFolders.size();
        for (int i = 0; i < N; i++) {
            if (((com.daldato.launcher2.workspace.AppInfo)appList.get(i)).folderId != -1) {
                ((com.daldato.launcher2.workspace.AppInfo)appList.get(i)).setHidden(false);
            }
        }

        for (int i = 0; i < M; i++) {
            long id = ((com.daldato.launcher2.drawer.DrawerItemInfo)drawerFolders.get(i)).id;
            folderCounts.put("" + id, 0);

            for (int j = 0; j < N; j++) {
                if (id == ((com.daldato.launcher2.workspace.AppInfo)appList.get(j)).folderId) {
                    ((com.daldato.launcher2.workspace.AppInfo)appList.get(j)).setHidden(true);
                }
            }
        }

        // Apps still hidden with folderId -1 are recorded in installedComponents under keys such
        // as com.example/com.example.Main; each componentName must be non-null.
        appList = getFolderLevelApps();
        N = appList.size();
        for (int i = 0; i < N; i++) {
            String packageName = ((com.daldato.launcher2.workspace.AppInfo)appList.get(i)).componentName.getPackageName();
            String className = ((com.daldato.launcher2.workspace.AppInfo)appList.get(i)).componentName.getClassName();
            installedComponents.put(packageName + "/" + className, 1);
        }
    }

    public ArrayList getUniqueAppsByPackage()
    {
        // Sorts a copy so allAppsList.items keeps its order. Because of the title sort, the app
        // kept for each package is the first by title.
        ArrayList apps = new ArrayList(allAppsList.items);
        ArrayList packages = new ArrayList();
        Collections.sort(apps, titleComparator);
        HashSet packageSet = new HashSet();
        for(int i = 0; i < apps.size(); i++)
        {
            com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)apps.get(i);
            // componentName must be non-null for every app; the first app seen for a package is
            // kept and later ones are skipped.
            if(!packageSet.contains(app.componentName.getPackageName()))
            {
                packageSet.add(app.componentName.getPackageName());
                packages.add(app);
            }
        }

        return packages;
    }

    public ArrayList getTopLevelApps()
    {
        ArrayList apps = new ArrayList();
        ArrayList originalApps = allAppsList.items;
        if(originalApps != null && originalApps.size() > 0)
        {
            for(int i = 0; i < originalApps.size(); i++)
            {
                com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)originalApps.get(i);
                // Keeps apps that are not hidden and have folderId 0 or below, so both -1 and 0
                // count as top level.
                if(app.folderId <= 0 && !app.hidden)
                    apps.add(app);
            }

        }
        return apps;
    }

    /** The title of folder id: a drawer folder's (container -300) or a desktop folder's, from the model. */
    public static String getFolderTitle(Context context, long id, int container)
    {
        // Needs the application context to be a LauncherApplication. Container -300 selects a
        // drawer folder; any other value selects a desktop folder.
        return ((LauncherApplication) context.getApplicationContext()).getModel().getFolderTitle(container == -300, id);
    }

    /** After apps' hidden flags changed: the apps of drawer folders are hidden again, the rest keep their flags. */
    public void reloadHiddenApps()
    {
        updatePackageIndex();
    }

    /** The drawer shows the app list again. */
    public void refreshDrawer()
    {
        // Binds the live allAppsList.items list itself, not a copy.
        if(callbacks != null)
        {
            LauncherCallbacks cb = (LauncherCallbacks)callbacks.get();
            if(cb != null)
                cb.bindAllApps(getAllApps());
        }
    }

    /** Keeps the hidden apps as the drawer's hidden list (one row a component), which the loader reads. */
    public static void saveHiddenApps(Context context, ArrayList apps)
    {
        ContentResolver cr = context.getContentResolver();
        android.net.Uri uri = com.daldato.launcher2.preference.DrawerHiddenListContract.CONTENT_URI;
        // Every itemType 1 row is deleted before the apps are inserted, which also removes the app
        // rows that saveDrawerOrder writes with the same type. Apps without a componentName are
        // skipped.
        cr.delete(uri, "itemType=?", new String[] { "1" });
        for(int i = 0; i < apps.size(); i++)
        {
            com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)apps.get(i);
            if(app.componentName == null)
                continue;
            ContentValues values = new ContentValues();
            values.put("itemType", 1);
            values.put("packagename", app.componentName.getPackageName());
            values.put("classname", app.componentName.getClassName());
            cr.insert(uri, values);
        }
    }

    // ---- what the hide screen (folder.DXTwoPartSettingsForHide) calls ----

    /** The hide screen's orders: shortcuts and apps by title, untitled ones last. */
    public static final Comparator SHORTCUT_COMPARATOR = new NullSafeTitleComparator();
    /**
     * Three names for the one comparator instance.
     */
    public static final Comparator HIDDEN_SHORTCUT_COMPARATOR = SHORTCUT_COMPARATOR;
    public static final Comparator FOLDER_COMPARATOR = SHORTCUT_COMPARATOR;

    /** The desktop's shortcuts that are hidden (hidden), or shown (!hidden). */
    private ArrayList getShortcuts(boolean hidden)
    {
        // Non-shortcut items in the desktop list are never included, whatever their flags.
        ArrayList shortcuts = new ArrayList();
        for(int i = 0; i < items.size(); i++)
        {
            Object item = items.get(i);
            if(item instanceof com.daldato.launcher2.workspace.ShortcutInfo
                    && ((com.daldato.launcher2.workspace.ShortcutInfo)item).hidden == hidden)
                shortcuts.add(item);
        }
        return shortcuts;
    }

    public ArrayList getHiddenShortcuts()
    {
        return getShortcuts(true);
    }

    public ArrayList getVisibleShortcuts()
    {
        return getShortcuts(false);
    }

    /** The apps' icons, loaded where an app has none yet, before a grid shows them. */
    public void prepareFolders(Context context, ArrayList apps)
    {
        // Uses the shared IconCache instance, not this model's field. Apps that already have a
        // bitmap or have no intent are left alone.
        IconCache cache = IconCache.getInstance(context);
        for(int i = 0; i < apps.size(); i++)
        {
            com.daldato.launcher2.workspace.AppInfo app = (com.daldato.launcher2.workspace.AppInfo)apps.get(i);
            if(app.iconBitmap == null && app.intent != null)
            {
                app.icon = cache.getIcon(app.intent);
                app.iconBitmap = app.icon;
            }
        }
    }

    /** After the hidden flags changed: the drawer lists its apps again and the desktop shows the items not hidden. */
    public void reloadItems()
    {
        // The drawer is rebound first. The desktop is reloaded only when a Launcher.instance
        // exists, and non-shortcut items are always passed through.
        refreshDrawer();
        if(Launcher.instance != null)
        {
            ArrayList shown = new ArrayList();
            for(int i = 0; i < items.size(); i++)
            {
                Object item = items.get(i);
                if(!(item instanceof com.daldato.launcher2.workspace.ShortcutInfo)
                        || !((com.daldato.launcher2.workspace.ShortcutInfo)item).hidden)
                    shown.add(item);
            }
            Launcher.instance.reloadItems(shown, false);
        }
    }

    /**
     * Keeps the hide screen's hidden items in the drawer's hidden list: the apps as saveHiddenApps
     * keeps them (type 1), the desktop shortcuts as type 2 rows (their component, their id as folderid).
     */
    public static void saveHiddenItems(Context context, ArrayList hiddenItems)
    {
        // Only itemType 2 rows are cleared here. The app rows are cleared and rewritten by
        // saveHiddenApps at the end, so an empty list clears both kinds.
        ArrayList apps = new ArrayList();
        ContentResolver cr = context.getContentResolver();
        android.net.Uri uri = com.daldato.launcher2.preference.DrawerHiddenListContract.CONTENT_URI;
        cr.delete(uri, "itemType=?", new String[] { "2" });
        for(int i = 0; i < hiddenItems.size(); i++)
        {
            Object item = hiddenItems.get(i);
            if(item instanceof com.daldato.launcher2.workspace.AppInfo)
            {
                apps.add(item);
            } else
            if(item instanceof com.daldato.launcher2.workspace.ShortcutInfo)
            {
                com.daldato.launcher2.workspace.ShortcutInfo shortcut = (com.daldato.launcher2.workspace.ShortcutInfo)item;
                ContentValues values = new ContentValues();
                values.put("itemType", 2);
                values.put("folderid", shortcut.id);
                // A shortcut without a component is still stored, with only its type and id.
                if(shortcut.intent != null && shortcut.intent.getComponent() != null)
                {
                    values.put("packagename", shortcut.intent.getComponent().getPackageName());
                    values.put("classname", shortcut.intent.getComponent().getClassName());
                }
                cr.insert(uri, values);
            }
        }
        // Items that are neither AppInfo nor ShortcutInfo are ignored. The collected apps then
        // replace the stored type 1 rows.
        saveHiddenApps(context, apps);
    }
}
