/*
 * Backs up, restores and deletes the launcher's private data files. backupData copies
 * shared_prefs, databases and optionally the wallpaper into one flat directory and tags
 * application.xml with the app suffix. restoreBackup reads such a directory and routes each file
 * back by extension, restoring the plain application.xml name. copyDataFiles deletes the filtered
 * database and preference files, and resetDataAndFlag chains a backup, two reset flags and that
 * deletion. Paths are tried under the app data directory and under a /dbdata/databases
 * alternative.
 */
package com.nd.hilauncherdev.settings.assit;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.crop.CropImageActivity;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;

import java.io.File;
import java.io.FilenameFilter;

public class BackupRestoreHelper {

    /**
     * The same prefs filter selects the files deleted from shared_prefs and also lists the
     * candidate files in a backup directory during restore.
     */
    private static FilenameFilter prefsFilter = new PrefsFileFilter();

    private static FilenameFilter dbFilter = new DatabaseFileFilter();

    // 恢复出厂设置
    public static boolean copyDataFiles(Context mContext) {

        // Removes databases matching dbFilter, then preference files matching prefsFilter in
        // whichever prefs directories exist, then notifies CropImageActivity that data was
        // cleared. The result is always true.
        String packageName = mContext.getPackageName();

        // 删除数据库文件
        String dataDir = Environment.getDataDirectory() + "/data/" + packageName
                + "/databases/";
        FileUtil.deleteFiles(dataDir, dbFilter);

        // 删除偏好文件
        String prefsDir = Environment.getDataDirectory() + "/data/" + packageName
                + "/shared_prefs/";
        File mFile = new File(prefsDir);
        // The /dbdata/databases location is checked independently of the standard one, so files
        // are removed from each directory that exists.
        String prefsDirCompat = "/dbdata/databases/" + packageName
                + "/shared_prefs/";
        File mFileCompat = new File(prefsDirCompat);
        if (mFile.exists()) {
            FileUtil.deleteFiles(prefsDir, prefsFilter);
        }

        if (mFileCompat.exists()) {
            FileUtil.deleteFiles(prefsDirCompat, prefsFilter);
        }

        CropImageActivity.onDataCleared(mContext);
        return true;


    }


    // 数据还原
    public static String restoreBackup(Context context, String restoreDir) {
        // Every outcome is reported as a localized message string rather than as an exception.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            return context.getResources().getString(
                    R.string.settings_backup_sdcard_unavailable);
        }

        String packageName = context.getPackageName();

        File srcDir = new File(restoreDir);
        // File.list returns null when restoreDir is missing or is not a directory. Fewer than two
        // entries is treated as no backup found.
        String[] list = srcDir.list(prefsFilter);

        //数量少于2
        if (list == null || list.length < 2) {
            return context.getResources().getString(
                    R.string.settings_backup_not_found);
        }

        String packagePath = Environment.getDataDirectory() + "/data/"
                + packageName;
        String dbDir = Environment.getDataDirectory() + "/data/" + packageName
                + "/databases/";
        String prefsDir = Environment.getDataDirectory() + "/data/"
                + packageName + "/shared_prefs/";
        // Unlike copyDataFiles, only one prefs directory is used: the standard one, or the /dbdata
        // one when the standard one is missing.
        File mFile = new File(prefsDir);
        if (!mFile.exists()) {
            prefsDir = "/dbdata/databases/" + packageName
                    + "/shared_prefs/";
        }
        File launcherDbFile = new File(packagePath + "/databases/launcherDX.db");
        File appDbFile = new File(packagePath + "/databases/themes.db");

        // Both main databases are deleted before the copy loop and outside the try, so if copying
        // fails afterwards they remain absent.
        if (launcherDbFile.exists()) {
            launcherDbFile.delete();
        }

        if (appDbFile.exists()) {
            appDbFile.delete();
        }

        try {
            String fileName = null;
            String srcFileName = null;
            String dstFileName = null;

            for (int k = 0; k < list.length; k++) {
                fileName = list[k];
                srcFileName = new File(srcDir, fileName).getPath();
                if (fileName.contains(".xml")) {
                    // backupData renames application.xml to application.xml-<suffix>, so any name
                    // containing application.xml is written back as plain application.xml. For
                    // example, application.xml-abc becomes application.xml.
                    if (fileName.contains("application.xml")) {
                        dstFileName = prefsDir + "application.xml";
                    } else {
                        dstFileName = prefsDir + fileName;
                    }
                } else if (fileName.contains(".db")) {
                    dstFileName = dbDir + fileName;
                } else if (fileName.contains(".jpg")) {
                    Bitmap bmpFromFile = BitmapFactory.decodeFile(srcFileName);
                    WallpaperManager.getInstance(context).setBitmap(bmpFromFile);
                    continue;
                } else {
                    // Files matching none of the extensions are skipped.
                    dstFileName = null;
                }
                if (dstFileName != null) {
                    FileUtil.copyFile(srcFileName, dstFileName);
                }
            }
            // After all files are copied, a reset flag is set when DataStateChecker reports that
            // the restored data needs a reset.
            if (DataStateChecker.shouldResetData(context)) {
                SharedPreferences sp = context.getSharedPreferences(
                        "resetflag", Context.MODE_WORLD_READABLE);
                sp.edit().putBoolean("settings_prepare_reset_data", true).commit();
            }

            return context.getResources().getString(
                    R.string.settings_backup_restore_success);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getResources().getString(
                R.string.settings_backup_restore_failed);
    }


    //数据备份
    public static String backupData(Context context, String backupPath,
                                    boolean hasWallPaper) {
        // Needs mounted external storage and a non-empty path. backupPath is joined to file names
        // by plain concatenation, so it must end with a separator; for example, /sdcard/bk/ gives
        // /sdcard/bk/application.xml.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || StringUtil.isEmpty(backupPath)) {
            return context.getResources().getString(
                    R.string.settings_backup_sdcard_unavailable);
        }

        FileUtil.makeDirs(backupPath);

        String packageName = context.getPackageName();

        String appSuffix = BuildUtils.getAppSuffix(context);
        String packagePath = Environment.getDataDirectory() + "/data/"
                + packageName;

        try {
            //保存壁纸
            if (hasWallPaper) {
                WallpaperManager mWallpaperManager = WallpaperManager
                        .getInstance(context);
                // peekDrawable can return null, in which case no wallpaper file is written. The
                // cast requires the wallpaper to be a BitmapDrawable.
                Drawable wallpaperDrawable = mWallpaperManager.peekDrawable();
                if (null != wallpaperDrawable) {
                    FileUtil.saveBitmap(backupPath, "wallpaper.jpg",
                            ((BitmapDrawable) wallpaperDrawable).getBitmap(),
                            Bitmap.CompressFormat.JPEG);
                }
            }

            //保存shared_prefs
            File mFile = new File(packagePath + "/shared_prefs/");
            // Preferences and databases land in the same flat directory, which is the layout
            // restoreBackup reads back.
            if (!mFile.exists()) {
                FileUtil.copyDirectory("/dbdata/databases/" + packageName
                        + "/shared_prefs/", backupPath);
            } else {
                FileUtil.copyDirectory(packagePath + "/shared_prefs/", backupPath);
            }
            //保存数据库
            FileUtil.copyDirectory(packagePath + "/databases/", backupPath);

            // The renamed file is matched again in restoreBackup through its application.xml
            // substring.
            FileUtil.renameFile(backupPath + "application.xml", backupPath
                    + "application.xml-" + appSuffix);

            return context.getResources().getString(
                    R.string.settings_backup_success);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getResources().getString(
                R.string.settings_backup_failed);

    }

    //备份数据
    public static String backupToDefaultDir(Context context) {
        // Makes a full backup, including the wallpaper, into the default backup directory and
        // passes its message through.
        return backupData(context, ThemeDataManager.BACKUP_DIR, true);
    }

    //备份后重置数据
    public static void resetDataAndFlag(Context context) {
        // The backup runs first, without the wallpaper, so the data is copied to AUTO_BACKUP_DIR
        // before copyDataFiles deletes it. Its result message is ignored.
        backupData(context, ThemeDataManager.AUTO_BACKUP_DIR, false);

        //手动重置标记
        SharedPreferences sp = ThemeDataManager.getContext().getSharedPreferences(
                "resetflag", Context.MODE_PRIVATE);
        // Both flags are committed synchronously before the deletion below runs.
        sp.edit().putBoolean("exception_prepare_reset_database_launcher", true)
                .commit();
        sp.edit().putBoolean("exception_prepare_reset_database_app", true)
                .commit();

        BackupRestoreHelper.copyDataFiles(context);
    }
}
