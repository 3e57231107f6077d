/*
 * A content provider for the launcher's favorites database. On creation it sets up the
 * environment, the initializer and the data model, and only then creates its database helper.
 * Deletes that remove rows and whose arguments mention this app's package are recorded with the
 * caller's stack trace and handed off to be saved asynchronously. The nested helper creates the
 * favorites table, registers an upgrader, and fills default items from a migration or a
 * device-specific layout.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.nd.hilauncherdev.app.DxDataMigrator;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.init.LauncherEnvironment;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.defaultlayout.DefaultLayoutFactory;
import com.nd.hilauncherdev.launcher.defaultlayout.LayoutPopulator;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;

public class LauncherProvider extends BaseLauncherProvider {
    
    /**
     * This is passed to DatabaseHelper as the SQLite schema version of launcherDX.db.
     */
    public static int databaseVersion = 26;
    /**
     * Formats createTableTemplate with the table name "favorites" and an empty second argument.
     */
    public static String createFavoritesTableSql = String.format(createTableTemplate, "favorites", "");

    @Override
    public boolean onCreate() {
    	Log.e("LauncherProvider", "onCreate");
    	LauncherEnvironment.setup(getContext().getApplicationContext());
    	LauncherInitializer.init(getContext(), LauncherInitializer.getConfig()); 
    	initDataModel();
    	// The helper is created last, after the environment and the data model are ready.
    	dbHelper = createDatabaseHelper();    	
        return true;
    }
    
	private void initDataModel() {
		Context context = getContext();
        // LauncherState is initialised only once per process, and the analytics report is sent
        // only on that first initialisation.
        if (LauncherState.getInstance() == null) {
            LauncherState.initialize(context.getApplicationContext());
            AnalyticsReporter.report(context);
        }
        ThemeDataManager.setReady(false);
	}
	
    @Override
    public BaseLauncherProvider.BaseDatabaseHelper createDatabaseHelper() {
        return new DatabaseHelper(getContext());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowCnt = super.delete(uri, selection, selectionArgs);
        // A trace is recorded only when the delete actually removed rows.
        if(rowCnt > 0){
            logDeleteTrace(uri, selection, selectionArgs);
        }
        return rowCnt;
    }

    /**
     * Returns early unless some non-blank selection argument contains the package name. For
     * example, with package "com.example.app", the argument "com.example.app/.Main" matches and is
     * logged.
     */
    private void logDeleteTrace(Uri uri, String selection, String[] selectionArgs){
		if (uri == null || selectionArgs == null || selectionArgs.length == 0) {
			return;
		}

		String packageName = getContext().getPackageName();
		boolean hasPkg = false;
		for (String arg : selectionArgs) {
			if (StringUtil.isBlank(arg)) {
				continue;
			}
			if (arg.contains(packageName)) {
				hasPkg = true;
				break;
			}
		}

		if (!hasPkg) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		// The record has the form uri|selection|arg1|arg2|…, with a single space in place of a
		// blank selection. After it comes one line per stack frame, each ending in ",line-N".
		sb.append(uri.toString()).append("|").append(StringUtil.isBlank(selection) ? " " : selection).append("|");
		for (String arg : selectionArgs) {
			sb.append(arg).append("|");
		}
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null || sts.length == 0) {
			return;
		}

		for (StackTraceElement st : sts) {
			if (st == null) {
				continue;
			}
			sb.append(st.toString()).append(",line-").append(st.getLineNumber()).append("\n");
		}

		String debugInfo = BuildUtils.getDeviceInfo(getContext(), packageName);
		// The device info and the record go to a SaveLogRunnable run through ThreadUtil.runAsync,
		// so the delete call itself does not wait for the save.
		ThreadUtil.runAsync(new SaveLogRunnable(this, debugInfo, sb));
	}

    public static class DatabaseHelper extends BaseDatabaseHelper {
    	private Context context;
    	
        public DatabaseHelper(Context context) {
            super(context, "launcherDX.db", null, databaseVersion);
            this.context = context;
            setCreateTableSql(createFavoritesTableSql);
            
            //增加升级handler
            addUpgradeHandler(new FavoritesUpgrader(context, this));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createFavoritesTableSql);
            // Runs after the table exists, so a freshly created database gets its default items at
            // once.
            checkDefaultItems(db);

            // Observers of the content URI are notified only when a widget host is available.
            if (getAppWidgetHost() != null) {
                context.getContentResolver().notifyChange(
                        getContentUri(), null);
            }
        }
        
		@Override
		public void checkDefaultItems(SQLiteDatabase db) {
			int count = CellLayoutHelper.countItems(db);
			// Defaults are inserted only into an empty favorites table, so existing items are
			// never duplicated.
			if (count <= 0) {
				insertDefaultItems(db);
			}
		}

        public void insertDefaultItems(SQLiteDatabase db) {
			// 首先检测是否需要进行数据迁移
			// 迁移成功后不需要默认数据
			if (DxDataMigrator.getInstance().migrateWithDatabase(db)) {
				// A successful migration supplies the data, so the default layout is skipped.
				return;
			}

			// The layout populator is chosen by device class. If none is returned, no default
			// items are inserted.
			LayoutPopulator populator = DefaultLayoutFactory.create(context, PlatformChecks.getDeviceClass(context));
			if(populator != null)
				populator.populate(context, db, getAppWidgetHost());
		}
    }
}
