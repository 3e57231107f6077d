/*
 * Fills the launcher's favorites table with a default home layout. populate parses a workspace XML
 * chosen by locale, then addDefaultItems inserts fixed web-app shortcuts, widgets, a camera
 * shortcut, installed preferred apps, a theme folder, two rows of toggles and recommended apps,
 * and finally saves the highest row _id in LauncherPrefs. Most positions come from the inherited
 * cellCount, adjustIndex and offsetIndex, so a subclass overriding those moves every item placed
 * through them. Rows are written straight into the given SQLiteDatabase with no transaction opened
 * here, and bitmapToBytes and putIcon are shared helpers that store icons as PNG blobs.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.RecommendManager;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 默认布局配置.
 * 
 */
public class DefaultLayoutHelper extends LayoutPopulatorBase {

	private Boolean loaded = false;

	/**
	 * Package-private, so only code in this package can create the helper.
	 */
	DefaultLayoutHelper() {
	}

	/**
	 * The three steps share one try: if XML parsing throws, no default items are added and no last
	 * id is saved, though rows already inserted stay. recordLastItemId must run last so the saved
	 * id covers every row added before it.
	 */
	@Override
	public void populate(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {

		try {
			
			loadWorkspaceXml(context, db, appWidgetHost);
			addDefaultItems(context, db);

			recordLastItemId(db);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("LauncherProviderHelper", "load default layout exception:", e);
		}
	}

	/**
	 * Each helper works out its own screen and cell, so reordering these calls does not move any
	 * item.
	 */
	private void addDefaultItems(Context context, SQLiteDatabase db) {
		
		// 添加淘宝快捷方式
		addTaobaoShortcut(context, db);

		// 4.1以上系统添加一个widget
		if (BuildUtils.getSdkInt() >= 16) {
			// The widget and the fallback web-app shortcut are both given cellCount - 1,
			// adjustIndex(2) and offsetIndex(3), so exactly one of them takes that cell, chosen by
			// API level 16 (Android 4.1).
			addJellyBeanWidget(context, db);
		} else {
			// 否则添加一个快捷方式
			addWebAppShortcut(context, db);
		}

		// 百度易下的快捷方式
		addBaiduYixiaShortcut(context, db);

        addSecondScreenWidgets(context, db);
		addFirstScreenWidgets(context, db);
		addCameraShortcut(context, db);
		addAppShortcuts(context, db);
		
		// 主题文件夹
		addThemeFolder(context, db, adjustIndex(3), offsetIndex(3));

        // 系统开关
        addSystemShortcuts(context, db);
		
		// 添加推荐的应用
		RecommendManager.getInstance().importToDatabase(context, db);
	}
	
	private void addCameraShortcut(Context context, SQLiteDatabase db) {
	    int yIndex = offsetIndex(2);
	    // ThemeComponentProvider turns the component string into the intent for the camera
	    // shortcut, which is passed with cellCount to FavoriteHelper.addShortcut.
	    Intent camera = ThemeComponentProvider.getInstance().getComponentIntent("com.android.camera|com.android.camera.camera");
	    FavoriteHelper.addShortcut(context, db, camera, cellCount, adjustIndex(1), yIndex);
	}

    /**
     * Adds four toggles on screen 1, then four on screen 2, each row filling cells 0 to 3 of row
     * 0.
     */
    private void addSystemShortcuts(Context context, SQLiteDatabase db) {
        addFirstScreenToggles(context, db);
        addSecondScreenToggles(context, db);
    }

/**
     * 第一屏底部开关
     */
    private void addFirstScreenToggles(Context context, SQLiteDatabase db) {
        Resources resources = context.getResources();
        int[] sysSwitchItems = new int[] { R.string.sys_silence_mode, R.string.sys_vibration_mode, R.string.sys_bluetooth, R.string.sys_gps };
        Intent intent = null;
        ShortcutInfo info = null;
        // cellX advances once per entry, so the four toggles land in cells 0, 1, 2 and 3 of row 0.
        for (int i = 0, cellX = 0; i < sysSwitchItems.length; i++) {
            // The localized label both selects the dock item in DockItems.createDockItem and
            // becomes the stored title, so both lookups use the same string resource.
            info = DockItems.createDockItem(context, context.getString(sysSwitchItems[i]));
            ContentValues values = new ContentValues();
            CellLayoutHelper.putCellPosition(values, cellX++, 0, 1, 1);
            values.put("screen", 1);
            // Container -101 differs from the -100 used by the workspace shortcuts; toggle
            // positions are fixed and do not go through adjustIndex or offsetIndex.
            values.put("container", -101);
            values.put("title", resources.getString(sysSwitchItems[i]));
            intent = info.intent;
            // A null intent is stored as a null column rather than skipping the row.
            values.put("intent", intent != null ? intent.toUri(0) : null);
            values.put("itemType", info.itemType);
            values.put("iconType", 0);
            // Icon package and resource name are written only when the dock item carries an icon
            // resource; otherwise those columns stay unset.
            if (info.iconResource != null) {
                values.put("iconPackage", info.iconResource.packageName);
                values.put("iconResource", info.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
        }
    }

    /**
     * 第二屏底部开关
     */
    private void addSecondScreenToggles(Context context, SQLiteDatabase db) {
        Resources resources = context.getResources();
        // Same layout as the first-screen row but on screen 2; the first label comes from a
        // resource class in another package.
        int[] preViewSwitchItems = new int[]{com.baidu.dx.notify.R.string.panda_widget_offscreen, R.string.sys_wifi, R.string.sys_data_connection, R.string.sys_brightness_dock};
        Intent intent = null;
        ShortcutInfo info = null;
        for (int i = 0, cellX = 0; i < preViewSwitchItems.length; i++) {
            info = DockItems.createDockItem(context, context.getString(preViewSwitchItems[i]));
            ContentValues values = new ContentValues();
            CellLayoutHelper.putCellPosition(values, cellX++, 0, 1, 1);
            values.put("screen", 2);
            values.put("container", -101);
            values.put("title", resources.getString(preViewSwitchItems[i]));
            intent = info.intent;
            values.put("intent", intent != null ? intent.toUri(0) : null);
            values.put("itemType", info.itemType);
            values.put("iconType", 0);
            if (info.iconResource != null) {
                values.put("iconPackage", info.iconResource.packageName);
                values.put("iconResource", info.iconResource.resourceName);
            }
            db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
        }
    }

	
	/**
	 * Passes cellCount to addCleanerWidget where addJellyBeanWidget passes cellCount - 1, at
	 * adjustIndex(2), offsetIndex(3).
	 */
	private void addFirstScreenWidgets(Context context, SQLiteDatabase db) {

        // 增加一个默认的widget
        int xIndex = adjustIndex(2);
        int yIndex = offsetIndex(3);
        FavoriteHelper.addCleanerWidget(context, db, cellCount, xIndex, yIndex);

	}

	/**
	 * Places the wallpaper widget at adjustIndex(3), offsetIndex(2), again handing cellCount to
	 * FavoriteHelper.
	 */
	private void addSecondScreenWidgets(Context context, SQLiteDatabase db) {

		// 增加一个默认的widget
        int xIndex = adjustIndex(3);
        int yIndex = offsetIndex(2);
        FavoriteHelper.addWallpaperWidget(context, db, cellCount, xIndex, yIndex);

	}

	private void addAppShortcuts(Context context, SQLiteDatabase db) {

		try {
			PackageManager packageManager = context.getPackageManager();

			// Slots of {x, y} pairs, filled in order as apps are found; shortcutIndex is the next
			// slot.
			final int[][] shortcutPositions = {
			        {adjustIndex(0), offsetIndex(3)}, {adjustIndex(4), offsetIndex(3)},
	                {adjustIndex(4), offsetIndex(2)}, {adjustIndex(4), offsetIndex(3)},
	                {adjustIndex(1), offsetIndex(2)}};
			int shortcutIndex = 0;
			// Preferred packages are tried first and count only when installed, launchable and
			// resolvable; e.g. if only the first and third are installed, they take slots 0 and 1.
			for (int i = 0; i < CellLayoutHelper.PREFERRED_PACKAGES.length && shortcutIndex < 4; i++) {
				if (IntentUtils.isAppInstalled(context, CellLayoutHelper.PREFERRED_PACKAGES[i])) {
					Intent intent = IntentUtils.getLaunchIntent(context, CellLayoutHelper.PREFERRED_PACKAGES[i]);
					if (intent != null) {
						ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
						if (resolveInfo != null) {
							String appName = resolveInfo.loadLabel(packageManager).toString();
							// Slot 3 passes cellCount - 1 while slots 0 to 2 pass cellCount; each
							// pair's second element is passed before its first.
							if (shortcutIndex == 3) {
	                            FavoriteHelper.insertShortcut(db, shortcutPositions[shortcutIndex][1],
	                                    shortcutPositions[shortcutIndex][0], intent, appName, cellCount - 1);
	                        } else {
	                            FavoriteHelper.insertShortcut(db, shortcutPositions[shortcutIndex][1],
	                                    shortcutPositions[shortcutIndex][0], intent, appName, cellCount);
	                        }
							shortcutIndex++;
						}
					}
				}
			}

			// Optional apps fill the remaining slots, skipping any whose intent is null or does
			// not resolve; shortcutIndex carries over so no slot is reused.
			for (int i = 0; i < CellLayoutHelper.OPTIONAL_APPS.length && shortcutIndex < 4; i++) {
				Intent intent = FavoriteHelper.createIntent(CellLayoutHelper.OPTIONAL_APPS[i]);
				if (intent != null) {
					ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
					if (resolveInfo != null) {
						String appName = resolveInfo.loadLabel(packageManager).toString();
						if (shortcutIndex == 3) {
	                        FavoriteHelper.insertShortcut(db, shortcutPositions[shortcutIndex][1],
	                                shortcutPositions[shortcutIndex][0], intent, appName, cellCount - 1);
	                    } else {
	                        FavoriteHelper.insertShortcut(db, shortcutPositions[shortcutIndex][1],
	                                shortcutPositions[shortcutIndex][0], intent, appName, cellCount);
	                    }
						shortcutIndex++;
					}
				}
			}
		} catch (Exception e) {
			// A failure stops further shortcuts but keeps those already inserted, and is only
			// printed, so populate carries on.
			e.printStackTrace();
		}
	}
	
	/** 
	 * 将Bitmap转换为二进制流数据
	 * @param bitmap
	 * @return
	 */
	static byte[] bitmapToBytes(Bitmap bitmap) {
		// Width × height × 4 is only the starting buffer capacity, e.g. 48×48 gives 9216 bytes;
		// the stream grows if the PNG needs more.
		int size = bitmap.getWidth() * bitmap.getHeight() * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		byte[] bytes = null;
		try {
			// PNG is lossless, so quality 100 has no effect; closing a ByteArrayOutputStream keeps
			// its contents, so toByteArray still works. On IOException null is returned.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			bytes = out.toByteArray();
		} catch (IOException e) {
			Log.w("Favorite", "Could not write icon");
		}
		return bytes;
	}
    
	/** 
	 * 将icon图标放到ContentValues中
	 * @param values
	 * @param icon
	 */
	static void putIcon(ContentValues values, Bitmap icon) {
        // A null icon leaves the icon column unset, while a failed conversion still puts a null
        // value.
        if (icon != null) {
            values.put("icon", bitmapToBytes(icon));
        }
    }

	/**
	 * 添加一个默认webapp快捷方式
	 * @param context
	 * @param db
	 */
	private void addWebAppShortcut(Context context, SQLiteDatabase db) {

	    // Shares screen cellCount - 1 and cell adjustIndex(2), offsetIndex(3) with
	    // addJellyBeanWidget, which is why only one of the two runs.
	    int screen = cellCount - 1;
        int xIndex = adjustIndex(2);
        int yIndex = offsetIndex(3);

		ContentValues values = new ContentValues();
		values.put("container", -100);
        values.put("screen", screen);
        setCellPosition(values, xIndex, yIndex, 1, 1);

		values.put("title", context.getString(R.string.webapp_internal_8));

		values.put("iconType", 0);
		// A plain shortcut row whose icon is stored as a PNG blob rather than referenced by
		// resource.
		values.put("itemType", 1);

		// 将webapp图标放入数据库
		Drawable jdDrawable = context.getResources().getDrawable(R.drawable.com_dxweb_f7c9f8b1_5cfbd667);
		Bitmap jdBitmap = BitmapUtils.drawableToBitmap(jdDrawable);
		putIcon(values, jdBitmap);

		// The intent column holds a URI string in the same form as toUri(0) above, naming an
		// action, an explicit component in this app and a url string extra.
		values.put("intent",
						"#Intent;action=com.daldato.dxhome.JINGDONG;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.shortlink.example%2fZFFFzm;end");

		db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
	}
	
	/**
     * 添加一个默认widget
     * @param context
     * @param db
     */
    private void addJellyBeanWidget(Context context, SQLiteDatabase db) {
        int screen = cellCount - 1;
        int xIndex = adjustIndex(2);
        int yIndex = offsetIndex(3);
        FavoriteHelper.addCleanerWidget(context, db, screen, xIndex, yIndex);
	}
	
/**
	 * 添加淘宝webapp快捷方式
	 * @param context
	 * @param db
	 */
	private void addTaobaoShortcut(Context context, SQLiteDatabase db) {
		
	    // Sits on screen cellCount - 1 at adjustIndex(3), offsetIndex(3); otherwise built the same
	    // way as addWebAppShortcut.
	    int screen = cellCount - 1;
	    int xIndex = adjustIndex(3);
	    int yIndex = offsetIndex(3);

		ContentValues values = new ContentValues();
		values.put("container", -100);
		values.put("screen", screen);
        setCellPosition(values, xIndex, yIndex, 1, 1);

		values.put("title", context.getString(R.string.webapp_internal_5));

		values.put("iconType", 0);
		values.put("itemType", 1);

		// 将webapp图标放入数据库
		Drawable baiduDrawable = context.getResources().getDrawable(R.drawable.com_dxweb_c01125d1_aitaobao);
		Bitmap baiduBitmap = BitmapUtils.drawableToBitmap(baiduDrawable);
		putIcon(values, baiduBitmap);

		values.put("intent",
						"#Intent;action=com.daldato.dxhome.AI_TAOBAO;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.shortlink.example%2ffmARBz;end");

		db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
	}
	
	/**
	 * 添加百度易下webapp快捷方式
     * @param context
     * @param db
	 */
	private void addBaiduYixiaShortcut(Context context, SQLiteDatabase db) {
        // Unlike the other two web-app shortcuts this one uses screen cellCount, at
        // adjustIndex(1), offsetIndex(3).
        int screen = cellCount;
        int xIndex = adjustIndex(1);
        int yIndex = offsetIndex(3);

		ContentValues values = new ContentValues();
		values.put("container", -100);
		values.put("screen", screen);
        setCellPosition(values, xIndex, yIndex, 1, 1);

		values.put("title", context.getString(R.string.webapp_internal_6));

		values.put("iconType", 0);
		values.put("itemType", 1);

		// 将webapp图标放入数据库
		Drawable baiduDrawable = context.getResources().getDrawable(R.drawable.com_dxweb_d01125d1_baiduyixia);
		Bitmap baiduBitmap = BitmapUtils.drawableToBitmap(baiduDrawable);
		putIcon(values, baiduBitmap);

		values.put("intent",
						"#Intent;action=com.daldato.dxhome.BAIDUYIXIA;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.shortlink.example%2f2IrEbq;end");

		db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
	}

	private void loadWorkspaceXml(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
		// Picks one of two workspace XML resources by the inherited isChineseLocale flag and hands
		// it to parseFavorites with the widget host.
		if (isChineseLocale) {
			parseFavorites(context, db, appWidgetHost, R.xml.default_workspace);
		} else {
			parseFavorites(context, db, appWidgetHost, R.xml.default_workspace_en);
		}
	}

	/**
	 * 记录默认加载的图标中id最大的那个图标的id.
	 * @param db
	 */
	private void recordLastItemId(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// Sorting by _id descending with limit 1 returns only the highest id; an empty table
			// saves nothing.
			cursor = db.query(LauncherProvider.TABLE_FAVORITES, new String[] { "_id" }, null, null, null, null, "_id DESC", "1");
			if (cursor.moveToNext()) {
				long idOfLastDefaultIcon = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				// Any query error is swallowed, leaving the preference unchanged, and the cursor
				// is closed either way.
				LauncherPrefs.getInstance().setKeyIdOfLastDefaultIcon(idOfLastDefaultIcon);
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
