/*
 * Keeps a small cache of recommended themes and drives their download lifecycle. Theme lists are
 * requested through the online task queue, written to the RecommendThemeContract table (trimmed to
 * the five highest _id rows), and reloaded into the in-memory themes list, which keeps each
 * theme's download state and progress across reloads. Two listener lists, held through weak
 * references, hear about list, thumbnail, download and error events. APK downloads are tracked by
 * ongoing notifications keyed by serverId, and finished files go to an install service. Callers
 * get the singleton with getInstance and call init to schedule the daily check alarm; destroy
 * unregisters the manager and clears the singleton.
 */
package com.daldato.launcher2.themewidget;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.launcher2.R;
import com.daldato.launcher2.alarm.AlarmScheduler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.online.OnlineTask;
import com.daldato.launcher2.online.OnlineTaskListener;
import com.daldato.launcher2.online.OnlineTaskManager;
import com.daldato.launcher2.preference.RecommendThemeContract;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.online.model.Theme;
import com.daldato.launcher2.online.model.ThemeList;
import com.daldato.launcher2.service.DXInstallService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Passed to the online task queue as its DownloadListener in the constructor, so APK download
 * callbacks arrive through onDownloadStarted, onDownloadProgress and onDownloadEnded.
 */
public class ThemeWidgetManager implements DownloadListener {

    /**
     * Process-wide singleton, created lazily by getInstance and set back to null by destroy.
     */
    private static ThemeWidgetManager instance;

    /**
     * Queue that receives every list, thumbnail, preview, APK and cancel task through
     * onTaskUpdated; destroy sets it to null.
     */
    private OnlineTaskListener requestQueue;
    Context mContext;
    /**
     * Most recent theme list request; each requestThemes call overwrites it.
     */
    private OnlineTask listRequest;
    /**
     * Most recent thumbnail, preview or APK request; each of those download methods overwrites it.
     */
    private OnlineTask downloadRequest;
    /**
     * Static, so the daily alarm is scheduled once per process even if the singleton is rebuilt;
     * cancelTimer and destroy reset it.
     */
    private static boolean timerScheduled = false;
    static public boolean debugEnabled = false;

    /**
     * Holds WeakReference entries to ThemeLoadCallback; dead entries are pruned while iterating,
     * walking backwards so removal does not shift indexes still to be visited.
     */
    ArrayList stateListeners = new ArrayList();
    /**
     * Holds WeakReference entries to ShelfCallback, pruned the same way as stateListeners.
     */
    ArrayList uiListeners = new ArrayList();

    Handler mHandler = new ThemeWidgetHandler2(this);

    /**
     * Maps a theme serverId, as a decimal string, to its ongoing download notification. An entry
     * exists only between downloadApk and onDownloadEnded, and both progress updates and
     * duplicate-download checks depend on that.
     */
    Map notifications = new HashMap();
    NotificationManager notificationManager;

    /**
     * At most five themes read by loadThemesFromDb, each with its state and progress; null until
     * the first reloadThemes.
     */
    private ArrayList<Theme> themes;

    /**
     * getInstance passes the application context here, so the long-lived manager does not hold on
     * to the caller's Activity.
     */
    public ThemeWidgetManager(Context context) {

        mContext = context;
        notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        requestQueue = OnlineTaskManager.getInstance(mContext);
        // Registers this object for download callbacks; destroy undoes it with
        // onDownloadFinished(this).
        requestQueue.onDownloadStarted(this);

    }

    /**
     * Creates the manager on first call only; later calls ignore the context argument and return
     * the same object.
     */
    public static ThemeWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeWidgetManager(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static AppWidgetItem createWidgetHost(ThemeWidgetShelfView view) {
        return new AppWidgetItem(view.getWidgetId(), view.getTitle());
    }

    /**
     * Only schedules the periodic check; repeated calls are harmless because startTimer checks
     * timerScheduled.
     */
    public void init() {
        startTimer();
    }

    /**
     * Returns true once any cached theme has state 1; with no cache loaded it returns false.
     */
    public boolean isDownloading() {
        // 正在下载主题，不允许刷新
        if (themes != null) {
            for (Theme theme : themes) {
                if (theme.state == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refuses to send while a theme is downloading. Otherwise it queues a list request carrying
     * the highest stored serverId, or an empty string when the table is empty or the context is
     * gone. requestType is given to the observer: refreshThemes passes 14, and other callers pass
     * their own value.
     */
    public void requestThemes(int requestType) {

        // 正在下载主题，不允许刷新
        if (isDownloading()) {
            if (ServerEnvironment.debugEnabled)
                Log.i("ThemeWidget", "Sorry, theme is downloading, we must stop send request.");
            return;
        }

        // 65536 is the same type code that onRequestError checks before reporting a failure to the
        // UI.
        OnlineTask request = new OnlineTask(0, 65536);

        // Get Last ID
        if (ServerEnvironment.debugEnabled)
            Log.i("ThemeWidget", "Send a request, Last ID: " + getLastServerId() + "    TYPE: "
                    + requestType);
        request.setData(new Object[] {
            getLastServerId()
        });

        request.addObserver(new ThemeListObserver(this, requestType, request));

        listRequest = request;
        requestQueue.onTaskUpdated(request);
    }

    /**
     * Uses the aggregate projection max(_id) aliased as _id. On an empty table SQLite returns
     * NULL, which getInt reads as 0. Any exception also leaves the result at 0, so new rows then
     * start at _id 1.
     */
    private int queryMaxId(ContentResolver resolver) {
        int maxId = 0;
        Uri uri = RecommendThemeContract.CONTENT_URI;
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[] {
                "max(_id) as _id"
            }, null, null, null);
            int nameColumn = c.getColumnIndexOrThrow("_id");
            if (c != null && c.moveToFirst()) {
                maxId = c.getInt(nameColumn);
                if (ServerEnvironment.debugEnabled)
                    Log.i("ThemeWidget", "MAX ID: " + maxId);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return maxId;
    }

    /**
     * Inserts the server items in reverse array order with consecutive _ids after the current
     * maximum, then trims the table. Example: maxId 7 and three items gives items[2]=8,
     * items[1]=9, items[0]=10, so the first server item gets the highest _id and survives
     * trimming.
     */
    void saveThemes(Context context, ThemeList themes) {
        if (themes == null || themes.items == null) {
            return;
        }
        // write to database, with tail -5 way
        Uri uri = RecommendThemeContract.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        int size = themes.items.length;

        int maxId = queryMaxId(resolver);

        // i walks the array backwards while id counts up from maxId + 1, so both advance in one
        // loop header.
        for (int i = size - 1, id = (maxId + 1); i >= 0; i--, id++) {
            ContentValues values = new ContentValues();
            values.put("_id", id);

            values.put("serverid", themes.items[i].serverId);
            values.put("author", themes.items[i].author);
            values.put("file", themes.items[i].file);
            values.put("intro", themes.items[i].intro);
            values.put("name", themes.items[i].name);
            values.put("packagename",
                    themes.items[i].packageName);
            values.put("publishedtime",
                    themes.items[i].publishedTime);
            values.put("size", themes.items[i].size);
            values.put("thumbnailurl",
                    themes.items[i].thumbnailUrl);

            // 如果存有相同的thumbnailurl，就不用再额外下载图标
            Cursor cursor = null;
            try {
                // An existing row with the same serverid is only read for its icon; it is not
                // replaced, and the new row is inserted alongside it.
                cursor = resolver.query(uri, null,
                        "serverid = ?",
                        new String[] {
                            String.valueOf(themes.items[i].serverId)
                        }, null);

                if (cursor.moveToFirst()) {
                    int columnThumbnailUrlIndex = cursor
                            .getColumnIndexOrThrow("thumbnailurl");
                    int columnThumbnailIconIndex = cursor
                            .getColumnIndexOrThrow("thumbnailicon");
                    String localThemeThumbnailUrl = cursor
                            .getString(columnThumbnailUrlIndex);
                    if (localThemeThumbnailUrl != null
                            && localThemeThumbnailUrl.equals(themes.items[i].thumbnailUrl)) {
                        // 如果两个thumbnailurl相同，表明icon也是相同的，就取到这个icon
                        if (ServerEnvironment.debugEnabled) {
                            Log.i("ThemeWidget", "Same Icon " + themes.items[i].name);
                        }
                        byte[] icon = cursor.getBlob(columnThumbnailIconIndex);
                        if (icon != null) {
                            values.put("thumbnailicon", icon);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Joins the preview URLs with "|", which loadThemesFromDb splits back apart. Example:
            // ["a","b"] is stored as "a|b", and an empty array is stored as "", which the loader
            // leaves unsplit.
            String[] previewUrls = themes.items[i].previewImages;
            StringBuffer buf = new StringBuffer();
            int urlNum = previewUrls.length;
            for (int n = 0; n < urlNum; n++) {
                buf.append(previewUrls[n]);
                if (n != urlNum - 1) {
                    buf.append("|");
                }
            }
            values.put("previewimages", buf.toString());

            Uri newUri = resolver.insert(uri, values);
            if (newUri != null) {
                themes.items[i].id = Integer.parseInt(newUri.getPathSegments().get(
                        1));
            }
        }

        // Trimming runs once after all inserts, so a batch larger than five keeps only its five
        // highest _ids.
        trimOldThemes(context);
    }

    /**
     * Deletes rows with a null _id, then deletes every row except the five with the highest _id.
     * Example: ids 1..8 sorted descending and offset by 5 yield 3, 2 and 1, which are deleted.
     */
    private void trimOldThemes(Context context) {
        Uri uri = RecommendThemeContract.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, " _id is null", null);
        Cursor cursor = null;
        try {
            // In SQLite, LIMIT -1 means no limit, so OFFSET 5 skips the five newest rows and
            // returns all the rest. The clause rides inside the sort order string, so it reaches
            // SQL only if the provider appends that string as written.
            String sortOrder = " _id desc LIMIT -1 OFFSET 5";
            cursor = resolver.query(uri, null, null, null, sortOrder);
            while (cursor.moveToNext()) {
                int columnId = cursor.getColumnIndexOrThrow("_id");
                int themeId = cursor.getInt(columnId);
                resolver.delete(uri, " _id = "
                        + themeId, null);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    /**
     * Handles a loaded list in two ways. Type 14 saves it at once, reloads and pushes the result
     * to UI listeners. Any other type updates the unread count, closes the loading state if no
     * listener already has data, and hands the list to a background runnable.
     */
    void onThemeListLoaded(ThemeList newThemeList, int requestType) {
        if (newThemeList.items == null) {
            return;
        }

        if (requestType != 14) {
            // Server unread counts are added to the stored count; zero or a negative value goes
            // through as 0.
            if (newThemeList != null && newThemeList.unreadCount > 0) {
                updateUnreadCount(newThemeList.unreadCount);
            } else {
                updateUnreadCount(0);
            }

            boolean hasLoaded = false;
            // Stops at the first listener reporting isLoaded; dead references met before it are
            // pruned on the way.
            for (int i = stateListeners.size() - 1; i >= 0; i--) {
                ThemeLoadCallback msgLoadListener = (ThemeLoadCallback) ((WeakReference) stateListeners
                        .get(i)).get();
                if (msgLoadListener == null) {
                    stateListeners.remove(i);
                } else if (msgLoadListener.isLoaded()) {
                    hasLoaded = true;
                    break;
                }
            }

            if (!hasLoaded) {
                // 先通知转圈圈消失
                for (int i = stateListeners.size() - 1; i >= 0; i--) {
                    ThemeLoadCallback msgLoadListener = (ThemeLoadCallback) ((WeakReference) stateListeners
                            .get(i)).get();
                    if (msgLoadListener == null) {
                        stateListeners.remove(i);
                    } else {
                        msgLoadListener.onLoadFinished();
                    }
                }

                reloadThemes();
            }

            final ThemeList themeList = newThemeList;
            final boolean loaded = hasLoaded;
            // A new thread is started for each such response, given the list and whether some
            // listener already had data loaded.
            Thread thread = new Thread(new ThemeListRunnable(this, themeList, loaded));
            thread.start();

        } else {

            // An empty list skips the write but still reloads and notifies, so listeners receive
            // the current cached list.
            if (newThemeList.items.length > 0) {
                saveThemes(mContext, newThemeList);
            }

            reloadThemes();
            for (int i = uiListeners.size() - 1; i >= 0; i--) {
                ShelfCallback uiListener = ((WeakReference<ShelfCallback>) uiListeners
                        .get(i)).get();
                if (uiListener == null) {
                    uiListeners.remove(i);
                } else {
                    // getThemes also removes entries with duplicate package names from the cache
                    // before it is passed on.
                    uiListener.onThemeList(getThemes(mContext), newThemeList.unreadCount);
                }
            }
        }
    }

    /**
     * Reads the top five rows and copies state and progress from the previous cache, matched by
     * serverId, so a download in progress keeps its status across refreshes. Then it replaces the
     * cache and deletes files for themes no longer in it.
     */
    private void reloadThemes() {
        ArrayList<Theme> newThemes = loadThemesFromDb(mContext);

        // 当主题列表更新的时候，用已有的下载状态 和 下载进度刷新一下新的主题列表
        if (themes != null) {
            // Despite its name, oldTheme is the freshly loaded entry; theme is the previous cached
            // one.
            for (Theme oldTheme : newThemes) {
                for (Theme theme : themes) {
                    if (oldTheme.serverId == theme.serverId) {
                        oldTheme.state = theme.state;
                        oldTheme.progress = theme.progress;
                        break;
                    }
                }
            }
        }

        themes = newThemes;

        // Runs against the new list, so files for themes that dropped out of the top five are
        // deleted here.
        clearStaleFiles();
    }

    /**
     * Tells UI listeners through onPathChanged that the theme with this id has new download
     * progress or has started downloading.
     */
    private void notifyDownloadUpdate(String id) {
        for (int i = uiListeners.size() - 1; i >= 0; i--) {
            ShelfCallback callback = ((WeakReference<ShelfCallback>) uiListeners.get(i)).get();
            if (callback == null) {
                uiListeners.remove(i);
            } else {
                callback.onPathChanged(id);
            }
        }
    }

    /**
     * Reports the end of a download through onStateChanged; cancelDownload also uses it, with
     * success false.
     */
    private void notifyDownloadFinished(String id, boolean success) {
        for (int i = uiListeners.size() - 1; i >= 0; i--) {
            ShelfCallback callback = ((WeakReference<ShelfCallback>) uiListeners.get(i)).get();
            if (callback == null) {
                uiListeners.remove(i);
            } else {
                callback.onStateChanged(id, success);
            }
        }
    }

    /**
     * UI listeners get the bitmap first. It is then stored as the thumbnailicon blob and the cache
     * is reloaded, so Theme.thumbnail is decoded from the database on the next read.
     */
    void notifyThumbnailLoaded(Theme theme, Bitmap bitmap, int requestType) {
        for (int i = uiListeners.size() - 1; i >= 0; i--) {
            ShelfCallback callback = ((WeakReference<ShelfCallback>) uiListeners.get(i)).get();
            if (callback == null) {
                uiListeners.remove(i);
            } else {
                callback.onThemeIcon(theme, bitmap, requestType);
            }
        }
        // Save thumbnail & reload themes
        saveThumbnail(theme, bitmap);
        reloadThemes();
    }

    /**
     * Asks each live UI listener to show itself through onShow.
     */
    public void notifyThemesChanged() {
        for (int i = uiListeners.size() - 1; i >= 0; i--) {
            ShelfCallback callback = ((WeakReference<ShelfCallback>) uiListeners.get(i)).get();
            if (callback == null) {
                uiListeners.remove(i);
            } else {
                callback.onShow();
            }
        }
    }

    /**
     * On a network error each live UI listener is hidden through onHide.
     */
    private void notifyNetworkError() {
        for (int i = uiListeners.size() - 1; i >= 0; i--) {
            ShelfCallback callback = ((WeakReference<ShelfCallback>) uiListeners.get(i)).get();
            if (callback == null) {
                uiListeners.remove(i);
            } else {
                callback.onHide();
            }
        }
    }

    // Only a failed theme list request is reported to the UI.
    final void onRequestError(int requestType) {
        // Exceptions from listeners are swallowed so an error report cannot throw back into the
        // caller.
        if (ServerEnvironment.debugEnabled)
            Log.i("ThemeWidget", "Network Error!!!!!!!!!!");
        if (requestType == 65536) {
            try {
                notifyNetworkError();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sorts all rows by serverid descending and returns the first as a string. Example: rows with
     * serverid 40 and 42 give "42". Returns "" when the context is null or the table is empty.
     */
    private String getLastServerId() {
        if (mContext == null) {
            return "";
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(
                    RecommendThemeContract.CONTENT_URI, null,
                    null, null, "serverid DESC");
            if (cursor != null && cursor.getCount() != 0
                    && cursor.moveToFirst()) {
                int columnServerId = cursor
                        .getColumnIndexOrThrow("serverid");
                return String.valueOf(cursor.getInt(columnServerId));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * The first check fires two minutes (120000 ms) from now, and then once per
     * AlarmManager.INTERVAL_DAY.
     */
    private void startTimer() {
        if (!timerScheduled) {
            if (ServerEnvironment.debugEnabled)
                Log.i("ThemeWidget", "ThemeWidget Manager Init Timer.......");
            long delay = 120000L + System.currentTimeMillis();
            AlarmScheduler.getInstance(mContext)
                    .scheduleRepeating("com.daldato.dxhome.intent.CHECK_NEW_RECOMMEND_THEME",
                            delay, AlarmManager.INTERVAL_DAY);
            timerScheduled = true;
        }
    }

    /**
     * Adds to the stored count rather than replacing it. Example: stored 3 plus 2 from the network
     * gives 5. clearUnreadCount resets it to 0.
     */
    private void updateUnreadCount(int netUnreadCount) {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(
                    "com.daldato.dxhome", Context.MODE_PRIVATE);
            int count = sp.getInt("unread_recommend_theme_count", 0);
            count += netUnreadCount;
            SharedPreferences.Editor editor = sp.edit();
            if (ServerEnvironment.debugEnabled)
                Log.i("ThemeWidget", "LocalUnRead: "
                        + sp.getInt("unread_recommend_theme_count", 0) + " NetUnRead: "
                        + netUnreadCount);
            editor.putInt("unread_recommend_theme_count", count);
            editor.commit();
        }
    }

    /**
     * Loads the cache if it is null or empty, then removes later entries whose packageName matches
     * an earlier one, changing the cached list in place. Example: [A(p), B(q), C(p)] loses C.
     * Since the list is sorted by serverid descending, the higher serverid is kept.
     */
    public ArrayList getThemes(Context context) {
        if (this.themes == null || this.themes.size() == 0) {
            reloadThemes();
        }

        // 去掉数据库中包名相同的重复主题
        for (int i = themes.size() - 1; i > 0; i--) {
            for (int j = i - 1; j >= 0; j--) {
                if (themes.get(i).packageName.equals(themes.get(j).packageName)) {
                    if (ServerEnvironment.debugEnabled)
                        Log.i("ThemeWidget", "Remove " + themes.get(i).name);
                    themes.remove(i);
                    break;
                }
            }
        }

        return this.themes;
    }

    /**
     * Matches on serverId, not on the row _id, and returns null when nothing is cached or nothing
     * matches.
     */
    public Theme findThemeById(int themeId) {
        if (themes != null) {
            for (Theme theme : themes) {
                if (theme.serverId == themeId) {
                    return theme;
                }
            }
        }
        return null;
    }

    /**
     * Returns up to five themes, highest serverid first; the LIMIT travels in the sort order
     * string. Thumbnail blobs are decoded to bitmaps, and preview strings are split on an escaped
     * "|" because split takes a regular expression.
     */
    private ArrayList loadThemesFromDb(Context context) {

        Uri uri = RecommendThemeContract.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        ArrayList<Theme> array = new ArrayList<Theme>();

        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, null, null, null,
                    " serverid desc LIMIT 5");

            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndexOrThrow("_id");
                int columnServerId = cursor
                        .getColumnIndexOrThrow("serverid");
                int columnName = cursor
                        .getColumnIndexOrThrow("name");
                int columnAuthor = cursor
                        .getColumnIndexOrThrow("author");
                int columnPackageName = cursor
                        .getColumnIndexOrThrow("packagename");
                int columnPublishTime = cursor
                        .getColumnIndexOrThrow("publishedtime");
                int columnSize = cursor
                        .getColumnIndexOrThrow("size");
                int columnIntroduce = cursor
                        .getColumnIndexOrThrow("intro");
                int columnThumbnailUrl = cursor
                        .getColumnIndexOrThrow("thumbnailurl");
                int columnThumbnailIcon = cursor
                        .getColumnIndexOrThrow("thumbnailicon");
                int columnPreviewUrl = cursor
                        .getColumnIndexOrThrow("previewimages");
                int columnApkFile = cursor
                        .getColumnIndexOrThrow("file");
                int columnApkPath = cursor
                        .getColumnIndexOrThrow("apkpath");

                Theme theme = new Theme();
                theme.id = cursor.getInt(columnIndex);
                theme.serverId = cursor.getInt(columnServerId);
                theme.author = cursor.getString(columnAuthor);
                theme.name = cursor.getString(columnName);
                theme.packageName = cursor.getString(columnPackageName);
                theme.publishedTime = cursor.getLong(columnPublishTime);
                theme.size = cursor.getLong(columnSize);
                theme.intro = cursor.getString(columnIntroduce);
                theme.thumbnailUrl = cursor.getString(columnThumbnailUrl);

                byte[] in = cursor.getBlob(columnThumbnailIcon);
                if (in != null) {
                    theme.thumbnail = BitmapFactory.decodeByteArray(in, 0, in.length);
                }

                String previews = cursor.getString(columnPreviewUrl);
                if (previews != null && !"".equals(previews)) {
                    theme.previewImages = previews.split("\\|");
                }

                theme.file = cursor.getString(columnApkFile);
                theme.apkPath = cursor.getString(columnApkPath);
                array.add(theme);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * Only a weak reference is kept, so the caller must hold the callback strongly or it is
     * silently dropped.
     */
    public void addStateListener(ThemeLoadCallback callback) {
        stateListeners.add(new WeakReference(callback));
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly or it is
     * silently dropped.
     */
    public void addUiListener(ShelfCallback listener) {
        uiListeners.add(new WeakReference(listener));
    }

    /**
     * Only the id is parsed here; the notification for a download is posted by downloadApk before
     * its task is queued.
     */
    @Override
    public void onDownloadStarted(Context context, String id, long completedSize,
            long totalSize) {

        int themeId = -1;
        try {
            themeId = Integer.parseInt(id);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Ids that are not integers, or downloads without a tracked notification, are ignored. The
     * percentage is computed in long before narrowing. Example: 3,000,000 of 12,000,000 bytes
     * gives 25.
     */
    @Override
    public void onDownloadProgress(Context context, String id, long completedSize, long totalSize) {

        int themeId = -1;
        try {
            themeId = Integer.parseInt(id);
        } catch (Throwable ignored) {
            return;
        }
        synchronized (notifications) {
            Notification notification = (Notification) notifications.get(id);
            if (notification != null) {
                notifyDownloadUpdate(id);
                int aePercentValue = (int) (100l * completedSize / totalSize);
                notification.contentView.setTextViewText(R.id.download_percentage,
                        aePercentValue + "%");
                notification.contentView.setProgressBar(R.id.download_progressbar, 100,
                        aePercentValue, false);
                // Reposted under the serverId used in showDownloadNotification, so the existing
                // notification is updated in place.
                notificationManager.notify(themeId, notification);
            }
        }
    }

    /**
     * Acts only on downloads with a tracked notification. It cancels that notification and resets
     * the theme's state to 0. On success it starts the install service, and either way it reports
     * the result to the UI. The method is synchronized on the same monitor as downloadApk.
     */
    @Override
    public synchronized void onDownloadEnded(Context context, String id, String filePath,
            boolean success, boolean retry) {

        int themeId = -1;
        try {
            themeId = Integer.parseInt(id);
        } catch (Throwable ignored) {
            return;
        }

        Notification notification = (Notification) notifications.get(id);
        if (notification != null) {
            // Cancel old notifications.
            cancelNotification(themeId);

            Theme theme = findThemeById(themeId);
            if (theme != null) {
                theme.state = 0;
            }

            if (success) {
                String externalApkPath = filePath;
                // When external storage is mounted, the file is copied to the APK directory as
                // <serverId>.apk, the name clearStaleFiles keeps while the theme is cached. If the
                // copy fails, the original download path is used instead.
                if (Utils.isExternalStorageMounted()) {
                    // 下载到sd卡,并复制apk到专门目录下
                    externalApkPath = getApkPath(themeId);
                    try {
                        File externalApksDir = new File(ThemePaths.externalApksDir);
                        if (!externalApksDir.exists()) {
                            externalApksDir.mkdirs();
                        }
                        File apkFile = new File(externalApkPath);
                        // Any earlier copy is deleted first so the new download replaces it.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        org.apache.commons.io.FileUtils.copyFile(new File(filePath), apkFile);
                    } catch (Exception e) {
                        Log.e("ThemeWidgetManager", "file operation error, path:" + filePath, e);
                        externalApkPath = filePath;
                    }
                }
                Intent intent = new Intent(context, DXInstallService.class);
                intent.putExtra("install", externalApkPath);
                context.startService(intent);
            }

            notifyDownloadFinished(id, success);
        }
    }

    /**
     * Resets progress to 0 and posts an ongoing, silent notification with a custom layout showing
     * the name, 0% and a progress bar. Tapping it opens the detail activity for this serverId. It
     * is posted under serverId and recorded in notifications under the same id as a string.
     */
    private void showDownloadNotification(Theme theme) {
        if (mContext != null) {
            theme.progress = 0;
            String appName = theme.name;

            Notification notification = new Notification(2130837888,
                    appName, System.currentTimeMillis());
            RemoteViews content = new RemoteViews(mContext.getPackageName(),
                    R.layout.recommpant_panel_progress);
            content.setImageViewResource(R.id.iconview, android.R.drawable.stat_sys_download);
            content.setTextViewText(2131230815, appName);

            content.setTextViewText(R.id.download_percentage, theme.progress + "%");
            content.setProgressBar(R.id.download_progressbar, 100, theme.progress, false);

            Intent intent = new Intent(mContext, ThemeWidgetDetailActivity.class);
            intent.putExtra("theme_id", theme.serverId);
            intent.addFlags(2);
            // PendingIntent equality ignores extras, so using serverId as the request code keeps
            // each theme's intent distinct instead of reusing one.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, theme.serverId,
                    intent, 0);
            if (ServerEnvironment.debugEnabled) {
                Log.d("ThemeWidgetManager", "onDownloadStart theme_id:"
                        + intent.getIntExtra("theme_id", -1)
                        + ", pi:" + contentIntent.hashCode());
            }

            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = 0;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.defaults = 0;
            notification.sound = null;
            notification.vibrate = null;
            notification.contentIntent = contentIntent;
            notification.tickerText = appName;
            notification.contentView = content;

            notificationManager.notify(theme.serverId, notification);
            // Record the notification.
            notifications.put(Integer.toString(theme.serverId), notification);
        }
    }

    /**
     * Cancels and forgets only a notification that is still tracked; unknown ids are ignored.
     */
    private void cancelNotification(int themeId) {
        String id = Integer.toString(themeId);
        Notification notification = (Notification) notifications.get(id);
        if (notification != null) {
            notificationManager.cancel(themeId);
            notifications.remove(id);
        }
    }

    /**
     * Cancels the alarm and clears the flag so a later init schedules it again.
     */
    public void cancelTimer() {
        if (ServerEnvironment.debugEnabled)
            Log.i("ThemeWidget", "ThemeWidget Manager cancel Timer.......");
        AlarmScheduler.getInstance(mContext).cancelAlarm("com.daldato.dxhome.intent.CHECK_NEW_RECOMMEND_THEME");
        timerScheduled = false;
    }

    /**
     * After destroy, getInstance builds a fresh manager, while this object keeps a null context
     * and queue.
     */
    public void destroy() {
        requestQueue.onDownloadFinished(this);
        AlarmScheduler.getInstance(mContext).cancelAlarm("com.daldato.dxhome.intent.CHECK_NEW_RECOMMEND_THEME");
        timerScheduled = false;
        instance = null;
        requestQueue = null;
        mContext = null;
    }

    /**
     * Queues the thumbnail URL with task type 65537; requestType passes through to the observer,
     * and notifyThumbnailLoaded takes the same argument.
     */
    public void downloadThumbnail(Theme theme, int requestType) {

        OnlineTask request = new OnlineTask(0, 65537);
        request.setData(new Object[] {
            theme.thumbnailUrl
        });
        request.addObserver(new ThemeDownloadObserver(this, theme,
                requestType, request));
        downloadRequest = request;
        requestQueue.onTaskUpdated(request);
    }

    /**
     * Only previewImages[0] is fetched, so the theme must have at least one preview URL.
     */
    public void downloadPreview(Theme theme, int requestType, BitmapCallback callback) {

        OnlineTask request = new OnlineTask(0, 65537);
        request.setData(new Object[] {
            theme.previewImages[0]
        });
        request.addObserver(new BitmapObserver(this, callback));
        downloadRequest = request;
        requestQueue.onTaskUpdated(request);
    }

    /**
     * Returns at once if a notification for this serverId is already tracked, which stops a second
     * download of the same theme. The task data is the id string, size, name, file and package
     * name, in that order.
     */
    public synchronized void downloadApk(Theme theme) {
        synchronized (notifications) {
            if ((Notification) notifications.get(Integer.toString(theme.serverId)) != null) {
                return;
            }
        }

        OnlineTask request = new OnlineTask(0, 65538);
        if (ServerEnvironment.debugEnabled)
            Log.d("ThemeWidgetManager", "getThemeApk. theme_id theme.serverId:"
                    + theme.serverId);
        request.setData(new Object[] {
                String.valueOf(theme.serverId), theme.size, theme.name, theme.file,
                theme.packageName
        });
        if (ServerEnvironment.debugEnabled)
            Log.d("ThemeWidgetManager", "download apk:" + theme.file);

        request.addObserver(new NoOpObserver(this));

        downloadRequest = request;
        // The notification is recorded before the task is queued because the progress and end
        // callbacks ignore ids with no tracked notification.
        showDownloadNotification(theme);
        requestQueue.onTaskUpdated(request);
        notifyDownloadUpdate(String.valueOf(theme.serverId));
    }

    /**
     * The UI is told first that the download stopped, then a cancel task carrying the id string is
     * queued.
     */
    public void cancelDownload(int serverId) {
        if (ServerEnvironment.debugEnabled)
            Log.d("ThemeWidgetManager", "cancel apk download!");
        // 通知 UI 取消下载状态
        notifyDownloadFinished(String.valueOf(serverId), false);
        OnlineTask request = new OnlineTask(0, 65539);
        request.setData(new Object[] {
            String.valueOf(serverId)
        });
        request.addObserver(new DownloadCancelListener(this));
        requestQueue.onTaskUpdated(request);
    }

    public void clearUnreadCount() {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(
                    "com.daldato.dxhome", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("unread_recommend_theme_count", 0);
            editor.commit();
        }
    }

    /**
     * Stores the bitmap as a PNG blob on every row with this serverid, so duplicate rows for the
     * same theme all get the icon.
     */
    private void saveThumbnail(Theme theme, Bitmap bitmap) {
        if (mContext != null) {
            Uri uri = RecommendThemeContract.CONTENT_URI;
            ContentResolver resolver = mContext.getContentResolver();
            ContentValues values = new ContentValues();

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            if (bitmap != null) {
                // PNG is lossless, so the quality argument 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                byte[] buffer = outputStream.toByteArray();
                values.put("thumbnailicon", buffer);
            }

            int updated = resolver.update(uri, values,
                    "serverid = " + theme.serverId, null);

            if (ServerEnvironment.debugEnabled)
                Log.i("ThemeWidgetManager", updated + " write to data " + theme.name
                        + " in dataabase.");
        }
    }

    /**
     * Type 14 selects the branch of onThemeListLoaded that saves at once and pushes the list to UI
     * listeners.
     */
    public void refreshThemes() {
        this.requestThemes(14);
    }

    /**
     * Sends onLoadStarted to each live state listener, pruning dead ones.
     */
    public void notifyStateListeners() {
        for (int i = stateListeners.size() - 1; i >= 0; i--) {
            ThemeLoadCallback msgLoadListener = (ThemeLoadCallback) ((WeakReference) stateListeners
                    .get(i)).get();
            if (msgLoadListener == null) {
                stateListeners.remove(i);
            } else {
                msgLoadListener.onLoadStarted();
            }
        }
    }

    /**
     * Does nothing without external storage. It deletes APK files not named <serverId>.apk for a
     * cached theme, matched case-insensitively, and images whose prefix before the first "_" is
     * not a cached serverId. Example: "42_1.png" is kept while serverId 42 is cached.
     */
    private void clearStaleFiles() {
        if (!Utils.isExternalStorageMounted()) {
            return;
        }

        // clear stale apks
        File externalApksDir = new File(ThemePaths.externalApksDir);
        if (externalApksDir.exists()) {
            final File[] files = externalApksDir.listFiles();
            for (File file : files) {
                String fileName = file.getName();
                boolean isExit = false;
                if (themes != null) {
                    for (Theme theme : themes) {
                        if (fileName.equalsIgnoreCase(theme.serverId + ".apk")) {
                            isExit = true;
                            break;
                        }
                    }
                }
                if (!isExit) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Log.e("ThemeWidgetManager", "clear sd cache apk file error. file:"
                                + file.toString(), e);
                    }
                }
            }
        }

        // clear stale imgs
        File externalImgsDir = new File(ThemePaths.externalImgsDir);
        if (externalImgsDir.exists()) {
            final File[] files = externalImgsDir.listFiles();
            for (File file : files) {
                String fileName = file.getName();
                int themeServerId;
                try {
                    // A name without "_" gives index -1, so substring throws; the catch logs it
                    // and skips the file rather than deleting it.
                    int index = fileName.indexOf("_");
                    String prefix = fileName.substring(0, index);
                    themeServerId = Integer.parseInt(prefix);
                } catch (Exception e) {
                    Log.e("ThemeWidgetManager", "parse fileName failed, fileName:" + fileName, e);
                    continue;
                }

                boolean isExit = false;
                if (themes != null) {
                    for (Theme theme : themes) {
                        if (theme.serverId == themeServerId) {
                            isExit = true;
                            break;
                        }
                    }
                }
                if (!isExit) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Log.e("ThemeWidgetManager", "clear sd cache img file error. file:"
                                + file.toString(), e);
                    }
                }
            }
        }

    }

    /**
     * Example: serverId 42 gives the directory string followed by "42.apk"; no separator is added,
     * so the directory string must end with one.
     */
    public static String getApkPath(int serverId) {
        return ThemePaths.externalApksDir + serverId + ".apk";
    }

    /**
     * Example: serverId 42 gives "42_1.png" in the image directory, the prefix form
     * clearStaleFiles parses.
     */
    public static String getThumbnailPath(int serverId) {
        return ThemePaths.externalImgsDir + serverId + "_1.png";
    }
}
