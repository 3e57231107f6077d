/*
 * Creates and migrates the SQLite database that holds web apps, their bookmarks and their widgets,
 * and writes one web app with its widgets as a single transaction. On first creation the three
 * tables are built and seven built-in web apps are inserted through the same static addWebApp, so
 * seeded rows use the same column mapping as any other insert. Upgrades apply data patches gated
 * by the stored version, each in its own transaction that rolls back on exception. addWebApp
 * commits only when the web app row and every widget row insert; otherwise it rolls back and
 * clears the ids it handed out.
 */
package com.nd.hilauncherdev.webapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.dxhome.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class WebAppDbHelper extends SQLiteOpenHelper {

    /**
     * Because this is true, addWebApp logs every call and its outcome.
     */
    public static final Boolean DEBUG = true;

    /**
     * Needed to resolve the string resources used as titles for seeded and migrated rows.
     */
    private Context context;

    public WebAppDbHelper(Context context) {
        // Schema version 9: opening a database stored with a lower version calls onUpgrade with
        // that version.
        super(context, "webapp.db", null, 9);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // webappid is unique, so inserting a second app with the same id fails, db.insert returns
        // -1 and addWebApp rolls back. Boolean fields are written as 1 or 0 even where the column
        // is declared TEXT.
        db.execSQL("CREATE TABLE webapp (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "serverid INTEGER," +//websiteid
                "webappid TEXT unique ," +//package
                "title TEXT," +
                "weburl TEXT," +
                "iconurl TEXT," +
                "caches TEXT," +//cachesyncfile
                "orientation TEXT," +
                "isfullscreen TEXT," +
                "description TEXT," +
                "shortdesc TEXT," +
                "author TEXT," +
                "preload TEXT," +// offlineprefetch
                "preloadgap INTEGER," +//offlineprefetchgap
                "preloadtime LONG," +// offlineprefetchmodifiedtime
                " minsdkversion INTEGER," + //manifestminsdkversion
                "versioncode INTEGER," +// manifestversioncode
                "versionname TEXT," + //manifestversionname
                "installtime INTEGER," +
                "ad TEXT," +//is ad
                "icon BLOB," +
                "permission TEXT," + "bookmark TEXT," +
                "tags TEXT," + " modifiedtime LONG," + "lasturl TEXT" + ");");

        // Bookmarks point to their app only by the webappid text, with no constraint tying them to
        // a webapp row.
        db.execSQL("CREATE TABLE bookmark (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "webappid TEXT," +
                "title TEXT," +
                "url TEXT," +
                "time LONG," +
                "description TEXT" + ");");

        // Widget rows also link to their app through webappid text, taken from each widget rather
        // than from the app's _id.
        db.execSQL("CREATE TABLE webwidget (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "webappid TEXT, " +
                "weburl TEXT, " + "title TEXT, " +
                "width INTEGER, " +
                "height INTEGER, " +
                "iszoom TEXT, " + //是否缩放
                "fullscreen TEXT, " +
                "caches TEXT, " + //cachesyncfile
                "modifiedtime LONG, " +
                "preload TEXT, " + // offlineprefetch
                "preloadgap TEXT, " + //offlineprefetchgap
                "preloadtime LONG, " +// offlineprefetchmodifiedtime
                "bookmark TEXT, " +
                "description TEXT, " +
                "shortdesc TEXT" + ");");

        // Each seeded app goes through addWebApp, whose own begin and end transaction nest inside
        // the one the open helper holds around onCreate.
        seedDefaultApps(db);
    }

    /**
     * 首先默认预装几个应用
     */
    private void seedDefaultApps(SQLiteDatabase db) {
        try {
            // A fresh object per seed is needed because addWebApp writes installTime and id back
            // into the object it is given.
            WebApp webApp = new WebApp();
            webApp.webAppId = "com.dxweb.ec2d9787.sitenavigation";
            webApp.title = context.getString(R.string.webapp_internal_1);
            webApp.webUrl = "http://s.91.com?appid=114556&platform=4";
            webApp.iconUrl = "http://cdn.image.market.hiapk.com/data/upload/2014/06_27/17/72_72_201406271759319399.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.d400335f.maimaibao";
            webApp.title = context.getString(R.string.webapp_internal_2);
            webApp.webUrl = "http://pandahome.ifjing.com/iphonetheme/downloadver6.aspx?picid=348001&mt=4&ext=.htm&projectoption=7600&prestype=50";
            webApp.iconUrl = "http://cdn.image.market.hiapk.com/data/upload/2014/06_27/17/72_72_201406271759319399.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.b93cde4f.696c364a";
            webApp.title = context.getString(R.string.webapp_internal_3);
            webApp.webUrl = "http://pandahome.ifjing.com/iphonetheme/downloadver6.aspx?picid=348036&mt=4&ext=.htm&projectoption=7600&prestype=50";
            webApp.iconUrl = "http://cdn.image.market.hiapk.com/data/upload/2014/06_27/17/72_72_201406271759319399.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.c01125d1.aitaobao";
            webApp.title = context.getString(R.string.webapp_internal_5);
            webApp.webUrl = "http://pandahome.ifjing.com/iphonetheme/downloadver6.aspx?picid=349128&mt=4&ext=.htm&projectoption=7600&prestype=50";
            webApp.iconUrl = "http://pic.ifjing.com/rbpiczy/pic/2016/08/11/99490948639e4e36b8b6135909888971.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.d01125d1.baiduyixia";
            webApp.title = context.getString(R.string.webapp_internal_6);
            webApp.webUrl = "http://url.ifjing.com/YreqUn";
            webApp.iconUrl = "http://pic.ifjing.com/rbpiczy/pic/2016/08/11/561eeb9a76f14e358acf266ed8728e5e.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.dbeb2056.weipinhui";
            webApp.title = context.getString(R.string.webapp_internal_7);
            webApp.webUrl = "http://click.union.vip.com/redirect.php?url=eyJjaGFuIjoibTkxaWNvbiIsInNjaGVtZWNvZGUiOiI3MjM1ODNlMSIsImRlc3R1cmwiOiJodHRwOlwvXC9tLnZpcC5jb21cLz9mPW05MWljb24iLCJ1Y29kZSI6IjNvc2Jrc3lpIn0=";
            webApp.iconUrl = "http://pic.ifjing.com/rbpiczy/pic/2016/08/11/a3d0df0169754eb180769226c1d70de3.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

            webApp = new WebApp();
            webApp.webAppId = "com.dxweb.f7c9f8b1.5cfbd667";
            webApp.title = context.getString(R.string.webapp_internal_8);
            webApp.webUrl = "http://url.ifjing.com/ZFFFzm";
            webApp.iconUrl = "http://pic.ifjing.com/rbpiczy/pic/2016/08/11/4023f075daaf4e00a8e078afb472f972.png";
            webApp.isFullscreen = true;
            addWebApp(webApp, db);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this helper so concurrent callers open the database one at a time.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    /**
     * Blocks are tested with oldVersion < N, so a database several versions behind runs every
     * later block in order; steps up to 3, 4, 5, 8 and 9 have no block and change no data here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the insert only when a query for the market entry's webappid returns no rows; the
        // title is bound from a string resource and every other column is a literal.
        if (oldVersion < 2) {
            Cursor cur = null;
            try {
                db.beginTransaction();
                // 增加默认方案
                String sql = "select * from webapp where webappid = 'com.dxweb.a6237d78.appmarket'";
                cur = db.rawQuery(sql, null);
                if ((cur != null && cur.getCount() == 0)) {
                    String marketInitDb = "insert into webapp (title, weburl, iconurl, caches, orientation, isfullscreen, preload, preloadgap, preloadtime, minsdkversion, versioncode, versionname, installtime, ad, permission, bookmark, modifiedtime)" +
                            " values (?"
                            + ",'http://rd.dxsvr.com/?url=http%3A%2F%2Fdxurl.cn%2Fbd%2Fdxhome%2Fmarket&sig%3D7c2045bf95137b6245343b38b97a1b35'," +
                            "'webapp_icon_app', 'NORMAL','1','0','0','0','0','7','1','1.0','1368192261770','0','all','1','1358939106000')";
                    db.execSQL(marketInitDb, new Object[]{context.getString(R.string.webapp_market_label)});
                }
                // Reached only if the query and insert did not throw; otherwise endTransaction
                // below rolls the step back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    // The cursor is closed before the transaction ends, and on both the success
                    // and the exception path.
                    cur.close();
                }
                db.endTransaction();
            }

        }
        // Rewrites the web URL of the seeded site navigation app; if no row has that webappid the
        // update matches nothing and raises no error.
        if (oldVersion < 6) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("weburl", "http://s.91.com?appid=114556&platform=4");
                db.update("webapp", values, "webappid=?", new String[]{"com.dxweb.ec2d9787.sitenavigation"});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        // The three updates split every serverid 0 row: ids in the first list get orientation 1,
        // ids in the second get 2, and the NOT IN of both lists gives every other row 0. Rows with
        // any other serverid are left alone.
        if (oldVersion < 7) {//切换屏幕方向 默认预装程序
            db.beginTransaction();
            try {
                String sql = "UPDATE webapp SET orientation = 1 " +
                        "WHERE serverid = 0 AND WEBAPPID IN (349246,348007,348008,348009,348010,348011,349111)";
                db.execSQL(sql);

                sql = "UPDATE webapp SET orientation = 2 " +
                        "WHERE serverid = 0 AND WEBAPPID IN (348249,348992,348994,349027,349039,349041,349051,349054,349057,349073,349077,349095,349101,349110,349114,349120,349121,349123)";
                db.execSQL(sql);

                sql = "UPDATE webapp SET orientation = 0 WHERE serverid = 0 AND WEBAPPID " +
                        "NOT IN (349246,348007,348008,348009,348010,348011,349111," +
                        "348249,348992,348994,349027,349039,349041,349051,349054,349057,349073,349077,349095,349101,349110,349114,349120,349121,349123)";
                db.execSQL(sql);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Returns false at once on a null app or database. Otherwise it maps the app's fields to
     * columns, inserts the webapp row, then one webwidget row per widget, and commits only if all
     * of them succeed; the app's id and each widget's id are written back on success.
     */
    public static boolean addWebApp(WebApp webapp, SQLiteDatabase db) {

        if (null == webapp || null == db) {
            return false;
        }

        if (DEBUG) {
            Log.i("tag", "addWebApp:  " + webapp.getSummary());

        }
        // Stays false unless the commit path below is reached, including when the webapp insert
        // itself fails.
        boolean result = false;
        ByteArrayOutputStream out = null;
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("serverid", webapp.serverId);
            cv.put("iconurl", webapp.iconUrl);
            cv.put("title", webapp.title);
            cv.put("weburl", webapp.webUrl);
            cv.put("caches", webapp.caches);
            cv.put("orientation", webapp.orientation);
            cv.put("isfullscreen", webapp.isFullscreen ? 1 : 0);
            cv.put("description", webapp.description);
            cv.put("shortdesc", webapp.shortDesc);
            cv.put("author", webapp.author);
            cv.put("preload", webapp.preload ? 1 : 0);
            cv.put("preloadgap", webapp.preloadGap);
            cv.put("preloadtime", webapp.preloadTime);
            cv.put("minsdkversion", webapp.minSdkVersion);
            cv.put("versioncode", webapp.versionCode);
            cv.put("versionname", webapp.versionName);
            // The install time is stamped on the object before the insert and is reset to 0 only
            // on the widget failure path below.
            webapp.installTime = System.currentTimeMillis();
            cv.put("installtime", webapp.installTime);
            cv.put("webappid", webapp.webAppId);
            cv.put("ad", webapp.isAd ? 1 : 0);

            // 图标
            if (null != webapp.icon) {
                Bitmap b = webapp.icon;
                // The buffer starts at the uncompressed size, row bytes times height; a 72 by 72
                // ARGB_8888 icon gives 288 * 72 = 20736 bytes, and the PNG output usually fits
                // without growing. PNG is lossless, so the quality value 100 has no effect.
                int bytes = b.getRowBytes() * b.getHeight();
                // 初始化
                out = new ByteArrayOutputStream(bytes);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                cv.put("icon", out.toByteArray());
            }

            // 权限
            if (null != webapp.permissions && webapp.permissions.size() > 0) {
                // Joins permissions with commas, so a list of a and b is stored as "a,b"; a null
                // or empty list leaves the column unset. Elements are cast to String, and any
                // other type throws, is caught below and rolls everything back.
                StringBuilder sb = new StringBuilder();
                Iterator iter = webapp.permissions.iterator();
                while (iter.hasNext()) {
                    sb.append((String) iter.next());
                    if (iter.hasNext()) {
                        sb.append(",");
                    }
                }
                cv.put("permission", sb.toString());
            }

            cv.put("bookmark", webapp.bookmark ? 1 : 0);
            cv.put("modifiedtime", webapp.modifiedTime);
            cv.put("tags", webapp.tags);
            // insert returns -1 on failure, such as a duplicate webappid, so anything not above 0
            // skips the commit and result stays false.
            long webAppRowId = db.insert("webapp", null, cv);
            if (webAppRowId > 0L) {

                // Starts true so an app with no widgets commits right away; with widgets it is set
                // false and turns true only after the last widget inserts.
                boolean insertSuccessedW = true;
                ArrayList<WebWidget> webWidgets = webapp.widgets;
                if (null != webWidgets && !webWidgets.isEmpty()) {
                    insertSuccessedW = false;
                    int size = webWidgets.size();
                    for (int i = 0; i < size; i++) {
                        WebWidget webWidget = webWidgets.get(i);
                        // The same ContentValues is reused, so it is cleared first to keep app
                        // columns out of the widget row.
                        cv.clear();
                        cv.put("webappid", webWidget.webAppId);
                        cv.put("weburl", webWidget.webUrl);
                        cv.put("title", webWidget.title);
                        cv.put("width", webWidget.width);
                        cv.put("height", webWidget.height);
                        cv.put("iszoom", webWidget.isZoom ? 1 : 0);
                        cv.put("fullscreen", webWidget.isFullscreen ? 1 : 0);
                        cv.put("caches", webWidget.caches);
                        cv.put("modifiedtime", webWidget.modifiedTime);
                        cv.put("preload", webWidget.preload ? 1 : 0);
                        cv.put("preloadgap", webWidget.preloadGap);
                        cv.put("preloadtime", webWidget.preloadTime);
                        cv.put("bookmark", webWidget.bookmark ? 1 : 0);
                        cv.put("description", webWidget.description);
                        cv.put("shortdesc", webWidget.shortDesc);

                        long webWidgetId = db.insert("webwidget", null, cv);
                        // The first failed widget insert ends the loop with the flag still false.
                        if (webWidgetId <= 0L) {//insert失败
                            break;
                        }
                        // Ids are assigned as each row inserts. With three widgets where the
                        // second fails, widget 0 gets an id, the loop breaks at i = 1, and the
                        // block below resets all three ids to 0.
                        webWidget.id = (int) webWidgetId;
                        if (i == size - 1) {//成功退出
                            insertSuccessedW = true;
                        }
                    }

                    // 异常退出
                    if (!insertSuccessedW) {
                        // The transaction will roll back, so every widget id and the app's install
                        // time are cleared to match the unsaved state.
                        for (int i = 0; i < size; i++) {
                            WebWidget webWidget = webWidgets.get(i);
                            webWidget.id = 0;
                        }
                        webapp.installTime = 0;
                    }

                }

                if (insertSuccessedW) {
                    // The app gets its row id only when the whole group is about to commit.
                    webapp.id = (int) webAppRowId;
                    db.setTransactionSuccessful();
                    result = true;
                    if (DEBUG) {
                        Log.i("tag", "addWebApp end success  ");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DEBUG) {
                Log.i("tag", "addWebApp end catch  ");
            }
        } finally {

            // db is never null here because of the early return; endTransaction commits if it was
            // marked successful and rolls back otherwise.
            if (db != null) {
                db.endTransaction();
            }

            if (out != null) {
                try {
                    // Closing a ByteArrayOutputStream frees nothing, but it is still done inside
                    // its own try so it cannot mask the result.
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        if (!result && DEBUG) {
            Log.i("tag", "addWebApp end finally ");
        }
        return result;
    }

}
