/*
 * Shared base for default-layout populators: populate does nothing here, so subclasses override it
 * and call the protected helpers. parseFavorites walks an XML favorites resource and inserts rows
 * for each child element, choosing an insert helper by tag name and adjusting rows and spans for
 * wide or large displays. Four final fields are read once when the object is built and steer those
 * adjustments, while adjustIndex and offsetIndex let subclasses map their own columns and rows.
 * addThemeFolder writes a parent row, one child row per configured activity, and then a search
 * shortcut inside it.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.baidu.dx.personalize.theme.icons.ThemeIconConfig;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.CustomItemHelper;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.WidgetPreviewHelper;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class LayoutPopulatorBase implements LayoutPopulator {

    /**
     * Log tag used here and by SystemDefaultLayout.
     */
    protected static final String TAG_LAUNCHER_PROVIDER_HELPER = "LauncherProviderHelper";

    /**
     * Element names parseFavorites understands. favorites must be the root element; each other
     * name picks how a child is inserted, and any unlisted name is handed to CustomItemHelper.
     */
    private static final String TAG_FAVORITES = "favorites";
    private static final String TAG_FAVORITE = "favorite";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_CLOCK = "clock";
    private static final String TAG_APPWIDGET = "appwidget";
    private static final String TAG_SHORTCUT = "shortcut";
    private static final String TAG_SHORTCUT_91 = "shortcut91";
    private static final String TAG_DOCKSHORTCUT = "dock_shortcut";
    private static final String TAG_PROVIDER_PANDA_WIDGET_PREVIEW = "pandawidgetpreview";
    private static final String TAG_APP = "app";
    private static final String TAG_ANYTHING = "anything";

    /**
     * Holds getDefaultScreen() from preferences, read once per instance; subclasses use it, and
     * cellCount - 1, as screen numbers.
     */
    protected final int cellCount = LauncherPrefs.getInstance().getDefaultScreen();
    /**
     * These flags are captured at construction. parseFavorites uses them to shift rows and widen
     * spans, and offsetIndex uses hasExtraColumn.
     */
    protected final boolean hasExtraColumn = DisplayUtils.isWideLayout();
    protected final boolean isLargeScreen = DisplayUtils.isLargeDisplay();
    protected final boolean isChineseLocale = ThemeDataManager.isChineseLocale();


    /**
     * The base writes nothing, so a caller given the bare base type gets an empty layout.
     */
    @Override
    public void populate(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost) {
        //do nothing
    }

    /**
     * Inserts one favorites row per recognised child of the resource's favorites root. Parse and
     * IO errors are logged rather than thrown. Rows inserted before an error stay, and the parser
     * is closed either way.
     */
    protected void parseFavorites(Context context, SQLiteDatabase db, AppWidgetHost appWidgetHost,
                                  int resId) {

        // One MAIN/LAUNCHER intent is built once and handed to FavoriteHelper.addFavorite for
        // every favorite element.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // values is reused for every element and cleared at the start of each one.
        ContentValues values = new ContentValues();
        PackageManager pm = context.getPackageManager();

        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // Positions the parser on the favorites root. depth records that level so the loop can
            // stop at the root's own end tag.
            XmlUtils.beginDocument(parser, TAG_FAVORITES);
            final int depth = parser.getDepth();
            int type;
            // Keeps reading until the END_TAG at the root's depth or the end of the document, so
            // end tags of nested elements do not stop the walk.
            while (((type = parser.next()) != XmlPullParser.END_TAG ||
                    parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

                // Only start tags produce rows; text and end tags are skipped.
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                final String name = parser.getName();
                // Indices are positions in R.styleable.Favorite: 0 class, 1 package, 2 screen, 3
                // cellX, 4 cellY, 5 spanX, 6 spanY. Higher indices are read only by some tags.
                // Each path must recycle array, which is why both continue branches recycle first.
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Favorite);
                int screen = array.getInt(2, 0);//默认第一屏
                int cellX = array.getInt(3, 0);
                int cellY = array.getInt(4, 0);

                // on wide or large screens, rows 2 and 3 move down by one row
                if ((hasExtraColumn || isLargeScreen) && (cellY == 2 || cellY == 3)) {
                    // For example, cellY 3 becomes 4, while rows 0, 1 and 4 are left as written.
                    cellY += 1;
                }
                // Spans default to 1x1 and are used only by the appwidget and widget-preview
                // branches; the other tags fix their own span or get one from CustomItemHelper.
                int spanX = array.getInt(5, 1);
                int spanY = array.getInt(6, 1);

                // Every row created by this parser is written with container -100.
                final int container = -100;

                values.clear();
                values.put("container", container);
                values.put("screen", screen);

                // Each tag fixes its own size: favorites, shortcuts, app and anything items are
                // 1x1, search is 4x1 and clock is 2x2. The appwidget branch passes cell and span
                // to addAppWidget instead of writing them here.
                if (TAG_FAVORITE.equals(name)) {
                    String pkg = array.getString(1);
                    String cls = array.getString(0);
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
                    FavoriteHelper.addFavorite(db, values, pm, intent, pkg, cls);
                } else if (TAG_SEARCH.equals(name)) {
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 4, 1);
                    FavoriteHelper.addSearchWidget(db, values, context, appWidgetHost);
                } else if (TAG_CLOCK.equals(name)) {
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 2, 2);
                    FavoriteHelper.addClockWidget(db, values, context, appWidgetHost);
                } else if (TAG_APPWIDGET.equals(name)) {
                    String pkg = array.getString(1);
                    String cls = array.getString(0);
                    FavoriteHelper.addAppWidget(db, values, pm, cellX, cellY, context,
                            appWidgetHost, pkg, cls, spanX, spanY);
                } else if (TAG_SHORTCUT.equals(name)) {
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
                    FavoriteHelper.addShortcut(db, values, array, context);
                } else if (TAG_SHORTCUT_91.equals(name)) {
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
                    FavoriteHelper.addCustomShortcut(db, values, array, context);
                } else if (TAG_DOCKSHORTCUT.equals(name)) {
                    // Dock shortcuts read index 9 as a type, 10 as a name, 11 as an action and 8
                    // as an icon resource.
                    String dockType = array.getString(9);
                    String dockName = array.getString(10);
                    String action = array.getString(11);
                    int iconResId = array.getResourceId(8, 0);

                    CellLayoutHelper.putCellSpan(values, cellX,
                            cellY, 1, 1);
                    // Only when both name and action are non-empty does the action variant run,
                    // which also takes the resource at index 7; otherwise the plain variant gets
                    // the same fields.
                    if (!StringUtil.isEmpty(dockName)
                            && !StringUtil.isEmpty(action)) {
                        FavoriteHelper.addActionDockShortcut(context, db, values, dockType, dockName, action,
                                array.getResourceId(7, 0), iconResId);
                    } else {
                        FavoriteHelper.addDockShortcut(context, db, values, dockType, dockName, action, iconResId);
                    }
                } else if (TAG_PROVIDER_PANDA_WIDGET_PREVIEW.equals(name)) {
                    String provider = array.getString(9);

                    // Skips the two named weather widget providers when the PlatformChecks channel
                    // check is true. The array is recycled before skipping.
                    boolean target = (!StringUtil.isEmpty(provider) && PlatformChecks
                            .isYouyiChannel() && ("weather_widget_4x1".equals(provider) ||
                            "weather_widget_4x2".equals(provider)));
                    if (target) {
                        array.recycle();
                        continue;
                    }
                    // With an extra column, a 4-wide preview on a large screen becomes 5 wide
                    // (spanX 4 to 5) and is written with putCellSpan. Otherwise putCellPosition
                    // gets the spans as written.
                    if (hasExtraColumn) {
                        array.getResourceId(8, 0);
                        if (isLargeScreen && spanX == 4) {
                            spanX++;
                        }
                        CellLayoutHelper.putCellSpan(values, cellX, cellY, spanX, spanY);
                        WidgetPreviewHelper.addPreview(context, db, values, array);
                    } else {
                        CellLayoutHelper.putCellPosition(values, cellX, cellY, spanX, spanY);
                        WidgetPreviewHelper.addPreview(context, db, values, array);
                    }
                } else if (TAG_APP.equals(name)) {
                    // Index 9 means a different thing per tag; here it is a theme id that
                    // ThemeComponentProvider maps to the component handed to addApp.
                    String themeid = array.getString(9);
                    ComponentName cn = ThemeComponentProvider.getInstance().getComponent(themeid);
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
                    FavoriteHelper.addApp(context, db, values, cn);
                } else if (TAG_ANYTHING.equals(name)) {
                    String itemName = array.getString(9);
                    CellLayoutHelper.putCellPosition(values, cellX, cellY, 1, 1);
                    // addAnything receives the tag name itself as well as the item name from index
                    // 9.
                    FavoriteHelper.addAnything(name, context, db, values, itemName);
                } else {
                    // Unlisted tags ask CustomItemHelper for a span. A result of {0, 0} means the
                    // name is not handled, and the element is skipped. On a large screen a width
                    // of 4 becomes 5.
                    int[] span = CustomItemHelper.getSpan(values, name);
                    if (span[0] == 0 && span[1] == 0) {
                        array.recycle();
                        continue;
                    }

                    if (isLargeScreen && span[0] == 4) {
                        span[0] += 1;
                    }

                    CellLayoutHelper.putCellSpan(values, cellX, cellY, span[0], span[1]);
                    CustomItemHelper.insertItem(db, values, name);
                }

                // Recycled once per handled element, after its row has been inserted.
                array.recycle();
            }
        } catch (XmlPullParserException e) {
            // Parsing stops at the first bad element; nothing is rolled back here.
            Log.w(TAG_LAUNCHER_PROVIDER_HELPER, "Got exception parsing favorites.", e);
        } catch (IOException e) {
            Log.w(TAG_LAUNCHER_PROVIDER_HELPER, "Got exception parsing favorites.", e);
        } finally {
            parser.close();
        }
    }

    /**
     * Column hook that returns its input unchanged; subclasses may override it, and
     * SystemDefaultLayout passes every x through it.
     */
    protected int adjustIndex(int index) {
        return index;
    }

    /**
     * Row hook: with an extra column every row moves down by one, for example 3 becomes 4, and
     * without one 3 stays 3.
     */
    protected int offsetIndex(int index) {
        return hasExtraColumn ? index + 1 : index;
    }

    /**
     * Writes the four cell columns as given, with none of the row shifting parseFavorites applies.
     */
    public void setCellPosition(ContentValues initialValues,
                                int col, int row, int h, int v) {
        initialValues.put("cellX", col);
        initialValues.put("cellY", row);
        initialValues.put("spanX", h);
        initialValues.put("spanY", v);
    }

    /**
     * Inserts the search shortcut as a child of parentId. num is stored in the screen column and
     * gives its order among the parent's children.
     */
    protected void addSearchShortcut(Context ctx, SQLiteDatabase db, long parentId, int num) {
        ContentValues values = new ContentValues();
        values.put("container", parentId);
        values.put("screen", num);
        setCellPosition(values, 1, 1, 1, 1);
        values.put("title", ctx.getString(R.string.t9_icon_name));

        int itemType = 2015;
        values.put("itemType", itemType);
        // The intent is stored as a URI string, as every intent column in this code is.
        Intent intent = new Intent("com.daldato.dxhome.T9_SEARCH");
        values.put("intent", intent.toUri(0));

        values.put("iconType", 0);

        // The icon resource is found by looking up the localized title through DockItems. The icon
        // columns are written only when a resource comes back.
        Intent.ShortcutIconResource iconResourceEntity = Intent.ShortcutIconResource.fromContext(ctx,
                DockItems.getIconResId(ctx, ctx.getString(R.string.t9_icon_name)));

        if (iconResourceEntity != null) {
            values.put("iconPackage", iconResourceEntity.packageName);
            values.put("iconResource", iconResourceEntity.resourceName);
        }

        db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
    }

    /**
     * Creates the parent row on screen cellCount at (x, y), then its children. Any exception is
     * printed and swallowed, leaving whatever rows were already inserted.
     */
    protected void addThemeFolder(Context ctx, SQLiteDatabase db, int x, int y) {
        try {
            ContentValues values = new ContentValues();
            int screenNum = cellCount;
            values.put("container", -100);
            values.put("screen", screenNum);
            setCellPosition(values, x, y, 1, 1);
            values.put("title", ctx.getText(R.string.folder_kitset).toString());
            values.put("itemType", 2);
            // The new row id becomes the container of every child row below.
            long folderId = db.insert(LauncherProvider.TABLE_FAVORITES, null, values);

            // Children take screen values 0 to size - 1 in array order, and the search shortcut
            // gets size. For example, 5 activities put the search shortcut at 5.
            int size = ThemeIconConfig.systemAppActivities.length;
            for (int i = 0; i < size; i++) {
                values.clear();
                values.put("container", folderId);
                values.put("screen", i);
                setCellPosition(values, 1, 1, 1, 1);
                values.put("title", "");
                values.put("itemType", 0);
                String activity = ThemeIconConfig.systemAppActivities[i];
                ComponentName componentName = ThemeComponentProvider.getInstance().getComponent(activity);
                // Each child stores a main intent built for the component resolved from the
                // activity name; titles are left empty.
                values.put("intent", IntentUtils.createMainIntent(componentName).toUri(0));
                db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
            }
            addSearchShortcut(ctx, db, folderId, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
