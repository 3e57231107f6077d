/*
 * Loads the launcher's contents on a worker thread and hands them to the UI through runnables
 * posted on model.handler. run always reads the favorites table first. It fills model.items, the
 * drawer page items, folders and the widget lists, and uses a per-screen occupancy grid to drop
 * desktop items that overlap. It then binds the desktop and loads and binds the app drawer, in an
 * order set by whether the callbacks report all apps loading. The drawer half reads hidden-list
 * keys, then drawer folders and their apps, then launcher activities, because each step fills
 * model maps that the next one reads. A stopped flag, set from another thread by stop, is polled
 * between rows and phases so that a cancelled load ends early.
 */
package com.daldato.launcher2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.drawer.DrawerItemBase;
import com.daldato.launcher2.drawer.FolderItemsInfo;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.preference.DrawerHiddenListContract;
import com.daldato.launcher2.preference.DrawerFoldersContract;
import com.daldato.launcher2.preference.FavoritesContract;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.CrashHandler;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runnable for the thread that loads the contents of the launcher: - workspace
 * icons - widgets - all apps icons
 */
class LoaderTask implements Runnable {
    /**
     * The model whose collections this task clears and refills. Its handler receives every posted
     * runnable, and its callbackLock guards the priority changes and the callback checks.
     */
    final LauncherModel model;
    /**
     * When true, the thread starts at default priority for the first half of the work and drops to
     * background priority before the second half. When false, it runs at background priority
     * throughout.
     */
    final boolean isLaunching;
    /**
     * Set only by stop. run, loadFolders, loadDesktopItems and loadAllApps poll it between rows
     * and phases, so a stop request takes effect at the next check rather than at once.
     */
    private boolean stopped;
    private boolean loadAndBindStepFinished;
    /**
     * Reset to zero at the start of each bindDesktopItems, then incremented once per host widget
     * on the current page. It therefore holds the number of WidgetUpdateRunnables posted for that
     * page. It is package-visible, so the runnables that receive this task can read it.
     */
    int currentScreenWidgetCount;
    /**
     * Starts at zero and is reset to zero, together with currentScreenWidgetCount, at the start of
     * every bindDesktopItems.
     */
    int boundWidgetCount;

    /**
     * Used by every load step for the content resolver and package queries. run sets it to null
     * once both halves are done, so no load method may be called after run returns.
     */
    private Context mContext;

    private Thread waitThread;

    LoaderTask(LauncherModel model, Context context, boolean isLaunching) {
        this.model = model;
        this.currentScreenWidgetCount = 0;
        this.boundWidgetCount = 0;
        this.mContext = context;
        this.isLaunching = isLaunching;
    }

    boolean getIsLaunching() {
        return isLaunching;
    }

    /**
     * Posts one CallbackPaddingRunnable ahead of any binding work, so it is queued before the
     * runnables posted by bindDesktopItems or loadAppsAndFolders. With no callbacks, nothing is
     * posted and only a warning is logged.
     */
    private void startBinding() {
        final LauncherCallbacks cb = (LauncherCallbacks) model.callbacks.get();
        if (cb == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher (onlyBindAllApps)");
        } else {
            model.handler.post(new CallbackPaddingRunnable(this, cb));
        }
    }

    @Override
    public void run() {
        // With no callbacks, desktopLoaded is true and the desktop half is bound first. Otherwise
        // the drawer is loaded first only while the callbacks report all apps loading.
        final LauncherCallbacks cb = (LauncherCallbacks) model.callbacks.get();
        // Bind the desktop first unless all apps are loading
        boolean desktopLoaded = (cb == null ? true : !cb.isAllAppsLoading());

        // The priority change is made while holding callbackLock, the same lock that
        // getValidCallbacks and the loaderTask cleanup below take.
        synchronized (model.callbackLock) {
            // Set to a lower priority than the drawing thread
            android.os.Process.setThreadPriority(isLaunching ? android.os.Process.THREAD_PRIORITY_DEFAULT : android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        // The desktop is always loaded first, whichever half is bound first, because
        // hasShortcutFor in loadAllApps reads model.items.
        loadDesktopItems();
        // Set right after loadDesktopItems with no stopped check, so it becomes true even when a
        // stop cut the favorites read short.
        model.workspaceLoaded = true;

        // A stop during the desktop load skips both binding halves, but the context release and
        // loaderTask cleanup below still run.
        if (!stopped) {
            startBinding();

            // Example: the callbacks report all apps loading, so desktopLoaded is false.
            // loadAppsAndFolders runs here, and bindDesktopItems runs in the second half below.
            if (desktopLoaded) {
                bindDesktopItems();
            } else {
                loadAppsAndFolders();
            }

            // A stop during the first half skips the second half entirely.
            if (!stopped) {
                synchronized (model.callbackLock) {
                    // Only a launching task changes priority here, because a non-launching one has
                    // run at background priority since the start of run.
                    if (isLaunching) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                }

                // Then do the other half
                if (desktopLoaded) {
                    loadAppsAndFolders();
                } else {
                    bindDesktopItems();
                }
            }
        }
        // Released once both halves are posted, so the task no longer holds the context while it
        // waits to be collected. dump logs null from here on.
        mContext = null;

        // A newer task may already have replaced model.loaderTask. The identity check keeps that
        // newer one in place.
        synchronized (model.callbackLock) {
            // If we are still the last one to be scheduled, remove ourselves
            // so that GC can free us
            if (model.loaderTask == this) {
                model.loaderTask = null;
            }
        }
        // Both runnables receive this task. Which one is posted, and whether plain post or
        // postOnIdle is used, depends only on whether stop was called before this point.
        if (stopped) {
            model.handler.post(new GcRunnableAlt(this));
        } else {
            model.handler.postOnIdle(new GcRunnable(this));
        }
    }

    /**
     * Callable from any thread. The flag is set under this object's monitor, and notify wakes a
     * thread waiting on the task. Loops already running finish their current row or app before
     * they see the flag.
     */
    public void stop() {
        synchronized (this) {
            stopped = true;
            this.notify();
        }
    }

    /**
     * Gets the callbacks object. If we've been stopped, or if the launcher
     * object has somehow been garbage collected, return null instead. Pass in
     * the Callbacks object that was around when the deferred message was
     * scheduled, and if there's a new Callbacks object around then also return
     * null.
     */
    LauncherCallbacks getValidCallbacks(LauncherCallbacks cb) {
        synchronized (model.callbackLock) {
            if (stopped) {
                return null;
            }

            if (model.callbacks == null) {
                return null;
            }

            final LauncherCallbacks ui = (LauncherCallbacks) model.callbacks.get();
            // Identity comparison: if a different callbacks object has replaced cb since cb was
            // captured, this returns null even though the new object is live.
            if (ui != cb) {
                return null;
            }

            // Reached only when cb itself was null and the reference is also empty, so a null cb
            // never yields a result.
            if (ui == null) {
                Log.w("Launcher.Model", "no mCallbacks");
                return null;
            }

            return ui;
        }
    }

    /**
     * Claims grid cells for a desktop item, indexing the grid by screen, then the cellX range,
     * then the cellY range. The first loop checks every cell in the span and returns false on the
     * first clash without writing anything. Only after that does the second loop mark the cells,
     * so a rejected item leaves the grid unchanged. Example: screen 0, cellX 1, cellY 2, spanX 2,
     * spanY 1 checks and then fills [0][1][2] and [0][2][2]. Items in any other container return
     * true and take no cells.
     */
    private boolean placeItemInCells(ItemInfo[][][] hotseatItems, ItemInfo info) {
        long containerId = info.container;

        // Only desktop items occupy cells
        if (containerId == -100L) {
            for (int y = info.cellX; y < info.cellX + info.spanX; y++) {
                for (int x = info.cellY; x < info.cellY + info.spanY; x++) {
                    // A screen or cell outside the 9 by 5 by 5 grid throws
                    // ArrayIndexOutOfBoundsException here. The per-row catch in loadDesktopItems
                    // then logs the row and skips it.
                    if (hotseatItems[info.screen][y][x] != null) {
                        Log.e("Launcher.Model", "Error loading shortcut " + info
                                + " into cell (" + info.screen + ":" + y + "," + x
                                + ") occupied by "
                                + hotseatItems[info.screen][y][x]);
                        return false;
                    }
                }
            }

            for (int y = info.cellX; y < info.cellX + info.spanX; y++) {
                for (int x = info.cellY; x < info.cellY + info.spanY; x++) {
                    hotseatItems[info.screen][y][x] = info;
                }
            }
        }

        return true;
    }

    /**
     * Rebuilds model.folderItems from folder rows of item type 10 or 20. A folder whose id is in
     * hiddenFolders is flagged, so loadFolderItemKeys must run first.
     */
    private void loadFolders() {
        final ContentResolver contentResolver = mContext.getContentResolver();
        // The selection already limits rows to types 20 and 10, and the switch below accepts the
        // same two types.
        Cursor c = contentResolver.query(DrawerFoldersContract.CONTENT_URI_NO_NOTIFY, null,
                                         " itemType=? or itemType=?",
                                         new String[] {
                                             String.valueOf(20),
                                             String.valueOf(10)
                                         },
                                         null);

        // Cleared before the cursor is read, so a stop partway through leaves a partial list
        // rather than the previous load's folders.
        model.folderItems.clear();
        try{
            final int indexId = c.getColumnIndexOrThrow("_id");
            final int indexTitle = c.getColumnIndexOrThrow("title");
            final int indexItemType = c.getColumnIndexOrThrow("itemType");
            final int indexCategoryId = c.getColumnIndexOrThrow("categoryid");

            // stopped is checked before each row, so a stop ends the loop with the folders read so
            // far.
            while (!stopped && c.moveToNext()) {
                final int type = c.getInt(indexItemType);
                switch (type) {
                case 10:
                case 20:
                    FolderItemsInfo appInfo = new FolderItemsInfo();
                    appInfo.id = c.getInt(indexId);
                    appInfo.title = c.getString(indexTitle);
                    appInfo.index = c.getInt(indexCategoryId);
                    appInfo.itemType = type;
                    // folderCounts keys are folder ids written as decimal strings by
                    // loadFolderItemKeys, so id 12 is looked up as "12". Any id present there
                    // marks the folder enabled.
                    if (model.folderCounts.containsKey(appInfo.id + "")) {
                        appInfo.setEnabledFlag(true);
                    }
                    model.folderItems.add(appInfo);
                    break;
                }
            }
        } finally {
            // Runs even when a column lookup above throws, so the cursor is always closed.
            c.close();
        }
    }

    /**
     * Appends each folder's apps to model.folderApps without clearing it first. loadAllApps clears
     * folderApps only on a run that was not stopped. This must run after loadFolders, because it
     * walks folderItems in order and casts each folder id to int for the query.
     */
    private void loadFolderContents() {
        int size = model.folderItems.size();
        for (int i = 0; i < size; i++) {
            model.folderApps.addAll(model.loadDrawerFolderApps(mContext,
                    (int) (((DrawerItemBase) model.folderItems.get(i)).id)));
        }
    }

    /**
     * Reads every favorites row into the model by item type: shortcuts, folders, live folders,
     * three widget kinds, drawer page markers, drawer folders and recommended apps. Desktop rows
     * go through placeItemInCells against a fresh grid, so when two rows claim the same cell, only
     * the first one read is kept. Rows whose app, provider or widget has gone are deleted. Failed
     * shortcuts are deleted at once; live folders and widgets are deleted in one batch after the
     * cursor closes.
     */
    private void loadDesktopItems() {
        final Context context = mContext;
        final ContentResolver contentResolver = context.getContentResolver();
        final PackageManager manager = context.getPackageManager();
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        final boolean isSafeMode = manager.isSafeMode();
        // All target collections are cleared first, so the model reflects only this pass. A row
        // skipped below simply leaves no entry.
        model.drawerPageItems.clear();
        model.folderById.clear();
        model.items.clear();
        model.appWidgets.clear();
        model.dxAppWidgets.clear();
        model.hostWidgets.clear();

        // Holds ids queued for deletion during the loop. They are removed only after the cursor
        // has been closed.
        final ArrayList<Long> itemsToRemove = new ArrayList<Long>();

        final Cursor c = contentResolver.query(
                FavoritesContract.CONTENT_URI, null, null, null, null);
        // Launcher.cellCountX and cellCountY are static, so each load resets the grid size for the
        // whole launcher from the stored preference strings.
        String launcherSize[] = AppPrefs.getGridSize(mContext);

        Launcher.cellCountX = Integer.parseInt(launcherSize[0]);
        Launcher.cellCountY = Integer.parseInt(launcherSize[1]);

        // Occupancy grid of 9 screens by 5 by 5 cells, sized independently of cellCountX and
        // cellCountY. It lives only for this pass.
        final ItemInfo occupied[][][] = new ItemInfo[9][5][5];

        try {
            // Every column is resolved up front. getColumnIndexOrThrow throws
            // IllegalArgumentException for a missing column, which aborts the whole load because
            // it sits outside the per-row try; the finally still closes the cursor.
            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");
            final int uriIndex = c.getColumnIndexOrThrow("uri");
            final int displayModeIndex = c.getColumnIndexOrThrow("displayMode");
            final int encryptedIndex = c.getColumnIndexOrThrow("encrypted");
            final int passwordIndex = c.getColumnIndexOrThrow("password");
            final int broadIndex = c.getColumnIndexOrThrow("broad");
            final int descriptionIndex = c.getColumnIndexOrThrow("description");

            final int cellImageIndex = c.getColumnIndexOrThrow("cellimage");
            // A stop ends the loop at the next row, and rows already read stay in the model.
            while (!stopped && c.moveToNext()) {
                // Each row has its own try, so an exception from one row (a bad intent, an
                // out-of-range cell or a null value) is logged and the loop goes on to the next
                // row.
                try {
                    int itemType = c.getInt(itemTypeIndex);

                    switch (itemType) {
                    case 0:
                    case 1:
                    // Types 0, 1 and 1003 all need a parsed intent. A row whose intent does not
                    // parse is skipped but not deleted.
                    case 1003:

                        final String intentDescription = c.getString(intentIndex);
                        Intent intent;
                        try {
                            intent = Intent.parseUri(intentDescription, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }

                        ShortcutInfo info;
                        // Type 0 rows, and type 1003 rows that resolve, go through
                        // createItemFromCursor. Type 1 rows go through loadItemWithIcon, which
                        // also receives the icon type, package and resource columns.
                        if (itemType == 0) {
                            info = model.createItemFromCursor(manager, intent, context, c,
                                    iconIndex, titleIndex,
                                    descriptionIndex, -1);
                        } else if (itemType == 1003) {
                            // A 1003 row counts as installed when at least one activity answers
                            // its intent. Otherwise the stored columns (cell image, uri, encrypted
                            // flag) build the item, and the launcher-wide hasVirtualCellApp flag
                            // is raised.
                            if (this.mContext.getPackageManager().queryIntentActivities(intent,
                                    0).size() > 0) {
                                info = model.createItemFromCursor(manager,
                                        intent, context, c,
                                        iconIndex, titleIndex,
                                        descriptionIndex, -1);
                            } else {
                                // No activity for the intent: build the item from the stored data
                                info = model.createShortcutFromCursor(c, context, intent, iconIndex, cellImageIndex,titleIndex,uriIndex,descriptionIndex,encryptedIndex);
                                Launcher.hasVirtualCellApp = true;
                            }
                        } else {
                            info = LauncherModel.loadItemWithIcon(model, c, context,
                                    iconTypeIndex,
                                    iconPackageIndex,
                                    iconResourceIndex,
                                    iconIndex,
                                    titleIndex,
                                    intent,
                                    descriptionIndex);
                        }
                        if (info != null) {
                            info.intent = intent;
                            // The redirect needs both conditions: resolveActivity returns null,
                            // and the component's package matches. A null component throws inside
                            // the try, and the catch keeps the intent as parsed.
                            if (IconUtilities.isDxRomDevice()) {
                                // Fall back to the stock browser when the bundled one is missing
                                try {
                                    ComponentName component = intent.getComponent();
                                    if (manager.resolveActivity(intent, 0) == null
                                            && "com.daldato.browser".equals(component.getPackageName())) {
                                        intent.setComponent(new ComponentName("com.android.browser",
                                                "com.android.browser.BrowserActivity"));
                                        info.intent = intent;
                                    }
                                } catch (Exception e) {
                                    info.intent = intent;
                                }
                            }

                        } else {
                            // A 1003 row that fails to build is skipped but kept in the table.
                            // Other types are deleted at once through the content resolver, not
                            // through the batch at the end.
                            if (itemType != 1003) {
                                // Failed to load the shortcut: log it and
                                // remove it from the database.
                                long id = c.getLong(idIndex);
                                Log.e("Launcher.Model", "Error loading shortcut " + id + ", removing it");
                                contentResolver.delete(
                                        FavoritesContract.getFavoriteUri(id, false),
                                        null, null);
                            }
                            continue;
                        }
                        // Position fields come from the cursor after the item is built. Spans are
                        // not read here, so placement uses whatever span the created item already
                        // carries.
                        info.id = c.getLong(idIndex);
                        int containerIndexFinal = c.getInt(containerIndex);
                        info.container = containerIndexFinal;
                        info.screen = c.getInt(screenIndex);
                        info.cellX = c.getInt(cellXIndex);
                        info.cellY = c.getInt(cellYIndex);

                        // Only items that win their cells are routed. A rejected shortcut is left
                        // out of this load, but its row is not deleted.
                        if (placeItemInCells(occupied, info)) {
                            switch (containerIndexFinal) {
                            case -200:
                                model.drawerPageItems.add(info);
                                break;
                            case -100:
                                if (info.screen >= 0) {
                                    model.items.add(info);
                                }
                                break;
                            default:
                                // Any other container is a folder id
                                LauncherModel.getOrCreateFolder(model.folderById,
                                        containerIndexFinal).addItem(info);
                                break;
                            }
                        }

                        break;

                    // An encrypted column value of 1 marks the folder password-locked. Any other
                    // value, including 0, leaves it unlocked.
                    case 2:
                        long setItemID = c.getLong(idIndex);
                        FolderInfo folderInfo = LauncherModel.getOrCreateFolder(model.folderById,
                                setItemID);

                        folderInfo.title = c.getString(titleIndex);
                        boolean encrypted = c.getInt(encryptedIndex) == 1;
                        folderInfo.passwordLocked = encrypted;
                        String password = c.getString(passwordIndex);
                        folderInfo.password = password;
                        folderInfo.id = setItemID;
                        int container = c.getInt(containerIndex);
                        folderInfo.container = container;
                        folderInfo.screen = c.getInt(screenIndex);
                        folderInfo.cellX = c.getInt(cellXIndex);
                        folderInfo.cellY = c.getInt(cellYIndex);

                        // A folder whose cells are already taken is neither shown nor put in
                        // folderById, and its row stays in the table.
                        if (placeItemInCells(occupied, folderInfo)) {
                            switch (container) {
                            case -100:
                                if (folderInfo.screen >= 0) {
                                    model.items.add(folderInfo);
                                }
                                break;
                            case -200:
                                model.drawerPageItems.add(folderInfo);
                                break;
                            }

                            // Only a folder with a non-negative screen is registered in
                            // model.folderById.
                            if (folderInfo.screen >= 0) {
                                model.folderById.put(folderInfo.id, folderInfo);
                            }
                        }
                        break;

                    // Live folder rows depend on a content provider named by the uri's authority.
                    // If no provider resolves outside safe mode, the row is queued for deletion.
                    // In safe mode it is loaded whether or not the provider exists.
                    case 3:
                        long id = c.getLong(idIndex);

                        String uri = c.getString(uriIndex);
                        Uri addrUri = Uri.parse(uri);
                        ProviderInfo provider = mContext.getPackageManager()
                            .resolveContentProvider(
                                                    addrUri.getAuthority(), 0);
                        if (provider == null && !isSafeMode) {
                            itemsToRemove.add(id);
                            continue;
                        } else {

                            LiveFolderInfo folderShortcutInfo = LauncherModel
                                .getOrCreateUserFolder(model.folderById, id);

                            String baseIntentDescription = c
                                .getString(intentIndex);

                            Intent baseIntent = null;
                            // A base intent is optional. A null column or a parse failure both
                            // leave baseIntent null rather than skipping the row.
                            if (baseIntentDescription != null) {
                                try {
                                    baseIntent = Intent.parseUri(
                                                                 baseIntentDescription, 0);
                                } catch (URISyntaxException e) {
                                    baseIntent = null;
                                }
                            }

                            folderShortcutInfo.title = c.getString(titleIndex);
                            folderShortcutInfo.passwordLocked = c
                                .getInt(encryptedIndex) == 1;
                            folderShortcutInfo.password = c
                                .getString(passwordIndex);
                            folderShortcutInfo.id = id;
                            folderShortcutInfo.uri = addrUri;
                            container = c.getInt(containerIndex);
                            folderShortcutInfo.container = container;
                            folderShortcutInfo.screen = c.getInt(screenIndex);
                            folderShortcutInfo.cellX = c.getInt(cellXIndex);
                            folderShortcutInfo.cellY = c.getInt(cellYIndex);
                            folderShortcutInfo.baseIntent = baseIntent;
                            folderShortcutInfo.displayMode = c
                                .getInt(displayModeIndex);

                            // Placement is checked before loadFolderIcon, so a rejected live
                            // folder skips icon loading and its row is not deleted.
                            if (!placeItemInCells(occupied, folderShortcutInfo)) {
                                continue;
                            }

                            LauncherModel.loadFolderIcon(context, c,
                                                                   iconTypeIndex, iconPackageIndex, iconResourceIndex,
                                                                   folderShortcutInfo);

                            switch (container) {
                            case -100:
                                if (folderShortcutInfo.screen >= 0) {
                                    model.items.add(folderShortcutInfo);
                                }
                                break;
                            case -200:
                                model.drawerPageItems.add(folderShortcutInfo);
                                break;
                            }

                            // As with type 2, only a non-negative screen registers it in
                            // folderById, whatever its container.
                            if (folderShortcutInfo.screen >= 0) {
                                model.folderById.put(folderShortcutInfo.id,
                                             folderShortcutInfo);
                            }

                        }
                        break;
                    case 4:
                        // Read all Launcher-specific widget details
                        int appWidgetId = c.getInt(appWidgetIdIndex);
                        id = c.getLong(idIndex);

                        // getAppWidgetInfo returns null for an id the widget service no longer
                        // knows. Outside safe mode, such a row, or one whose provider or provider
                        // package is missing, is queued for deletion instead of loaded.
                        final AppWidgetProviderInfo widgetProvider = widgetManager
                            .getAppWidgetInfo(appWidgetId);

                        if (!isSafeMode && (widgetProvider == null || widgetProvider.provider == null || widgetProvider.provider.getPackageName() == null)) {
                            String log = "Deleting widget that isn't installed anymore: id=" + id + " appWidgetId=" + appWidgetId;
                            Log.e("Launcher.Model", log);
                            itemsToRemove.add(id);
                        } else {
                            final LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(
                                                                                                  appWidgetId);
                            appWidgetInfo.id = id;
                            appWidgetInfo.screen = c.getInt(screenIndex);
                            appWidgetInfo.cellX = c.getInt(cellXIndex);
                            appWidgetInfo.cellY = c.getInt(cellYIndex);
                            appWidgetInfo.spanX = c.getInt(spanXIndex);
                            appWidgetInfo.spanY = c.getInt(spanYIndex);

                            appWidgetInfo.packageName = widgetProvider.provider
                                .getPackageName();

                            appWidgetInfo.className = widgetProvider.provider
                                .getClassName();

                            // A widget outside the desktop container is logged and skipped but
                            // stays in the table, unlike one whose provider is missing.
                            int container2 = c.getInt(containerIndex);
                            if (container2 != -100) {
                                Log.e("Launcher.Model", "Widget found where container "
                                        + "!= CONTAINER_DESKTOP -- ignoring!");
                                continue;
                            }
                            appWidgetInfo.container = c.getInt(containerIndex);

                            // Widgets read their spans from the cursor, so placement claims the
                            // whole rectangle. For example, cellX 0, cellY 0, spanX 4, spanY 2
                            // claims eight cells.
                            if (!placeItemInCells(occupied, appWidgetInfo)) {
                                continue;
                            }

                            if (appWidgetInfo.screen >= 0) {
                                model.appWidgets.add(appWidgetInfo);
                            }
                        }
                        break;

                    // Drawer page markers carry only an id and the cellX column. container is
                    // forced to the drawer value whatever the row says, and they take no cells.
                    case 5:
                        final ItemInfo drawerItem = new ItemInfo();
                        drawerItem.id = c.getLong(idIndex);
                        drawerItem.container = -200L;
                        drawerItem.cellX = c.getInt(cellXIndex);
                        drawerItem.itemType = 5;
                        model.drawerPageItems.add(drawerItem);
                        break;

                    case 7:
                        // Read all Launcher-specific widget details
                        int dxAppWidgetId = c.getInt(appWidgetIdIndex);
                        id = c.getLong(idIndex);

                        // Registration with the widget server and the hasDxAppWidget flag happen
                        // before the container and intent checks, so a row skipped below has still
                        // been registered.
                        Launcher.hasDxAppWidget = true;
                        ((LauncherApplication) this.mContext.getApplicationContext()).getWidgetServer()
                            .register(dxAppWidgetId);
                        final DXLauncherAppWidgetInfo dxAppWidgetInfo = new DXLauncherAppWidgetInfo(
                                                                                                   dxAppWidgetId);
                        dxAppWidgetInfo.id = id;
                        dxAppWidgetInfo.screen = c.getInt(screenIndex);
                        dxAppWidgetInfo.cellX = c.getInt(cellXIndex);
                        dxAppWidgetInfo.cellY = c.getInt(cellYIndex);
                        dxAppWidgetInfo.spanX = c.getInt(spanXIndex);
                        dxAppWidgetInfo.spanY = c.getInt(spanYIndex);
                        int container2 = c.getInt(containerIndex);
                        if (container2 != -100) {
                            Log.e("Launcher.Model", "Widget found where container "
                                    + "!= CONTAINER_DESKTOP -- ignoring!");
                            continue;
                        }
                        dxAppWidgetInfo.container = c.getInt(containerIndex);
                        String intentUri = c.getString(intentIndex);
                        Intent baseIntent = null;

                        try {
                            baseIntent = Intent.parseUri(intentUri, 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }
                        // Package and class come from the intent's component. An intent without a
                        // component throws here, and the per-row catch drops the row.
                        dxAppWidgetInfo.packageName = baseIntent.getComponent()
                            .getPackageName();
                        dxAppWidgetInfo.className = baseIntent.getComponent()
                            .getClassName();
                        dxAppWidgetInfo.title = c.getString(titleIndex);
                        dxAppWidgetInfo.description = c
                            .getString(descriptionIndex);
                        dxAppWidgetInfo.uri = c.getString(uriIndex);
                        // loadBitmap decodes both images, the icon from the icon column and the
                        // preview from the cellimage column.
                        dxAppWidgetInfo.icon = model.loadBitmap(context, c, iconIndex);
                        dxAppWidgetInfo.preview = model.loadBitmap(context, c,
                                                                   cellImageIndex);
                        dxAppWidgetInfo.encrypted = c.getInt(encryptedIndex);
                        if (!placeItemInCells(occupied, dxAppWidgetInfo)) {
                            continue;
                        }
                        model.dxAppWidgets.add(dxAppWidgetInfo);
                        break;
                    // Host widgets keep only an id, a title and their geometry. A null title
                    // becomes an empty string before the item is built.
                    case 6:
                        int widgetID = c.getInt(appWidgetIdIndex);
                        id = c.getLong(idIndex);
                        String offTitle = c.getString(titleIndex);
                        if(offTitle == null)
                            offTitle = "";
                        AppWidgetItem appWidget = new AppWidgetItem(widgetID, offTitle);

                        appWidget.id = id;
                        appWidget.screen = c.getInt(screenIndex);
                        appWidget.cellX = c.getInt(cellXIndex);
                        appWidget.cellY = c.getInt(cellYIndex);
                        appWidget.spanX = c.getInt(spanXIndex);
                        appWidget.spanY = c.getInt(spanYIndex);

                        int conWidget = c.getInt(containerIndex);
                        if (conWidget != -100) {
                            Log.e("Launcher.Model", "Widget found where container "
                                  + "!= CONTAINER_DESKTOP -- ignoring!");
                            continue;
                        }
                        appWidget.container = conWidget;

                        if (!placeItemInCells(occupied, appWidget)) {
                            continue;
                        }
                        // Only the in-memory item carries the new id; the stored row keeps the old
                        // one, so this rewrite repeats on every load.
                        if (appWidget.widgetId == 13) {
                            appWidget.widgetId = 27;
                        }
                        if (appWidget.screen >= 0) {
                            model.hostWidgets.add(appWidget);
                        }
                        break;
                    // Drawer-folder entries skip cell placement, so they never block other items.
                    // Only desktop ones go into model.folderById.
                    case 10:
                        id = c.getLong(idIndex);
                        container2 = c
                            .getInt(containerIndex);
                        DrawerItemBase folderInfoDrawer = new DrawerItemBase();
                        folderInfoDrawer.id = c.getLong(idIndex);
                        folderInfoDrawer.title = c.getString(titleIndex);
                        folderInfoDrawer.screen = c
                            .getInt(screenIndex);
                        folderInfoDrawer.cellX = c
                            .getInt(cellXIndex);
                        folderInfoDrawer.cellY = c
                            .getInt(cellYIndex);

                        folderInfoDrawer.spanX = c
                            .getInt(spanXIndex);
                        folderInfoDrawer.spanY = c
                            .getInt(spanYIndex);

                        folderInfoDrawer.itemType = 10;
                        // A drawer folder row in any container other than the drawer or the
                        // desktop is read but not kept.
                        folderInfoDrawer.container = container2;
                        switch (container2) {
                        case -200:
                            model.drawerPageItems
                                .add(folderInfoDrawer);
                            break;
                        case -100:
                            model.items.add(folderInfoDrawer);
                            model.folderById.put(id, folderInfoDrawer);

                            break;
                        }
                        break;

                    // Recommended apps skip both placement and the screen check. An intent that
                    // fails to parse throws URISyntaxException, which the per-row catch turns into
                    // a skipped row.
                    case 1004:
                        final ShortcutInfo recommendAppInfo = new ShortcutInfo();
                        recommendAppInfo.id = c.getLong(idIndex);
                        recommendAppInfo.title = c.getString(titleIndex);
                        recommendAppInfo.container = c
                            .getInt(containerIndex);
                        recommendAppInfo.cellX = c.getInt(cellXIndex);
                        recommendAppInfo.cellY = c.getInt(cellYIndex);
                        recommendAppInfo.itemType = 1004;
                        recommendAppInfo.intent = Intent.parseUri(c
                                                                  .getString(intentIndex), 0);
                        // Only the resource name is filled in the icon resource. Its package name
                        // is left unset.
                        recommendAppInfo.iconResource = new Intent.ShortcutIconResource();
                        recommendAppInfo.iconResource.resourceName = c.getString(iconResourceIndex);
                        recommendAppInfo.screen = c.getInt(screenIndex);
                        final String checked = c
                            .getString(broadIndex);

                        // checked is true only when the broad column is exactly "true". Null,
                        // empty, "TRUE" or "1" all give false.
                        recommendAppInfo.checked = !(checked == null
                                                     || "".equals(checked) || !"true".equals(checked));
                        if (recommendAppInfo.container == -200L) {
                            model.drawerPageItems.add(recommendAppInfo);
                        } else if (recommendAppInfo.container == -100L) {
                            model.items.add(recommendAppInfo);
                        } else {
                            // Any other container is treated as a folder id, as with shortcuts.
                            LauncherModel.getOrCreateFolder(model.folderById,
                                                            recommendAppInfo.container).addItem(recommendAppInfo);
                        }
                        break;
                    }
                } catch (Exception e) {
                    Log.w("Launcher.Model", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            c.close();
        }

        // A single ContentProviderClient serves all queued ids. A RemoteException on one id is
        // logged and the remaining ids are still deleted, then the client is released.
        if (itemsToRemove.size() > 0) {
            ContentProviderClient client = contentResolver
                .acquireContentProviderClient(FavoritesContract.CONTENT_URI);

            final Iterator<Long> iter = itemsToRemove.iterator();
            while (iter.hasNext()) {
                long id = iter.next();

                try {
                    client.delete(
                            FavoritesContract.getFavoriteUri(id, false),
                            null, null);
                } catch (RemoteException e) {
                    Log.w("Launcher.Model", "Could not remove id = " + id);
                }
            }
            client.release();
        }
    }

    /**
     * Posts the desktop binding as a fixed sequence of runnables on model.handler and returns
     * without waiting for them. The order is: CallbackDispatchRunnable, then model.items in
     * chunks, then CallbackRunnable and NoopRunnable. Next come the three widget kinds, each with
     * current-page widgets before the rest. Last are the finish, bind and TimestampRunnable
     * entries; TimestampRunnable receives the uptime captured at entry. With no callbacks, nothing
     * is posted.
     */
    private void bindDesktopItems() {
        final long t = SystemClock.uptimeMillis();
        currentScreenWidgetCount = 0;
        boundWidgetCount = 0;

        final LauncherCallbacks cb = (LauncherCallbacks) model.callbacks.get();
        if (cb == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher");
        } else {
            model.handler.post(new CallbackDispatchRunnable(this, cb));

            int N;
            // Post the workspace items in chunks of six
            N = model.items.size();
            // Example: 14 items post chunks (start 0, size 6), (6, 6) and (12, 2), the last chunk
            // taking whatever remains. With no items, no chunk runnable is posted.
            for (int i = 0; i < N; i += 6) {
                final int start = i;
                final int chunkSize = (i + 6 <= N) ? 6 : (N - i);
                model.handler.post(new CallbackRangeRunnable(this, cb, start, chunkSize));
            }
            model.handler.post(new CallbackRunnable(this, cb));
            model.handler.post(new NoopRunnable(this));
            // Widgets on the current page go first
            int currentScreen = cb.getCurrentPage();
            // Each widget list is walked twice, first for widgets on the current page and then for
            // the rest, so widgets on the visible page are queued first.
            N = model.appWidgets.size();
            for (int i = 0; i < N; i++) {
                final LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) model.appWidgets.get(i);
                if (widget.screen == currentScreen) {
                    model.handler.post(new CallbackWidgetRunnable(this, cb, widget));
                }
            }
            for (int i = 0; i < N; i++) {
                final LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) model.appWidgets.get(i);
                if (widget.screen != currentScreen) {
                    model.handler.post(new CallbackAppRunnable(this, cb, widget));
                }
            }
            N = model.hostWidgets.size();
            for (int i = 0; i < N; i++) {
                final AppWidgetItem widget = (AppWidgetItem) model.hostWidgets.get(i);
                if (widget.screen == currentScreen) {
                    this.currentScreenWidgetCount++;
                    model.handler.post(new WidgetUpdateRunnable(this, cb, widget));
                }
            }
            for (int i = 0; i < N; i++) {
                final AppWidgetItem widget = (AppWidgetItem) model.hostWidgets.get(i);
                if (widget.screen != currentScreen) {
                    model.handler.post(new WidgetClearRunnable(this, cb, widget));
                }
            }
            N = model.dxAppWidgets.size();
            if (ServerEnvironment.debugEnabled) {
                Log.i("Launcher.Model", "LauncherModel DXAppWidget size from database is " + N);
            }
            for (int i = 0; i < N; i++) {
                final DXLauncherAppWidgetInfo widget = (DXLauncherAppWidgetInfo) model.dxAppWidgets.get(i);
                if (ServerEnvironment.debugEnabled) {
                    Log.i("Launcher.Model",
                          "LauncherModel DXAppWidget info from database is " + widget.appWidgetId);
                }
                if (widget.screen == currentScreen) {
                    model.handler.post(new CallbackItemRunnable(this, cb, widget));
                }
            }
            for (int i = 0; i < N; i++) {
                final DXLauncherAppWidgetInfo widget = (DXLauncherAppWidgetInfo) model.dxAppWidgets.get(i);
                if (widget.screen != currentScreen) {
                    model.handler.post(new CallbackItemRunnableAlt(this, cb, widget));
                }
            }
            // These three are posted after every widget runnable above, so they are queued behind
            // all the desktop binding work.
            model.handler.post(new CallbackFinishRunnable(this, cb));
            model.handler.post(new CallbackBindRunnable(this, cb));
            model.handler.post(new TimestampRunnable(this, t));
        }
    }

    /**
     * Loads the drawer folders and all apps, then binds them.
     */
    private void loadAppsAndFolders() {
        // Both flags are cleared before loading begins. allAppsLoaded is set again after
        // loadAllApps even if a stop cut it short.
        model.allAppsBound = false;
        model.allAppsLoaded = false;
        // Order matters. loadFolderItemKeys fills folderCounts and installedComponents, which
        // loadFolders and loadAllApps read. loadFolders fills folderItems, which
        // loadFolderContents walks. loadFolderContents fills folderApps, which loadAllApps uses to
        // assign folder ids.
        loadFolderItemKeys();
        loadFolders();
        loadFolderContents();
        loadAllApps();
        model.allAppsLoaded = true;

        // bindAllApps posts another BindAppsRunnable, with model.getAllApps, after any one
        // loadAllApps posted with the top-level apps.
        bindAllApps();

        if (stopped) {
            return;
        }
    }

    /**
     * Posts model.getAllApps to the callbacks as captured now, without the getValidCallbacks check
     * that loadAllApps applies. With no callbacks it only logs a warning.
     */
    private void bindAllApps() {
        final LauncherCallbacks cb = (LauncherCallbacks) model.callbacks.get();
        if (cb == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher (onlyBindAllApps)");
        } else {
            model.handler.post(new BindAppsRunnable(this, cb, model.getAllApps()));
        }
    }

    /**
     * Rebuilds two lookup maps from the drawer hidden-list table. Type 0 rows record a folder id
     * as a decimal string key in folderCounts. Type 1 rows record "package/class" keys in
     * installedComponents. Within this class only key presence is read later, never the stored 0
     * or 1. This loop does not check stopped, and a bad row is logged and skipped.
     */
    private void loadFolderItemKeys() {
        model.installedComponents.clear();
        model.folderCounts.clear();
        final ContentResolver contentResolver = mContext.getContentResolver();
        Cursor c = contentResolver.query(DrawerHiddenListContract.CONTENT_URI_NO_NOTIFY, null, null, null, null);
        try {
            final int indexFolderGroupType = c.getColumnIndexOrThrow("folderid");
            final int indexItemType = c.getColumnIndexOrThrow("itemType");
            final int indexPackagename = c.getColumnIndexOrThrow("packagename");
            final int indexClassname = c.getColumnIndexOrThrow("classname");
            while (c.moveToNext()) {
                try {
                    final int type = c.getInt(indexItemType);
                    switch (type) {
                    case 0:
                        final int folderGroupType = c.getInt(indexFolderGroupType);
                        model.folderCounts.put(folderGroupType + "", 0);
                        break;
                    case 1:
                        final String packageName = c.getString(indexPackagename);
                        final String className = c.getString(indexClassname);
                        // The key has the same shape as checkKey in loadAllApps, e.g.
                        // "com.example.app/com.example.app.MainActivity".
                        model.installedComponents.put(packageName + "/" + className, 1);
                        break;
                    }
                } catch (Exception e) {
                    Log.w("DXTwoPart", "Desktop items loading interrupted:", e);
                }
            }
        } finally {
            c.close();
        }

    }

    /**
     * Builds model.allAppsList from the launcher activities and posts the top-level apps to the
     * callbacks. Each app gets an install time, a folder id copied from folderApps, and a sort
     * order of -100 when the desktop already has a shortcut for it. It also gets an enabled flag
     * from the hidden-list maps. With no callbacks it returns before touching the list. With no
     * activities it returns after clearing the list, and nothing is bound.
     */
    private void loadAllApps() {
        final LauncherCallbacks cb = (LauncherCallbacks) model.callbacks.get();
        if (cb == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher (loadAllAppsByBatch)");
            return;
        }
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = mContext.getPackageManager();

        boolean isDXRom = IconUtilities.isDxRomDevice();

        // Clear the list of apps
        model.allAppsList.clear();
        // Query for the set of apps
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // Contact activities are added to the queried list only on devices where isDxRomDevice is
        // true.
        if (isDXRom) {
            apps = LauncherUtils.addContactActivities(
                            mContext, apps);
        }
        // Fail if we don't have any apps
        if (apps == null) {
            return;
        }

        final int N = apps.size();
        if (N == 0) {
            return;
        }

        // Create the ApplicationInfos
        for (int i = 0; i < N; i++) {
            // Exit when we're stopped
            if (stopped) {
                break;
            }
            long fileTime = 0;
            // Below SDK 9 the install time is the APK file's last-modified time. From SDK 9 on it
            // is firstInstallTime, falling back to the file time if the package is not found and
            // to 0 if that also fails. Any other exception leaves 0.
            if (ThemeConstants.sdkVersion < 9) {
                ApplicationInfo applicationInfo = apps.get(i).activityInfo.applicationInfo;
                String sourceDir = applicationInfo.sourceDir;
                File file = new File(sourceDir);
                fileTime = file.lastModified();
            } else {
                try {
                    PackageInfo packageInfo = packageManager
                        .getPackageInfo(apps.get(i).activityInfo.packageName,
                                        PackageManager.GET_META_DATA);
                    fileTime = packageInfo.firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        ApplicationInfo applicationInfo = apps.get(i).activityInfo.applicationInfo;
                        String sourceDir = applicationInfo.sourceDir;
                        File file = new File(sourceDir);
                        fileTime = file.lastModified();
                    } catch (Exception ex) {
                        fileTime = 0;
                    }
                } catch (Exception ex) {
                }
            }
            AppInfo application = new AppInfo(apps.get(i),
                            model.iconCache, fileTime);
            String name = application.componentName.getPackageName();
            String clsAppName = application.componentName.getClassName();
            // Theme packages and the launcher's own Launcher activity are left out of the list,
            // and their cached icons are dropped.
            if (IconUtilities.isThemePackage(name, mContext)) {
                model.iconCache.removeIcon(application.componentName);
            } else if (clsAppName
                            .equals("com.daldato.launcher2.Launcher")) {
                // The launcher itself is hidden, too.
                model.iconCache.removeIcon(application.componentName);
            } else {
                // Take the folder id from the app loaded for the drawer folders
                final int size = model.folderApps.size();
                // All of folderApps is scanned and the last matching entry wins. An app with no
                // match keeps the folderId that its AppInfo was built with.
                for (int s = 0; s < size; s++) {
                    AppInfo tmp = (AppInfo) model.folderApps.get(s);
                    if (application.componentName
                                .equals(tmp.componentName)) {
                        application.folderId = tmp.folderId;
                    }
                }

                // Depends on model.items having been filled by loadDesktopItems earlier in run.
                if (hasShortcutFor(application)) {
                    application.sortOrder = -100L;
                }
                String checkKey = application.componentName
                                .getPackageName() + "/"
                                + application.componentName.getClassName();
                // An app is enabled when its own component is listed, or when it belongs to a
                // folder listed in folderCounts. For example, folderId 4 is enabled if "4" is a
                // key.
                if (model.installedComponents.containsKey(checkKey)) {
                    application.setEnabledFlag(true);
                } else if (application.folderId != -1
                                && model.folderCounts.containsKey(application.folderId
                                                + "")) {
                    application.setEnabledFlag(true);
                }
                model.allAppsList.addItem(application);
            }
        }

        if (!stopped) {
            // validCb may be null if stop was called or the callbacks changed since cb was read.
            // The BindAppsRunnable is posted with that value either way.
            final LauncherCallbacks validCb = getValidCallbacks(cb);

            ArrayList infos = model.getTopLevelApps();
            model.pendingItems.clear();
            model.handler.post(new BindAppsRunnable(this, validCb, infos));
            // Cleared only after binding is posted, so the next load's loadFolderContents starts
            // from an empty list.
            model.folderApps.clear();
            AppPrefs.onAppsLoaded(LauncherApplication.instance);
            if (validCb != null) {
                // Once more than two SQL crashes are recorded, onFinishBindingAlt runs and the
                // counter is reset. The next call needs three new crashes before it runs again.
                if (CrashHandler.getSqlCrashTimes() > 2) {
                    validCb.onFinishBindingAlt();
                    CrashHandler.resetSqlCrashTimes();
                }
                // Show the drawer edit user guide
                if (validCb.isAllAppsLoading()
                        && AppPrefs.getIntPref(LauncherApplication.instance, "pref_userguide_drawer_edit") < 3) {
                    validCb.showUserGuide("pref_userguide_drawer_edit");
                }
            }
        }
    }

    /**
     * Linear scan of model.items for a ShortcutInfo whose intent component matches both the
     * package and the class of the app. Items inside folders and widgets are not in model.items as
     * shortcuts, so they never match. Since it runs once per app, the total cost grows with items
     * times apps.
     */
    private boolean hasShortcutFor(AppInfo applicationInfo) {
        final int N = model.items.size();
        for (int i = 0; i < N; i++) {
            final ItemInfo tmp = (ItemInfo) model.items.get(i);
            if (tmp instanceof ShortcutInfo) {
                final ShortcutInfo shortcutInfo = (ShortcutInfo) tmp;
                final ComponentName componentName = shortcutInfo.intent
                                .getComponent();

                // A shortcut whose intent has no component never counts as a match.
                if (componentName != null
                                && componentName.getClassName().equals(
                                                applicationInfo.componentName
                                                .getClassName())
                                && componentName.getPackageName().equals(
                                                applicationInfo.componentName
                                                .getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Logs the task's fields for diagnostics. After run has finished, mContext is logged as null.
     */
    public void dump() {
        Log.d("Launcher.Model", "mLoaderTask.mContext=" + mContext);
        Log.d("Launcher.Model", "mLoaderTask.mWaitThread=" + waitThread);
        Log.d("Launcher.Model", "mLoaderTask.mIsLaunching=" + isLaunching);
        Log.d("Launcher.Model", "mLoaderTask.mStopped=" + stopped);
        Log.d("Launcher.Model", "mLoaderTask.mLoadAndBindStepFinished="
                        + loadAndBindStepFinished);
    }

}
