/*
 * Keeps the list of preinstalled recommended apps and drives what happens when one of their
 * placeholder icons is tapped. The list is filled either from RecommendLoader, which
 * saveToDatabase and refreshRecommend also write into the recommend table, or lazily by
 * findRecommend reading that table. The shared loaded flag means the table is read at most once
 * per instance, and a failed read is not retried. handleRecommendClick picks a dialog, a
 * notification or a URL by the entry's apkPathSrc, and the dialogs' listeners run the file and
 * download work in background tasks. Icons are read from assets first, then from the app's private
 * files.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nd.hilauncherdev.datamodel.DeviceConfig;
import com.nd.hilauncherdev.datamodel.PathConfig;
import com.nd.hilauncherdev.framework.DialogBuilder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.NotifyUtil;
import com.nd.hilauncherdev.kitset.util.UiUtil;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.ItemPositionHelper;
import com.nd.hilauncherdev.launcher.data.db.RecommendDbHelper;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 推荐应用的主控类，此类不对外提供服务，外部所调用请全部经过 RecommendHelper<br>
 * <p/>
 * 本类是一个多线程单例类
 */
public class RecommendManager {

    /**
     * Guards creation of the single instance in getInstance.
     */
    private final static Object instanceLock = new Object();
    private static RecommendManager instance = null;
    /**
     * Serialises findRecommend's one-time read of the recommend table.
     */
    private final static Object dbLock = new Object();

    /**
     * Set once the list has been filled from RecommendLoader or from the table; findRecommend
     * skips its table read when it is true, and nothing in this class resets it.
     */
    private boolean loaded = false;

    /**
     * 静态工作，只有仅且只一时能拿到对象
     */
    static public RecommendManager getInstance() {
        // Locking on every call, not only on creation, means two threads calling at the same
        // moment can never build two instances.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new RecommendManager();
            }

            return instance;
        }
    }

    /**
     * 私有的构造方法，保证外界无法直接实例化
     */
    private RecommendManager() {
    }

    /**
     * Raw list of RecommendMeta. saveToDatabase and refreshRecommend replace it wholesale, and
     * findRecommend appends to it.
     */
    private ArrayList recommendList;

    /**
     * Creates the list on first use, so findRecommend can append rows without checking for null.
     */
    private synchronized ArrayList getRecommendList() {
        if (recommendList != null) {
            return recommendList;
        } else {
            recommendList = new ArrayList();
            return recommendList;
        }
    }

    /**
     * 转义 SQL 字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so a value stays inside its quoted SQL literal, e.g. it's
        // becomes it''s; null is passed through, and String.format then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 保存数据
     */
    public void saveToDatabase(Context context, SQLiteDatabase db) {
        // Skips all work when RecommendLoader reports it has already loaded.
        if (RecommendLoader.loaded) {
            return;
        }

        recommendList = RecommendLoader.loadRecommendList(context);
        // Marks the list as filled, so findRecommend searches it instead of reading the recommend
        // table.
        loaded = true;

        if (recommendList != null && !recommendList.isEmpty()) {
            String[] inserts = new String[recommendList.size()];
            for (int i = 0; i < recommendList.size(); i++) {
                RecommendMeta recommendMeta = (RecommendMeta) recommendList.get(i);
                inserts[i] = String.format("insert into recommend(packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc) values('%s','%s','%s','%s','%s','%s','%s')",
                        escapeSql(recommendMeta.packageName), escapeSql(recommendMeta.mainActivity), escapeSql(recommendMeta.appName), escapeSql(recommendMeta.appEnName), escapeSql(recommendMeta.appIcon), escapeSql(recommendMeta.apkPath), escapeSql(recommendMeta.apkPathSrc));
            }
            if (inserts.length > 0) {
                RecommendDbHelper dbh = openDbHelper(context);
                // Launcher rows are written only if the batch into the recommend table succeeded,
                // so no placeholder is added when its recommend rows failed to store.
                boolean stored = dbh.executeBatch(inserts, true);
                // The helper is closed before the loop, because the launcher rows go through the
                // caller's db instead.
                dbh.close();
                if (stored) {
                    for (int i = 0; i < recommendList.size(); i++) {
                        RecommendMeta recommendMeta = (RecommendMeta) recommendList.get(i);
                        ContentValues values = new ContentValues();
                        // The title follows the device language: appName for Chinese, appEnName
                        // otherwise.
                        if (DeviceConfig.isChinese()) {
                            values.put("title", recommendMeta.appName);
                        } else {
                            values.put("title", recommendMeta.appEnName);
                        }
                        values.put("container", -100);
                        values.put("itemType", 0);
                        values.put("intent", recommendMeta.buildLaunchIntent().toUri(0));
                        values.put("screen", recommendMeta.screen);
                        ItemPositionHelper.applyPosition(values, recommendMeta.cellX, recommendMeta.cellY, recommendMeta.spanX, recommendMeta.spanY);
                        // Inserted through the db passed in by the caller, not through
                        // RecommendDbHelper.
                        db.insert(LauncherProvider.TABLE_NAME, null, values);
                    }
                }
            }
        }
    }

    /**
     * 刷新预装应用
     */
    public void refreshRecommend(Context context) {
        // Same loading and recommend-table batch as saveToDatabase, but it adds no launcher rows
        // and ignores the batch result.
        if (RecommendLoader.loaded) {
            return;
        }

        recommendList = RecommendLoader.loadRecommendList(context);
        loaded = true;

        if (recommendList != null && !recommendList.isEmpty()) {
            String[] inserts = new String[recommendList.size()];
            for (int i = 0; i < recommendList.size(); i++) {
                RecommendMeta recommendMeta = (RecommendMeta) recommendList.get(i);
                inserts[i] = String.format("insert into recommend(packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc) values('%s','%s','%s','%s','%s','%s','%s')",
                        escapeSql(recommendMeta.packageName), escapeSql(recommendMeta.mainActivity), escapeSql(recommendMeta.appName), escapeSql(recommendMeta.appEnName), escapeSql(recommendMeta.appIcon), escapeSql(recommendMeta.apkPath), escapeSql(recommendMeta.apkPathSrc));
            }
            if (inserts.length > 0) {
                RecommendDbHelper dbh = openDbHelper(context);
                dbh.executeBatch(inserts, true);
                dbh.close();
            }
        }
    }

    /**
     * 根据组件查找推荐应用
     */
    public RecommendMeta findRecommend(Context context, ComponentName main) {
        RecommendMeta result = null;

        // A component missing its package or class can never match, because both are compared
        // below.
        if (main == null || main.getPackageName() == null || main.getClassName() == null) {
            return result;
        }

        // The lock stops two first callers from both reading the table and appending the same rows
        // twice; the second caller sees loaded already true.
        synchronized (dbLock) {
            if (!loaded) {
                RecommendDbHelper dbh = null;
                Cursor cur = null;
                try {
                    dbh = openDbHelper(context);
                    // Columns are read by position, so their order in this select must match the
                    // getString indexes below.
                    cur = dbh.query("select packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc from recommend");
                    while (cur.moveToNext()) {
                        RecommendMeta recommendMeta = new RecommendMeta();
                        recommendMeta.packageName = cur.getString(0);
                        recommendMeta.mainActivity = cur.getString(1);
                        recommendMeta.appName = cur.getString(2);
                        recommendMeta.appEnName = cur.getString(3);
                        recommendMeta.appIcon = cur.getString(4);
                        recommendMeta.apkPath = cur.getString(5);
                        recommendMeta.apkPathSrc = cur.getString(6);
                        getRecommendList().add(recommendMeta);
                    }
                } catch (Exception e) {
                    // A failed read keeps whatever rows were already appended, and loaded is still
                    // set below, so the table is not read again.
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                    if (dbh != null) {
                        dbh.close();
                    }
                }
                loaded = true;
            }
        }

        // The search runs outside dbLock; the first entry matching both package and activity wins,
        // and null is returned when none does.
        if (recommendList != null && !recommendList.isEmpty()) {
            for (int i = 0; i < recommendList.size(); i++) {
                RecommendMeta recommendMeta = (RecommendMeta) recommendList.get(i);
                if (recommendMeta != null
                        && recommendMeta.packageName.equals(main.getPackageName())
                        && recommendMeta.mainActivity.equals(main.getClassName())) {
                    result = recommendMeta;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 选择是处理推荐图标在删除情况下的不同类型事件
     */
    public void handleRecommendClick(Context context, RecommendMeta recommend) {
        if (recommend == null) {
            return;
        }
        // An entry that isValidSource rejects produces nothing at all: no dialog, no statistics,
        // no URL.
        if (!recommend.isValidSource()) {
            return;
        }

        // apkPathSrc selects a single branch: local (APK in assets or the recommend directory),
        // http (download), forward_http (confirm, then open URL) or view_http (open URL directly).
        // Any other value does nothing.
        if ("local".equals(recommend.apkPathSrc)) {
            boolean openDeleteDialog = false;
            InputStream inputStream = null;
            // Opening the asset only checks that it exists; the stream is closed straight away in
            // the finally block.
            try {
                inputStream = context.getAssets().open(recommend.apkPath);
                if (inputStream != null) {
                    openDeleteDialog = true;
                }
            } catch (Exception e) {
                Log.i("RecommendWrapper", "install local apk err,not found " + recommend.apkPath + " in assets.");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ex) {
                    }
                }
            }
            if (openDeleteDialog) {
                StatisticsReporter.submitEventLabel(context, 14079901, "");
                DialogBuilder.create(context, context.getString(2131363112), context.getString(2131363113, recommend.appName), new AssetApkDeleteListener(context, recommend)).show();
            } else {
                // If the APK is not in assets, it is copied from RecommendLoader.recommendDir into
                // the app's private files under the same name, the file that SdcardApkDeleteTask
                // later deletes.
                BufferedInputStream bufferedInputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(RecommendLoader.recommendDir + recommend.apkPath)));
                    bufferedOutputStream = new BufferedOutputStream(context.openFileOutput(recommend.apkPath, Context.MODE_WORLD_READABLE));
                    // Copies in 1024-byte chunks until read returns -1; the dialog is offered only
                    // if the whole copy finished without an exception.
                    final byte[] buffer = new byte[1024];
                    int readCount = 0;
                    while ((readCount = bufferedInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, readCount);
                    }
                    bufferedOutputStream.flush();
                    openDeleteDialog = true;
                } catch (Exception e) {
                    Log.i("RecommendWrapper", "install sdcard apk err,not found " + recommend.apkPath + "" + RecommendLoader.recommendDir);
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                if (openDeleteDialog) {
                    StatisticsReporter.submitEventLabel(context, 14079901, "");
                    DialogBuilder.create(context, context.getString(2131363112), context.getString(2131363113, recommend.appName), new SdcardApkDeleteListener(context, recommend)).show();
                }
                // This toast is shown whether or not the copy succeeded.
                UiUtil.showToast(context, 2131361856);
            }
        }

        if ("http".equals(recommend.apkPathSrc)) {
            WifiPreDownloadManager wifiPreDownloadManager = WifiPreDownloadManager.getInstance();
            // 如果已经下载过就直接提示用户安装
            if(wifiPreDownloadManager.isPreDownloaded(recommend.packageName)) {
                wifiPreDownloadManager.showInstallDialog(context, recommend.packageName,
                        context.getResources().getString(2131363294),
                        context.getResources().getString(2131363090),
                        "icon");
                return;
            } else {
                // 统计下载图标展示
                PreDownloadStats.recordShow(context, recommend.packageName, "icon");
            }

            // An APK already sitting at APK_DIR/<packageName>.apk, where DownloadConfirmListener
            // saves downloads, gets a delete dialog instead of a new download.
            final File cachedFile = new File(PathConfig.APK_DIR,recommend.packageName + ".apk");
            if (FileUtil.isFileExist(context,cachedFile.getPath())) {
                DialogBuilder.createWithButtons(context, -1, context.getString(2131361831), context.getString(2131363113, recommend.appName), context.getString(2131361839), context.getString(2131361793), new ApkDeleteConfirmListener(context, cachedFile, recommend), new DismissDialogListener()).show();
                return;
            }

            String content = "";
            long size = 0;
            Bitmap bitmap = null;

            // Only the two hard-coded packages get a resolved download path, description, size and
            // icon. Any other http entry keeps its own apkPath and gets an empty description, size
            // 0 and no bitmap.
            if(recommend.packageName.equals("cn.opda.a.phonoalbumshoushou")) {
                recommend.apkPath = DownloadHelper.resolveApkPath(context,recommend.packageName,null, 110);
                content = context.getResources().getString(2131363090);
                // The size is stored as a string resource and parsed here, so that resource must
                // hold a plain decimal number or parseLong throws.
                size = Long.parseLong(context.getResources().getString(2131363091));
                bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(2130838400));
            } else if(recommend.packageName.equals("com.meitu.meiyancamera")) {
                recommend.apkPath = DownloadHelper.resolveApkPath(context,recommend.packageName,null, 110);
                content = context.getResources().getString(2131363094);
                size = Long.parseLong(context.getResources().getString(2131363095));
                bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(2130838401));
            }

            StatisticsReporter.submitEventLabel(context, 14079901, "");
            DownloadConfirmListener downloadListener = new DownloadConfirmListener(context, recommend);
            // Confirming the notification runs DownloadConfirmListener, which starts the download
            // with the apkPath possibly replaced above.
            NotifyUtil.showNotify(context, recommend.appName,content,size,bitmap, downloadListener, null);
        }

        // forward_http asks for confirmation before OpenLocalApkListener opens apkPath as a URL;
        // view_http below opens it at once, with no dialog and no statistics.
        if ("forward_http".equals(recommend.apkPathSrc)) {
            StatisticsReporter.submitEventLabel(context, 14079901, "");
            DialogBuilder.create(context, context.getString(2131362615), context.getString(2131362638, recommend.appName), new OpenLocalApkListener(context, recommend)).show();
        }

        if ("view_http".equals(recommend.apkPathSrc)) {
            UiUtil.openUrl(context, recommend.apkPath);
        }
    }

    /**
     * 加载推荐应用的图标
     */
    public Bitmap loadRecommendIcon(Context context, RecommendMeta recommend) {
        Bitmap iconBmp = null;
        // A null or empty appIcon gives null, which RecommendHelper.getRecommendIcon treats as a
        // miss and passes on to the extra source.
        if (recommend == null || recommend.appIcon == null || recommend.appIcon.equals("")) {
            return iconBmp;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(recommend.appIcon);
            if (inputStream != null) {
                iconBmp = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            Log.i("RecommendWrapper", "load assets dir recommand icon error.", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        // Falls back to the same name in the app's private files; a missing file or a failed
        // decode there also leaves null.
        if (iconBmp == null) {
            try {
                inputStream = context.openFileInput(recommend.appIcon);
                if (inputStream != null) {
                    iconBmp = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                Log.i("RecommendWrapper", "load data/file dir recommand icon error.", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return iconBmp;
    }

    /**
     * Returns a new helper on each call; every caller in this class closes it when done.
     */
    private RecommendDbHelper openDbHelper(Context context) {
        return new RecommendDbHelper(context);
    }


}
