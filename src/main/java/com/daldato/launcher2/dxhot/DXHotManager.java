/*
 * Singleton that drives the hot-content feature. It schedules a repeating alarm for update checks
 * and sends fetch requests through DXHotManager2, tagged with request codes: 100 for the project,
 * 101 for materials, 102 for item images and 104 for ad images. Every request reports to one
 * shared HotResponseHandler built around this manager. It also forwards show and hide events to
 * weakly held DXHotCallback observers and keeps an optional bitmap cache. Unregistering observers
 * until the list is empty cancels the alarm.
 */
package com.daldato.launcher2.dxhot;

import com.daldato.dxservices.utils.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.R;
import com.daldato.launcher2.alarm.AlarmScheduler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.dxhot.view.DXHotContentView;
import com.daldato.launcher2.dxhot.view.DXHotWidgetView;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.util.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DXHotManager {
    
    /**
     * Created on the first getInstance call and kept afterwards; the Context passed on that first
     * call is the one every later call uses.
     */
    private static DXHotManager instance;
    
    private DXHotManager2 dataService;
    
    /**
     * Set by inflateContentView and never reset in this class.
     */
    public static boolean contentViewCreated = false;
    
    /**
     * 86,400,000 ms fits in an int.
     */
    private static final int ONE_DAY_DURATION = 24*60*60*1000;
    private static final int ONE_HALFHOUR_DURATION = 30*60*1000;
    /**
     * The test environment checks every 1,800,000 ms (30 minutes) instead of once a day; this
     * value drives both isUpdateDue and the alarm period.
     */
    private static final int updateInterval = ServerEnvironment.testEnvironment ? ONE_HALFHOUR_DURATION : ONE_DAY_DURATION;
    
    private static final String checkUrl = DXHotUrls.getProjectUrl();
    
    /**
     * Prevents scheduleAlarm from registering the alarm twice; cancelAlarm clears it so the alarm
     * can be scheduled again.
     */
    private boolean alarmScheduled = false;
    
    private ArrayList observers = new ArrayList();

    /**
     * A single handler instance receives the results of every request code sent from this manager.
     */
    private ContentCallback listener = new HotResponseHandler(this);
    
    Context mContext;
    
    private WeakLruCache bitmapCache;
    
    /**
     * Caps only the strong LRU part of the cache at 20 entries; evicted bitmaps may still be
     * returned while weakly reachable.
     */
    private final int cacheCapacity = 20;
    
    private DXHotManager(Context context) {
        mContext = context;
        dataService = DXHotManager2.getInstance(mContext);
    }
    
    public static DXHotManager getInstance(Context context) {
        // Not synchronized, so the lazy creation relies on callers using the same thread.
        if(instance == null) instance = new DXHotManager(context);
        
        return instance;
    }
    
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    public DXHotContentView inflateContentView() {
        DXHotContentView v = (DXHotContentView) DXHotContentView.inflate(mContext,
                R.layout.dxhot_home_layout, null);
        contentViewCreated = true;
        return v;
    }
    
    public static boolean isUpdateDue(Context context) {
        // The absolute value also treats a clock moved backward by at least one interval as due.
        // For example, last update at 1,000 and now 86,401,000 gives a difference of 86,400,000,
        // which is due in production.
        return Math.abs(AppPrefs.getLastUpdateTime(context) - System.currentTimeMillis()) >= updateInterval;
    }
        
    public void refresh() {
        requestDataFetch();
    }
    
    public void startTimer() {
        if(ServerEnvironment.debugEnabled)
            Log.i("ZQX", "DXHot Manager Init Timer.......");
        scheduleAlarm();
    }
    
    public void scheduleAlarm() {
        if (!alarmScheduled) {
            // The first check fires two minutes (120,000 ms) from now, then repeats every
            // updateInterval.
            long firstTime = System.currentTimeMillis() + 120000L;
            AlarmScheduler.getInstance(mContext).scheduleRepeating(
                    "com.daldato.dxhome.intent.CHECK_NEW_DXHOT", firstTime, updateInterval);
            alarmScheduled = true;
        }
    }

    public void cancelAlarm() {
        // A RuntimeException from cancelling is swallowed, and the flag is still cleared so a
        // later scheduleAlarm registers afresh.
        try {
            AlarmScheduler.getInstance(mContext).cancelAlarm("com.daldato.dxhome.intent.CHECK_NEW_DXHOT");
        } catch(RuntimeException e) {
        }
        alarmScheduled = false;
    }
    
    private void requestDataFetch() {
        dataService.getContentWithFallback(100L, checkUrl, listener);
    }
    
    /**
     * Each group id in a tab's listIds, then in its topIds, becomes one code-101 materials
     * request. An id present in both lists is requested twice, and a null tabs list sends nothing.
     */
    final void requestTabMaterials(DXHotTabList list) {
        if(list.tabs != null) {
            for(DXHotTab tab : (java.util.List<DXHotTab>) list.tabs) {
                if(tab.listIds != null)
                    for(long id : tab.listIds) {
                        dataService.getContentWithFallback(101L, DXHotUrls.getMaterialsUrl(tab.id, id), listener);
                    }
                if(tab.topIds != null)
                    for(long id : tab.topIds) {
                        dataService.getContentWithFallback(101L, DXHotUrls.getMaterialsUrl(tab.id, id), listener);
                    }
            }
        }
    }
    
    final void cacheShelfAds(List datas) {
        // Without an available network no ad images are requested at all; with one, each ad's
        // context-dependent image URL is fetched under code 104.
        if(Helper.isNetworkAvailable(mContext)) {
            //cache only when net is allowed globally
            for(DXHotAds ad : (List<DXHotAds>)datas) {
                if(ServerEnvironment.debugEnabled)
                    Log.i("XXL", "DXHotManager cacheShelfADDate...");
                dataService.getImage(104L, ad.getImageUrl(mContext), listener);
            }
        }
    }
    
    final void cacheHotBin(ArrayList datas, boolean wifiOnly) {
        // When wifiOnly is true, items are cached without the network check made in the other
        // branch.
        if(wifiOnly) {
            cacheItems(datas);
        } else if(Helper.isNetworkAvailable(mContext)) {
            //cache only when net is allowed globally
            cacheItems(datas);
        }
    }
    
    private void cacheItems(ArrayList datas) {
        for(DXHotBaseItem obj : (ArrayList<DXHotBaseItem>)datas) {
            if(ServerEnvironment.debugEnabled)
                Log.i("XXL", "DXHotManager cacheShelfItemData...");
            // Each item's thumbnail is requested under code 102; ads additionally request their
            // context-dependent image URL.
            dataService.getImage(102L, obj.thumbUrl, listener);
            if(obj instanceof DXHotAds) {
                DXHotAds ad = (DXHotAds) obj;
                dataService.getImage(102L, ad.getImageUrl(mContext), listener);
            } else {
                dataService.getImage(102L, obj.thumbUrl, listener);
            }
        }
    }    
    
    public static AppWidgetItem createWidgetItem(DXHotWidgetView widget) {
        return new AppWidgetItem(widget.getAppWidgetId(), widget.getTitle());
    }
    
    public void resumeObservers() {
        // Iterating from the end lets remove(j) drop references whose observer was collected
        // without shifting entries not yet visited.
        for(int j = observers.size() - 1; j >= 0; j--) {
            WeakReference ref = (WeakReference) observers.get(j);
            DXHotCallback observer = (DXHotCallback) ref.get();
            if(observer == null) {
                observers.remove(j);
                continue;
            }
            observer.onShow();
        }
    }
    
    public void pauseObservers() {
        for(int j = observers.size() - 1; j >= 0; j--) {
            WeakReference ref = (WeakReference) observers.get(j);
            DXHotCallback observer = (DXHotCallback) ref.get();
            if(observer == null) {
                observers.remove(j);
                continue;
            }
            observer.onHide();
        }
    }
    
    public void registerObserver(DXHotCallback observer) {
        // A weak reference lets a registered observer be collected. Registering the same observer
        // twice adds two entries, so it gets two callbacks.
        observers.add(new WeakReference(observer));
    }
    
    public void unregisterObserver(DXHotCallback observer) {
        for(int j = observers.size() - 1; j >= 0; j--) {
            WeakReference ref = (WeakReference) observers.get(j);
            Object tmp = ref.get();
            // Comparison is by identity, and every matching entry is removed, including
            // duplicates.
            if(tmp == observer) {
                observers.remove(j);
            }
        }
        // Cleared references that have not yet been pruned still count in size, so the alarm stays
        // scheduled until a resume or pause pass removes them.
        if(observers != null && observers.size() == 0) {
            cancelAlarm();
        }
    }
    
    public void putBitmap(String key, Bitmap bitmap) {
        // The cache is built lazily on the first put and rebuilt after clearBitmapCache.
        if(bitmapCache == null)
            bitmapCache = new WeakLruCache(cacheCapacity);
        bitmapCache.put(key, bitmap);
    }
    
    public Bitmap getBitmap(String key) {
        // Returns null before the first put, after a clear, or once the bitmap has left both cache
        // levels.
        return bitmapCache == null ? null : (Bitmap) bitmapCache.get(key);
    }
    
    public void clearBitmapCache() {
        if(bitmapCache != null)
            bitmapCache.clear();
        bitmapCache = null;
    }
}
