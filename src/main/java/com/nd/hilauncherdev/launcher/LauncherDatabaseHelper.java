/*
 * Opens launcherDX.db at LauncherProvider's version and registers a LauncherDatabaseHandler. On
 * first creation it builds the table and seeds default data. Seeding runs only when the item count
 * is zero or less and the app database reports no imported data. The data comes from the upgrader
 * that LauncherUpgradeFactory returns for the current channel, and nothing is loaded when that
 * upgrader is null.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hilauncherdev.app.db.AppDatabaseHelper;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.launcher.model.BaseDatabaseHelper;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;
import com.nd.hilauncherdev.launcher.upgrade.LauncherDbUpgrader;
import com.nd.hilauncherdev.launcher.upgrade.LauncherUpgradeFactory;

public class LauncherDatabaseHelper extends BaseDatabaseHelper {

    private Context context;

    public LauncherDatabaseHelper(Context context) {
        super(context, "launcherDX.db", null, LauncherProvider.DATABASE_VERSION);
        this.context = context;
        setCreateTableSql(LauncherProvider.CREATE_TABLE_SQL);

        addDatabaseHandler(new LauncherDatabaseHandler(context, this));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LauncherProvider.CREATE_TABLE_SQL);

        seedIfEmpty(db);

        // Observers of the content URI are notified only when a provider is attached, so they
        // reload after the table is created and seeded.
        if (getProvider() != null) {
            context.getContentResolver().notifyChange(BaseLauncherProvider.getContentUri(), null);
        }
    }

    @Override
    public void seedIfEmpty(SQLiteDatabase db) {
        int count = DatabaseQueryUtil.getItemCount(db);
        if (count <= 0) {
            seedDefaultData(db);
        }
    }

    public void seedDefaultData(SQLiteDatabase db) {
        if (!AppDatabaseHelper.getInstance().hasImportedData(db)) {
            // 导入渠道相关的数据
            String channel = ChannelUtils.getChannel(context);
            LauncherDbUpgrader upgrade = LauncherUpgradeFactory.create(channel);
            if (upgrade != null) {
                upgrade.loadDefaultData(context, db, getProvider());
            }
        }

    }
}
