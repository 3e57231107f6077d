/*
 * Moves launcher layout data out of two legacy SQLite files, cells.db (placements in cells_v1) and
 * items.db (item details in items_v1), into the new launcher storage. The drawer pass reads every
 * cell outside workspace containers and writes AppTable rows through AppDatabase. The desktop pass
 * reads every cell outside drawer containers and writes favorites rows into a database the caller
 * passes in. Both passes look up each cell's items_v1 row by identifier, insert a folder row first
 * when a cell sits in a folder, and share column indexes cached on the singleton. Each pass may
 * set its own completion flag and then calls cleanupLegacyData, which deletes the legacy files
 * only once both flags are set; static helpers later rewrite or delete favorites rows left with
 * itemType 10086.
 */
package com.nd.hilauncherdev.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.db.AppDatabase;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.widget.data.WidgetAppManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherFlags;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 旧桌面数据迁移辅助类。
 * <p>
 * 将旧数据库 cells.db 和 items.db 中的数据映射到 AppTable（抽屉）和 favorites（桌面）中。
 */
public class DxDataMigrator {

    /**
     * Shared instance, created on the first getInstance call. The completion flags and cached
     * column indexes below live on it, so both passes must run through this same instance for
     * cleanupLegacyData to see both flags.
     */
    private static DxDataMigrator instance;
    /**
     * Once true, cacheCellColumns returns at once and the indexes below are reused as they stand.
     * This relies on every cells_v1 cursor in this class coming from "select *" on the same table,
     * so each one has the same column order.
     */
    private boolean cellColumnsCached;
    /**
     * Column positions in cells_v1 results. They are read once from the first cursor and then used
     * on every later cells_v1 cursor, including the folder lookups made through cellsX in both
     * build methods.
     */
    private int screenIndex;
    private int cellXIndex;
    private int cellYIndex;
    private int spanXIndex;
    private int spanYIndex;
    private int identifierIndex;
    private int labelIndex;
    private int itemIdentifierIndex;
    private int containerIndex;
    private int flagsIndex;
    private int sequenceIndex;
    private int customIntIndex;
    /**
     * Same one-time rule as cellColumnsCached, applied to the items_v1 indexes that follow.
     */
    private boolean itemColumnsCached;
    /**
     * Column positions in items_v1 results, taken from the first item cursor that has a row.
     */
    private int itemLabelIndex;
    private int installTimeIndex;
    private int clickCountIndex;
    private int custom1Index;
    private int componentIndex;
    private int intentIndex;
    private int subtypeIndex;
    private int sourceIndex;
    /**
     * Completion flags for the drawer pass (cellsMigrated) and the desktop pass (itemsMigrated).
     * The shown code sets them to true and never resets them; cleanupLegacyData deletes nothing
     * until both are true.
     */
    private boolean cellsMigrated;
    private boolean itemsMigrated;

    /**
     * 使用单例模式获取实例。
     *
     * @return DxDataMigrator
     */
    public static DxDataMigrator getInstance() {
        // Lazy creation: the instance is built only when it is first requested.
        if (instance == null) {
            instance = new DxDataMigrator();
        }
        return instance;
    }

    /**
     * Migrate dx database.
     *
     * @param ctx
     * @return <code>true</code> merge dx database success；<code>false</code> merge dx database failed
     */
    public boolean migrate(final Context ctx) {
        // Stays false unless the drawer pass reports at least one migrated row.
        boolean isSuccess = false;
        // Both legacy files must be listed in databaseList. If either one is missing, nothing is
        // opened and the method returns false without sending a statistics event.
        if (hasBothDatabaseFiles(ctx)) {
            // These are opened only after both files were found in databaseList, so this opens the
            // existing files rather than creating empty ones.
            SQLiteDatabase cdb = ctx.openOrCreateDatabase("cells.db", Context.MODE_PRIVATE, null);
            SQLiteDatabase idb = ctx.openOrCreateDatabase("items.db", Context.MODE_PRIVATE, null);
            // If either handle is null the method returns false before any migration starts.
            if (cdb == null || idb == null) {
                return isSuccess;
            }
            // 1、转换抽屉数据 to AppTable
            AppDatabase db = AppDatabase.open(ctx);
            // migrateDrawerData takes ownership of cdb, idb and db and closes all three, so none
            // of them may be used after this call.
            int migratedCount = migrateDrawerData(cdb, idb, db);
            if (migratedCount > 0) {
                isSuccess = true;
                // Reached only when rows were written. The apps-initialized mark is saved with a
                // callback that is given this instance.
                DataStateChecker.saveAppsInitialized(ctx, new MigrationDoneCallback(this));
                // The same event id is sent with label "1" on success and label "2" when the
                // drawer pass wrote nothing.
                StatisticsReporter.submitEventLabel(ctx, 14071534, "1");
            } else {
                StatisticsReporter.submitEventLabel(ctx, 14071534, "2");
            }
        }
        return isSuccess;
    }

    /**
     * 在老的数据库正常迁移之后删除老的存储配置文件。
     * 只有抽屉和桌面两次迁移都完成后才执行删除操作。
     */
    public synchronized void cleanupLegacyData() {
        // Both passes call this from their finally blocks. Whichever pass finishes second is the
        // one that actually deletes the files, and synchronized keeps two concurrent calls from
        // deleting at the same time.
        if (!cellsMigrated || !itemsMigrated) {
            // This data copy has not been done successfully, can not delete the old source.
            return;
        }

        // The app data directory is taken as the parent of getFilesDir(), so the shared_prefs and
        // databases paths below are siblings of the files directory.
        String appDataPath = ThemeDataManager.getContext().getFilesDir().getParent();
        // 删除老的桌面配置
        if (LauncherFlags.removeOldPrefs) {
            // 删除老的配置数据
            String prefPath = appDataPath + "/shared_prefs/com.daldato.dxhome_pref.xml";
            FileUtil.deleteFile(prefPath);
        }
        // 删除老的数据库文件
        String cellsPath = appDataPath + "/databases/cells.db";
        String itemsPath = appDataPath + "/databases/items.db";
        // Deletion works on file paths here, whereas init uses Context.deleteDatabase for the same
        // two names.
        FileUtil.deleteFile(cellsPath);
        FileUtil.deleteFile(itemsPath);
    }



    /**
     * Old databases still found on start-up are deleted once both passes have taken their data:
     * the drawer's apps are initialized and the favorites database, which the desktop pass fills
     * when it is created, is there already.
     */
    public void init(Context context) {
        // All three conditions must hold: both legacy files are listed, the apps are marked
        // initialized, and launcherDX.db already exists on disk. If any one fails, nothing is
        // deleted.
        if (!hasBothDatabaseFiles(context) || !DataStateChecker.isAppsInitialized(context)
                || !context.getDatabasePath("launcherDX.db").exists()) {
            return;
        }
        // deleteDatabase removes the named private database. It runs only after the checks above
        // have passed.
        context.deleteDatabase("cells.db");
        context.deleteDatabase("items.db");
    }

    /**
     * Get whether there are old databases, delete them after migration, so they should be deleted if
     * they are found on start up.
     *
     * @param context
     * @return <code>true</code> there are both cells.db and items.db;<code>false</code> no cells.db or
     * items.db
     */
    public boolean hasLegacyDatabases(Context context) {
        // Checks existence only, by name in databaseList; the files are not opened and their
        // contents are not checked.
        return hasBothDatabaseFiles(context);
    }

    /**
     * Migrate drawer info from cells.db and items.db to AppTable.
     *
     * @param cdb database of cells.db.
     * @param idb database of items.db.
     * @param db  AppLauncher for AppTable insert operation.
     * @return total of migrated rows on success.
     */
    protected int migrateDrawerData(SQLiteDatabase cdb, SQLiteDatabase idb, AppDatabase db) {
        // Number of rows written or updated in AppTable. It stays 0 if the query is empty, if the
        // build fails, or if an exception occurs.
        int total = 0;
        Cursor cellsCursor = null;
        // Becomes true just before insertAppRows is called, because that method closes db itself.
        // Until then the finally block below owns db and closes it.
        boolean dbHandedOver = false;
        try {
            String sql;
            // Selects every cell whose container identifier does not contain "workspace", grouped
            // by container identifier. These cells are the drawer, the drawer dock, and the
            // folders inside them.
            sql = "select * from cells_v1 where container_identifier not like '%workspace%' order by container_identifier ;";
            // 2、映射Drawer数据到 AppTable
            cellsCursor = cdb.rawQuery(sql, null);
            // An empty result leaves total at 0. The finally block still closes the databases and
            // calls cleanupLegacyData.
            if (cellsCursor != null && cellsCursor.getCount() > 0) {
                cacheCellColumns(cellsCursor);
                // content values have the order made as the one in cells
                List[] clists = buildDrawerLists(cellsCursor, idb, cdb, db);
                // null means a query inside the build failed, and an empty first list means the
                // build threw and was cleared. In both cases 0 is returned, and the finally block
                // still runs.
                if (clists == null || clists[0] == null || clists[0].size() <= 0) {
                    return total;
                }

                // 获取抽屉排序类型
                List drawerRows = new ArrayList();
                // The rows are copied into a new list, so sorting and merging leave clists[0]
                // unchanged.
                drawerRows.addAll(clists[0]);
                // Sort type 1 is also the default when the preference is absent. In that case
                // folders and apps are merged, sorted and renumbered. Any other value keeps each
                // row's old sequence as its pos and leaves the folder rows as inserted.
                if (ThemeDataManager.getContext().getSharedPreferences("com.daldato.dxhome_pref",
                        Context.MODE_PRIVATE)
                        .getInt("pref_drawer_sort_type", 1) == 1) {
                    // The folder rows are added as the same ContentValues objects held in
                    // clists[1]. Setting pos on them below therefore also changes the entries
                    // insertAppRows finds in its folderRows check.
                    drawerRows.addAll(clists[1]);
                    // ItemOrderComparator puts higher sub_type first and sorts by title within the
                    // same sub_type. For example, a folder with sub_type 5 comes before an app
                    // with sub_type 2.
                    Collections.sort(drawerRows, new ItemOrderComparator());
                    // 根据转换后的数据将pos进行更改
                    int i = 0;
                    // Positions are renumbered densely in sorted order. With three sorted rows
                    // (folder "A", app "B", app "C"), they get pos 0, 1 and 2, and the old
                    // sequence values are discarded.
                    for (Iterator iter = drawerRows.iterator(); iter.hasNext(); i++) {
                        ContentValues item = (ContentValues) iter.next();
                        item.put("pos", Integer.valueOf(i));
                    }
                    dbHandedOver = true;
                    // Passing clists[1] makes insertAppRows update the pos of folder rows by _id
                    // instead of inserting them a second time.
                    total = insertAppRows(db, drawerRows, clists[1]);
                } else {
                    dbHandedOver = true;
                    // With no folder list, every row is inserted, and the folders keep the pos
                    // they were inserted with during the build.
                    total = insertAppRows(db, drawerRows, null);
                }
            }
        } catch (Exception e) {
            // The exception is only printed. total keeps the value it had, which is 0 unless
            // insertAppRows had already returned.
            e.printStackTrace();
        } finally {
            if (cellsCursor != null) {
                cellsCursor.close();
            }
            // The legacy handles are closed on every path, including the early return above.
            if (cdb != null) {
                cdb.close();
            }
            if (idb != null) {
                idb.close();
            }
            if (!dbHandedOver && db != null) {
                db.close();
            }
            // This flag is set only when at least one row was written. A failed drawer pass
            // therefore holds back deletion of the legacy files.
            if (total > 0) {
                cellsMigrated = true;
            }
            // Called on every outcome. It does nothing unless both completion flags are set.
            cleanupLegacyData();
        }
        return total;
    }

    /**
     * Writes the prepared rows to AppTable and then closes db. Rows also present in folderRows are
     * existing folder rows, so only their pos is updated, by _id. Any exception ends the
     * transaction through endTransactionByException and returns 0. The folder rows inserted before
     * this transaction began are not part of it.
     */
    private int insertAppRows(AppDatabase db, List drawerRows, List folderRows) {
        // Counts inserted rows plus folder rows whose pos was updated. It is reset to 0 when
        // anything fails.
        int total = 0;
        // A single transaction covers both the inserts and the pos updates, so a failure part-way
        // rolls back every row written here.
        db.beginTransaction();
        try {
            int size = drawerRows.size();
            for (int i = 0; i < size; i++) {
                // 针对已经创建过的文件夹做更新
                if (folderRows != null && folderRows.contains(drawerRows.get(i))) {
                    // _id was stored when the folder row was inserted during the build. Only rows
                    // whose insert did not return -1 were added to folderRows.
                    long index = ((ContentValues) drawerRows.get(i)).getAsLong("_id");
                    if (-1 != index) {
                        total++;
                        // pos is written with %d from the Integer set during renumbering, and the
                        // row is matched by its stored _id.
                        db.execSQL(String.format("update AppTable set pos = %d where _id = %d",
                                ((ContentValues) drawerRows.get(i)).getAsInteger("pos"), index));
                    }
                    continue;
                }

                // insertOrThrow raises an exception on failure instead of being skipped, so the
                // catch below resets the count and abandons the whole transaction.
                if (db.insertOrThrow("AppTable", null, (ContentValues) drawerRows.get(i)) >= 0) {
                    total++;
                }
            }
            // Marking the transaction successful before ending it commits every insert and update
            // together.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            // Ending the transaction without marking it successful rolls back everything written
            // inside it.
            db.endTransaction();
            e.printStackTrace();
            total = 0;
        } finally {
            if (db != null) {
                // db is closed on every path. migrateDrawerData relies on this through
                // dbHandedOver.
                db.close();
            }
        }
        // The total is logged at error level under the tag MigrateDXDataHelper, whatever the
        // outcome.
        Log.e("MigrateDXDataHelper", "converting database total:" + total);
        return total;
    }

    /**
     * Caches cell column indexes.
     */
    private void cacheCellColumns(Cursor cursor) {
        // Only the first cursor passed in is inspected. getColumnIndexOrThrow throws if a column
        // is absent, and the callers' catch blocks absorb that exception.
        if (cellColumnsCached) {
            return;
        }

        cellColumnsCached = true;
        screenIndex = cursor.getColumnIndexOrThrow("screen");
        cellXIndex = cursor.getColumnIndexOrThrow("cell_x");
        cellYIndex = cursor.getColumnIndexOrThrow("cell_y");
        spanXIndex = cursor.getColumnIndexOrThrow("span_x");
        spanYIndex = cursor.getColumnIndexOrThrow("span_y");
        identifierIndex = cursor.getColumnIndexOrThrow("identifier");
        labelIndex = cursor.getColumnIndexOrThrow("label");
        itemIdentifierIndex = cursor.getColumnIndexOrThrow("item_identifier");
        containerIndex = cursor.getColumnIndexOrThrow("container_identifier");
        flagsIndex = cursor.getColumnIndexOrThrow("flags");
        sequenceIndex = cursor.getColumnIndexOrThrow("sequence");
        customIntIndex = cursor.getColumnIndexOrThrow("custom_int");
    }

    /**
     * Caches item column indexes.
     */
    private void cacheItemColumns(Cursor cursor) {
        // The same rule applies to items_v1. These indexes are also used on other items_v1
        // cursors, such as labelCursor in buildDrawerLists.
        if (itemColumnsCached) {
            return;
        }
        itemColumnsCached = true;
        itemLabelIndex = cursor.getColumnIndexOrThrow("label");
        installTimeIndex = cursor.getColumnIndexOrThrow("install_time");
        clickCountIndex = cursor.getColumnIndexOrThrow("click_count");
        custom1Index = cursor.getColumnIndexOrThrow("custom1");
        componentIndex = cursor.getColumnIndexOrThrow("component");
        intentIndex = cursor.getColumnIndexOrThrow("intent");
        subtypeIndex = cursor.getColumnIndexOrThrow("subtype");
        sourceIndex = cursor.getColumnIndexOrThrow("source");
    }

    /**
     * 依据Cursor构建两个List为新数据库插入做准备 。
     *
     * @param cellsCursor
     * @param idb         旧数据库items.db
     * @param cellsDb     旧数据库cells.db
     * @param db          AppLauncher
     * @return List[0] 为迁移的抽屉项，List[1] 为新建的文件夹；查询旧数据库出错时返回 null。
     */
    private List[] buildDrawerLists(Cursor cellsCursor, SQLiteDatabase idb, SQLiteDatabase cellsDb,
                                    AppDatabase db) {
        // Both lists are created up front, so even a failed build that clears the rows returns two
        // non-null lists, not null.
        List[] lists = new List[2];
        List drawerRows = new ArrayList();
        List folderRows = new ArrayList();
        lists[0] = drawerRows;
        lists[1] = folderRows;
        Cursor itemCursor = null;
        Cursor cellsX = null;
        // Each loop path must advance the cursor through moved. Every continue below does this
        // first, so no row is read twice.
        boolean moved = cellsCursor.moveToFirst();
        // identifier - pos pair
        HashMap posMap = new HashMap();
        // Item identifiers already placed inside a folder. A later plain "drawer" cell for the
        // same item is skipped, so the app does not appear both in a folder and at the top level.
        HashMap userPosMap = new HashMap();
        long install_time = 0;
        int click_count = 0;
        String l = "";
        String c = "";
        try {
            while (moved) {
                int container;
                String appIdentifier, title, componentStr;
                String pack = "";
                String cls = "";
                String cellsIdentifier;
                ContentValues cv = new ContentValues();
                // The item-derived values are reset for each cell. A cell with no items_v1 row
                // therefore gets an empty label and component and zero time and count, not the
                // previous cell's values.
                l = "";
                c = "";
                install_time = 0;
                click_count = 0;

                // 拿到cells_v1 中的identifier判断是否已经存在values中了没有就不用加入了
                if (posMap.get(cellsCursor.getString(identifierIndex)) != null) {
                    moved = cellsCursor.moveToNext();
                    continue;
                }
                boolean hasEntry = false;
                title = cellsCursor.getString(labelIndex);
                cellsIdentifier = cellsCursor.getString(identifierIndex);

                appIdentifier = cellsCursor.getString(itemIdentifierIndex);
                String container_identifier = cellsCursor.getString(containerIndex);
                // Because && binds tighter than ||, this reads as (item already in a folder and
                // cell in "drawer") or cell in "drawer_dockbar" or cell inside
                // "InnerUserFolder_hide_app_id". Any of the three drops the cell.
                if (userPosMap.get(appIdentifier) != null && "drawer".equals(container_identifier)
                        || "drawer_dockbar".equals(container_identifier)
                        || "InnerUserFolder_hide_app_id".equals(container_identifier)) {
                    moved = cellsCursor.moveToNext();
                    continue;
                }
                // The cell's flags value is carried over directly as the ishidden column. The
                // built-in folders below override it to 0.
                int is_hidden = cellsCursor.getInt(flagsIndex);
                // The old sequence becomes pos. It is kept only when the drawer is not re-sorted
                // in migrateDrawerData.
                int pos = cellsCursor.getInt(sequenceIndex);

                String ql = "select * from items_v1 where identifier = " + "'%s'";

                String sql = String.format(ql, appIdentifier);
                String app_source = "";
                // A failing items_v1 query makes the whole build return null, and
                // migrateDrawerData then writes nothing.
                try {
                    itemCursor = idb.rawQuery(sql, null);
                    if (itemCursor != null && itemCursor.getCount() > 0) {
                        // Only the first matching items_v1 row is used.
                        if (itemCursor.moveToFirst()) {
                            cacheItemColumns(itemCursor);
                            l = itemCursor.getString(itemLabelIndex);
                            install_time = itemCursor.getLong(installTimeIndex);
                            click_count = itemCursor.getInt(clickCountIndex);
                            String custom1_m = itemCursor.getString(custom1Index);

                            // The hidden-app folder is dropped. Any other user folder that has
                            // children is skipped here, because its row is created when its first
                            // child is processed. An empty folder falls through and is written
                            // like an ordinary row.
                            if ("sort_c_user_folder".equals(custom1_m)) {
                                if ("InnerUserFolder_hide_app_id".equals(appIdentifier)) {
                                    moved = cellsCursor.moveToNext();
                                    // A continue from inside these try blocks still runs the
                                    // finally blocks, so both cursors are closed before the next
                                    // cell is read.
                                    continue;
                                }

                                // 不是空文件夹
                                try {
                                    sql = String.format(
                                            "select count(1) from cells_v1 where container_identifier = '%s'",
                                            cellsIdentifier);
                                    cellsX = cellsDb.rawQuery(sql, null);
                                    if ((cellsX != null && cellsX.getCount() > 0)
                                            && (cellsX != null && cellsX.moveToFirst())) {
                                        // A count above zero means the folder has children.
                                        if (cellsX.getInt(0) > 0) {
                                            moved = cellsCursor.moveToNext();
                                            continue;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cellsX != null) {
                                        cellsX.close();
                                    }
                                }
                            }

                            // These values are read only when the item row exists and is not a
                            // skipped folder. Otherwise c and app_source stay empty.
                            c = itemCursor.getString(componentIndex);
                            app_source = itemCursor.getString(sourceIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (itemCursor != null) {
                        itemCursor.close();
                    }
                }

                // 当lable没有的时候使用itwm中的
                if (StringUtil.isEmpty((CharSequence) title)) {
                    // The cell's own label wins. The items_v1 label is used only when the cell
                    // label is empty.
                    title = l;
                }
                // A container identifier containing "drawer" in any letter case means the top
                // level, stored as con 0. Any other container is treated as a folder whose
                // AppTable row must exist first.
                if (container_identifier.toLowerCase().indexOf("drawer") < 0) {
                    if (posMap.get(container_identifier) != null) {
                        // The folder already exists, so its stored id is reused and the item is
                        // marked as placed in a folder.
                        container = (Integer) posMap.get(container_identifier);
                        userPosMap.put(appIdentifier, 0);
                    } else {
                        int con = 0;
                        // Tells two cases apart: the container's own cell row is missing, and the
                        // item then goes to the top level, or the row was found but not used, and
                        // the item is then skipped.
                        boolean hasContainerRow = false;
                        // 查询所在的容器，若是抽屉中的文件夹则创建对应的文件夹
                        try {
                            sql = String.format(
                                    "select * from cells_v1 where identifier = '%s'",
                                    container_identifier);
                            cellsX = cellsDb.rawQuery(sql, null);
                            if (cellsX != null && cellsX.getCount() > 0) {
                                hasContainerRow = true;
                                boolean folderMoved = cellsX.moveToFirst();
                                // Only a container whose own cell lies directly in "drawer"
                                // becomes a drawer folder. The hidden-app folder stops the search,
                                // and containers elsewhere are passed over.
                                while (folderMoved) {
                                    String p = cellsX.getString(containerIndex);
                                    String f = cellsX.getString(itemIdentifierIndex);
                                    if ("InnerUserFolder_hide_app_id".equals(f)) {
                                        cellsX.moveToNext();
                                        break;
                                    }
                                    if (!"drawer".equals(p)) {
                                        folderMoved = cellsX.moveToNext();
                                        continue;
                                    }
                                    // Set before the insert, so even if the insert fails the item
                                    // is kept with con 0 and marked as placed.
                                    hasEntry = true;
                                    userPosMap.put(appIdentifier, 0);

                                    ContentValues fol = new ContentValues();
                                    String f_name = cellsX.getString(labelIndex);
                                    int fol_pos = cellsX.getInt(sequenceIndex);
                                    long fol_time = 0;

                                    int fol_used = 0;
                                    // When the folder cell has no label, the folder's items_v1 row
                                    // supplies the name, click count and install time. Otherwise
                                    // time and used stay 0.
                                    if (StringUtil.isEmpty((CharSequence) f_name)) {
                                        Cursor labelCursor = null;
                                        try {
                                            labelCursor = idb.rawQuery(
                                                    String.format(
                                                            "select * from items_v1 where identifier = '%s'",
                                                            f), null);
                                            if ((labelCursor != null && labelCursor.getCount() > 0)) {
                                                labelCursor.moveToFirst();
                                                f_name = labelCursor.getString(itemLabelIndex);
                                                fol_used = labelCursor.getInt(clickCountIndex);
                                                fol_time = labelCursor.getLong(installTimeIndex);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (labelCursor != null) {
                                                labelCursor.close();
                                            }
                                        }
                                    }

                                    // 文件夹可能没有命名
                                    if (StringUtil.isEmpty((CharSequence) f_name)) {
                                        // A fixed default title is used when neither source has a
                                        // name.
                                        f_name = "文件夹";
                                    }

                                    // Folder rows get type 1, sub_type 5, con 0 and empty pck and
                                    // cls. This is the same pair of values given to the built-in
                                    // folders further down.
                                    fol.put("tit", f_name);
                                    fol.put("pos", fol_pos);
                                    fol.put("con", Integer.valueOf(0));
                                    fol.put("type", Integer.valueOf(1));
                                    fol.put("sub_type", Integer.valueOf(5));
                                    fol.put("time", Long.valueOf(fol_time));
                                    fol.put("used", Integer.valueOf(fol_used));
                                    fol.put("issys", Integer.valueOf(0));
                                    fol.put("pck", "");
                                    fol.put("cls", "");

                                    // The folder is inserted immediately, outside the transaction
                                    // in insertAppRows, so it stays in AppTable even if that later
                                    // transaction rolls back.
                                    long index = db.insertOrThrow(
                                            "AppTable", null, fol);
                                    // _id is recorded so insertAppRows can find this row later.
                                    // Only a successful insert enters posMap and folderRows.
                                    fol.put("_id", index);
                                    if (index != -1) {
                                        con = (int) index;
                                        posMap.put(container_identifier,
                                                Integer.valueOf(con));
                                        folderRows.add(fol);
                                    }
                                    // Only the first qualifying container row is used.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed container lookup or folder insert aborts the whole build
                            // with null.
                            return null;
                        } finally {
                            if (cellsX != null) {
                                cellsX.close();
                            }
                        }
                        // Three cases. With hasEntry, the item goes into the new folder (con is 0
                        // if the insert returned -1). With no container row, it goes to the top
                        // level with con 0. When the row was found but not used, the item is
                        // dropped.
                        if (hasEntry || !hasContainerRow) {
                            container = con;
                        } else {
                            moved = cellsCursor.moveToNext();
                            continue;
                        }
                    }
                } else {
                    container = 0;
                }

                // Splits a "package/class" component at the first slash. For example
                // "a.b/a.b.Main" gives pack "a.b" and cls "a.b.Main". An empty component, one
                // without a slash, or one ending in "/" leaves both empty.
                if (!StringUtil.isEmpty((CharSequence) c) && !c.endsWith("/")
                        && c.indexOf("/") > -1) {
                    pack = c.substring(0, c.indexOf("/"));
                    cls = c.substring(c.indexOf("/") + 1, c.length());
                }

                // This exact component is not migrated. The next two keep their package and have
                // their class replaced with activities of the new launcher.
                if ("com.daldato.dxhome/com.daldato.launcher.qrcode.activity.CaptureActivity"
                        .equals(c)) {
                    moved = cellsCursor.moveToNext();
                    continue;
                } else if ("com.daldato.dxhome/com.daldato.dxhot.activity.DXHotActivity"
                        .equals(c)) {
                    cls = "com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain";
                } else if ("com.daldato.dxhome/com.daldato.launcher.exported.LAct".equals(c)) {
                    // 跳到Launcher的，迁移掉
                    cls = "com.nd.hilauncherdev.launcher.Launcher";
                }

                // 赋值
                cv.put("pck", pack);
                cv.put("cls", cls);

                // 拿到web的component
                if ("web".equals(app_source)) {
                    if (c.indexOf("/") > -1) {
                        componentStr = c.substring(0, c.indexOf("/"));
                        cv.put("sub_type", Integer.valueOf(3));
                        cv.put("pck", "com.daldato.dxhome");
                        cv.put("cls", componentStr);
                        cv.put("web_app_id", componentStr);
                    }
                } else if ("InnerUpdatePromptFolder_id".equals(appIdentifier)) {
                    cv.put("sub_type", Integer.valueOf(6));
                    cv.put("type", Integer.valueOf(1));
                } else if ("InnerRecentlyInstalledFolder_id".equals(appIdentifier)) {
                    cv.put("sub_type", Integer.valueOf(7));
                    cv.put("pck", "com.daldato.dxhome");
                    cv.put("cls", "latest_install_app_live_folder");
                    cv.put("type", Integer.valueOf(0));
                } else if ("InnerRecentlyOpenedFolder_id".equals(appIdentifier)) {
                    cv.put("sub_type", Integer.valueOf(8));
                    cv.put("pck", "com.daldato.dxhome");
                    cv.put("cls", "often_used_live_folder");
                    cv.put("type", Integer.valueOf(0));
                } else if ("InnerUserFolder_tool_id".equals(appIdentifier)
                        || "InnerUserFolder_social_id".equals(appIdentifier)
                        || "InnerUserFolder_drawer_webapp_id".equals(appIdentifier)
                        || "InnerUserFolder_game_id".equals(appIdentifier)) {
                    // 系统自带的
                    is_hidden = 0;
                    // Built-in folders get the same sub_type 5 and type 1 as folders created
                    // above, and is_hidden is forced to 0.
                    cv.put("sub_type", Integer.valueOf(5));
                    cv.put("type", Integer.valueOf(1));

                    // save fixed folders for future use
                    posMap.put(container_identifier, container);
                } else if ("InnerUserFolder_tool_id".equals(appIdentifier)
                        || "InnerUserFolder_social_id".equals(appIdentifier)
                        || "InnerUserFolder_drawer_webapp_id".equals(appIdentifier)
                        || "InnerUserFolder_game_id".equals(appIdentifier)) {
                    is_hidden = 0;
                    cv.put("sub_type", Integer.valueOf(5));
                    cv.put("type", Integer.valueOf(1));
                    // save fixed folders for future use
                    posMap.put(container_identifier, container);
                } else {
                    // 跳过以下内置的 webapp
                    if ("webapp_com.dxweb.d0de4fcc.dxtheme".equals(appIdentifier)) {
                        moved = cellsCursor.moveToNext();
                        continue;
                    } else if ("webapp_com.dxweb.f7e73ce0.dxwallpaper".equals(appIdentifier)) {
                        moved = cellsCursor.moveToNext();
                        continue;
                    } else if ("webapp_com.dxweb.ba76c31a.dxlockscreen".equals(appIdentifier)) {
                        moved = cellsCursor.moveToNext();
                        continue;
                    } else if ("webapp_com.dxweb.fdd2635a.game".equals(appIdentifier)) {
                        moved = cellsCursor.moveToNext();
                        continue;
                    } else if ("webapp_com.dxweb.a6237d78.appmarket".equals(appIdentifier)) {
                        moved = cellsCursor.moveToNext();
                        continue;
                    } else {
                        // Ordinary entries get sub_type 2 and type 0. ItemOrderComparator also
                        // treats a missing sub_type as 2.
                        cv.put("sub_type", Integer.valueOf(2));
                        cv.put("type", Integer.valueOf(0));
                    }
                }
                // These common fields are written last, so every branch above shares them.
                // ishidden uses is_hidden, which may have been reset for built-in folders.
                cv.put("tit", title);
                cv.put("con", Integer.valueOf(container));
                cv.put("time", Long.valueOf(install_time));
                cv.put("used", Integer.valueOf(click_count));
                cv.put("issys", Integer.valueOf(0));
                cv.put("pos", pos);
                cv.put("ishidden", Integer.valueOf(is_hidden));
                // Rows are added in cursor order, which migrateDrawerData keeps when it does not
                // sort.
                drawerRows.add(cv);
                moved = cellsCursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building empties the item list, so the caller inserts nothing.
            // Folder rows already inserted and listed in folderRows remain.
            drawerRows.clear();
            // The event is sent together with the cleared list, and the lists are still returned
            // (not null).
            StatisticsReporter.submitEvent(ThemeDataManager.getContext(), 14071529);
        }
        return lists;
    }

    /*
     * 多桌面数据迁移逻辑
     */

    /**
     * 根据使用传入的SQLiteDatabase 完成数据库的迁移。
     *
     * @param toDatabase SQLiteDatabase
     * @return
     */
    public boolean migrateWithDatabase(final SQLiteDatabase toDatabase) {
        boolean isSuccess = false;
        // The context comes from ThemeDataManager rather than from a parameter. The file check and
        // opening otherwise match migrate.
        Context ctx = ThemeDataManager.getContext();
        if (hasBothDatabaseFiles(ctx)) {
            SQLiteDatabase cdb = ctx.openOrCreateDatabase("cells.db", Context.MODE_PRIVATE, null);
            SQLiteDatabase idb = ctx.openOrCreateDatabase("items.db", Context.MODE_PRIVATE, null);
            if (cdb == null || idb == null) {
                return isSuccess;
            }
            // migrateDesktopData closes cdb and idb but not toDatabase, which stays open and owned
            // by the caller.
            int migratedCount = migrateDesktopData(cdb, idb, toDatabase);
            if (migratedCount > 0) {
                isSuccess = true;
                // Same labelling as the drawer pass, under a different event id: "1" for rows
                // written, "2" otherwise.
                StatisticsReporter.submitEventLabel(ctx, 14071528, "1");
            } else {
                StatisticsReporter.submitEventLabel(ctx, 14071528, "2");
            }
        }
        return isSuccess;
    }

    /**
     * Convert desktop data.
     *
     * @param cells         旧数据库cells.db
     * @param items         旧数据库items.db
     * @param favoriteTable 包含Favorites表的新数据库
     * @return int rowCount.
     */
    public int migrateDesktopData(SQLiteDatabase cells, SQLiteDatabase items,
                                  SQLiteDatabase favoriteTable) {
        // The number of favorites rows inserted inside the transaction. Folder rows created during
        // the build are not counted.
        int rc = 0;
        Cursor cellsCursor = null;
        Cursor itemsCursor = null;

        try {
            // Selects every cell whose container does not contain "drawer", meaning the workspace,
            // the dock and the folders placed on them, grouped by container identifier.
            String sql = "select * from cells_v1 where container_identifier not like '%drawer%' order by container_identifier ;";
            cellsCursor = cells.rawQuery(sql, null);
            // Without a destination database nothing is migrated. itemsMigrated is still set in
            // finally.
            if (cellsCursor != null && cellsCursor.getCount() > 0 && favoriteTable != null) {
                // 迁移数据
                cacheCellColumns(cellsCursor);
                // The last two arguments are passed as null because buildWorkspaceItems uses those
                // parameters only as its own cursor variables.
                List<ContentValues> item = buildWorkspaceItems(cells, items, favoriteTable,
                        cellsCursor, null, null);
                // Folder rows were inserted during the build, before this transaction began, so
                // they survive a rollback here.
                favoriteTable.beginTransaction();
                try {
                    int size = item.size();
                    for (int i = 0; i < size; i++) {
                        // insert returns -1 instead of throwing, so a rejected row is only left
                        // uncounted and does not cancel the transaction.
                        if (favoriteTable.insert(LauncherProvider.TABLE_FAVORITES, null, item.get(i)) >= 0) {
                            rc++;
                        }
                    }
                    favoriteTable.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception rolls the transaction back through endTransaction in finally,
                    // and the count becomes 0.
                    rc = 0;
                } finally {
                    favoriteTable.endTransaction();
                }

                Log.e("MigrateDXDataHelper", "converting database total:" + rc);
                // 按屏重新排列dock栏中各项的cellX
                itemsCursor = favoriteTable.rawQuery(
                        "select * from favorites where container = -101 order by screen,cellx",
                        null);
                if (itemsCursor != null && itemsCursor.getCount() > 0) {
                    boolean next = itemsCursor.moveToFirst();
                    int cellX = 0;
                    while (next) {
                        // Column 0 of the row is used as the _id to update.
                        String updateSql = "update favorites set cellX  = " + cellX + " where _id = " +  itemsCursor.getInt(0);
                        favoriteTable.execSQL(updateSql);

                        int currentScreen = itemsCursor.getInt(itemsCursor
                                .getColumnIndexOrThrow("screen"));

                        // cellX starts again at 0 whenever the screen changes. For example, screen
                        // 0 dock items at cellx 1, 3, 4 and one on screen 1 at cellx 2 become 0,
                        // 1, 2 and 0.
                        next = itemsCursor.moveToNext();
                        if (next) {
                            if (currentScreen == itemsCursor.getInt(itemsCursor
                                    .getColumnIndexOrThrow("screen"))) {
                                cellX++;
                            } else {
                                cellX = 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cellsCursor != null) {
                cellsCursor.close();
            }
            if (itemsCursor != null) {
                itemsCursor.close();
            }
            if (cells != null) {
                // The legacy handles are closed here, whatever the outcome. favoriteTable is left
                // open.
                cells.close();
            }
            if (items != null) {
                items.close();
            }
            // This is set whatever the outcome.
            itemsMigrated = true;
            // Deletes the legacy files if the drawer pass has also set its flag.
            cleanupLegacyData();
        }
        return rc;
    }

    /**
     * 根据查询传入的cursor 变迁数据库构建迁移所需数据。
     *
     * @param cells       旧数据库cells.db
     * @param items       旧数据库items.db
     * @param destDb      目标数据库
     * @param cellsCursor cells_v1 的查询结果
     * @param itemsCursor
     * @param cellsX
     * @return
     */
    private List<ContentValues> buildWorkspaceItems(SQLiteDatabase cells, SQLiteDatabase items,
                                                    SQLiteDatabase destDb, Cursor cellsCursor, Cursor itemsCursor, Cursor cellsX) {
        // Favorites rows ready to insert, in cells cursor order. Folder rows are not in this list
        // because they are inserted into destDb directly.
        List<ContentValues> workSpace = new ArrayList<ContentValues>();
        String identifier = "";
        // container is declared outside the loop, so a row that reaches none of the assignments
        // below keeps the value from the previous row.
        int container = -100;
        String component = "", itemLabel = "", cellLabel = "", containerIdentifier = "";
        int screen = 0, cellX = 0, cellY = 0, spanX = 0, spanY = 0;
        int subtype = 0;
        String itemSource = "";
        String intent = "";
        // Maps a folder's container identifier to the favorites _id of the folder row created for
        // it. It also makes the loop skip a cell whose own identifier is that folder.
        HashMap<String, Integer> type = new HashMap<String, Integer>();
        ContentValues cv = null;
        boolean moved = cellsCursor.moveToFirst();
        while (moved) {
            // Each cell has its own try, so an exception drops only that cell: the cursor advances
            // and an event is sent. The drawer pass instead clears all its rows.
            try {
                cv = new ContentValues();
                component = "";
                itemLabel = "";

                // to check whether the object is already in the list or not.
                if (type.get(cellsCursor.getString(identifierIndex)) != null) {
                    moved = cellsCursor.moveToNext();
                    continue;
                }
                // Title of the app or folder.
                cellLabel = cellsCursor.getString(labelIndex);
                // identifier to check whether it is in items table and get the detailed info.
                identifier = cellsCursor.getString(itemIdentifierIndex);
                containerIdentifier = cellsCursor.getString(containerIndex);
                screen = cellsCursor.getInt(screenIndex);
                cellX = cellsCursor.getInt(cellXIndex);
                cellY = cellsCursor.getInt(cellYIndex);
                spanX = cellsCursor.getInt(spanXIndex);
                spanY = cellsCursor.getInt(spanYIndex);
                // custom_int is passed on as spaner_type, which becomes the appWidgetId for
                // subtype 67 items.
                final int custom_int = cellsCursor.getInt(customIntIndex);
                int spaner_type = custom_int;

                // get the info from items table.
                String queryItems = "select * from items_v1 where identifier = " + "'%s'";
                String sql = String.format(queryItems, identifier);
                // itemsCursor is replaced on each cell and closed in this iteration's finally
                // block.
                itemsCursor = items.rawQuery(sql, null);
                intent = "";
                if ((itemsCursor != null && itemsCursor.getCount() > 0)) {
                    if (itemsCursor.moveToFirst()) {
                        cacheItemColumns(itemsCursor);
                        // itemLabel from items table.
                        itemLabel = itemsCursor.getString(itemLabelIndex);

                        String custom1_m = itemsCursor.getString(custom1Index);

                        // User folders are skipped here. A folder row is written only when a child
                        // is found (see below), so empty desktop folders are not migrated.
                        if ("sort_c_user_folder".equals(custom1_m)) {
                            moved = cellsCursor.moveToNext();
                            continue;
                        }

                        component = itemsCursor.getString(componentIndex);
                    }
                    // Read only when an items_v1 row exists. Otherwise source and subtype are
                    // reset to their defaults and intent stays empty.
                    intent = itemsCursor.getString(intentIndex);
                    subtype = itemsCursor.getInt(subtypeIndex);
                    itemSource = itemsCursor.getString(sourceIndex);
                } else {
                    itemSource = "";
                    subtype = 0;
                }

                // Captured before any folder lookup, so overwriting cellLabel while creating a
                // folder does not change this item's title. The item label is used only when the
                // cell label is empty.
                final String cellLabelFinal = StringUtil.isAnyEmpty(new String[]{cellLabel}) ? itemLabel : cellLabel;

                // Resolve the container of the item.
                if ("workspace".endsWith(containerIdentifier)) {
                    container = -100;
                } else if ("workspace_dockbar".endsWith(containerIdentifier)) {
                    container = -101;
                } else {
                    if (type.get(containerIdentifier) != null) {
                        container = type.get(containerIdentifier);
                    } else {
                        // 所在容器是桌面或dock栏上的文件夹时，先创建对应的文件夹
                        cellsX = cells.rawQuery(String.format(
                                "select * from cells_v1 where identifier = '%s'",
                                containerIdentifier), null);
                        if (cellsX != null) {
                            if (cellsX.getCount() > 0) {
                                cellsX.moveToFirst();
                                String container_new = cellsX.getString(containerIndex);
                                String app_id_new = cellsX.getString(itemIdentifierIndex);
                                if ("workspace".equals(container_new)
                                        || "workspace_dockbar".equals(container_new)) {
                                    ContentValues folderValues = new ContentValues();
                                    folderValues.put("itemType", 2);
                                    // container_new is exactly "workspace" or "workspace_dockbar"
                                    // here. The check gives -100 for the first and -101 for the
                                    // second.
                                    folderValues.put("container", "workspace"
                                            .endsWith(container_new) ? -100
                                            : -101);
                                    folderValues.put("screen", cellsX.getInt(screenIndex));
                                    folderValues.put("cellX", cellsX.getInt(cellXIndex));
                                    folderValues.put("cellY", cellsX.getInt(cellYIndex));
                                    folderValues.put("spanX", cellsX.getInt(spanXIndex));
                                    folderValues.put("spanY", cellsX.getInt(spanYIndex));

                                    // 选择当前的名字
                                    cellLabel = cellsX.getString(labelIndex);
                                    if (StringUtil.isEmpty(cellLabel)) {
                                        Cursor c = null;
                                        try {
                                            // The fallback label uses a fresh column lookup on
                                            // this cursor instead of the cached itemLabelIndex.
                                            c = items.rawQuery(
                                                    String.format("select * from items_v1 where identifier = '%s'", app_id_new),
                                                    null);
                                            if ((c != null && c.getCount() > 0)) {
                                                c.moveToFirst();
                                                cellLabel = c.getString(c.getColumnIndexOrThrow("label"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (c != null) {
                                                c.close();
                                            }
                                        }
                                    }

                                    // 文件夹可能没有命名
                                    if (StringUtil.isEmpty(cellLabel)) {
                                        cellLabel = "文件夹";
                                    }

                                    folderValues.put("title", cellLabel);
                                    // The folder row is inserted immediately, outside the later
                                    // insert transaction. Its id is recorded only if the insert
                                    // succeeded.
                                    long idm = destDb.insert(
                                            LauncherProvider.TABLE_FAVORITES, null, folderValues);
                                    if (idm != -1) {
                                        container = (int) idm;
                                        type.put(containerIdentifier, container);
                                    }
                                } else {
                                    // A folder not placed on the workspace or dock causes its
                                    // child item to be dropped.
                                    moved = cellsCursor.moveToNext();
                                    continue;
                                }
                            }
                        }
                    }
                }

                // For web items the web app id is the part of the component before the first
                // slash. The intent key written here is replaced at the end of applySpecialItem by
                // the intent string built here, which is passed in.
                if ("web".equals(itemSource)) {
                    if (component.indexOf("/") > -1) {
                        String webAppId = component.substring(0, component.indexOf("/"));
                        cv.put("itemType", 2034);// web的类型
                        intent = "#Intent;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.webapp.activity.WebAppClientActivity;S.extra_webapp_id="
                                + webAppId + ";end";
                        cv.put("intent", identifier);
                    }
                }

                if ("InnerUpdatePromptFolder_id".equals(identifier)) {
                    cv.put("itemType", 2);
                }

                // initiate with fixed type and intent.
                if (applySpecialItem(cv, component, identifier, cellLabelFinal, cellX, cellY, spanX,
                        spanY, screen, intent, subtype, spaner_type)) {
                    moved = cellsCursor.moveToNext();
                    continue;
                }
                // The placement fields are written after applySpecialItem. An explicit screen set
                // there is overwritten with the same value.
                cv.put("container", container);
                cv.put("screen", screen);
                cv.put("cellX", cellX);
                cv.put("cellY", cellY);
                cv.put("spanX", spanX);
                cv.put("spanY", spanY);

                workSpace.add(cv);
                moved = cellsCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
                moved = cellsCursor.moveToNext();
                // The exception is sent as an event and the loop continues with the next cell.
                StatisticsReporter.submitEvent(ThemeDataManager.getContext(), 14071530);
            } finally {
                // Runs on every path, including continue, so at most one items cursor and one
                // cells lookup cursor are open at a time.
                if (itemsCursor != null) {
                    itemsCursor.close();
                }
                if (cellsX != null) {
                    cellsX.close();
                }
            }
        }
        return workSpace;
    }

    /**
     * Fills cv with itemType, iconType, icon package, icon resource, intent and title for one
     * desktop cell. It returns true to drop the cell. Component checks run first, then the
     * subtype, then identifier presets. A later branch overwrites an itemType or intent set by an
     * earlier one or by the caller, and the four fields at the end are written on every path that
     * keeps the cell.
     */
    private boolean applySpecialItem(ContentValues cv, String component, String identifier,
                                     String label, int cellX, int cellY, int spanX, int spanY, int screen, String intent,
                                     int subType, int spaner_type) {
        String pac = "";
        String app = "";
        // This exact component is never migrated to the desktop either.
        if ("com.daldato.dxhome/com.daldato.launcher.qrcode.activity.CaptureActivity"
                .equals(component)) {
            return true;
        } else {
            // 当前的版本大于4.4的
            boolean isK = Build.VERSION.SDK_INT > 20;
            // Subtype 66 cells are widget hosts. A component with no slash makes substring throw,
            // and the caller's per-cell catch turns that into a dropped cell.
            if (66 == subType) {
                boolean isN = false;
                if (!StringUtil.isEmpty((CharSequence) component) && !component.endsWith("/")) {
                    pac = component.substring(0, component.indexOf("/"));
                    app = component.substring(component.indexOf("/") + 1, component.length());

                    // isN is true only when the widget manager lists at least one widget for the
                    // package.
                    ArrayList widgets = WidgetAppManager.getInstance().getWidgetsByPackage(pac);
                    if (widgets != null && widgets.size() > 0) {
                        isN = true;
                    }
                    // lookupWidgetName returns "" for any package and class pair it does not know.
                    // That blocks the resolved branch below.
                    String iconR = lookupWidgetName(pac, app);
                    // 当widget存在且是默认提供的形式的时候开启，否则显示快捷方式
                    if (isN && !StringUtil.isEmpty((CharSequence) iconR)) {
                        if (!"widget_switch_view".equals(iconR)) {
                            cv.put("itemType", 10000);
                            app = iconR;
                        } else {
                            // 开关
                            cv.put("itemType", 2036);
                            pac = "com.daldato.dxhome";
                            app = iconR;
                        }
                    } else {
                        // Unresolved widgets are dropped on API 21 and above. Older systems keep
                        // them as itemType 10086 with the provider class as icon resource, for
                        // fixWidgetItems to handle later.
                        if (isK) {
                            return true;
                            // 5.0的跳过
                        } else {
                            // 老版本系统上先记为待修复的widget
                            cv.put("itemType", 10086);
                            app = component.substring(component.indexOf("/") + 1,
                                    component.length());
                        }
                    }
                    cv.put("screen", screen);
                }
            } else if (67 == subType) {
                // Subtype 67 cells become itemType 4, with the cell's custom_int as appWidgetId
                // and the whole component as icon package.
                cv.put("itemType", 4);
                cv.put("appWidgetId", spaner_type);
                if (!StringUtil.isEmpty((CharSequence) component)) {
                    pac = component;
                }
            }

            // These component checks run after the subtype branch, so a matching component
            // overrides the itemType chosen there.
            if ("com.daldato.dxhome/com.daldato.dxhot.activity.OneKeyChangeWallpaperActivity"
                    .equals(component)) {
                cv.put("itemType", 2025);
            } else if ("com.daldato.test/com.daldato.launcher.innerwidget.calendar.CalendarWidget"
                    .equals(component)) {
                cv.put("screen", screen);
                cv.put("itemType", 2033);
            }

            if ("com.daldato.test/com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchView"
                    .equals(component)) {
                cv.put("itemType", 2020);
            }

            // Only the intent is replaced here. The itemType already chosen stays.
            if ("com.daldato.dxhome/com.daldato.dxhot.activity.DXHotActivity".equals(component)) {
                intent = "#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.daldato.dxhome/com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain;end";
            }

            // This component is dropped. The next branches give fixed intents, icons and itemType
            // 2015 or 2012 to specific components.
            if ("com.daldato.dxhome/com.daldato.launcher.slot.SlotMachineActivity"
                    .equals(component)) {
                return true;
            } else if ("com.dxweb.fdd2635a.game/".equals(component)) {
                intent = "#Intent;action=com.daldato.dxhome.DIANXINXIAOMI_TRI;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_dianxinxiaomi";
                cv.put("itemType", 2015);
            } else if ("com.daldato.dxhome/com.daldato.dxhome.feedback.FeedbackActivity"
                    .equals(component)) {
                intent = "#Intent;action=com.daldato.dxhome.DIANXINXIAOMI_TRI;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_dianxinxiaomi";
                cv.put("itemType", 2015);
            } else if ("com.dxweb.d0de4fcc.dxtheme/".equals(component)) {
                intent = "#Intent;component=com.daldato.dxhome/com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;end";
                cv.put("itemType", 2012);
            }

            // Change preset shortcuts.
            if ("com_android_browser".equals(identifier)) {
                cv.put("itemType", 1);
                intent = "http://www.google.com#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;B.is_always_select=false;end";
                label = "浏览器";
            } else if ("com_android_mms".equals(identifier)) {
                cv.put("itemType", 1);
                intent = "content://mms-sms/#Intent;action=android.intent.action.MAIN;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;B.is_always_select=false;end";
                label = "信息功能";
            } else if ("dx_all_apps_button_normal".equals(identifier)) {
                intent = "#Intent;action=com.daldato.dxhome.OPEN_DRAWER;launchFlags=0x10000000;end";
                cv.put("itemType", 2026);
                label = "应用列表";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/pandahome_style_icon_tray_expand";
            } else if ("com_android_contacts".equals(identifier)) {
                label = "通讯录";
                cv.put("itemType", 1);
                intent = "content://com.android.contacts/contacts#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;B.is_always_select=false;end";
            } else if ("com_android_contacts2".equals(identifier)) {
                label = "电话";
                cv.put("itemType", 1);
                intent = "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;component=com.daldato.dxhome/com.nd.hilauncherdev.app.activity.AppResolverSelectActivity;B.is_always_select=false;end";
            } else if ("InnerRecentlyInstalledFolder_id".equals(identifier)) {
                // 不在使用内部文件夹方式显示最近安装，最近使用
                cv.put("itemType", 5);
                cv.put("iconType", 1);
            } else if ("InnerRecentlyOpenedFolder_id".equals(identifier)) {
                cv.put("itemType", 5);
                cv.put("iconType", 2);
            } else if ("InnerWidget_OneKeyLockscreen".equals(identifier)) {
                // 一键锁屏
                intent = "#Intent;action=com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/main_dock_offscreen";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_MuteStateTracker".equals(identifier)
                    || "InnerWidget_VibrateStateTracker".equals(identifier)) {
                // 静音
                intent = "#Intent;action=com.daldato.dxhome.SETTING_RING_MODE_TRI;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_ring_mode";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_DataStateTracker".equals(identifier)) {
                // 数据流量
                intent = "#Intent;action=com.daldato.dxhome.SETTING_CONN_DATA;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_gprs_on";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_WeatherClockWidget".equals(identifier)) {
                // The weather clock becomes itemType 10000 with a fixed resource name. Its intent
                // and label stay as passed in.
                pac = "com.daldato.dxhome";
                app = "weather_widget_panda_4x2";
                cv.put("itemType", 10000);
            } else if ("InnerWidget_TaskKiller".equals(identifier)) {
                cv.put("itemType", 2024);
            } else if ("InnerWidget_GPSStateTracker".equals(identifier)) {
                // GPS定位
                String intentStr = "com.daldato.dxhome.GPS_TRI";
                intent = String.format("#Intent;action=%s;end", intentStr);
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_gps";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_WifiStateTracker".equals(identifier)) {
                // wifi
                String intentStr = "com.daldato.dxhome.WIFI_MODE_TRI";
                intent = String.format("#Intent;action=%s;end", intentStr);
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_wifi";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_BluetoothStateTracker".equals(identifier)) {
                String intentStr = "com.daldato.dxhome.BLUETOOTH_TRI";
                intent = String.format("#Intent;action=%s;end", intentStr);
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_bluetooth";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("InnerWidget_BrightnessStateTracker".equals(identifier)) {
                // 亮度
                String intentStr = "com.daldato.dxhome.BRIGHTNEES_TRI";
                intent = String.format("#Intent;action=%s;end", intentStr);
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/dockbar_brightness_dock";
                cv.put("itemType", 2015);
                cv.put("iconType", 0);
            } else if ("webapp_com.dxweb.a6237d78.appmarket".equals(identifier)) {
                // APP软件
                cv.put("itemType", 2015);
                intent = "#Intent;action=com.daldato.dxhome.APP_STORE;end";
                pac = "com.daldato.dxhome";
                app = "com.daldato.dxhome:drawable/myphone_app_store";
            } else if ("buildin-virtualcell-widget-opda".equals(identifier)) {
                // 手机管家
                cv.put("itemType", 1012);
                intent = "";
                pac = "cn.opda.a.phonoalbumshoushou";
                app = "dx_91plugin_widget_4x2";
                cv.put("iconType",
                        R.drawable.widget_bdweishi_preview);

            } else if ("buildin-virtualcell-widget-powermanager".equals(identifier)) {
                // 省电卫士
                intent = "";
                cv.put("itemType", 1012);
                pac = "com.daldato.powermanager";
                app = "widget_91_4x1";
                cv.put("iconType",
                        R.drawable.widget_dxpowermanager_preview);
            } else if ("buildin-virtualcell-widget-toutiao".equals(identifier)) {
                // These three identifiers are dropped from the desktop.
                return true;
            } else if ("webapp_com.dxweb.f7e73ce0.dxwallpaper".equals(identifier)) {
                return true;
            } else if ("webapp_com.dxweb.ba76c31a.dxlockscreen".equals(identifier)) {
                return true;
            } else {
                // 对于无法识别的图标，图标类型设置为 0
                cv.put("iconType", 0);
            }
        }
        // Reached by every cell that is kept. label is either the caller's resolved title or one
        // of the preset names above.
        cv.put("iconPackage", pac);
        cv.put("iconResource", app);
        cv.put("intent", intent);
        cv.put("title", label);
        return false;
    }

    private boolean hasBothDatabaseFiles(Context context) {
        boolean hasBothDatabase = false;
        // databaseList lists this app's private database names. The match ignores letter case, and
        // order does not matter.
        String[] databaseList = context.databaseList();
        boolean hasCells = false;
        boolean hasItems = false;
        // The loop condition also covers a null or empty list, which leaves both flags false.
        for (int j = 0; databaseList != null && databaseList.length > 0
                && j < databaseList.length; j++) {
            if ("cells.db".equalsIgnoreCase(databaseList[j])) {
                hasCells = true;
            }
            if ("items.db".equalsIgnoreCase(databaseList[j])) {
                hasItems = true;
            }
        }
        // true only when both names were found.
        if (hasCells && hasItems) {
            hasBothDatabase = true;
        }
        return hasBothDatabase;
    }

    /**
     * using to compare items, so that items with a higher sub_type are placed front, and items
     * with the same sub_type are ordered by title.
     */
    private static class ItemOrderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            // The raw Comparator casts both arguments, so every element sorted with it must be a
            // ContentValues.
            return compareItems((ContentValues) lhs, (ContentValues) rhs);
        }

        public int compareItems(ContentValues lhs, ContentValues rhs) {
            // A missing sub_type counts as 2, the value given to ordinary apps. For example,
            // folder 5 against app 2 returns -1, so the folder sorts first, and two rows with
            // equal sub_type fall back to comparing "tit".
            int l_subtype = lhs.getAsInteger("sub_type") == null ? 2
                    : lhs.getAsInteger("sub_type");
            int r_subtype = rhs.getAsInteger("sub_type") == null ? 2
                    : rhs.getAsInteger("sub_type");
            int result = l_subtype == r_subtype ? StringCompare.compare(lhs.getAsString("tit"),
                    rhs.getAsString("tit")) : l_subtype > r_subtype ? -1 : 1;
            return result;
        }
    }

    /**
     * 检查是否存在待修复的widget项（itemtype = 10086）。
     *
     * @param context
     */
    public static boolean hasUnresolvedWidgets(Context context) {
        // false when there are no 10086 rows and also when the query fails, because exceptions are
        // only printed.
        boolean isHas = false;
        Cursor c = null;
        SQLiteDatabase db = null;
        final String sql = "select count(1) from favorites where itemtype = 10086";
        try {
            // A new helper is created and its database is closed in finally, so no handle outlives
            // this call.
            LauncherProvider.DatabaseHelper helper = new LauncherProvider.DatabaseHelper(context);
            db = helper.getReadableDatabase();
            c = db.rawQuery(sql, null);
            if ((c != null && c.getCount() > 0 && c.moveToFirst())) {
                if (c.getInt(0) > 0) {
                    isHas = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return isHas;
    }

    /**
     * 迁移老的Widget模式(Widget的位置不发生改变)
     *
     * @param context
     */
    public static void fixWidgetItems(Context context) {
        // 如果存在未修复的widget项，则根据指定条件修复这些widget
        if (hasUnresolvedWidgets(context)) {
            // The statements run without a transaction. Each one is applied as it executes, so an
            // exception stops the remaining steps but keeps the ones already done.
            SQLiteDatabase db = null;
            try {
                /*
                 * 文章
                 */
                boolean isArticle = false;
                ArrayList widgetListArticle = WidgetAppManager.getInstance()
                        .getWidgetsByPackage("com.ss.android.article.news");
                if ((widgetListArticle != null && widgetListArticle.size() > 0)) {
                    isArticle = true;
                }

                // Same API level 21 cutoff as in applySpecialItem.
                boolean isK = Build.VERSION.SDK_INT > 20;
                db = (new LauncherProvider.DatabaseHelper(context)).getWritableDatabase();
                if (isArticle) {
                    db.execSQL("update  favorites  set itemtype = "
                            + 10000
                            + " , iconresource = 'article_widget91' where itemtype = 10086 and iconpackage = '"
                            + "com.ss.android.article.news"
                            + "' and iconresource = "
                            + "'com.daldato.launcher2.dxwidget.DXWidgetProvider'");
                } else if (isK) {
                    // 新版本系统上删除无法修复的widget
                    db.execSQL("delete from favorites where itemtype = 10086 and iconpackage = '"
                            + "com.ss.android.article.news"
                            + "' and iconresource = "
                            + "'com.daldato.launcher2.dxwidget.DXWidgetProvider'");
                }

                /*
                 * 手机卫士
                 */
                boolean isOpda = false;
                ArrayList widgetOpda = WidgetAppManager.getInstance()
                        .getWidgetsByPackage("cn.opda.a.phonoalbumshoushou");
                if ((widgetOpda != null && widgetOpda.size() > 0)) {
                    isOpda = true;
                }

                String packAll = "cn.opda.a.phonoalbumshoushou";
                if (isOpda) {
                    // This package has two providers. The fast widget becomes itemType 10000, and
                    // the other provider becomes the 2036 switch view under the launcher's own
                    // package, the same split made in applySpecialItem.
                    db.execSQL("update  favorites  set itemtype = "
                            + 10000
                            + " , iconresource = 'dx_91plugin_widget_4x2' where itemtype = 10086 and iconpackage = '"
                            + packAll + "' and iconresource = "
                            + "'com.daldato.optimizer.dxfastwidget.DXFastWidget'");

                    db.execSQL("update  favorites  set itemtype = "
                            + 2036
                            + " , iconresource = 'widget_switch_view'  , "
                            + "iconPackage = 'com.daldato.dxhome'"
                            + " where itemtype = 10086 and iconpackage = '" + packAll
                            + "' and iconresource = "
                            + "'com.daldato.launcher2.dxwidget.DXWidgetProvider'");
                } else if (isK) {
                    // 新版本系统上删除无法修复的widget
                    db.execSQL("delete from favorites where itemtype = 10086 and iconpackage = '"
                            + packAll
                            + "'" + " and iconresource = 'com.daldato.optimizer.dxfastwidget.DXFastWidget'");
                    // 删除多余的开关
                    db.execSQL("delete from favorites where itemtype = 10086 and iconpackage = '"
                            + packAll
                            + "' and iconresource = 'com.daldato.launcher2.dxwidget.DXWidgetProvider'");
                }

                /*
                 * 省电卫士
                 */
                boolean isPowser = false;
                String packPowerSein = "com.daldato.powermanager";
                ArrayList widgetPowerSein = WidgetAppManager.getInstance().getWidgetsByPackage(packPowerSein);
                if ((widgetPowerSein != null && widgetPowerSein.size() > 0)) {
                    isPowser = true;
                }

                if (isPowser) {
                    db.execSQL("update  favorites  set itemtype = "
                            + 10000
                            + " , iconresource = 'widget_91_4x1' where itemtype = 10086 and iconpackage = '"
                            + packPowerSein + "' and iconresource = "
                            + "'com.daldato.powermanager.DXWidgetProvider1x4'");
                } else if (isK) {
                    // 新版本系统上删除无法修复的widget
                    db.execSQL("delete from favorites  where itemtype = 10086 and iconpackage = '"
                            + packPowerSein + "' and iconresource = 'com.daldato.powermanager.DXWidgetProvider1x4'");
                }
            } catch (Exception e) {
                // Any failure is printed and ends the remaining steps. The database is still
                // closed.
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Maps four known package and provider class pairs to resource names. The same names are
     * written by fixWidgetItems. Any other pair, including a null one, returns "", which callers
     * treat as unresolved.
     */
    private String lookupWidgetName(String pac, String app) {
        if ("com.ss.android.article.news".equals(pac)
                && "com.daldato.launcher2.dxwidget.DXWidgetProvider".equals(app)) {
            return "article_widget91";
        } else if ("cn.opda.a.phonoalbumshoushou".equals(pac)
                && "com.daldato.optimizer.dxfastwidget.DXFastWidget".equals(app)) {
            // 手机卫士
            return "dx_91plugin_widget_4x2";
            // 省电卫士
        } else if ("com.daldato.powermanager".equals(pac)
                && "com.daldato.powermanager.DXWidgetProvider1x4".equals(app)) {
            return "widget_91_4x1";
        } else if ("cn.opda.a.phonoalbumshoushou".equals(pac)
                && "com.daldato.launcher2.dxwidget.DXWidgetProvider".equals(app)) {
            return "widget_switch_view";
        }
        return "";
    }

    public static void removeArticleWidget(Context context) {
        SQLiteDatabase db = null;
        try {
            db = (new LauncherProvider.DatabaseHelper(context)).getWritableDatabase();
            // Removes only rows with itemtype 1012 that match both the resource name and the
            // package. Failures are printed, and the database is closed either way.
            db.execSQL("delete from favorites where itemtype = 1012 and iconresource = 'article_widget91' and iconPackage = 'com.ss.android.article.news'");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
