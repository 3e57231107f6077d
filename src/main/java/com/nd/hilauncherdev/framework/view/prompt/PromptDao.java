/*
 * Reads and writes prompt (badge) records through RecommendDbHelper. Each call opens its own
 * helper and closes it in a finally block. Exceptions are printed and swallowed, so callers see
 * null or false instead of a throw.
 */
package com.nd.hilauncherdev.framework.view.prompt;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.launcher.base.db.RecommendDbHelper;

/**
 * 气泡的数据库操作
 */
public class PromptDao {

	private Context context;
	
	public static int shownCount = 0;
	public static boolean dirty = false;
	
	public PromptDao(Context context) {
		this.context = context;
	}
	
	public PromptDao() {
	}

	/**
	 * Returns null for a null key, when no row matches, or when the query throws.
	 */
	public PromptRecord queryPrompt(String key) {
		if(null == key){
			return null;
		}
		
		PromptRecord item = null;
		RecommendDbHelper dbHelper = null;
		Cursor cursor = null;
		try {
			String sql = PromptKeyCodec.QUERY;
			dbHelper = new RecommendDbHelper(context);
			cursor = dbHelper.query(sql, new String[] { key });
			if (cursor != null && cursor.moveToFirst()) {
				item = new PromptRecord();
				// Columns are read by position: key, type, version, state, minVersion, time. This
				// order must match PromptKeyCodec.QUERY. Only the first row is used.
				item.setKey(cursor.getString(0));
				item.setType(cursor.getInt(1));
				item.setVersion(cursor.getInt(2));
				item.setState(cursor.getInt(3));
				item.setMinVersion(cursor.getInt(4));
				item.setTime(cursor.getLong(5));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(dbHelper, cursor);
		}
		return item;
	}

	public void savePrompt(PromptRecord item) {
		if (item == null || item.getKey() == null) return;
		String key = item.getKey();
		// The bind arguments are positional, so this order must follow the placeholders in
		// PromptKeyCodec.UPDATE, with the key last.
		Object[] args = { item.getType(), item.getVersion(), item.getState(), item.getMinVersion(), item.getTime(), key };
		RecommendDbHelper dbHelper = null;
		try {
			dbHelper = new RecommendDbHelper(context);
			dbHelper.execSql(PromptKeyCodec.UPDATE, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(dbHelper, null);
		}
	}
	
	/**
	 * Either argument may be null. The cursor is closed before the helper that produced it.
	 */
	public void closeQuietly(RecommendDbHelper dbHelper, Cursor cursor) {
		if(null != cursor){
			cursor.close();
		}
		if(null != dbHelper){
			dbHelper.close();
		}
	}
	
	/**
	 * 执行气泡提示的数据库语句
	 */
	public static boolean updatePrompts(Context context, boolean isToMerger, String... sqls) {
		// Returns false when there is no statement or when execution throws. A single statement
		// goes through execSql, and several go through execSqls with isToMerger passed on. True
		// means only that nothing threw.
		if(sqls == null || sqls.length < 1) return false;
		RecommendDbHelper dbHelper = null;
		try {
			dbHelper = new RecommendDbHelper(context);
			if (sqls.length == 1) {
				dbHelper.execSql(sqls[0]);
			} else {
				dbHelper.execSqls(sqls, isToMerger);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != dbHelper) {
				dbHelper.close();
			}
		}
		return true;
	}
}
