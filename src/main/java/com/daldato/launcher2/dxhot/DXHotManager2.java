/*
 * Caches and fetches hot content, saves images and runs downloads with progress notifications for
 * a singleton built once from the application context. Lookups query two content provider tables
 * by url; network work is never done here but packed into OnlineTask jobs with an observer and
 * handed to the shared OnlineTaskListener. Download notifications are tracked in two Hashtables
 * keyed by the string form of the item id. showDownloadNotification fills them, the download
 * callbacks read them, and cancelNotification empties them. A successful download is copied to its
 * destination, then either installed through DXInstallService or set as wallpaper.
 */
package com.daldato.launcher2.dxhot;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.view.DXHotItemHolder;
import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.online.OnlineTask;
import com.daldato.launcher2.online.OnlineTaskListener;
import com.daldato.launcher2.online.OnlineTaskManager;
import com.daldato.launcher2.service.DXInstallService;
import com.daldato.launcher2.theme.ThemePaths;
import com.daldato.launcher2.theme.util.Utils;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

public class DXHotManager2 implements DownloadListener {

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static DXHotManager2 sInstance;
    /**
     * Built once at class load from the external storage root; imagesDir has no trailing slash,
     * unlike the other two.
     */
    public static final String dxHotDir = Environment.getExternalStorageDirectory() + "/DX-Theme/.dxhot/";
    public static final String imagesDir = dxHotDir + "images";
    public static final String wallpapersDir = dxHotDir + "wallpapers/";
    public static final String previewsDir = dxHotDir + "previews/";
    /**
     * Rows here map a url column to a local path column; getCachedImage, getImage and
     * deleteExpired read or delete them.
     */
    public static final Uri imageUri = Uri.parse("content://com.daldato.dxhome.settings/dxhot_image");
    /**
     * Rows here hold _id, content and time per url, with urls stored after DXHotUrls.stripReferer.
     */
    public static final Uri dataUri = Uri.parse("content://com.daldato.dxhome.settings/dxhot_data");

    /**
     * Maps String.valueOf(item id) to the Notification shown for that download; entries live from
     * showDownloadNotification until cancelNotification.
     */
    private Map notifications;
    /**
     * Same keys as notifications; holds the DXHotBaseItem whose contentType decides where
     * onDownloadEnded puts the file.
     */
    private Map items;

    private Handler mHandler;

    private OnlineTaskListener onlineService;

    private NotificationManager notificationManager;

    Context mContext;

    private DXHotManager2(Context context) {
        notifications = new Hashtable();
        items = new Hashtable();
        // Passed to DXHotHelper.setWallpaperFromFile when a non-app download ends.
        mHandler = new HotMessageHandler(this);
        // Keeps the application context rather than the caller's one, since the singleton holds it
        // for its whole life.
        mContext = context.getApplicationContext();
        onlineService = OnlineTaskManager.getInstance(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Hands this manager to the service through the same call addListener makes for other
        // DownloadListener objects.
        onlineService.onDownloadStarted(this);
    }

    /**
     * Once built, the instance is returned whatever context is passed; null is returned only when
     * none exists yet and context is null.
     */
    public static DXHotManager2 getInstance(Context context) {
        if (sInstance == null) {
            if (context == null) {
                return null;
            }
            sInstance = new DXHotManager2(context);
        }
        return sInstance;
    }
    public void pauseTask(int id) {
        onlineService.onStatusChanged(id);
    }

    public void setTaskState(int id, boolean pause) {
        onlineService.onResult(id, pause);
    }

    /**
     * Reads only the local cache and never downloads: it returns the first row's path, or null for
     * a null url, no matching row or a failed query.
     */
    public String getCachedImage(String url) {
        if (url == null) {
            return null;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("getCachedImage", "url:" + url);
        }

        Cursor cursor = null;
        String path = null;
        try {
            cursor = mContext.getContentResolver().query(imageUri, new String[]{"path"}, "url=?", new String[]{url}, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Unlike getCachedImage, this always submits a task once the url is non-null, even on a cache
     * hit; a null url returns without calling the callback.
     */
    public void getImage(long id, String url, ContentCallback callback) {
        if (url == null) {
            return;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("getImage", "url:" + url);
        }

        Cursor cursor = null;
        String path = null;
        try {
            cursor = mContext.getContentResolver().query(imageUri, new String[]{"path"}, "url=?", new String[]{url}, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        String imgUrl;
        // On a cache hit the task is given the local path instead of the remote url.
        if (path != null) {
            imgUrl = path;
        } else {
            imgUrl = url;
        }
        OnlineTask downloadTask = new OnlineTask(0L, 65537);
        downloadTask.setData(new Object[]{imgUrl});
        // The extra flag tells the task whether its data is a cached local path (true) or a remote
        // url (false).
        downloadTask.setExtra(path != null);
        // The observer receives both the url actually requested and the caller's original url,
        // plus id and callback.
        downloadTask.addObserver(new ImageCacheObserver(this, imgUrl, url, id, callback));
        onlineService.onTaskUpdated(downloadTask);
    }

    /**
     * Reads the cache only; a non-null callback is called exactly once, with null content when no
     * row matches or the query fails.
     */
    public void getContent(long id, String url, ContentCallback callback) {
        if (url == null) {
            if (callback != null) {
                callback.onContentLoaded(id, url, null, false);
            }
            return;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("getContent", "url:" + url);
        }

        Cursor cursor = null;
        String content = null;
        try {
            // The table is matched on the stripped url, but the callback still gets the url as the
            // caller passed it.
            cursor = mContext.getContentResolver().query(dataUri, new String[]{"_id", "content"}, "url=?", new String[]{DXHotUrls.stripReferer(url)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getLong(0);
                content = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (callback != null) {
            callback.onContentLoaded(id, url, content, false);
        }
    }

    // Delivers the cached content first, then asks the service for a fresh copy.
    public void getContentWithFallback(long id, String url, ContentCallback callback) {
        if (url == null) {
            if (callback != null) {
                callback.onContentLoaded(id, url, null, false);
            }
            return;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("getContent", "url:" + url);
        }

        Cursor cursor = null;
        // -1 marks that no cached row was found; requestContent passes it on to
        // HotContentObserver.
        long entryId = -1;
        String content = null;
        try {
            cursor = mContext.getContentResolver().query(dataUri, new String[]{"_id", "content"}, "url=?", new String[]{DXHotUrls.stripReferer(url)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                entryId = cursor.getLong(0);
                content = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // When nothing is cached the callback is not called here, and only the request below runs.
        if (content != null && callback != null) {
            callback.onContentLoaded(id, url, content, false);
        }

        // Sent on every call, including cache hits, so the service is always asked for a newer
        // copy.
        requestContent(id, url, callback, entryId);
    }

    /**
     * Skips the cache and sends -1 as the time where requestContent sends the cached time.
     */
    public void getVirtualCellContent(long id, String url, ContentCallback callback) {
        if (url == null) {
            if (callback != null) {
                callback.onContentLoaded(id, url, null, false);
            }
            return;
        }

        if (ServerEnvironment.debugEnabled) {
            Log.i("getVirtualCellContent", "url:" + url);
        }
        OnlineTask task = new OnlineTask(0L, 65540);
        task.setData(new Object[]{url, Long.valueOf(-1)});
        task.addObserver(new VirtualCellContentObserver(this, callback, id, url));
        onlineService.onTaskUpdated(task);
    }

    private void requestContent(long id, String url, ContentCallback callback, long entryId) {
        OnlineTask task = new OnlineTask(0L, 65540);
        // The data array is [url, time], where time is the cached row's time or -1 when no row
        // exists.
        task.setData(new Object[]{url, getContentTime(url)});
        task.addObserver(new HotContentObserver(this, entryId, url, callback, id, url));
        onlineService.onTaskUpdated(task);
    }

    /**
     * Deletes rows whose time is strictly below the given value from both tables; a null context
     * does nothing.
     */
    public static void deleteExpired(Context context, long time) {
        if (context != null)  {
            context.getContentResolver().delete(dataUri, "time<" + time, null);
            context.getContentResolver().delete(imageUri, "time<" + time, null);
        }
    }

    /**
     * Returns the time column of the row for the stripped url, or -1 when there is no row or the
     * query throws.
     */
    public long getContentTime(String url) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(dataUri, new String[]{"time"}, "url=?", new String[]{DXHotUrls.stripReferer(url)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1L;
    }

    /**
     * Returns null for a null url, a storage state other than writable, or any exception;
     * otherwise returns the absolute path of the PNG it wrote.
     */
    final String saveImage(String url, Bitmap bitmap) {
        if (url == null) {
            return url;
        }
        if (!isStorageMounted()) {
            return null;
        }
        FileOutputStream imageFile = null;
        ByteArrayOutputStream b = null;
        try {
            File dxHotFile = new File(imagesDir);
            // A plain file sitting at the images path is deleted first so that mkdirs can create
            // the directory there.
            if (!dxHotFile.exists() || !dxHotFile.isDirectory()) {
                if (dxHotFile.isFile()) {
                    dxHotFile.delete();
                }
                dxHotFile.mkdirs();
            }

            // The file name is the decimal hashCode of the url, so a negative hash gives a name
            // like "-123", and urls with equal hashes share one file, the later save replacing it.
            String localName = "" + url.hashCode();
            File file = new File(dxHotFile, localName);
            b = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, b);
            byte[] data = b.toByteArray();
            imageFile = new FileOutputStream(file);
            imageFile.write(data);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.close();
                }
                if (imageFile != null) {
                    imageFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only when the state equals MEDIA_MOUNTED; a read-only mount yields false.
     */
    private boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
        return false;
    }

    /**
     * Listeners are added and removed through the service's onDownloadStarted and
     * onDownloadFinished calls.
     */
    public void addListener(DownloadListener listener) {
        onlineService.onDownloadStarted(listener);
    }

    public void removeListener(DownloadListener listener) {
        onlineService.onDownloadFinished(listener);
    }

    /**
     * Fills the five-slot array with url first, path fourth, -1 as the size and null for the third
     * and fifth slots.
     */
    public synchronized void startDownload(String url, String path) {
        OnlineTask task = new OnlineTask(0L, 65538);
        task.setData(new Object[]{url, -1L, null, path, null});
        task.addObserver(new NoOpObserver(this));
        onlineService.onTaskUpdated(task);
    }

    /**
     * Submits a task whose only data is the id.
     */
    public synchronized void removeDownload(String id) {
        OnlineTask task = new OnlineTask(0L, 65539);
        task.setData(new Object[]{ id });
        task.addObserver(new IdleObserver(this));
        onlineService.onTaskUpdated(task);
    }

    /**
     * Submits only when fileSize is positive, url is non-empty and no notification is tracked for
     * id; the notification itself comes from showDownloadNotification.
     */
    public synchronized void startDownloadWithNotification(String id, long fileSize, String title, String url, String prefix) {
        if (fileSize > 0 && url != null && !"".equals(url)) {
            Notification notification = (Notification) notifications.get(id);
            if (notification == null) {
                OnlineTask task = new OnlineTask(0L, 65538);
                task.setData(new Object[]{id, fileSize, title, url, prefix});
                task.addObserver(new NoOpObserver(this));
                onlineService.onTaskUpdated(task);
            }
        }
    }

    /**
     * Does nothing unless a notification is tracked for id; otherwise it submits the removal task
     * and then drops the notification.
     */
    public synchronized void cancelDownloadNotification(String id) {
        Notification notification = (Notification) notifications.get(id);
        if (notification != null) {
            OnlineTask task = new OnlineTask(0L, 65539);
            task.setData(new Object[]{id});
            task.addObserver(new IdleObserver(this));
            onlineService.onTaskUpdated(task);
            cancelNotification(Integer.parseInt(id));
        }
    }
    
    /**
     * Resets holder.progress to 0 and builds a silent ongoing notification with a 0-100 bar; (int)
     * item.id serves as both the notification id and the PendingIntent request code.
     */
    public synchronized void showDownloadNotification(DXHotItemHolder holder, DXHotTab tab, DXHotCategory category) {
        holder.progress = 0;
        String title = holder.item.title;
        // The icon given here is replaced by stat_sys_download below.
        Notification notification = new Notification(
            2130837888, title, System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), 2130903178);
        contentView.setImageViewResource(R.id.theme_download_notification_icon, android.R.drawable.stat_sys_download);
        contentView.setTextViewText(R.id.theme_download_notification_title, title);
        contentView.setTextViewText(R.id.theme_download_notification_percent, holder.progress + "%");
        contentView.setProgressBar(R.id.theme_download_notification_progress, 100, holder.progress, false);

        Intent intent = new Intent(mContext, DXHotDetailActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("item", holder.item);
        intent.putExtra("fromTab", 1);
        intent.putExtra("tab", tab);
        intent.putExtra("category", category);
        intent.putExtra("from_notify", true);
        // A per-item request code keeps intents for different items apart; FLAG_UPDATE_CURRENT
        // makes a repeated show for the same item replace the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) holder.item.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = android.R.drawable.stat_sys_download;
        notification.when = 0;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.defaults = 0;
        notification.sound = null;
        notification.vibrate = null;
        notification.contentIntent = pendingIntent;
        notification.tickerText = title;
        notification.contentView = contentView;
        notificationManager.notify((int) holder.item.id, notification);
        // These map entries are what onDownloadProgress and onDownloadEnded look up by the string
        // id.
        notifications.put(String.valueOf(holder.item.id), notification);
        items.put(String.valueOf(holder.item.id), holder.item);
    }

    /**
     * Always cancels the system notification, and removes map entries only when one is tracked for
     * the key.
     */
    private void cancelNotification(int id) {
        notificationManager.cancel(id);
        String key = String.valueOf(id);
        Notification notification = (Notification) notifications.get(key);
        if (notification != null) {
            notifications.remove(key);
            items.remove(key);
        }
    }

    @Override
    public void onDownloadStarted(Context context, String id, long fileSize, long doneSize) {
    }

    @Override
    public synchronized void onDownloadEnded(Context context, String id, String path, boolean success, boolean sdcardfull) {
        // Stays -1 when id is not an int; that value is then used for the paths and for the cancel
        // call.
        int oddId = -1;
        try {
            oddId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        if (success) {
            DXHotBaseItem item = (DXHotBaseItem) items.get(id);
            // Returns early for an untracked id, so cancelNotification is not reached and nothing
            // is installed.
            if (item == null) {
                return;
            }
            // contentType 1 goes to apkPath and 3 to wallpaperPath; for example id "42" of type 1
            // gives externalApksDir + "42.apk", while any other type keeps the download path.
            boolean isApp = item.contentType == 1;
            String dest;
            if (isApp) {
                dest = apkPath(oddId);
            } else {
                if (item.contentType == 3) {
                    dest = wallpaperPath(oddId);
                } else {
                    dest = path;
                }
            }
            // Copy the download to its external location when storage is available.
            if (Utils.isExternalStorageMounted() && (path == null || !path.equals(dest))) {
                try {
                    File extFileDir = new File(ThemePaths.externalApksDir);
                    if (!extFileDir.exists()) {
                        extFileDir.mkdirs();
                    }
                    File extFile = new File(dest);
                    // An existing file at dest is deleted so that the copy writes a fresh one.
                    if (extFile.exists()) {
                        extFile.delete();
                    }

                    File file = new File(path);
                    FileUtils.copyFile(file, extFile);
                } catch (Exception e) {
                    // Any failure while copying falls back to the original download path.
                    dest = path;
                }
            } else {
                dest = path;
            }
            if (isApp) {
                Intent intent = new Intent(context, DXInstallService.class);
                intent.putExtra("install", dest);
                // Assumes items of contentType 1 are DXHotAPK; only the "theme" category also gets
                // install_id and apply=true.
                boolean doTheme = "theme".equals(((DXHotAPK) item).categories);
                if (doTheme) {
                    intent.putExtra("install_id", oddId);
                    intent.putExtra("apply", true);
                }
                context.startService(intent);
            } else {
                // setWallpaperFromFile
                long nid = 0;
                try {
                    // Falls back to 0 when id does not parse as a long.
                    nid = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DXHotHelper.setWallpaperFromFile(dest, "", mHandler, context, nid);
            }
        }
        // Reached after both success and failure, unless the early return above was taken.
        cancelNotification(oddId);
    }

    @Override
    public synchronized void onDownloadProgress(Context context, String id, long fileSize, long doneSize) {
        Notification notification = (Notification) notifications.get(id);
        if (notification != null) {
            int oid = -1;
            try {
                oid = Integer.parseInt(id);
            } catch (NumberFormatException e) {
            }
            // Multiplies before dividing in long arithmetic, so 2500 of 10000 gives 25; fileSize
            // must be non-zero, as a long division by zero throws.
            int progress = (int) (100 * doneSize / fileSize);
            notification.contentView.setTextViewText(R.id.theme_download_notification_percent, progress + "%");
            notification.contentView.setProgressBar(R.id.theme_download_notification_progress, 100, progress, false);
            notificationManager.notify(oid, notification);
        }
    }

    /**
     * Joins the directory and id with no separator, for example 7 gives externalApksDir + "7.apk".
     */
    public static String apkPath(int id) {
        return ThemePaths.externalApksDir + id + ".apk";
    }

    /**
     * wallpapersDir ends with "/", so 7 gives wallpapersDir + "7.jpg".
     */
    public static String wallpaperPath(int id) {
        return wallpapersDir + id + ".jpg";
    }

}
