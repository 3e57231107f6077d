/*
 * Loads a page of ads off the main thread and hands the list to PreloadHandler. Request type 1
 * parses the first page cached in shared preferences. Any other type takes a response string from
 * the request's parameters, parses it, and saves it as the cached first page when request.hasMore
 * is false. Either path yields null on missing data, an empty result or a parse error, and the
 * handler reports that as failure.
 */
package com.es.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.es.common.CommonUtils;
import com.es.common.Config;
import com.es.common.LogUtils;
import com.es.common.MapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

class PreloadThread extends Thread {
    final AdRequest request;
    /**
     * May be null; PreloadHandler then drops the result.
     */
    LoadListener listener;
    
    private int requestType;
    /**
     * Created with the thread object, so it posts to the looper of the thread that constructs
     * this, not to the worker.
     */
    private Handler handler = new PreloadHandler(this);

    public PreloadThread(AdRequest req, LoadListener l, int requestType) {
        super();
        this.request = req;
        this.listener = l;
        this.requestType = requestType;
    }
    
    private ArrayList readLiveResponse() {
        ArrayList ads = null;
        String resStr = null;
        String key = null;
        int requestTypeidx = 0;
        Map params = request.buildRequestParams();
        if (params != null) {
            // The first key in Config.responseKeys that has a string value in the parameters
            // supplies the response.
            for (requestTypeidx = 0; requestTypeidx < Config.responseKeys.length; requestTypeidx++) {
                key = Config.responseKeys[requestTypeidx];
                resStr = MapUtils.getString(params, key);
                if (resStr != null) {
                    break;
                }
            }
            // With no key present there is nothing to parse.
            if (resStr == null) {
                return null;
            }
            
            LogUtils.d(Config.LOG_TAG, "\trequestLive get resStr:\t" + resStr);
            
            try {
                JSONObject json = new JSONObject(resStr);
                ads = request.parseJSON(json);
                // An empty parse result counts as failure and is not cached.
                if (ads != null && ads.size() > 0) {
                    // Only when hasMore is false is the raw string stored under PAGE_1 and the
                    // preload time set to now.
                    if (!request.hasMore) {
                        // 如果请求成功，并缓存第一页的广告数据
                        SharedPreferences sp = request.mContext.getSharedPreferences(request.preferencesName, Context.MODE_PRIVATE);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putString("PAGE_1", resStr);
                        // commit writes synchronously, here on the worker thread.
                        spe.commit();
                        
                        Date curTime = new Date();
                        CommonUtils.setPreloadTime(request.mContext, curTime);
                        LogUtils.d(Config.LOG_TAG, "requestLive " + curTime.toString() + "\tWrite preload:\t" + resStr);
                    }
                    
                    return ads;
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
    
    private ArrayList readPreloadCache() {
        ArrayList ads = null;
        try {
            // 返回第一页缓存数据
            SharedPreferences sp = request.mContext.getSharedPreferences(request.preferencesName, Context.MODE_PRIVATE);
            // PAGE_1 holds the raw JSON string that readLiveResponse stored.
            String persite = sp.getString("PAGE_1", null);
            LogUtils.d(Config.LOG_TAG,
                    CommonUtils.getPreloadTime(request.mContext).toLocaleString() + "\tRead preload:\t"
                            + persite);
            // No cached page yields null and so a failure status.
            if (persite == null) {
                return null;
            } else {
                JSONObject preJson = new JSONObject(persite);
                ads = request.parseJSON(preJson);
                if (ads != null && ads.size() > 0) {
                    return ads;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    @Override
    public void run() {
        ArrayList ads = null;
        
        // 1: 读取第一页缓存
        if (requestType == 1) {
            ads = readPreloadCache();
        } else {
            ads = readLiveResponse();
        }

        // A null list is still sent, so a listener, if set, hears of the failure too.
        Message msg = new Message();
        msg.obj = ads;
        handler.sendMessage(msg);
    }
}
