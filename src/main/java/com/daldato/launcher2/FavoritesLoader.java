/*
 * Seeds the launcher's favorites table with default items: loadFavorites picks one of six
 * workspace XML layouts from device checks and screen size, walks its elements, and hands each tag
 * to an add method that inserts one row. The loop reuses one ContentValues: container, screen,
 * cellX and cellY are put first, and the add method then adds intent, title, spans, itemType and
 * icon columns before inserting. Several add methods first call isCellOccupied, so a cell already
 * taken on container -100 is not filled twice. After the XML, addTopThirdApps and addTopSystemApps
 * append installed activities listed in string-array resources. clearFavorites,
 * removeDuplicateFavorites and loadDefaultFavorites act on the whole table, and every member is
 * static and works on the database the caller passes in.
 */
package com.daldato.launcher2;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;

import com.daldato.dxhome.R;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.config.ConfigLoader;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxwidget.WidgetHost;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import com.android.internal.util.XmlUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no state of its own; every field and method is static.
 */
public class FavoritesLoader {

    /**
     * Parallel tables: addIntentShortcut pairs DIALER_ACTIVITY_CLASSES[i] with DIALER_PACKAGES[i]
     * and loops over the class array's length. Each packages array must therefore be at least as
     * long as its class array, and entries are tried in index order.
     */
    static final String[] DIALER_ACTIVITY_CLASSES = { "com.sec.android.app.contacts.DialerEntryActivity",
            "com.yulong.android.contacts.dial.DialActivity" };
    static final String[] MMS_ACTIVITY_CLASSES = { "com.android.mms.ui.ControlCascadesActivity" };
    static final String[] CONTACTS_ACTIVITY_CLASSES = { "com.sec.android.app.contacts.PhoneBookTopMenuActivity",
            "com.yulong.android.contacts.tat.ContactsActivity" };
    static final String[] DIALER_PACKAGES = { "com.android.contacts", "com.yulong.android.contacts.dial" };
    static final String[] MMS_PACKAGES = { "com.android.mms" };
    static final String[] CONTACTS_PACKAGES = { "com.android.contacts", "com.yulong.android.contacts" };

    /**
     * Returns how many XML elements produced a row; rows added by the two top-app passes
     * afterwards are not included in the count.
     */
    public static int loadFavorites(SQLiteDatabase db, Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        int count = 0;
        ContentValues values = new ContentValues();

        PackageManager packageManager = context.getPackageManager();
        int layoutId;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Picks the layout from two device checks, then screen size, so each branch selects a
        // large or normal variant of one of three layout families.
        if (IconUtilities.isDxRomDevice()) {
            if (isLargeScreen(context)) {
                layoutId = R.xml.default_workspace_large;
            } else {
                layoutId = R.xml.default_workspace_normal;
            }
        } else if (LauncherUtils.isEastEightZone()) {
            if (isLargeScreen(context)) {
                layoutId = R.xml.default_workspacedx_large;
            } else {
                layoutId = R.xml.default_workspacedx_normal;
            }
        } else {
            if (isLargeScreen(context)) {
                layoutId = R.xml.default_workspacedx_large_other;
            } else {
                layoutId = R.xml.default_workspacedx_normal_other;
            }
        }

        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(layoutId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // Positions the parser on the root favorites element; beginDocument throws
            // XmlPullParserException if the first element has another name, which the catch below
            // logs before returning 0.
            XmlUtils.beginDocument(parser, "favorites");

            final int depth = parser.getDepth();
            int type;
            int viscommonDesktopFoldercount = 0;
            // Runs until the end tag at the root's depth or end of document, so nested tags are
            // visited too and only START_TAG events are handled.
            while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                boolean added = false;
                final String name = parser.getName();
                // Attribute values are read by fixed index into the attrsLarge styleable; index 12
                // is the container and 2, 3 and 4 are screen, cellX and cellY, as the puts below
                // show.
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.attrsLarge);
                // Counts elements whose container is -200 and drops them past a limit. Example:
                // the fifth such element is skipped, or the fourth when
                // LauncherUtils.isIphone5Theme is true. The counter also rises for skipped
                // elements, and the TypedArray is recycled before continue.
                if (-200 == a.getInt(12, 0)) {
                    viscommonDesktopFoldercount++;
                    if (viscommonDesktopFoldercount > 4 || (viscommonDesktopFoldercount > 3 && LauncherUtils.isIphone5Theme(context))) {
                        a.recycle();
                        continue;
                    }
                }

                // Clears the previous element's columns so nothing carries into this row; the
                // positions are stored as strings and later read back with getAsInteger, which
                // parses them.
                values.clear();
                values.put("container", a.getString(12));
                values.put("screen", a.getString(2));
                values.put("cellX", a.getString(3));
                values.put("cellY", a.getString(4));

                if ("favorite".equals(name)) {
                    added = addFavoriteFromArray(db, values, a, packageManager, intent);
                } else if ("search".equals(name)) {
                    added = addSearchWidget(context, db, values);
                } else if ("clock".equals(name)) {
                    added = addClockWidget(context, db, values);
                } else if ("appwidget".equals(name)) {
                    if (ServerEnvironment.debugEnabled) {
                        Log.i("LoadFavorites", "Build Version = " + Build.VERSION.SDK_INT);
                    }
                    added = addAppWidget(context, db, values, a);
                } else if ("dxappwidget".equals(name)) {
                    added = addDxAppWidget(context, db, values, a);
                } else if ("shortcut".equals(name)) {
                    added = addShortcut(context, db, values, a);
                } else if ("dxwidget".equals(name)) {
                    added = addDxWidget(context, db, values, a);
                } else if ("dxshortcut".equals(name)) {
                    added = addDxShortcut(packageManager, db, values, a);
                } else if ("drawer_systemfolder".equals(name)) {
                    // Only a drawer_systemfolder whose attribute 20 is "true" is added; attribute
                    // 18 is parsed as the folder type passed to addSystemFolder.
                    String addforce = a.getString(20);
                    if (addforce.equals("true")) {
                        int type_temp = Integer.valueOf(a.getString(18)).intValue();
                        added = addSystemFolder(context, db, values, a, type_temp);
                    }
                } else if ("dxfavorite".equals(name)) {
                    added = addFavoriteShortcut(context, db, values, a, packageManager, intent);
                } else if ("dxextrashortcut".equals(name)) {
                    added = addExtraShortcut(context, db, values, a);
                } else if ("dxurl".equals(name)) {
                    added = addUrlShortcut(context, db, values, a);
                }

                // Tags not named here leave added false and are ignored without being counted.
                if (added)
                    count++;
                a.recycle();
            }

            // Runs only if the whole XML was parsed; a parse or IO exception jumps past both
            // top-app passes.
            addTopThirdApps(context, db);
            addTopSystemApps(context, db);
        } catch (XmlPullParserException e) {
            Log.w("LoadFavorites", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w("LoadFavorites", "Got exception parsing favorites.", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        return count;
    }

    /**
     * Places up to four available activities from the system_toplist_activity array on screen 1,
     * at cellX 0 to 3 in row 3, or row 4 on a large screen. Example: with five entries and the
     * second not installed, entries 1, 3, 4 and 5 go to cellX 0, 1, 2 and 3.
     */
    private static void addTopSystemApps(Context context, SQLiteDatabase db) {
        ArrayList<String> topAppPkgName = new ArrayList<String>();
        ArrayList<String> topAppClassName = new ArrayList<String>();

        collectTopApps(context, topAppPkgName, topAppClassName, true);
        int y = isLargeScreen(context) ? 4 : 3;
        int count = 0;
        int index = 0;
        do {
            // Stops at the end of the list or after four successful inserts; count advances only
            // on success, so a failed entry does not leave a gap in cellX.
            if (index < topAppPkgName.size() && count < 4) {
                if (ServerEnvironment.debugEnabled) {
                    Log.e("LoadFavorites", "addTopSystemAppList i=" + index + ",topAppPkgName.get(i)=" + topAppPkgName.get(index)
                            + ",topAppClassName.get(i)=" + topAppClassName.get(index));
                }

                if (LauncherUtils.isActivityAvailable(context, topAppPkgName.get(index), topAppClassName.get(index))) {
                    if (addTopApp(context, db, topAppPkgName.get(index), topAppClassName.get(index), 1, count, y)) {
                        if (ServerEnvironment.debugEnabled) {
                            Log.e("LoadFavorites", "addTopApp success topAppPkgName.get(i)=" + topAppPkgName.get(index));
                        }
                        count++;
                    } else {
                        if (ServerEnvironment.debugEnabled) {
                            Log.e("LoadFavorites", "addTopApp fail topAppPkgName.get(i)+" + topAppPkgName.get(index));
                        }
                    }
                }

                index++;
                continue;
            }
            return;
        } while (true);
    }

    /**
     * Treats exactly 540x960 pixels, or anything at least 640 wide and 1024 high, as large.
     * Example: 720x1280 is large, 480x854 is not, and 600x1024 is not because 600 < 640.
     */
    public static boolean isLargeScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.heightPixels == 960 && dm.widthPixels == 540) {
            return true;
        }
        if (dm.heightPixels >= 1024 && dm.widthPixels >= 640) {
            return true;
        }

        return false;
    }

    /**
     * Places up to three available activities from the toplist_activity array on screen 3. The
     * cellX values are count + 1 (1, 2 and 3), leaving cellX 0 free, and the row is 3 or 4 as in
     * addTopSystemApps.
     */
    private static void addTopThirdApps(Context context, SQLiteDatabase db) {
        ArrayList<String> topAppPkgName = new ArrayList<String>();
        ArrayList<String> topAppClassName = new ArrayList<String>();

        collectTopApps(context, topAppPkgName, topAppClassName, false);

        int y = isLargeScreen(context) ? 4 : 3;
        int count = 0;
        int index = 0;
        do {
            if (index < topAppPkgName.size() && count < 3) {
                if (ServerEnvironment.debugEnabled) {
                    Log.e("LoadFavorites", "addTopThirdAppList i=" + index + ",topAppPkgName.get(i)=" + topAppPkgName.get(index)
                            + ",topAppClassName.get(i)=" + topAppClassName.get(index));
                }

                if (LauncherUtils.isActivityAvailable(context, topAppPkgName.get(index), topAppClassName.get(index))) {
                    int layoutscreen = 3;
                    if (addTopApp(context, db, topAppPkgName.get(index), topAppClassName.get(index), layoutscreen, count + 1, y)) {
                        if (ServerEnvironment.debugEnabled) {
                            Log.e("LoadFavorites", "addTopApp success topAppPkgName.get(i)=" + topAppPkgName.get(index));
                        }

                        count++;
                    } else {
                        if (ServerEnvironment.debugEnabled) {
                            Log.e("LoadFavorites", "addTopApp fail topAppPkgName.get(i)+" + topAppPkgName.get(index));
                        }
                    }
                }

                index++;
                continue;
            }

            return;
        } while (true);
    }

    /**
     * Inserts one launcher activity row (itemType 0, span 1x1) on container -100 at the given
     * screen, cellX=row and cellY=total. It does not check isCellOccupied, and it returns false
     * when the component cannot be found or no activity answers the launch intent.
     */
    private static boolean addTopApp(Context context, SQLiteDatabase db, String packageName, String className, int layoutscreen, int row, int total) {
        PackageManager packageManager;
        boolean added;

        if (ServerEnvironment.debugEnabled) {
            Log.e("LoadFavorites", "addTopApp packageName=" + packageName + ",className=" + className + ",screen=" + layoutscreen + ",cellX=" + row
                    + ",cellY=" + total);
        }

        ContentValues values = new ContentValues();
        values.put("container", Integer.valueOf(-100));
        values.put("screen", Integer.valueOf(layoutscreen));
        values.put("cellX", Integer.valueOf(row));
        values.put("cellY", Integer.valueOf(total));
        values.put("spanX", Integer.valueOf(1));
        values.put("spanY", Integer.valueOf(1));

        packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        added = false;
        ComponentName cn;
        ActivityInfo info;
        try {
            cn = new ComponentName(packageName, className);
            info = packageManager.getActivityInfo(cn, 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
            // On ECLAIR_MR1 the failure is final; on any other version the package name is mapped
            // with currentToCanonicalPackageNames and the lookup is retried once.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
                Log.w("LoadFavorites", "Unable to add favorite: " + packageName + "/" + className, nnfe);
                return added;
            }
            // Also try querying with the canonical package name
            String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
            cn = new ComponentName(packages[0], className);
            try {
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe2) {
                return added;
            }
        }

        if (info == null)
            return added;

        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The component must also resolve for a MAIN/LAUNCHER intent, so an activity that exists
        // but is not a launcher entry is not added.
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) { // no such
                                                                         // activity
            return added;
        }
        values.put("intent", intent.toUri(0));
        values.put("title", info.loadLabel(packageManager).toString());
        values.put("itemType", Integer.valueOf(0));
        db.insert("favorites", null, values);
        added = true;

        return added;
    }

    /**
     * Fills the two lists in parallel, so index i of each gives one entry's package and class.
     * Each resource string is "package class" split on a single space, and any entry that does not
     * split into exactly two tokens is ignored.
     */
    private static void collectTopApps(Context context, ArrayList<String> topAppPkgName, ArrayList<String> topAppClassName,
            boolean displaySystemTopApp) {
        Resources res = context.getResources();
        String[] pkgClassNames = null;
        if (displaySystemTopApp) {
            pkgClassNames = res.getStringArray(R.array.system_toplist_activity);
        } else {
            pkgClassNames = res.getStringArray(R.array.toplist_activity);
        }
        for (String pkgClassName : pkgClassNames) {
            String pkg_cls_name[] = pkgClassName.split(" ");
            if (pkg_cls_name.length == 2) {
                // "pkgA|pkgB|fallback": the last package is used only when none of the others is installed
                String[] possiblePkgName = null;
                // Example "a|b|c cls": if a or b is installed nothing is added; if neither is, c
                // with cls is added unless c is already in the list. Plain entries are added
                // without this duplicate check.
                if (pkg_cls_name[0].contains("|")) {
                    possiblePkgName = pkg_cls_name[0].split("\\|");
                    boolean isPreInstalled = false;
                    for (int i = 0; i < possiblePkgName.length - 1; i++) {
                        if (LauncherUtils.isPackageInstalled(context, possiblePkgName[i])) {
                            isPreInstalled = true;
                            break;
                        }
                    }
                    if (!isPreInstalled) {
                        if (!topAppPkgName.contains(possiblePkgName[possiblePkgName.length - 1])) {
                            topAppPkgName.add(possiblePkgName[possiblePkgName.length - 1]);
                            topAppClassName.add(pkg_cls_name[1]);
                        }
                    }
                } else {
                    topAppPkgName.add(pkg_cls_name[0]);
                    topAppClassName.add(pkg_cls_name[1]);
                }
            }
        }
    }

    /**
     * Delegates to ConfigLoader with callbacks bound to this context; none of the XML parsing in
     * this file is involved.
     */
    public static int loadDefaultFavorites(SQLiteDatabase db, Context context) {
        return ConfigLoader.loadDefaultWorkspace(context, db, new LauncherDbCallbacks(context));
    }

    /**
     * Deletes every row in one transaction; on any exception the transaction ends unmarked, so
     * endTransaction rolls the delete back and false is returned.
     */
    static boolean clearFavorites(SQLiteDatabase db) {
        boolean cleared = true;
        try {
            db.beginTransaction();
            db.execSQL("delete from favorites");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            cleared = false;
        } finally {
            db.endTransaction();
        }
        return cleared;
    }

    /**
     * Deletes rows in container -200 whose intent occurs more than once, keeping the smallest _id
     * for each such intent. The minimum is taken over all containers, so if the oldest copy lies
     * in another container, every -200 copy of that intent is removed. Failures are printed and
     * rolled back.
     */
    public static void removeDuplicateFavorites(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            String sql = "delete from favorites where container=-200 and intent in (select intent from favorites group by intent"
                    + " having count(intent)>1) and _id not in (select min(_id) from favorites group by intent having count(intent)>1)";

            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts an itemType 1004 row built from an intent URI in attribute 11, optionally adding
     * data from attribute 16 and a category from attribute 21. The icon resource, title and broad
     * columns store the raw attribute strings; only a URISyntaxException from parseUri stops the
     * insert.
     */
    private static boolean addExtraShortcut(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        boolean added;

        added = false;
        try {
            Intent ite = Intent.parseUri(a.getString(11), 0);
            String data = a.getString(16);
            if (data != null && !"".equals(data)) {
                ite.setData(Uri.parse(data));
            }
            String category = a.getString(21);
            if (category != null && !"".equals(category)) {
                ite.addCategory(category);
            }

            String iconId = a.getString(9);
            String name = a.getString(10);
            String broad = a.getString(22);

            values.put("intent", ite.toUri(0));
            values.put("iconResource", iconId);
            values.put("itemType", Integer.valueOf(1004));
            values.put("title", name);
            values.put("broad", broad);
            values.put("spanX", 1);
            values.put("spanY", 1);
            db.insert("favorites", null, values);
            added = true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return added;
    }

    /**
     * Inserts a 1x1 itemType 1 row that opens attribute 11 with ACTION_VIEW, tagged with
     * description dx_url and carrying the PNG of the icon resource. It requires both an icon and a
     * title resource and, after inserting, reports the placement to StatManager.
     */
    private static boolean addUrlShortcut(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        boolean added = false;

        Resources r = context.getResources();
        final int title = a.getResourceId(10, 0);
        final int icon = a.getResourceId(7, 0);
        if (icon == 0) {
            return false;
        }

        if (title == 0) {
            return false;
        }

        final String url = a.getString(11);
        values.put("uri", url);

        Intent intent = null;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        values.put("intent", intent.toUri(0));
        values.put("description", "dx_url");
        values.put("title", context.getResources().getString(title));

        Bitmap useiconBitmap = null;
        if (icon != 0) {
            useiconBitmap = BitmapFactory.decodeResource(r, icon);
            FavoritesLoader.putIcon(values, useiconBitmap);
        }
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        db.insert("favorites", null, values);

        StatManager.reportAddVirtualCellAt(url, a.getInt(2, 0), a.getInt(3, 0), a.getInt(4, 0), StatManager.flagOff);
        added = true;

        return added;
    }

    /**
     * Inserts a 1x1 itemType 1003 row for a component named by attributes 1 and 0, with encrypted
     * set to 2. It stores the icon resource id as a decimal string together with PNG bytes of the
     * icon and cell image, and it never checks whether the component is installed.
     */
    private static boolean addFavoriteShortcut(Context context, SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager,
            Intent intent) {
        Resources r = context.getResources();

        String packageName = a.getString(1);
        String className = a.getString(0);
        final int title = a.getResourceId(10, 0);
        final int titledescription = a.getResourceId(24, 0);
        final int icon = a.getResourceId(7, 0);
        final int cellimage = a.getResourceId(8, 0);

        ComponentName cn = new ComponentName(packageName, className);

        boolean added = false;
        // A missing icon or title resource rejects the element before the shared intent is
        // touched.
        if (icon == 0) {
            Log.w("LoadFavorites", "Shortcut is missing title or icon resource ID");
            return false;
        }

        if (title == 0) {
            Log.w("LoadFavorites", "Drawer UserFolder have no title!!!");
            return false;
        }

        // The intent passed in is the loop's shared MAIN/LAUNCHER intent, so its component and
        // flags are overwritten here for each element and serialized right away.
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        values.put("intent", intent.toUri(0));
        values.put("title", context.getResources().getString(title));
        values.put("description", context.getResources().getString(titledescription));

        values.put("iconResource", "" + icon);
        if (icon != 0) {
            Bitmap useiconBitmap = BitmapFactory.decodeResource(r, icon);

            FavoritesLoader.putIcon(values, useiconBitmap);
            Bitmap cellBitmap = BitmapFactory.decodeResource(r, cellimage);

            FavoritesLoader.putCellImage(values, cellBitmap);
        }

        values.put("encrypted", 2);
        values.put("itemType", 1003);
        values.put("spanX", 1);
        values.put("spanY", 1);

        String uri = a.getString(11);

        values.put("uri", uri);
        db.insert("favorites", null, values);

        StatManager.reportAddVirtualCell(packageName, className, a.getInt(2, 0), a.getInt(3, 0), a.getInt(4, 0), StatManager.flagOff);
        added = true;

        return added;
    }

    /**
     * Stores the bitmap as PNG bytes in the icon column; a null bitmap (for example when
     * decodeResource fails) leaves the column unset rather than clearing it. PNG is lossless, so
     * the quality argument of 100 has no effect.
     */
    public static void putIcon(ContentValues values, Bitmap icon) {
        if (icon != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bitmap b = icon;
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
            values.put("icon", os.toByteArray());
        }
    }

    /**
     * Same encoding as putIcon, but it writes the cellimage column.
     */
    public static void putCellImage(ContentValues values, Bitmap cellimage) {
        if (cellimage != null) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bitmap b = cellimage;
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
            values.put("cellimage", os.toByteArray());
        }
    }

    private static boolean addFavoriteFromArray(SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager manager, Intent intent) {
        String packageName = a.getString(1);
        String className = a.getString(0);
        return addFavoriteIfFree(db, values, packageName, className, manager, intent);
    }

    /**
     * Inserts a 1x1 launcher activity row (itemType 0) titled with the activity's label, unless
     * the 1x1 cell at screen/cellX/cellY is already taken. Those three values must already be in
     * values as integers or numeric strings.
     */
    static boolean addFavoriteIfFree(SQLiteDatabase db, ContentValues values, String packageName, String className, PackageManager packageManager,
            Intent intent) {
        int layoutscreen = values.getAsInteger("screen").intValue();
        int row = values.getAsInteger("cellX").intValue();
        int total = values.getAsInteger("cellY").intValue();

        if (isCellOccupied(layoutscreen, row, total, 1, 1, db)) {
            return false;
        }

        boolean added = false;
        try {
            ComponentName cn;
            ActivityInfo info;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
                    Log.w("LoadFavorites", "Unable to add favorite: " + packageName + "/" + className, nnfe);
                    return added;
                }
                // Also try querying with the canonical package name
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
                cn = new ComponentName(packages[0], className);
                // If this retry also throws NameNotFoundException, the outer catch logs it and
                // false is returned with nothing inserted.
                info = packageManager.getActivityInfo(cn, 0);
            }
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("intent", intent.toUri(0));
            values.put("title", info.loadLabel(packageManager).toString());
            values.put("itemType", 0);

            values.put("spanX", 1);
            values.put("spanY", 1);
            db.insert("favorites", null, values);
            added = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("LoadFavorites", "Unable to add favorite: " + packageName + "/" + className, e);
        }
        return added;
    }

    /**
     * Binds the first installed widget provider from the global search activity's package as a 4x1
     * widget.
     */
    static boolean addSearchWidget(Context context, SQLiteDatabase db, ContentValues values) {
        ComponentName cn = findGlobalSearchWidget(context);
        return bindAppWidget(context, db, values, cn, 4, 1);
    }

    /**
     * Returns null when there is no global search activity or its package has no widget provider.
     */
    private static ComponentName findGlobalSearchWidget(Context context) {
        final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        final ComponentName searchComponent = searchManager.getGlobalSearchActivity();
        if (searchComponent == null) {
            return null;
        }
        return findWidgetProvider(context, searchComponent.getPackageName());
    }

    /**
     * Scans installed providers in list order and returns the first one whose package matches, or
     * null if none does.
     */
    private static ComponentName findWidgetProvider(Context context, String packageName) {
        ComponentName provider = null;

        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> widgetInfos = widgets.getInstalledProviders();

        if (widgetInfos != null) {
            final int size = widgetInfos.size();
            for (int i = 0; i < size; i++) {
                ComponentName info = widgetInfos.get(i).provider;
                if (info != null && info.getPackageName().equals(packageName)) {
                    provider = info;
                    break;
                }
            }
        }
        return provider;
    }

    /**
     * Binds a fixed platform alarm-clock provider as a 2x2 widget.
     */
    static boolean addClockWidget(Context context, SQLiteDatabase db, ContentValues values) {
        ComponentName cn = new ComponentName("com.android.alarmclock", "com.android.alarmclock.AnalogAppWidgetProvider");
        return bindAppWidget(context, db, values, cn, 2, 2);
    }

    /**
     * Widget spans come from attributes 5 and 6 and default to 0; a missing package or class
     * attribute rejects the element before any widget id is allocated.
     */
    private static boolean addAppWidget(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        String packageName = a.getString(1);
        String className = a.getString(0);

        if (packageName == null || className == null)
            return false;

        ComponentName cn = new ComponentName(packageName, className);

        int spanX = a.getInt(5, 0);
        int spanY = a.getInt(6, 0);
        return bindAppWidget(context, db, values, cn, spanX, spanY);
    }

    /**
     * Allocates an id from an AppWidgetHost with host id 1024, binds the provider to it, then
     * inserts an itemType 4 row that records the id and spans. The insert follows the bind, so a
     * bind failure such as a SecurityException inserts nothing, and the allocated id is deleted so
     * it is not left orphaned.
     */
    static boolean bindAppWidget(Context context, SQLiteDatabase db, ContentValues values, ComponentName cn, int spanX, int spanY) {
        boolean added = false;
        final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

        AppWidgetHost mAppWidgetHost = new AppWidgetHost(context, 1024);

        int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        try {
            mAppWidgetId = mAppWidgetHost.allocateAppWidgetId();
            widgets.bindAppWidgetId(mAppWidgetId, cn);

            values.put("itemType", 4);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("appWidgetId", mAppWidgetId);
            db.insert("favorites", null, values);
            added = true;
        } catch (RuntimeException ex) {
            Log.e("LoadFavorites", "Problem allocating appWidgetId", ex);
            if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                mAppWidgetHost.deleteAppWidgetId(mAppWidgetId);
            }
        }

        return added;
    }

    /**
     * Writes an itemType 7 row with encrypted set to 2; spans are taken as strings from attributes
     * 5 and 6. An allocation failure inserts nothing and is logged only when WidgetDebug.DEBUG is
     * set. Launcher.hasDxAppWidget is set only after binding returns.
     */
    private static boolean addDxAppWidget(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        boolean added = false;
        String packageName = a.getString(1);
        String className = a.getString(0);

        if (packageName == null || className == null)
            return added;

        final ComponentName cn = new ComponentName(packageName, className);

        // The id comes from WidgetHost, not AppWidgetHost, so it belongs to that host's id space
        // rather than the one used by bindAppWidget.
        WidgetHost mAppWidgetHost = new WidgetHost(context);
        try {
            int mAppWidgetId = mAppWidgetHost.allocateAppWidgetId();
            values.put("itemType", 7);
            values.put("spanX", a.getString(5));
            values.put("spanY", a.getString(6));
            values.put("appWidgetId", mAppWidgetId);

            values.put("encrypted", 2);

            // The stored intent names only the provider's package and class; it carries no action
            // or flags.
            Intent intent = new Intent();
            intent.setClassName(packageName, className);
            values.put("intent", intent.toUri(0));

            // The row is inserted and added is set before binding, so if bindAppWidgetId throws,
            // the row stays and true is still returned.
            db.insert("favorites", null, values);
            added = true;
            mAppWidgetHost.bindAppWidgetId(mAppWidgetId, cn);
            Launcher.hasDxAppWidget = true;

            StatManager.reportAddVirtualCell(packageName, className, a.getInt(2, 0), a.getInt(3, 0), a.getInt(4, 0), StatManager.flagOff);
            added = true;
        } catch (RuntimeException ex) {
            if (ServerEnvironment.debugEnabled) {
                Log.e("LoadFavorites", "Problem allocating appWidgetId", ex);
            }
        }

        return added;
    }

    /**
     * Attribute 11 is the data URI, 15 the action, 14 the MIME type (named exclude), 7 the icon
     * and 10 the title resource.
     */
    public static boolean addShortcut(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        final String uri = a.getString(11);
        String actionName = a.getString(15);

        final String exclude = a.getString(14);

        final int icon = a.getResourceId(7, 0);
        final int titleRes = a.getResourceId(10, 0);

        return addResourceShortcut(context, db, values, icon, titleRes, uri, actionName, exclude);
    }

    /**
     * Builds an action intent from uri, actionName and the MIME type in exclude, then inserts a
     * 1x1 itemType 1 row with iconType 0. The icon is stored as a resource name in this app's
     * package. The row is skipped when the 1x1 cell is taken, the intent cannot be built, or the
     * icon is missing.
     */
    public static boolean addResourceShortcut(Context context, SQLiteDatabase db, ContentValues values, int icon, int titleRes, String uri,
            String actionName, String exclude) {
        int layoutscreen = values.getAsInteger("screen").intValue();
        int row = values.getAsInteger("cellX").intValue();
        int total = values.getAsInteger("cellY").intValue();

        if (isCellOccupied(layoutscreen, row, total, 1, 1, db)) {
            return false;
        }

        boolean added = false;
        Intent intent;
        Resources r = context.getResources();
        final PackageManager packageManager = context.getPackageManager();

        try {
            if (uri != null && !"".equals(uri)) {
                Uri myUri = Uri.parse(uri);
                intent = new Intent(actionName, myUri);
            } else {
                intent = new Intent(actionName);
            }
            // setDataAndType is used because setType alone would clear the data just set; passing
            // the intent's own data keeps it, and a null exclude leaves no type.
            intent.setDataAndType(intent.getData(), exclude);
        } catch (Exception e) {
            Log.w("LoadFavorites", "Shortcut has malformed uri: " + uri);
            return added;
        }

        if (icon == 0) {
            Log.w("LoadFavorites", "Shortcut is missing title or icon resource ID");
            return added;
        }

        try {
            // With no title resource, the label of the first activity that resolves the intent is
            // used; if nothing resolves, get(0) throws and the shortcut is skipped.
            if (titleRes == 0) {
                ResolveInfo ri = packageManager.queryIntentActivities(intent, 0).get(0);
                final String title = (String) ri.loadLabel(packageManager);
                if (title != null) {
                    values.put("title", title);
                } else {
                    values.put("title", "");
                }
            } else {
                values.put("title", r.getString(titleRes));
            }
        } catch (Exception e) {
            return added;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        values.put("intent", intent.toUri(0));
        values.put("itemType", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("iconType", 0);
        values.put("iconPackage", context.getPackageName());
        values.put("iconResource", r.getResourceName(icon));
        db.insert("favorites", null, values);

        return true;
    }

    /**
     * Returns whether any container -100 row on the screen overlaps the rectangle from (row,
     * total) of size spanX by spanY. Example: row 1, total 0, span 1x1 matches an item at cellX 0
     * with spanX 2 and cellY 0 with spanY 1, because 0<2, 0<1, 2>1 and 1>0.
     */
    public static boolean isCellOccupied(int layoutscreen, int row, int total, int spanX, int spanY, SQLiteDatabase db) {
        Cursor c = null;

        try {

            String sqlFormat = "select count(*) as _count from favorites where "

            + "container=-100" + " and screen=" + layoutscreen + " and cellX<" + (row + spanX) + " and cellY<"
                    + (total + spanY) + " and cellX+spanX>" + row + " and cellY+spanY>" + total

            ;

            String sql = sqlFormat;
            c = db.rawQuery(sql, null);

            // An empty cursor falls through to return false, meaning free.
            if (c != null && c.moveToFirst()) {
                int count = c.getInt(c.getColumnIndex("_count"));
                return count != 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // a failed query counts as occupied
            return true;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        return false;
    }

    /**
     * Attribute 13 is the widget id, defaulting to -1, and attributes 5 and 6 are the spans,
     * defaulting to 0.
     */
    private static boolean addDxWidget(Context context, SQLiteDatabase db, ContentValues values, TypedArray a) {
        int widgetId = a.getInt(13, -1);
        int spanX = a.getInt(5, 0);
        int spanY = a.getInt(6, 0);
        values.put("itemType", 6);

        boolean ret = addWidgetItem(context, db, values, widgetId, spanX, spanY);

        return ret;
    }

    /**
     * Inserts an itemType 6 row holding a widget id and spans. The occupancy test covers only a
     * 1x1 area at the item's origin, whatever the spans are.
     */
    static boolean addWidgetItem(Context context, SQLiteDatabase db, ContentValues values, int widgetId, int spanX, int spanY) {
        boolean ret = false;

        int layoutscreen = values.getAsInteger("screen").intValue();
        int row = values.getAsInteger("cellX").intValue();
        int total = values.getAsInteger("cellY").intValue();

        if (isCellOccupied(layoutscreen, row, total, 1, 1, db)) {
            return false;
        }

        try {
            values.put("itemType", 6);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("appWidgetId", widgetId);

            // Widget id 14 is skipped when LauncherUtils.isNotZteModel returns false, and id 17 is
            // skipped when the package checked here is installed.
            if (!LauncherUtils.isNotZteModel() && widgetId == 14) {
                return false;
            } else if (widgetId == 17) {
                if (Utils.isPackageInstalled(context, "com.daldato.powermanager")) {
                    return false;
                }
            }
            db.insert("favorites", null, values);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Reads the same URI, action and MIME type attributes (11, 15, 14) as addShortcut, but
     * resolves the shortcut to an activity instead of using an icon resource.
     */
    private static boolean addDxShortcut(PackageManager packageManager, SQLiteDatabase dbs, ContentValues values, TypedArray a) {
        final String uri = a.getString(11);
        String actionName = a.getString(15);

        final String exclude = a.getString(14);

        return addIntentShortcut(packageManager, dbs, values, uri, actionName, exclude);
    }

    /**
     * Turns an action intent into a launcher activity row (itemType 0, 1x1). It takes the first
     * resolving activity from a system app, may swap in a preferred dialer, messaging or contacts
     * component, and stores a MAIN intent aimed at it. Unlike addResourceShortcut, it does not
     * check whether the cell is occupied.
     */
    static boolean addIntentShortcut(PackageManager packageManager, SQLiteDatabase dbs, ContentValues values, String uri,
            String actionName, String exclude) {
        boolean added = false;
        Intent intent;

        try {
            if (uri != null && !"".equals(uri)) {
                Uri myUri = Uri.parse(uri);
                intent = new Intent(actionName, myUri);
            } else {
                intent = new Intent(actionName);
            }
            intent.setDataAndType(intent.getData(), exclude);
        } catch (Exception e) {
            Log.w("LoadFavorites", "Shortcut has malformed uri: " + uri);
            return added;
        }

        List<ResolveInfo> launchers = packageManager.queryIntentActivities(intent, 0);
        int launchersSize = launchers.size();
        if (launchersSize == 0) {
            return added;
        }
        int index = 0;
        ComponentInfo systemActivity = null;

        // Takes the first match in query order whose application has FLAG_SYSTEM; if no system app
        // resolves the intent, nothing is added.
        for (; index < launchersSize; index++) {
            ResolveInfo resolveInfo = launchers.get(index);
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                systemActivity = launchers.get(index).activityInfo;
                break;
            }
        }

        if (systemActivity == null) {
            return added;
        }

        final String packageName = systemActivity.packageName;
        final String className = systemActivity.name;
        ComponentName cn;
        ActivityInfo info = null;

        try {
            cn = new ComponentName(packageName, className);

            // On a device where IconUtilities.isDxRomDevice is true, fixed components are used for
            // dial, messaging and contacts; otherwise the parallel tables are tried in order, and
            // the system activity found above stays when none resolves.
            boolean replace = IconUtilities.isDxRomDevice();
            final boolean isDial = intent.getAction().equals("android.intent.action.DIAL");
            if (isDial) {
                if (!replace) {
                    for (int i = 0; i < DIALER_ACTIVITY_CLASSES.length; i++) {
                        // Setting the component on the intent makes each query test exactly that
                        // activity; the component left behind is overwritten before the row is
                        // written.
                        intent.setComponent(new ComponentName(DIALER_PACKAGES[i], DIALER_ACTIVITY_CLASSES[i]));
                        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
                        if (infos != null && infos.size() > 0) {
                            cn = new ComponentName(DIALER_PACKAGES[i], DIALER_ACTIVITY_CLASSES[i]);
                            break;
                        }
                    }
                } else {
                    cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsActivity");
                }
            } else if (intent.getAction().equals("android.intent.action.MAIN") && "vnd.android-dir/mms-sms".equals(intent.getType())) {
                if (replace) {
                    cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsSmsEntryActivity");
                } else {
                    for (int i = 0; i < MMS_ACTIVITY_CLASSES.length; i++) {
                        intent.setComponent(new ComponentName(MMS_PACKAGES[i], MMS_ACTIVITY_CLASSES[i]));
                        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
                        if (infos != null && infos.size() > 0) {
                            cn = new ComponentName(MMS_PACKAGES[i], MMS_ACTIVITY_CLASSES[i]);
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.VIEW") && "vnd.android.cursor.dir/contact".equals(intent.getType())) {
                if (!replace) {
                    for (int i = 0; i < CONTACTS_ACTIVITY_CLASSES.length; i++) {
                        intent.setComponent(new ComponentName(CONTACTS_PACKAGES[i], CONTACTS_ACTIVITY_CLASSES[i]));
                        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
                        if (infos != null && infos.size() > 0) {
                            cn = new ComponentName(CONTACTS_PACKAGES[i], CONTACTS_ACTIVITY_CLASSES[i]);
                            break;
                        }
                    }
                } else {
                    cn = new ComponentName("com.daldato.contacts", "com.daldato.contacts.DialtactsLuncherEntryActivity");
                }
            }

            // Fails with NameNotFoundException when the chosen component is missing; the retry
            // below maps only the system activity's package and class, not a swapped-in component.
            info = packageManager.getActivityInfo(cn, 0);

        } catch (PackageManager.NameNotFoundException nnfe) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
                Log.w("LoadFavorites", "Unable to add favorite: " + packageName + "/" + className, nnfe);
                return added;
            }
            // Also try querying with the canonical package name
            try {
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
                cn = new ComponentName(packages[0], className);
                info = packageManager.getActivityInfo(cn, 0);
            } catch (PackageManager.NameNotFoundException nnfe2) {
                Log.w("LoadFavorites", "Unable to add favorite: " + packageName + "/" + className, nnfe2);
                return added;
            } catch (Exception e) {
                return added;
            }
        } catch (Exception e) {
            return added;
        }

        // The stored intent always uses ACTION_MAIN with the chosen component, whatever action the
        // element named, so launching it opens that activity directly.
        intent.setComponent(cn);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        values.put("intent", intent.toUri(0));
        values.put("title", info.loadLabel(packageManager).toString());
        values.put("itemType", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        dbs.insert("favorites", null, values);
        added = true;

        return added;
    }

    /**
     * Inserts only folder type 10, as a 1x1 itemType 10 row titled from attribute 10, and it
     * forces container -100 over the value read from XML. Any other type returns false.
     */
    private static boolean addSystemFolder(Context context, SQLiteDatabase db, ContentValues values, TypedArray a, int type) {
        final Resources r = context.getResources();
        boolean result = false;

        if (type == 10) {
            final int titleye = a.getResourceId(10, 0);
            values.put("title", r.getString(titleye));
            values.put("itemType", 10);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("container", -100);

            db.insert("favorites", null, values);
            result = true;
        }

        return result;
    }
}
