/*
 * Copies the home-screen layout of another installed launcher into this launcher's favorites
 * store. findHomeApps resolves HOME and LAUNCHER activities and keeps only a fixed set of package
 * names that have at least one countable item. onCreate hands that list, with a per-package count,
 * to HomeMigrateView. migrateFavorites, given one of those packages, clears and reloads the local
 * favorites, reads the other package's favorites provider through buildFavoritesUri, queryItems
 * and queryFolders, shifts screen numbers and inserts rows into FavoritesContract.CONTENT_URI.
 * Query errors are logged, not thrown, so a failed read yields a shorter list or a zero count.
 */
package com.daldato.launcher2.homemigrate;

import com.daldato.launcher2.config.ServerEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.FavoritesLoader;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.preference.FavoritesContract;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherPrefs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeMigrateActivity extends Activity{

    HomeMigrateView migrateView;
    ProgressDialog progressDialog = null;
    private AlertDialog confirmDialog;
    boolean notShowTips = false;
    /**
     * Built with a reference to this activity so that handler callbacks can reach its methods.
     */
    Handler mHandler = new MigrateHandler(this);
    /**
     * Static flag shared with other code: onCreate clears it and onPause sets it again only when
     * the activity is really finishing. A pause without finishing leaves it false.
     */
    public static boolean sFinished = true;
    /**
     * Raw list of ResolveInfo, one per candidate launcher package; appCounts is indexed in
     * parallel, so appCounts[i] is the item count for homeApps.get(i).
     */
    List homeApps;
    int[] appCounts;

    /**
     * Prefers the lists already held in Launcher.sMigrateApps and sMigrateAppCounts. Only when
     * none are held does it scan packages itself and count each one. The scan calls countIcons
     * once per package inside findHomeApps and again here, so every provider is queried twice. The
     * not_show_tips extra defaults to false and is passed on to the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sFinished = false;
        setContentView(R.layout.home_migrate);
        getWindow().setBackgroundDrawableResource(R.drawable.dx_mask_50);
		migrateView = (HomeMigrateView) findViewById(R.id.rootView);
		// The title text is one of two string resources, chosen by DisplayUtils.pickResId. The
		// same pattern is used for the notification and dialog texts.
		int resId = DisplayUtils.pickResId(R.string.home_migrate_title, R.string.home_migrate_title_rom);
		TextView title = (TextView) findViewById(R.id.migrate_title);
		title.setText(resId);
        homeApps = Launcher.sMigrateApps;
        appCounts = Launcher.sMigrateAppCounts;
        if (homeApps==null) {
            homeApps = findHomeApps();
            appCounts = new int[homeApps.size()];
            for (int i=0; i < homeApps.size(); i++) {
                appCounts[i] = countIcons((ResolveInfo) homeApps.get(i));
            }
        }

        if (homeApps==null) finish();
		
        notShowTips = getIntent().getBooleanExtra("not_show_tips", false);

        initViews();

    }
    
    /**
     * Must run after homeApps, appCounts and notShowTips are set in onCreate, since setupList
     * receives them directly. Both buttons get listeners that hold this activity.
     */
    void initViews() {

        migrateView.setupList(homeApps, appCounts, notShowTips, new MigrateStartClickListener(this));
 		
 		// Later Click
 		Button btnLater = (Button) findViewById(R.id.btnLater);
 		btnLater.setOnClickListener(new MigrateDoneClickListener(this));
    }

    /**
     * isFinishing separates a real exit from a temporary pause such as a screen change, so
     * sFinished is reset only on a real exit.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isFinishing()) {
            sFinished = true;
        }
    }

    /**
     * Static so it can be called without an activity; it uses the application context. A tap
     * starts the picker activity by explicit class name in a new task, because the launch does not
     * come from an activity. FLAG_AUTO_CANCEL removes the notification once tapped. The fixed id
     * 13 means a repeated call replaces the earlier notification instead of adding a second one.
     */
    public static void showNotification(){
       
        Context context = LauncherApplication.instance;
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        int icon = R.drawable.app_update;
        CharSequence tickerText = context.getString(DisplayUtils.pickResId(R.string.notify_need_add_icon_by_batch_title, R.string.notify_need_add_icon_by_batch_title_rom));
        long when = System.currentTimeMillis();
        CharSequence contentTitle = tickerText;
        CharSequence contentText = context.getString(R.string.notify_need_add_icon_by_batch_msg);

        Intent notificationIntent = new Intent();
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setClassName("com.daldato.dxhome", "com.daldato.launcher2.DXActivityPicker");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notification = new Notification(icon, tickerText, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        mNotificationManager.notify(13, notification);
        
    }
    
	/**
	 * The dialog is indeterminate and uses an empty title. It is kept in progressDialog so
	 * onDestroy can dismiss it.
	 */
	void showProgress(String message) {
		progressDialog = ProgressDialog.show(HomeMigrateActivity.this, "", message, true);
	}

	/**
	 * The chosen ResolveInfo goes to the confirm listener, so the dialog itself keeps no
	 * selection. The dialog is stored in confirmDialog so dismissConfirmDialog can close it later.
	 */
	void showMigrateDialog(ResolveInfo info) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(android.R.string.dialog_alert_title)
		       .setIcon(android.R.drawable.ic_dialog_alert)
		       .setMessage(DisplayUtils.pickResId(R.string.alert_homemigrate_msg, R.string.alert_homemigrate_msg_rom))
		       .setCancelable(true)
		       .setPositiveButton(R.string.confirm,new MigrateConfirmListener(this,info))
		       .setNegativeButton(R.string.cancel,new MigrateCancelListener(this));

		confirmDialog = builder.create();
		confirmDialog.show();
	}

	/**
	 * Safe to call when no dialog was ever created or when it is already closed; both cases are
	 * checked before dismiss.
	 */
	final void dismissConfirmDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

    final void finishMigration() {
        finish();
    }

    /**
     * Leaving with Back posts the batch-add reminder unless the launching intent asked for tips to
     * be suppressed.
     */
    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra("not_show_tips", false)) {
            showNotification();
        }
        super.onBackPressed();
    }

    /**
     * Opens, or creates if absent, the launcher database at a fixed absolute path, not through a
     * content provider. The caller owns the returned handle and must close it.
     */
    private static SQLiteDatabase openLauncherDb() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.daldato.dxhome/databases/launcher.db", null);
        return db;
    }

    /**
     * Deletes every row under favoriteUri, since both selection arguments are null, and then
     * passes a freshly opened launcher database to FavoritesLoader.loadFavorites. The inner
     * finally closes the database even when loading throws. Every failure is swallowed, so a
     * failed reset still lets migrateFavorites go on inserting.
     */
    private void resetLauncher(Uri favoriteUri) {
        if (ServerEnvironment.debugEnabled)
            Log.i("HomeMigrate", "HomeMigrateAvtivity resetLauncher....");
        try {
            getContentResolver().delete(favoriteUri, null, null);
            SQLiteDatabase db = null;
            try {
                db = openLauncherDb();
                FavoritesLoader.loadFavorites(db, HomeMigrateActivity.this);
            } catch (Throwable exception) {
                if (ServerEnvironment.debugEnabled)
                    exception.printStackTrace();
            } finally {
                try {
                    if (db != null) db.close();
                } catch (Throwable exception) {
                    if (ServerEnvironment.debugEnabled)
                        exception.printStackTrace();
                }
            }

        } catch (Exception e) {
           Log.i("ZQX", "Exception!");
        }
        
    }

    /**
     * Static entry point used by findHomeApps and onCreate. It resolves the provider URI for the
     * app's package and counts its rows.
     */
    public static int countIcons(ResolveInfo app) {
        return countApps(buildFavoritesUri(app.activityInfo.packageName),app.activityInfo.packageName);
    }

    /**
     * Returns rows whose itemType is 2 or 3, container is -100 and appWidgetId is -1. Each row's
     * list is then filled with the rows whose container equals its _id. One package in the known
     * list gets an extra workspace_id = 0 filter, here and in the other queries.
     */
    private ArrayList queryFolders(Uri uri, String pkgName) {
        ArrayList folders = new ArrayList();
        Cursor c = null;
        try {
            String where = " appWidgetId = -1 and (itemType = 2 or itemType = 3) and container  = -100 ";

            if (pkgName.equals("com.htc.launcher")) {
                where += " and workspace_id = 0";
            }
            c = getContentResolver().query(uri, null, where, null, null);
            int indexId = c.getColumnIndexOrThrow("_id");
            int indexTitle = c.getColumnIndexOrThrow("title");
            // The index is discarded; the call only makes the query fail early if the container
            // column is missing.
            c.getColumnIndexOrThrow("container");
            int indexItemType = c.getColumnIndexOrThrow("itemType");
            int indexScreen = c.getColumnIndexOrThrow("screen");
            int indexCellX = c.getColumnIndexOrThrow("cellX");
            int indexCellY = c.getColumnIndexOrThrow("cellY");
            int indexSpanX = c.getColumnIndexOrThrow("spanX");
            int indexSpanY = c.getColumnIndexOrThrow("spanY");
            int indexIconType = c.getColumnIndexOrThrow("iconType");
            int indexIconPackage = c.getColumnIndexOrThrow("iconPackage");
            int indexIconResource = c.getColumnIndexOrThrow("iconResource");
            int indexUri = c.getColumnIndexOrThrow("uri");
            int indexDisplayMode = c.getColumnIndexOrThrow("displayMode");
            
            if (c.moveToFirst()){
            	do {
                    MigrateItemData info = new MigrateItemData();
                    info.id = c.getString(indexId);
                    info.title = c.getString(indexTitle);
                    info.itemType = c.getString(indexItemType);       
                    info.screen = c.getString(indexScreen);
                    info.cellX = c.getString(indexCellX);
                    info.cellY = c.getString(indexCellY);
                    info.spanX = c.getString(indexSpanX);
                    info.spanY = c.getString(indexSpanY);
                    info.iconType = c.getString(indexIconType);
                    info.iconPackage = c.getString(indexIconPackage);
                    info.iconResource = c.getString(indexIconResource);
                    info.uri = c.getString(indexUri);
                    info.displayMode = c.getString(indexDisplayMode);
                    folders.add(info);
                }while (c.moveToNext());
            } 
        } catch (Exception e ) {
            // A missing column or null cursor lands here, and the folders read so far are still
            // returned.
            Log.e("ZQX", "Qurey folders num error!", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        //query sub items 
        int sz = folders.size();
        // Children are fetched only after the folder cursor is closed. Each id string is parsed to
        // an int and passed as the container, so an id of 12 selects rows with container = 12.
        for (int i = 0; i < sz; i++) {
        	((MigrateItemData)folders.get(i)).list = queryItems(uri,Integer.valueOf((((MigrateItemData)folders.get(i)).id)),pkgName);
        }
        
        return folders;
    }

    /**
     * Adds two row counts. The first is rows with container -100, itemType 0 to 3, cellX and cellY
     * in 0..3, and spanX and spanY in 1..4. The second is rows of itemType 0 or 1 whose container
     * is positive. A null cursor adds nothing, and any exception returns the count reached so far,
     * so an unreachable provider counts as 0.
     */
    private static int countApps(Uri uri,String pkgName) {
        Cursor c = null;
        Context mContext = LauncherApplication.instance;
        int count = 0;
        try {
            // Counts workspace items and items inside folders with two separate queries.
            String where1 = " appWidgetId = -1 and container = -100 and (itemType = 0 or itemType = 1 or itemType = 2 or itemType = 3) and (cellX >= 0 and cellX < 4) and (cellY >=0 and cellY < 4) and (spanX > 0 and spanX < 5) and (spanY > 0 and spanY < 5) ";
            String where2 = " appWidgetId = -1 and container > 0 and (itemType = 0 or itemType = 1) ";

            if ("com.htc.launcher".equals(pkgName)) {
            	where1 += " and workspace_id = 0";
                where2 += " and workspace_id = 0";
            }
            
            c = mContext.getContentResolver().query(uri, null, where1, null, null);
            if (c != null) {
                count = c.getCount();
                // The first cursor is closed here because c is reassigned next; the second is
                // closed in finally.
                c.close();
            }
            c = mContext.getContentResolver().query(uri, null, where2, null, null);
            if (c != null) {
                count += c.getCount();
            }
        } catch (Exception e) {
            Log.e("ZQX", "Qurey apps num error!", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * containers selects the mode. With -1 it reads top-level rows with container -100 inside the
     * same 4x4 cell and 1..4 span bounds used by countApps. With a positive value it reads the
     * rows inside that container. Any other value returns an empty list without querying.
     */
    private ArrayList queryItems(Uri uri, int containers,String pkgName) {

        ArrayList items = new ArrayList();
        Cursor c = null;
        try {
            String where1 = " appWidgetId = -1 and " +
            "(itemType = 0 or itemType =1) and " +
            "(container = -100) " +
            "and (cellX >= 0 and cellX < 4) and (cellY >=0 and cellY < 4)" +
            " and (spanX > 0 and spanX < 5)" +
            " and (spanY > 0 and spanY < 5) ";
            String where2 = " appWidgetId = -1 and " +
            "(itemType = 0 or itemType =1) and " +
            "(container = "+containers+") ";
            if (pkgName.equals("com.htc.launcher")) {
            	where1 += " and workspace_id = 0";
            	where2 += " and workspace_id = 0";            	
            }
            
            if (containers == -1){
            c = getContentResolver().query(uri, null,where1, null, null);
            } else if (containers > 0) {
            	c = getContentResolver().query(uri, null,where2, null, null);
            } else {
            	return items;
            }
            
            int indexId = c.getColumnIndexOrThrow("_id");
            int indexIntent = c.getColumnIndexOrThrow("intent");
            int indexTitle = c.getColumnIndexOrThrow("title");
            int indexIconType = c.getColumnIndexOrThrow("iconType");
            int indexIcon = c.getColumnIndexOrThrow("icon");
            int indexIconPackage = c.getColumnIndexOrThrow("iconPackage");
            int indexIconResource = c.getColumnIndexOrThrow("iconResource");
            int indexContainer =c.getColumnIndexOrThrow("container");
            int indexItemType = c.getColumnIndexOrThrow("itemType");
            int indexScreen = c.getColumnIndexOrThrow("screen");
            int indexCellX = c.getColumnIndexOrThrow("cellX");
            int indexCellY = c.getColumnIndexOrThrow("cellY");
            int indexSpanX = c.getColumnIndexOrThrow("spanX");
            int indexSpanY = c.getColumnIndexOrThrow("spanY");
            int indexUri = c.getColumnIndexOrThrow("uri");
            int indexDisplayMode = c.getColumnIndexOrThrow("displayMode");

            if (c.moveToFirst()){
            	do {
                    MigrateItemInfo info = new MigrateItemInfo();
                    info.id = c.getString(indexId);
                    info.intent = c.getString(indexIntent);
                    info.title = c.getString(indexTitle);
                    info.iconType = c.getString(indexIconType);
                    // The icon column is a blob. Null means no embedded icon, and the bitmap field
                    // is left null.
                    byte[] in = c.getBlob(indexIcon);
                    if (in != null) {
                    	info.icon = BitmapFactory.decodeByteArray(in, 0, in.length);
                    	}
                    info.iconResource = c.getString(indexIconResource);
                    info.iconPackage = c.getString(indexIconPackage);
                    info.container = c.getString(indexContainer);
                    info.itemType = c.getString(indexItemType);

                    // Rows inside a container get "0" for screen, cell and span instead of their
                    // stored values. migrateFavorites does not copy these fields for such rows
                    // anyway.
                    if (containers > 0) {
                        info.screen = "0";
                        info.cellX = "0";
                        info.cellY = "0";
                        info.spanX = "0";
                        info.spanY = "0";
                    } else {
                        info.screen = c.getString(indexScreen);
                        info.cellX = c.getString(indexCellX);
                        info.cellY = c.getString(indexCellY);
                        info.spanX = c.getString(indexSpanX);
                        info.spanY = c.getString(indexSpanY);
                    }

                    info.uri = c.getString(indexUri);
                    info.displayMode = c.getString(indexDisplayMode);
                    items.add(info);
                }while (c.moveToNext());
            }
        } catch (Exception e ) {
            Log.i("ZQX", "Qurey apps num error!", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }
    
    /**
     * Unions the activities matching two intents: HOME plus DEFAULT plus MONKEY, and LAUNCHER plus
     * DEFAULT plus HOME. The result is then filtered in three passes. Removals walk backward, or
     * from the end in the duplicate pass, so removing an element never shifts an index still to be
     * visited.
     */
    public static List findHomeApps() {
        
        final Context mContext = LauncherApplication.instance;
                
        Intent hoIntent = new Intent(Intent.ACTION_MAIN);
        hoIntent.addCategory(Intent.CATEGORY_HOME);
        hoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        hoIntent.addCategory(Intent.CATEGORY_MONKEY);
        final PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(hoIntent, 0);
        
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        apps.addAll(packageManager.queryIntentActivities(launcherIntent, 0));
        
        // remove which is not known.
        for (int i = apps.size() - 1; i >= 0; i--) {
            final ResolveInfo app= apps.get(i);
            String pkgname = app.activityInfo.packageName;
            // Keeps only the twelve package names listed. An entry whose package name is null is
            // not removed by this test.
            if (pkgname != null && !(pkgname.equals("com.android.launcher") || pkgname.equals("com.fede.launcher") || pkgname.equals("com.lge.launcher") || pkgname.equals("com.htc.launcher") || pkgname.equals("org.adw.launcher") || pkgname.equals("org.adw.launcher_dount") || pkgname.equals("org.adwfreak.launcher") || pkgname.equals("com.tencent.qqlauncher") || pkgname.equals("net.qihoo.launcher") || pkgname.equals("com.sec.android.app.twlauncher") || pkgname.equals("com.android.launcher2") || pkgname.equals("com.yulong.android.launcher"))) {
                apps.remove(i);
            }
        }
        
        // remove duplicates.
        for (int i = 0; i < apps.size(); i++) {
            for (int j = apps.size() - 1; j > i; j--) {
                if (apps.get(i).activityInfo.packageName.equals(apps.get(j).activityInfo.packageName)) {
                    apps.remove(j);
                }
            }
        }

        // remove which has no migratable icons.
        for (int i = apps.size() - 1; i >= 0; i--) {
            final ResolveInfo app = apps.get(i);
            int cnt = countIcons(app);
            if (cnt == 0) apps.remove(i);
        }
        
        return apps;
    }

    private static Uri buildFavoritesUri(String packageName) {
        StringBuffer sb = new StringBuffer("content://");
        if ("com.android.launcher".equals(packageName)) {
            sb.append("com.android.launcher.settings");
        } else if ("com.fede.launcher".equals(packageName)) {
            sb.append("com.fede.launcher.settings");
        } else if ("com.lge.launcher".equals(packageName)) {
            sb.append("com.lge.launcher.settings");
        } else if ("com.htc.launcher".equals(packageName)) {
            sb.append("com.htc.launcher.settings");
        } else if ("org.adw.launcher".equals(packageName)) {
            sb.append("org.adw.launcher.settings");
        } else if ("org.adwfreak.launcher".equals(packageName)) {
            sb.append("org.adwfreak.launcher.settings");
        } else if ("org.adw.launcher_dount".equals(packageName)) {
            sb.append("org.adw.launcher_dount.settings");
        } else if ("com.tencent.qqlauncher".equals(packageName)) {
            sb.append("com.tencent.qqlauncher.settings");
        } else if ("net.qihoo.launcher".equals(packageName)) {
            sb.append("net.qihoo.launcher.settings");
        } else if ("com.sec.android.app.twlauncher".equals(packageName)) {
            sb.append("com.sec.android.app.twlauncher.settings");
        } else if ("com.android.launcher2".equals(packageName)) {
            sb.append("com.android.launcher2.settings");
        } else if ("com.yulong.android.launcher".equals(packageName)) {
            sb.append("com.android.launcher.settings");
        }
        
        sb.append("/").append("favorites");
        Uri favoriteUri = Uri.parse(sb.toString());

        /* for com.android.launcher, we should 'try' again.*/
        if ("com.android.launcher".equals(packageName)) {
            final int count = countApps(favoriteUri,packageName);
            if (count == 0) {
                 return Uri.parse("content://com.android.launcher2.settings/favorites");
            }
        }
            return Uri.parse(sb.toString());        
        
    }
    
    /**
     * Steps run in a fixed order: prepare prefs, reset the local favorites, read root items and
     * folders, find the smallest screen, insert root items, insert folders with their children,
     * save the screen count, and clear the flag. Rows are inserted one by one, so an exception
     * partway leaves the rows inserted so far in place, and the flag is still cleared afterwards.
     */
    final void migrateFavorites(ResolveInfo app) {

        LauncherPrefs.prepare(LauncherApplication.instance);
        resetLauncher(FavoritesContract.CONTENT_URI);
        
        // query all apps&folders ,include items in folder in same package.
        Uri favoritesUri = buildFavoritesUri(app.activityInfo.packageName);
        List rootItems = queryItems(favoritesUri,-1,app.activityInfo.packageName);
        List folders = queryFolders(favoritesUri,app.activityInfo.packageName);
        
        // get the smallest screen that holds an item.
        int Threshold = maxScreen(rootItems,folders);
        
        // insert into our db.
        Cursor c = null;
        // Largest shifted screen written so far, -1 while nothing has been written. Its value plus
        // one is saved as the screen count.
        int maxScreen=-1;
        try {
            ContentResolver contentResolver = getContentResolver();
            int count = rootItems.size();
            for (int i = 0; i < count; i++) {
                // skip workspace items that would land past screen 8.
            	Integer screen = Integer.valueOf(((MigrateItemInfo)rootItems.get(i)).screen);
            	// -100 stays as the default when the stored container is null or not a number.
            	int container = -100;
                try{			 
            		container = Integer.valueOf(((MigrateItemInfo)rootItems.get(i)).container);
                }catch (Exception e) {
                }
                if(container >= 0 || screen != null) {
                	// A row with container 0 or higher is always copied. Any other row is copied
                	// only when its shifted screen is at most 8. With Threshold 2, a row on screen
                	// 6 becomes 8 and is kept, while a row on screen 7 becomes 9 and is skipped.
                	if(container >= 0 || Integer.valueOf(screen - Threshold + 4) <= 8) {
                        ContentValues values = new ContentValues();
                        Integer newScreen = screen - Threshold + 4; 
                        // Empty or null titles are left out of the values, so the column takes the
                        // provider's default instead of an empty string.
                        if (((MigrateItemInfo)rootItems.get(i)).title !=null && !"".equals(((MigrateItemInfo)rootItems.get(i)).title)) {
                        	values.put("title", ((MigrateItemInfo)rootItems.get(i)).title);
                          }
                        values.put("intent", ((MigrateItemInfo)rootItems.get(i)).intent);
                        if (((MigrateItemInfo)rootItems.get(i)).icon != null) {
                            // The bitmap is re-encoded as PNG for the blob column; PNG is
                            // lossless, so the quality argument 0 does not matter.
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ((MigrateItemInfo)rootItems.get(i)).icon.compress(Bitmap.CompressFormat.PNG, 0, baos);
                            values.put("icon", baos.toByteArray());
                        }
                        values.put("iconType", ((MigrateItemInfo)rootItems.get(i)).iconType);
                        values.put("iconPackage", ((MigrateItemInfo)rootItems.get(i)).iconPackage);
                        values.put("iconResource", ((MigrateItemInfo)rootItems.get(i)).iconResource);
                        values.put("container", container);
                        values.put("itemType", ((MigrateItemInfo)rootItems.get(i)).itemType);
                        values.put("cellX", ((MigrateItemInfo)rootItems.get(i)).cellX);
                        values.put("cellY", ((MigrateItemInfo)rootItems.get(i)).cellY);
                        values.put("spanX", ((MigrateItemInfo)rootItems.get(i)).spanX);
                        values.put("spanY", ((MigrateItemInfo)rootItems.get(i)).spanY);
                        values.put("uri", ((MigrateItemInfo)rootItems.get(i)).uri);
                        values.put("displayMode", ((MigrateItemInfo)rootItems.get(i)).displayMode);
                        // Keeps the largest newScreen. With Threshold 2 and kept rows on screens 2
                        // and 5, the values become 4 and 7, so maxScreen ends at 7.
                        maxScreen = (maxScreen == -1 ? newScreen : (maxScreen < Integer.valueOf(newScreen) ? newScreen : maxScreen));
                        values.put("screen", Integer.valueOf(newScreen));
    		            contentResolver.insert(FavoritesContract.CONTENT_URI, values);
                	}
                }
            }
            
            // deal with folder
            int foldersSize = folders.size();
            // Unlike root items, folders are not filtered by the screen limit, and their container
            // is always written as -100.
            for (int i = 0; i < foldersSize; i++) {
            	Integer newScreen;
                ContentValues values = new ContentValues();
                values.put("title", ((MigrateItemData)folders.get(i)).title);                
                values.put("container", "-100");
                // Same shift as for root items: a folder on screen 5 with Threshold 2 lands on
                // screen 7, and that value also takes part in maxScreen.
                newScreen = (Integer.valueOf(((MigrateItemData)folders.get(i)).screen) - Threshold + 4);
                maxScreen = (maxScreen == -1 ? newScreen : (maxScreen < newScreen ? newScreen : maxScreen));
                values.put("screen", Integer.valueOf(Integer.valueOf(((MigrateItemData)folders.get(i)).screen) - Threshold + 4)); 
                values.put("itemType", ((MigrateItemData)folders.get(i)).itemType);
                values.put("cellX", ((MigrateItemData)folders.get(i)).cellX);
                values.put("cellY", ((MigrateItemData)folders.get(i)).cellY);
                values.put("spanX", ((MigrateItemData)folders.get(i)).spanX);
                values.put("spanY", ((MigrateItemData)folders.get(i)).spanY);
                values.put("iconType", ((MigrateItemData)folders.get(i)).iconType);
                values.put("iconPackage", ((MigrateItemData)folders.get(i)).iconPackage);
                values.put("iconResource", ((MigrateItemData)folders.get(i)).iconResource);
                values.put("uri", ((MigrateItemData)folders.get(i)).uri);
                values.put("displayMode", ((MigrateItemData)folders.get(i)).displayMode);
                //store folder to get the itemId.
                Uri folderUri = contentResolver.insert(FavoritesContract.CONTENT_URI, values);
                // The inserted row is read back through its returned URI to get the local _id.
                // Children must point to this local id, not to the folder's id in the source
                // provider.
                c = contentResolver.query(folderUri, null, null, null, null);
                int indexId = c.getColumnIndexOrThrow("_id");
                int fId = -1;
                if (c.moveToFirst()){
                	fId = c.getInt(indexId);
                }
                c.close();
                // Nulled after closing so the finally block does not close it a second time.
                c = null;
                //store items in folder.
                if (fId != -1 && ((MigrateItemData)folders.get(i)).list != null) { 
                    ArrayList subItems = ((MigrateItemData)folders.get(i)).list;
                    int subItemsSize = subItems.size();
                    for (int j = 0; j < subItemsSize; j++) {
                        ContentValues subvalues = new ContentValues();
                        if (((MigrateItemInfo)subItems.get(j)).title !=null && !"".equals(((MigrateItemInfo)subItems.get(j)).title)) {
                        	subvalues.put("title", ((MigrateItemInfo)subItems.get(j)).title);
                          }
                        subvalues.put("intent", ((MigrateItemInfo)subItems.get(j)).intent);
                        if (((MigrateItemInfo)subItems.get(j)).icon != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ((MigrateItemInfo)subItems.get(j)).icon.compress(Bitmap.CompressFormat.PNG, 0, baos);
                            subvalues.put("icon", baos.toByteArray());
                        }
                        subvalues.put("iconType", ((MigrateItemInfo)subItems.get(j)).iconType);
                        subvalues.put("iconPackage", ((MigrateItemInfo)subItems.get(j)).iconPackage);
                        subvalues.put("iconResource", ((MigrateItemInfo)subItems.get(j)).iconResource);
                        subvalues.put("container", Integer.valueOf(fId));
                        subvalues.put("itemType", ((MigrateItemInfo)subItems.get(j)).itemType);
                        subvalues.put("uri", ((MigrateItemInfo)subItems.get(j)).uri);
                        subvalues.put("displayMode", ((MigrateItemInfo)subItems.get(j)).displayMode);
						contentResolver.insert(FavoritesContract.CONTENT_URI, subvalues);
                    }
                }
                
            }
            // With maxScreen 7 the saved count is 8. When nothing was inserted, the stored count
            // is left as it was.
            if (maxScreen != -1) saveScreenCount(maxScreen+1);  
        } catch ( Exception e) {
            Log.i("ZQX", "Qurey apps num error!", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
        // Runs after the try block as well, so it is reached whether or not the inserts succeeded.
        LauncherPrefs.setFlag(LauncherApplication.instance, false);
        
    }
    
    /**
     * commit writes the value synchronously before returning. The key and file name must match
     * those read elsewhere for the count to take effect.
     */
    private void saveScreenCount(int count) {
        SharedPreferences prefs = getSharedPreferences("com.daldato.launcher2.Launcher", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("screen_count", count);

        editor.commit();
    }
    
    /**
     * Despite its name, returns the smallest non-null screen over both lists, starting from -1 as
     * "none yet". A screen value of -1 is treated the same as unset. Example: root screens 3 and 2
     * and a folder screen 5 give 3, then 2, and 2 stays.
     */
    private int maxScreen(List rootItmes,List folders){
    	int Threshold = -1;
        for (int i = rootItmes.size() - 1; i >= 0; i--) {
            Threshold = (Threshold == -1 && ((MigrateItemInfo)rootItmes.get(i)).screen != null
            		? Integer.valueOf((((MigrateItemInfo)rootItmes.get(i)).screen)) 
            				: (((MigrateItemInfo)rootItmes.get(i)).screen != null 
            				    && Threshold > Integer.valueOf((((MigrateItemInfo)rootItmes.get(i)).screen)) 
                                ? Integer.valueOf(((MigrateItemInfo)rootItmes.get(i)).screen) 
                                : Threshold));
        }
        for (int i = folders.size() - 1; i >= 0; i--) {
            Threshold = (Threshold == -1 && ((MigrateItemData)folders.get(i)).screen != null
            		? Integer.valueOf((((MigrateItemData)folders.get(i)).screen)) 
            				: (((MigrateItemData)folders.get(i)).screen != null 
            				    && Threshold > Integer.valueOf((((MigrateItemData)folders.get(i)).screen)) 
                                ? Integer.valueOf((((MigrateItemData)folders.get(i)).screen)) 
                                : Threshold));
        } 
        return Threshold;
    	
    }
    
    /**
     * Dismissing an open progress dialog here keeps it from outliving its window after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
