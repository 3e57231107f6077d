/*
 * Appends launcher shortcut items to the end of the top-level AppTable list, where con is 0,
 * writing one row per item and replacing any earlier row for the same package and class. The
 * single shared instance makes saveItems synchronized, so two callers cannot both read the same
 * maximum position and number their rows from it. saveItems reads the current maximum pos once and
 * numbers the new rows upward from there. It may point a row's con at a recommend folder item and
 * stores each new row id back into its ShortcutInfo.
 */
package com.nd.hilauncherdev.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.nd.hilauncherdev.app.db.AppDatabase;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.Iterator;
import java.util.List;

public class AppTableWriter {

    private static AppTableWriter instance;
    private AppTableWriter() {
    }

    /**
     * Created on first call; the lock keeps concurrent first calls from building two instances.
     */
    public synchronized static AppTableWriter getInstance() {
        if (instance == null) {
            instance = new AppTableWriter();
        }
        return instance;
    }

    /**
     * Returns false for a null or empty list, or when an exception stops the loop. Rows written
     * before such a failure stay, since no transaction wraps the loop. Every element must be a
     * ShortcutInfo.
     */
    public synchronized boolean saveItems(Context c, List items) {
        if (items == null || items.size() == 0) {
            return false;
        }

        AppDatabase dbHelper = AppDatabase.open(c);
        Cursor cursor = null;

        try {
            // 获取应用表的数据索引,递增
            cursor = dbHelper.query(String.format("select max(pos) from AppTable where con = %d", 0));
            cursor.moveToNext();
            // For example, if the highest top-level pos is 5, three items get 6, 7 and 8. With no
            // top-level rows, max() is NULL and getInt yields 0, so numbering starts at 1.
            int coord = cursor.getInt(0);

            // Closed right after reading the single value; the loop below only uses dbHelper for
            // delete and add.
            cursor.close();

            ShortcutInfo item;
            for (final Iterator iterator = items.iterator(); iterator.hasNext(); ) {

                item = (ShortcutInfo) iterator.next();
                ContentValues values = new ContentValues();
                values.put("sub_type", 2);

                if (item.componentName != null) {
                    values.put("pck",
                            item.componentName.getPackageName());
                    values.put("cls",
                            item.componentName.getClassName());
                }

                CharSequence title = item.title;
                // A null or empty title falls back to the label of the activity the item's intent
                // resolves to. If nothing resolves, the title is stored as an empty string,
                // because tit is NOT NULL.
                if (title == null
                        || "".equals(title.toString())) {
                    ResolveInfo resolveInfo = IntentUtils.resolveActivity(item.intent,
                            c.getPackageManager());
                    if (resolveInfo != null) {
                        title = resolveInfo.loadLabel(c.getPackageManager());
                    }
                }
                values.put("tit",
                        title == null ? "" : title.toString());
                // Pre-increment, so the first item takes max + 1 rather than reusing the current
                // maximum.
                values.put("pos",
                        ++coord);

                values.put("time", item.time);
                values.put("ishidden", item.isHidden);
                values.put("con", 0);

                // A package known to RecommendManager with a non-empty recommend type gets con set
                // to the id of the item DrawerAppRemover returns for that type. pos is still
                // counted from the top-level maximum.
                if(item.componentName != null){
                    //如果是推荐应用或者游戏则把位置放在推荐应用或者游戏的文件夹内
                    RecommendManager.RecommendItem recommemdItem = RecommendManager.getInstance().queryItem(c, item.componentName.getPackageName());

                    if (recommemdItem != null) {
                        final String recommendType = recommemdItem.getRecommendType(c);
                        if (recommendType != null && !recommendType.equals("")) {
                            ShortcutInfo recommendItem = DrawerAppRemover.getItemByType(c, recommendType);
                            if (recommendItem != null) {
                                values.put("con", recommendItem.id);

                            }
                        }
                    }
                }

                // Deleting by package and class first means re-saving a component replaces its row
                // instead of duplicating it. Items without a component are always inserted as new
                // rows.
                if (item.componentName != null)
                    dbHelper.delete("AppTable", "pck=? and cls=?",
                            new String[]{item.componentName.getPackageName(), item.componentName.getClassName()});
                // The returned row id is written back so callers can address the stored row.
                item.id =
                        dbHelper.add("AppTable", values);
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null && cursor.isClosed()) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return false;
    }

}
