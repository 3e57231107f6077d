/*
 * Keeps a provider-backed store of server-supplied launcher cells up to date. refreshItems asks
 * the downloader for the list, and ResponseListener parses it into pendingItems and calls
 * loadImages. loadImages requests each item's image, plus its icon for types 1 and 100.
 * onImageReceived attaches each arriving bitmap, and once an item has what it needs, saveItem
 * writes it through the content provider and records the pull time. The pendingItems list also
 * serves as the lock these steps share. loadItems, getItemCount and deleteItem read and change the
 * stored rows, while scheduleAlarm, refreshIfStale and cancelAlarm pace later pulls by alarmGap.
 */
package com.daldato.launcher2.virtualcell;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.daldato.launcher2.DXLauncherAppWidgetInfo;
import com.daldato.launcher2.alarm.AlarmScheduler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.preference.VirtualCellContract;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.virtualcell.model.VirtualCellItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class VirtualCellManager {
    /** Minimum sync gap as 60s in test, in online its 1 day. */
    private static final int alarmGap = ServerEnvironment.testEnvironment ? 60 * 1000 : 24 * 60 * 60 * 1000;

    /** Update timer started state. */
    public boolean alarmScheduled = false;

    /** Singleton instance. */
    private static VirtualCellManager instance;

    /** Context. */
    private Context mContext;

    /** Downloader to fetch pictures and json from server. */
    private DXHotManager2 downloader;

    /** Pending virtual cell items. */
    ArrayList pendingItems;

    /**
     * Call back for requested contents (bitmap/json).
     */
    @SuppressWarnings("unchecked")
    private ContentCallback imageCallback = new ResponseListener(this);

    /**
     * Received contents(now just bitmap) are passed.
     * 
     * @param url The url of the received content
     * @param result The response
     */
    @SuppressWarnings("unchecked")
    final void onImageReceived(String url, Object result) {
        // Reached through ResponseListener for every image reply. It locks pendingItems, the same
        // object refreshItems and loadImages lock, while items are matched and removed.
        synchronized (pendingItems) {
            // A null result means the download failed. There is no retry, so items that can no
            // longer be completed are dropped from the pending list.
            if (result == null) {
                // Now we are giving up after tried once, and ignoring this item.
                if (ServerEnvironment.debugEnabled) {
                    Log.w("VirtualCellManager", "We lost a image.... Url is " + url);
                }
                // Scans from the end so that remove(i) does not shift the entries still to be
                // visited.
                for (int i = pendingItems.size() - 1; i >= 0; i--) {
                    VirtualCellItem item = (VirtualCellItem) pendingItems.get(i);
                    if (url.equals(item.icon) || url.equals(item.image)) {
                        // Types 1 and 100 need both bitmaps, so a failure of either URL drops
                        // them. Other types are dropped only when their image URL fails.
                        if (item.type == 1 || item.type == 100) {
                            pendingItems.remove(i);
                        } else if (url.equals(item.image)) {
                            pendingItems.remove(i);
                        }
                    }
                }
            } else {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("VirtualCellManager", "Received: " + url);
                }
                // Match one of items is enough? maybe as icon and image url conflict, we still need to search over out side
                for (int i = pendingItems.size() - 1; i >= 0; i--) {
                    // Unlike the failure branch, this scan stops after the first item it saves, so
                    // one reply completes at most one item. Storing a bitmap on an item that is
                    // still incomplete does not stop the scan, so a URL shared by several items is
                    // attached to each of them until one is saved.
                    VirtualCellItem item = (VirtualCellItem) pendingItems.get(i);
                    if (url.equals(item.image)) {
                        item.previewBitmap = (Bitmap) result;
                        // Types 1 and 100 are saved only after their icon has also arrived. While
                        // the icon is missing, the item stays pending and the loop goes on.
                        if (item.type == 1 || item.type == 100) {
                            if (item.iconBitmap != null) {
                                // Save to database
                                saveItem(item);
                                // Remove
                                pendingItems.remove(i);
                                if (ServerEnvironment.testEnvironment) {
                                    Log.i("VirtualCellManager", "List Size: " + pendingItems.size());
                                }
                                // Leave the method
                                break;
                            }
                        } else {
                            // Save to database
                            saveItem(item);
                            // Remove
                            pendingItems.remove(i);
                            // Leave the method
                            if (ServerEnvironment.debugEnabled) {
                                Log.i("VirtualCellManager", "List Size: " + pendingItems.size());
                            }
                            break;
                        }
                    } else if (url.equals(item.icon)) {
                        // An icon match only stores the bitmap. For items outside types 1 and 100
                        // the icon is kept but never triggers a save.
                        item.iconBitmap = (Bitmap) result;
                        if (item.type == 1 || item.type == 100) {
                            // Trace for a type 1 item whose image arrives first: that reply sets
                            // previewBitmap, finds iconBitmap null and keeps the item pending. The
                            // later icon reply lands here, sees the preview present, and saves and
                            // removes the item.
                            if (item.previewBitmap != null) {
                                // Save to database
                                saveItem(item);
                                // Remove
                                pendingItems.remove(i);
                                if (ServerEnvironment.debugEnabled) {
                                    Log.i("VirtualCellManager", "List Size: " + pendingItems.size());
                                }
                                // Leave the method
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the single manager from the application context, so the instance keeps no
     * caller's Activity reachable.
     */
    public static VirtualCellManager getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualCellManager(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private VirtualCellManager(Context appContext) {
        mContext = appContext;
        // List and image requests both go through this shared downloader and report back to
        // imageCallback.
        downloader = DXHotManager2.getInstance(mContext);
    }

    public void refreshItems() {
        if (ServerEnvironment.testEnvironment) {
            Log.i("VirtualCellManager", "Cache Start: " + new Date());
        }
        // pendingItems stays null until the first list reply arrives, so the first refresh skips
        // the clear.
        if (pendingItems != null) {
            synchronized (pendingItems) {
                // Clearing drops items still waiting for images from an earlier pull. The list
                // reply then replaces the field with a freshly parsed list.
                pendingItems.clear();
            }
        }

        // Id 10 marks this as the list request, which ResponseListener parses before it starts the
        // image requests.
        downloader.getVirtualCellContent(10, VirtualCellUrl.buildListUrl(mContext),
                imageCallback);
    }

    /**
     * Load all images from virtual cell list: icon and image.
     */
    final void loadImages() {
        // Takes the pendingItems lock, the same lock onImageReceived and refreshItems take, for
        // the whole request loop.
        synchronized (pendingItems) {
            ArrayList list = pendingItems;
            for (int i = 0; i < list.size(); i++) {
                VirtualCellItem item = (VirtualCellItem) list.get(i);
                // Only types 1 and 100 get an icon request, which matches the completeness check
                // in onImageReceived, while every item's image is requested. Both request kinds
                // use id 20, so their replies reach onImageReceived.
                if (item.type == 100 || item.type == 1) {
                    downloader.getImage(20, item.icon,
                            imageCallback);
                    if (ServerEnvironment.debugEnabled) {
                        Log.i("VirtualCellManager", "Title: " + item.title + "Get Image: " + item.icon);
                    }
                }
                downloader.getImage(20, item.image,
                        imageCallback);
                if (ServerEnvironment.debugEnabled) {
                    Log.i("VirtualCellManager", "Title: " + item.title + "Get Image: " + item.image);
                }
            }

        }
    }

    /**
     * Saves an item, with its icon and scaled image, into the virtual cell provider
     * and records the pull time.
     * 
     * @param virtualCellItem VirtualCellItem describing the item to insert.
     */
    private synchronized void saveItem(VirtualCellItem virtualCellItem) {
        // Without a context there is no resolver, so nothing is saved and the pull time is left as
        // it was.
        if (mContext == null) {
            return;
        }

        Uri uri = VirtualCellContract.CONTENT_URI_NO_NOTIFY;
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();

        ByteArrayOutputStream iconStream = null;
        ByteArrayOutputStream imageStream = null;
        // image/icon should be sure not null,though still check here
        try {
            // Bitmaps are stored as PNG byte arrays in the icon and image columns, and loadItems
            // decodes those same columns. PNG is lossless, so the quality value of 100 has no
            // effect. A missing bitmap leaves its column unset.
            if (virtualCellItem.iconBitmap != null) {
                iconStream = new ByteArrayOutputStream();
                virtualCellItem.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream);
                values.put("icon", iconStream.toByteArray());
            }
            if (virtualCellItem.previewBitmap != null) {
                // Get the preference scaled bitmap of image
                float scale = IconUtilities
                        .getDensity2(mContext) / 240.0F * 160f;
                // Both sides are multiplied by getDensity2(mContext) / 240 * 160 and truncated to
                // int. For example, a value of 1.5 gives a scale of 1.0, so a 300 by 200 bitmap
                // keeps its size, while 3.0 gives 2.0 and a 600 by 400 result.
                int destHeight = (int) (scale * virtualCellItem.previewBitmap.getHeight());
                int destWidth = (int) (virtualCellItem.previewBitmap.getWidth() * scale);

                Bitmap dest = LauncherUtils.scaleBitmap(virtualCellItem.previewBitmap, destWidth,
                        destHeight);
                // The unscaled bitmap is recycled only after the item points at the scaled one.
                // From here on only item.previewBitmap may be used, and that scaled bitmap is the
                // one stored.
                Bitmap temp = virtualCellItem.previewBitmap;
                virtualCellItem.previewBitmap = dest;
                if (temp != null && !temp.isRecycled()) {
                    temp.recycle();
                }
                imageStream = new ByteArrayOutputStream();
                virtualCellItem.previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageStream);
                values.put("image", imageStream.toByteArray());
            }

            // Item fields go into the columns loadItems reads back: locatingStrategy into
            // local_strategy, downloadUrl into action_url, and icon and image into the URL
            // columns.
            values.put("title", virtualCellItem.title);
            values.put("type", virtualCellItem.type);
            values.put("packagename", virtualCellItem.packageName);
            values.put("classname", virtualCellItem.className);
            values.put("local_strategy", virtualCellItem.locatingStrategy);
            values.put("add_strategy", virtualCellItem.addStrategy);
            values.put("action", virtualCellItem.action);
            values.put("action_url", virtualCellItem.downloadUrl);
            values.put("cellX", virtualCellItem.cellX);
            values.put("cellY", virtualCellItem.cellY);
            values.put("spanX", virtualCellItem.spanX);
            values.put("spanY", virtualCellItem.spanY);
            values.put("screen", virtualCellItem.screen);
            values.put("icon_url", virtualCellItem.icon);
            values.put("image_url", virtualCellItem.image);
            values.put("action_url", virtualCellItem.downloadUrl);
            values.put("description", virtualCellItem.description);
            // time holds the response header time that the parser stamped on the item, and
            // loadItems sorts by it.
            values.put("time", virtualCellItem.timestamp);
            values.put("click", virtualCellItem.clickType);

            // If this insert or any step above throws, the catch skips the pull-time update, so
            // refreshIfStale still measures from the previous pull.
            cr.insert(uri, values);
            if (ServerEnvironment.debugEnabled) {
                Log.i("VirtualCellManager", "Save item: " + virtualCellItem.title);
            }
            
            // If no time, this item is saved firstly, we should record current time as pull time in memory
            if (AppPrefs.getPullTime(mContext) == -1) {
                // A stored pull time of -1 means nothing has been saved before, so the first save
                // also starts the repeating alarm. The time is set first so that scheduleAlarm
                // sees a fresh pull and wakes one full gap after it.
                AppPrefs.setPullTime(mContext, System.currentTimeMillis());
                scheduleAlarm();
            } else {
                // Later saves only move the pull time forward, and refreshIfStale measures
                // staleness from it.
                AppPrefs.setPullTime(mContext, System.currentTimeMillis());
            }
        } catch (Exception ex) {
            // Failures are logged and swallowed. The caller removes the item from pendingItems
            // either way, so a failed save is not retried.
            Log.w("VirtualCellManager", ex);
        } finally {
            // Each stream is null when its bitmap was absent. Closing a ByteArrayOutputStream
            // releases nothing, so these closes only satisfy the stream contract.
            if (iconStream != null) {
                try {
                    iconStream.close();
                } catch (IOException ex) {
                    Log.w("VirtualCellManager", ex);
                }
            }
            
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (Exception ex) {
                    Log.w("VirtualCellManager", ex);
                }
            }
        }
    }

    public int getItemCount() {
        int count = 0;
        Cursor c = null;
        try {
            Uri uri = VirtualCellContract.CONTENT_URI_NO_NOTIFY;
            // Counts stored rows by querying only _id. A throwing or null query lands in the catch
            // and yields 0.
            c = mContext.getContentResolver().query(uri, new String[] {"_id"}, null, null,
                    null/* order by */);
            count = c.getCount();
        } catch (Exception ex) {
            count = 0;
            Log.w("VirtualCellManager", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public synchronized ArrayList loadItems() {
        ArrayList items = new ArrayList();
        
        Cursor c = null;
        try {
            Uri uri = VirtualCellContract.CONTENT_URI_NO_NOTIFY;
            // Rows come back oldest first by time. Any failure, including a missing column
            // reported by getColumnIndexOrThrow, is logged and returns the items read so far,
            // which is an empty list when the failure comes before the loop.
            c = mContext.getContentResolver().query(uri, null, null, null, " time asc");

            final int idIndex = c.getColumnIndexOrThrow("_id");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int typeIndex = c.getColumnIndexOrThrow("type");
            final int packageNameIndex = c.getColumnIndexOrThrow("packagename");
            final int classNameIndex = c.getColumnIndexOrThrow("classname");
            final int localStrategyIndex = c.getColumnIndexOrThrow("local_strategy");
            final int addStrategyIndex = c.getColumnIndexOrThrow("add_strategy");
            final int actionIndex = c.getColumnIndexOrThrow("action");
            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int iconUrlIndex = c.getColumnIndexOrThrow("icon_url");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int imageUrlIndex = c.getColumnIndexOrThrow("image_url");
            final int imageIndex = c.getColumnIndexOrThrow("image");
            final int actionUrlIndex = c.getColumnIndexOrThrow("action_url");
            final int descriptionIndex = c.getColumnIndexOrThrow("description");
            final int timeIndex = c.getColumnIndexOrThrow("time");
            final int clickIndex = c.getColumnIndexOrThrow("click");
            
            byte[] data;
            // An empty table skips the loop and returns an empty list.
            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    final VirtualCellItem item = new VirtualCellItem();
                    item.id = c.getInt(idIndex);
                    item.title = c.getString(titleIndex);
                    item.type = c.getInt(typeIndex);
                    item.packageName = c.getString(packageNameIndex);
                    item.className = c.getString(classNameIndex);
                    item.locatingStrategy = c.getInt(localStrategyIndex);
                    item.addStrategy = c.getInt(addStrategyIndex);
                    item.action = c.getInt(actionIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    item.spanX = c.getInt(spanXIndex);
                    item.spanY = c.getInt(spanYIndex);
                    item.screen = c.getInt(screenIndex);
                    item.icon = c.getString(iconUrlIndex);
                    item.image = c.getString(imageUrlIndex);
                    item.downloadUrl = c.getString(actionUrlIndex);
                    item.description = c.getString(descriptionIndex);
                    item.timestamp = c.getLong(timeIndex);
                    item.clickType = c.getInt(clickIndex);
                    // Null blobs leave the bitmap fields null, mirroring saveItem, which omits a
                    // column when its bitmap is absent. decodeByteArray also yields null for bytes
                    // it cannot decode.
                    data = c.getBlob(iconIndex);
                    if (data != null) {
                        item.iconBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    
                    data = c.getBlob(imageIndex);
                    if (data != null) {
                        item.previewBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    items.add(item);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            Log.w("VirtualCellManager", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return items;
        
    }
    
    public synchronized int deleteItem(long id) {
        int count = -1;
        try {
            Uri uri = VirtualCellContract.CONTENT_URI_NO_NOTIFY;
            // Returns the number of rows the provider deleted for this _id, or -1 if the call
            // threw.
            count = mContext.getContentResolver().delete(uri, " _id = ?", 
                    new String[] {String.valueOf(id)});
        } catch (Exception ex) {
            Log.w("VirtualCellManager", ex);
        }
        
        return count;
    }

    public void scheduleAlarm() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("VirtualCellManager", "ALARM_GAP=" + alarmGap);
        }

        // alarmScheduled stops this instance from scheduling again until cancelAlarm clears the
        // flag.
        if (!alarmScheduled) {
            // By default the first alarm fires one gap from now. If the last pull was less than
            // one gap ago, it fires one gap after that pull instead. With the one-day gap and a
            // pull six hours ago, the alarm fires in eighteen hours. A pull time of -1 makes the
            // difference larger than any gap, so the default applies.
            long wakeup = System.currentTimeMillis() + alarmGap;
            if (System.currentTimeMillis() - AppPrefs.getPullTime(mContext) < alarmGap) {
                wakeup = AppPrefs.getPullTime(mContext) + alarmGap;
            }
            // The alarm repeats every alarmGap under this action string, and cancelAlarm removes
            // it by the same string.
            AlarmScheduler.getInstance(mContext).scheduleRepeating("com.daldato.dxhome.intent.PULL_VIRTUALCELL",
                    wakeup, alarmGap);
            alarmScheduled = true;
        }
    }

    public void refreshIfStale() {
        if (ServerEnvironment.debugEnabled) {
            Log.i("VirtualCellManager", "GAP: " + alarmGap + "    Time Gap: "
                    + (System.currentTimeMillis() - AppPrefs.getPullTime(mContext)));
        }

        // Refreshes once at least alarmGap minus 5000 ms has passed since the last pull, so an
        // alarm that fires a few seconds early still triggers. The threshold is 86,395,000 ms with
        // the one-day gap and 55,000 ms with the test gap. A pull time of -1 always passes.
        if (System.currentTimeMillis() - AppPrefs.getPullTime(mContext) >= (alarmGap - 5000)) {
            refreshItems();
        }
    }

    public void cancelAlarm() {
        try {
            AlarmScheduler.getInstance(mContext).cancelAlarm("com.daldato.dxhome.intent.PULL_VIRTUALCELL");
        } catch (RuntimeException ex) {
            Log.w("VirtualCellManager", ex);
        }
        // The flag is cleared even when cancelling threw, so a later scheduleAlarm schedules
        // again.
        alarmScheduled = false;
    }
    
    public Bitmap loadIcon(DXLauncherAppWidgetInfo item) {
        return null;
    }
}
