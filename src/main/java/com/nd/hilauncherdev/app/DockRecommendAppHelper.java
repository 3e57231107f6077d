package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nd.hilauncherdev.app.dockrecommend.DockRecommendDb;
import com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import java.net.URISyntaxException;

/**
 * The apps recommended for the dock's slots (the dock_recommend_app table): a slot type per kind
 * of app the dock starts, e.g. the browser for web addresses.
 */
public class DockRecommendAppHelper implements LauncherStartListener {

    /** The slot type of the web browser. */
    public static final int TYPE_BROWSER = 3;

    private static final DockRecommendAppHelper instance = new DockRecommendAppHelper();

    public static DockRecommendAppHelper getInstance() {
        return instance;
    }

    /** Makes the recommendations' table at start. */
    @Override
    public void onLauncherStart(Context context) {
        DockRecommendDb.createTable(context);
    }

    @Override
    public int getType() {
        return 1;
    }

    /** The recommendation of the slot type, or null when there is none. */
    public static DockRecommendAppInfo getDockRecommendAppInfo(Context context, int type) {
        LauncherDbHelper db = null;
        Cursor c = null;
        try {
            db = LauncherDbHelper.open(context);
            c = db.query("SELECT pck_name, name, icon_url, download_url, desc FROM dock_recommend_app WHERE type = ?",
                    new String[]{String.valueOf(type)});
            if (!c.moveToFirst())
                return null;
            DockRecommendAppInfo info = new DockRecommendAppInfo();
            info.identifier = c.getString(0);
            info.name = c.getString(1);
            info.iconUrl = c.getString(2);
            info.downloadUrl = c.getString(3);
            info.description = c.getString(4);
            return info;
        } catch (RuntimeException e) {
            // no table yet
            return null;
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
    }

    /** The recommendation for the kind of app the intent (as a URI) opens; web addresses go to the browser. */
    public static DockRecommendAppInfo getDockRecommendAppInfoByIntent(Context context, String intentUri) {
        try {
            Intent intent = Intent.parseUri(intentUri, 0);
            String scheme = intent.getScheme();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && ("http".equals(scheme) || "https".equals(scheme)))
                return getDockRecommendAppInfo(context, TYPE_BROWSER);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
