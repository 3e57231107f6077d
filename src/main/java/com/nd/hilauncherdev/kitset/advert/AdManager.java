package com.nd.hilauncherdev.kitset.advert;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.solvelia.ad.AdvertSDKManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adverts of the launcher's own places (a place is the ad SDK's position number, e.g. 40 for
 * the cleaner's result): loads one from the ad SDK on a worker thread, keeps the last one loaded for
 * each place, and tells the one waiting on a key ("place|level") when its advert came or failed.
 */
public class AdManager {

    /** Told on the loading thread. */
    public interface AdLoadListener {
        void onAdLoaded(AdvertSDKManager.AdvertInfo advert);

        void onAdFailed();
    }

    /** Told on the thread that notifies; advert is null when the load failed. */
    public interface AdResultListener {
        void onAdResult(String key, AdvertSDKManager.AdvertInfo advert);
    }

    private static final AdManager INSTANCE = new AdManager();

    private final Map<Integer, AdvertSDKManager.AdvertInfo> adverts = new HashMap<Integer, AdvertSDKManager.AdvertInfo>();
    private final Map<String, AdResultListener> listeners = new HashMap<String, AdResultListener>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasCachedAdvert(Context context, int place) {
        return adverts.get(place) != null;
    }

    public synchronized AdvertSDKManager.AdvertInfo getCachedAdvert(Context context, int place) {
        return adverts.get(place);
    }

    public synchronized void cacheAdvert(Context context, int place, AdvertSDKManager.AdvertInfo advert) {
        adverts.put(place, advert);
    }

    /** Asks the ad SDK for the place's adverts; the first one is the place's advert. */
    public void loadAdvert(final Context context, final int place, final AdLoadListener listener) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                List list = null;
                try {
                    list = AdvertSDKManager.getAdvertInfos(context, String.valueOf(place));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list != null && !list.isEmpty()) {
                    listener.onAdLoaded((AdvertSDKManager.AdvertInfo) list.get(0));
                } else {
                    listener.onAdFailed();
                }
            }
        });
    }

    public synchronized void setResultListener(String key, AdResultListener listener) {
        if (listener == null) {
            listeners.remove(key);
        } else {
            listeners.put(key, listener);
        }
    }

    public void notifyLoaded(String key, AdvertSDKManager.AdvertInfo advert) {
        AdResultListener listener;
        synchronized (this) {
            listener = listeners.get(key);
        }
        if (listener != null) {
            listener.onAdResult(key, advert);
        }
    }

    public void notifyFailed(String key) {
        notifyLoaded(key, null);
    }
}
