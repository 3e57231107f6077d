package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The drawer's recommended apps: which folders show them (the tools folder takes type "101", the
 * games folder "102"), which folder items are recommendations (a DrawerSpecialItem tagged with its
 * RecommendManager.RecommendItem), and their icons (downloaded to getIconDir, copied to
 * getIconCacheDir for the folder view).
 */
public class RecommendIconUtil {
    /** %s is the recommendation type ("101" tools, "102" games). */
    private static final String RECOMMEND_URL_FORMAT = "http://recommend.example/drawer/recommend.ashx?type=%s";

    public static String getRecommendUrl(String type) {
        return String.format(RECOMMEND_URL_FORMAT, type);
    }

    public static String getIconDir() {
        return LauncherPaths.getBaseDir() + "/recommend/icons/";
    }

    public static String getIconCacheDir() {
        return LauncherPaths.getBaseDir() + "/caches/recommend/";
    }

    public static boolean hasIcon(String name) {
        return new File(getIconDir() + name).isFile();
    }

    public static boolean isIconCached(String name) {
        return new File(getIconCacheDir() + name).isFile();
    }

    /** The downloaded icon, or null. */
    public static Bitmap loadIcon(String name) {
        return BitmapFactory.decodeFile(getIconDir() + name);
    }

    /** The cached icon, else the downloaded one, or null. */
    public static Bitmap loadIconBitmap(String name) {
        Bitmap bitmap = BitmapFactory.decodeFile(getIconCacheDir() + name);
        return bitmap != null ? bitmap : loadIcon(name);
    }

    private static boolean titled(Context context, FolderInfo folder, int titleRes) {
        return folder != null && folder.title != null && folder.title.toString().equals(context.getString(titleRes));
    }

    public static boolean isAppRecommendFolder(Context context, FolderInfo folder) {
        return titled(context, folder, R.string.folder_kitset);
    }

    public static boolean isGameRecommendFolder(Context context, FolderInfo folder) {
        return titled(context, folder, R.string.folder_game);
    }

    /** The tools or games folder: the folders that show recommendations. */
    public static boolean isRecommendFolder(Context context, FolderInfo folder) {
        return isAppRecommendFolder(context, folder) || isGameRecommendFolder(context, folder);
    }

    /** A folder that classification made (its title one of the class folder names). */
    public static boolean isRecommendGroup(Context context, FolderInfo folder) {
        return folder != null && folder.title != null
                && Arrays.asList(context.getResources().getStringArray(R.array.class_folder_name)).contains(folder.title.toString());
    }

    /** The generated folders (recently installed 7, recently used 8) whose contents are computed. */
    public static boolean isLiveFolder(Context context, FolderInfo folder) {
        return folder instanceof DrawerFolderItem
                && (((DrawerFolderItem) folder).getType() == 7 || ((DrawerFolderItem) folder).getType() == 8);
    }

    public static boolean isRecommendItem(ShortcutInfo item) {
        return item instanceof DrawerSpecialItem && ((DrawerSpecialItem) item).tag instanceof RecommendManager.RecommendItem;
    }

    /** A recommendation not downloaded yet carries the mark. */
    public static boolean needsRecommendMark(DrawerSpecialItem item) {
        return isRecommendItem(item) && ((RecommendManager.RecommendItem) item.tag).isDefaultStatus();
    }

    public static boolean hasRecommendIcon(Context context, FolderInfo folder) {
        if (folder == null) {
            return false;
        }
        for (Object item : folder.contents) {
            if (item instanceof ShortcutInfo && isRecommendItem((ShortcutInfo) item)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the recommendations out of the folder (they are added afresh each time it opens). */
    public static void cleanItems(FolderInfo folder) {
        if (folder == null) {
            return;
        }
        for (Iterator it = folder.contents.iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item instanceof ShortcutInfo && isRecommendItem((ShortcutInfo) item)) {
                it.remove();
            }
        }
    }

    /** Gives each recommendation in the folder its icon once the icon is on disk. */
    public static void refreshIcon(FolderInfo folder) {
        for (Object item : folder.contents) {
            if (item instanceof ShortcutInfo && isRecommendItem((ShortcutInfo) item)) {
                ShortcutInfo info = (ShortcutInfo) item;
                Bitmap icon = loadIconBitmap(((RecommendManager.RecommendItem) ((DrawerSpecialItem) info).tag).pkg);
                if (icon != null) {
                    info.iconBitmap = icon;
                }
            }
        }
    }
}
