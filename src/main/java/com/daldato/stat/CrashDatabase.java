/*
 * Keeps rows keyed by a string in one SQLite table, named by the constructor argument. pushRecord
 * adds a new row for a key with a counter of 1 and the current time. The count and set methods
 * read or overwrite column c or d of the rows whose column b equals the key. Every method fetches
 * a database from the same helper on each call.
 */
package com.daldato.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.daldato.stat.config.DbUtils;
import com.daldato.stat.config.StatConfig;

final class CrashDatabase
{
    private DbHelper helper;
    private Context mContext;
    private String tableName;

    public CrashDatabase(Context context, String s)
    {
        helper = new DbHelper(this, context, s);
        mContext = context;
        tableName = s;
    }

    // Columns: "b" holds the key, "c" a counter starting at 1, "d" a timestamp.
    public boolean pushRecord(String s)
    {
        boolean flag;
        SQLiteDatabase db;
        ContentValues values;
        try
        {
            db = helper.getWritableDatabase();
            // A SQLiteException from opening the database or from this check is caught below and
            // turned into false.
            DbUtils.checkTable(mContext, db, tableName, "a");
            values = new ContentValues();
            values.put("b", s);
            values.put("c", Integer.valueOf(1));
            values.put("d", Long.valueOf(System.currentTimeMillis()));
            // insert returns -1 on failure, so any row id of 0 or more counts as success.
            flag = db.insert(tableName, null, values) >= 0L;
        }
        catch (SQLiteException e){
        	if(StatConfig.logError){
        		Log.e("stat.CrashDatabase", "failed to push to DB!");
        	}
        	return false;
        }
        	
        return flag;
    }

    /**
     * Both readers go through DbUtils and catch nothing, unlike pushRecord.
     */
    public long countColumnC(String s)
    {
        return DbUtils.queryLong(helper.getReadableDatabase(), tableName, "c", "b", s);
    }

    public long countColumnD(String s)
    {
        return DbUtils.queryLong(helper.getReadableDatabase(), tableName, "d", "b", s);
    }

    public void setColumnC(String s, long l)
    {
    	// The new value is passed as text, so 5L becomes "5".
    	DbUtils.updateValue(helper.getWritableDatabase(), tableName, "c", String.valueOf(l), "b", s);
    }

    public void setColumnD(String s, long l)
    {
    	DbUtils.updateValue(helper.getWritableDatabase(), tableName, "d", String.valueOf(l), "b", s);
    }
}
