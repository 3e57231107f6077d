/*
 * Brings an older favorites table up to date by rewriting stored intents and deleting rows.
 * onUpgrade receives the stored version and runs each step whose threshold lies above it, in
 * order. The two web app steps read matching rows through a cursor, build one update per row,
 * close the cursor and only then execute the updates. The other two steps run fixed statements
 * and, if one throws, rebuild the table from defaults.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.model.BaseLauncherProvider;

import java.net.URISyntaxException;

/**
 * 数据库升级.
 * 
 *
 */
public class FavoritesUpgrader implements BaseLauncherProvider.UpgradeListener {

    private Context context;
    /**
     * Used only to refill the table with default items after a failed step drops and recreates it.
     */
    private LauncherProvider.DatabaseHelper delegate;

    public FavoritesUpgrader(Context ctx, LauncherProvider.DatabaseHelper d) {
        context = ctx;
        delegate = d;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion) {
        Log.e("uuuuuuuuuuuuuuuuu", "uuuuuuuuuuu");
        
    	// The thresholds are separate ifs, not else-if, so version 21 runs all four steps, 25 runs
    	// the last two and 26 only the removal; the slash fix runs before the conversion, which
    	// reads the cleaned id.
    	if (currentVersion < 22){
    		fixWebAppIntents(db);
    	}

    	if (currentVersion < 23){
    		convertWebAppShortcuts(db);
    	}
    	
    	if(currentVersion < 26){
    		updateJingdongIntent(db);
    	}
    	if(currentVersion < 27){
    		removeMoboWifiShortcut(db);
    	}
    }
    
    private void updateJingdongIntent(SQLiteDatabase db) {
    	try{
    		// Matches the whole stored intent string, so only rows holding exactly the old value
    		// change, and zero matches is not an error.
    		db.execSQL("update favorites set intent='#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.ifjing.com%2fZFFFzm;end' where intent='#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.ifjing.com%2fneuM7b;end'");
    	} catch (Exception ex){
    		ex.printStackTrace();
            // Any failure discards the user's favorites: the table is dropped, recreated and
            // filled with default items.
            db.execSQL("drop table IF EXISTS favorites");
            db.execSQL(LauncherProvider.createFavoritesTableSql);
            delegate.insertDefaultItems(db);
    	}
	}

	/**
     * Strips "/" from the web app ids stored in the intents of web app shortcuts.
     * @param db
     */
    private void fixWebAppIntents(SQLiteDatabase db) {
    	Cursor c = null;
    	try {
    		// Type 2034 is the same item type the conversion step assigns to web app rows.
    		c = db.rawQuery("select _id, intent from favorites where itemType = 2034", null);
    		if (c != null && c.getCount() > 0) {
    			// One slot per row; every branch below fills its slot, so the execution loop never
    			// meets a null entry.
    			String[] sqls = new String[c.getCount()];
    			int i = 0;
    			while (c.moveToNext()) {
    				int id = c.getInt(0);
    				String intentStr = c.getString(1);

    				try {
    					Intent intent = Intent.parseUri(intentStr, 0);
    					
    					// remove "/" from webappid
    					String webappid = intent.getStringExtra("extra_webapp_id");
    					if (!StringUtil.isEmpty(webappid) && webappid.endsWith("/")) {
    						// replace drops every slash, not only the trailing one: "a/b/" becomes
    						// "ab".
    						intent.putExtra("extra_webapp_id", webappid.replace("/", ""));
    					}
    					
    					// The reserialized intent is quoted by sqlEscapeString, so quotes inside
    					// it cannot break the statement.
    					sqls[i++] = "update favorites set intent = " + DatabaseUtils.sqlEscapeString(intent.toUri(0)) + " where _id = " + id;
					} catch (URISyntaxException e) {
						// unparsable intent: the statement matches no row
						sqls[i++] = "update favorites set intent = " + DatabaseUtils.sqlEscapeString(intentStr) + " where _id = " + -1;
						e.printStackTrace();
						continue;
					}	
    			}
    			// Closed before any update runs, so rows are not changed under the open cursor;
    			// finally then skips it.
    			c.close();
    			for (String sql : sqls) {
    				db.execSQL(sql);
    			}    			
    		}	    		
    	} catch (SQLException e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if (c != null && !c.isClosed()) {
    				c.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
	}

	/**
     * Convert web apps from the provider to real web apps
     * @param db 
     */
    private void convertWebAppShortcuts(SQLiteDatabase db) {
    	Cursor c = null;
    	try {
    		// LIKE matches the extra name anywhere in the text, so a row is only a candidate until
    		// parsing finds a non-empty id.
    		c = db.rawQuery("select _id, intent from favorites where intent like '%extra_webapp_id%'", null);
    		if (c != null && c.getCount() > 0) {
    			String[] sqls = new String[c.getCount()];
    			int i = 0;
    			while (c.moveToNext()) {
    				int id = c.getInt(0);
    				String intentStr = c.getString(1);
    				
    				try {
    					Intent intent = Intent.parseUri(intentStr, 0);
    					String webappid = intent.getStringExtra("extra_webapp_id");
    					if (!StringUtil.isEmpty(webappid)) {
    						Intent newIntent = DrawerSpecialItem.createWebAppIntent(webappid);
    						// The row becomes item type 2034 with an intent built from the id
    						// alone.
    						sqls[i++] = "update favorites set itemType = 2034, intent = " + DatabaseUtils.sqlEscapeString(newIntent.toUri(0)) + " where _id = " + id;
    					} else {
    						// An empty string marks a row to skip; the execution loop ignores
    						// empty entries.
    						sqls[i++] = "";
    					}
    				} catch (URISyntaxException e) {
						sqls[i++] = "";
						e.printStackTrace();
						continue;
					}	
    			}
    			c.close();
    			for (String sql : sqls) {
    				if (!StringUtil.isEmpty(sql)) {
    					db.execSQL(sql);
    				}
    			}    			
    		}	    		
    	} catch (SQLException e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if (c != null && !c.isClosed()) {
    				c.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    private void removeMoboWifiShortcut(SQLiteDatabase db) {
    	Cursor c = null;
    	try {
    		// The count check only avoids issuing the delete when no row matches; all matching
    		// rows go at once.
    		c = db.rawQuery("select * from favorites where intent='#Intent;action=com.daldato.dxhome.MOBO_WIFI;end'", null);
    		if(c != null && c.getCount() > 0){
    			db.execSQL("delete from favorites where intent='#Intent;action=com.daldato.dxhome.MOBO_WIFI;end'");
    		}	    		
    	} catch (Exception e) {
    		e.printStackTrace();
            // As in the intent rewrite step, a failure replaces the whole table with defaults.
            db.execSQL("drop table IF EXISTS favorites");
            db.execSQL(LauncherProvider.createFavoritesTableSql);
            delegate.insertDefaultItems(db);
    	} finally {
    		try {
    			if (c != null && !c.isClosed()) {
    				c.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }

    /**Sql for creating favorites table*/
    public static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS %1$s ("
            + "_id INTEGER PRIMARY KEY,"
            + "title TEXT,"
            + "intent TEXT,"
            + "container INTEGER,"
            + "screen INTEGER,"
            + "x INTEGER,"
            + "y INTEGER,"
            + "width INTEGER,"
            + "height INTEGER,"
            + "itemType INTEGER,"
            + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
            + "isShortcut INTEGER," 
            + "iconType INTEGER,"
            + "iconPackage TEXT," 
            + "iconResource TEXT," 
            + "icon BLOB,"  
            + "uri TEXT," 
            + "displayMode INTEGER,"
            + "defaultIcon BLOB" 
            + ");";
}
