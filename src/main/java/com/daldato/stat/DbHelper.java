package com.daldato.stat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldato.stat.config.DbUtils;

/** Opens the database of a CrashDatabase, one table of the same name. */
final class DbHelper extends SQLiteOpenHelper {
    private final CrashDatabase owner;
    private final Context mContext;
    private final String mName;

    DbHelper(CrashDatabase owner, Context context, String name) {
        super(context, name, null, 1);
        this.owner = owner;
        this.mContext = context;
        this.mName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbUtils.checkTable(mContext, db, mName, "a");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + mName);
        onCreate(db);
    }
}
