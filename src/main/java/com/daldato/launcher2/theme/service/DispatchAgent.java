/*
 * Process-wide dispatcher that owns one request queue per worker thread and routes pushed requests
 * into a queue. When a worker pops a request, it runs the theme operation that the request's type
 * selects through ThemeService. Results and failures reach the request's observers on the worker
 * thread, with status 0 for success and -1 after any exception. getDispatchAgent builds the single
 * instance lazily and starts the workers at once, and destroy stops them.
 */
package com.daldato.launcher2.theme.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.libs.async.AsyncWorker;
import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.RequestDispatcher;
import com.daldato.launcher2.theme.libs.async.RequestQueue;
import com.daldato.launcher2.theme.util.Utils;

import java.util.ArrayList;

public class DispatchAgent implements RequestDispatcher {

    /**
     * Worker names and ids are parallel arrays; the id at index i is also the queue index that
     * popRequest serves for that worker.
     */
    private static final String[] ASYNC_WORKER_NAME = {
        "Theme"
    };

    private static DispatchAgent sService = null;

    private static final int NUM_ASYNC_WORKER = ASYNC_WORKER_NAME.length;

    private static final int[] ASYNC_WORKER_ID = {
        0
    };

    private Context mContext;

    private RequestQueue[] mQueue;

    private AsyncWorker[] mWorker;

    private DispatchAgent(Context ctx) {
        mContext = ctx.getApplicationContext();
        init();
    }

    public static DispatchAgent getDispatchAgent(Context ctx) {
        if (sService == null) {
            sService = new DispatchAgent(ctx);
        }
        return sService;
    }

    public void init() {
        mQueue = new RequestQueue[NUM_ASYNC_WORKER];
        mWorker = new AsyncWorker[NUM_ASYNC_WORKER];

        for (int i = 0; i < NUM_ASYNC_WORKER; i++) {
            mQueue[i] = new RequestQueue();
            mWorker[i] = new AsyncWorker(this, ASYNC_WORKER_ID[i], ASYNC_WORKER_NAME[i]);
            // Each worker starts polling at once, so its queue is created before the worker is
            // started.
            mWorker[i].start();
        }
    }

    public void destroy() {
        for (int i = 0; i < NUM_ASYNC_WORKER; i++) {
            if (mWorker[i] != null) {
                // If popRequest throws InterruptedException after this interrupt, run leaves its
                // loop without waiting for the flag check.
                mWorker[i].quit();
                mWorker[i].interrupt();
                mWorker[i] = null;
            }
        }
    }

    @Override
    public void finalize() {
        destroy();
    }

    /**
     * Drops pending requests whose source matches from every queue; requests already popped are
     * still dispatched.
     */
    public void removeRequests(String source) {
        for (RequestQueue r : mQueue) {
            r.clearPending(source);
        }
    }

    @Override
    public Request popRequest(int notifyId) throws InterruptedException {
        Request r = null;
        // Only worker id 0 has a queue; any other id gets null, which makes that worker yield and
        // poll again.
        switch (notifyId) {
            case 0:
                r = mQueue[notifyId].pop();
                break;
            default:
                break;
        }
        return r;
    }

    public void pushRequest(Request r) {
        // Requests with id 1 are handled by the theme worker queue
        if (r.getId() == 1L) {
            mQueue[0].push(r);
        } else {
            // Requests with any other id are only logged and dropped, so their observers are never
            // notified.
            Log.e("DispatchAgent", "Request #" + r.getType() + " cannot be pushed.");
        }
    }

    @Override
    public void dispatch(Request request) {
        try {
            // Each case casts getData to the shape its type expects; a wrong shape throws and is
            // reported through the catch block below.
            switch (request.getType()) {
                case 100: {
                    ThemeService s = ThemeService.getInstance(mContext);
                    // Type 100 expects an Object[] of three Integers followed by a String, passed
                    // in that order to fetchThemeList.
                    Object[] params = (Object[]) request.getData();
                    ArrayList<OnlineThemeBase> themes = s.fetchThemeList((Integer) params[0],
                            (Integer) params[1], (Integer) params[2], (String) params[3]);
                    request.setStatus(0);
                    request.notifyObservers(themes);
                    break;
                }
                case 101: {
                    ThemeService s = ThemeService.getInstance(mContext);
                    OnlineThemeBase t = (OnlineThemeBase) request.getData();
                    ArrayList<Bitmap> bm = s.fetchThemeOverview(t);
                    request.setStatus(0);
                    request.notifyObservers(bm);
                    break;
                }
                case 102: {
                    ThemeService s = ThemeService.getInstance(mContext);
                    OnlineThemeBase t = (OnlineThemeBase) request.getData();
                    ArrayList<Bitmap> bm = s.fetchThemePreviews(t);
                    request.setStatus(0);
                    request.notifyObservers(bm);
                    break;
                }
                case 103: {
                    ThemeService s = ThemeService.getInstance(mContext);
                    OnlineThemeBase t = (OnlineThemeBase) request.getData();
                    s.downloadTheme(t);
                    request.setStatus(0);
                    request.notifyObservers(null);
                    break;
                }
                case 104: {
                    ThemeService s = ThemeService.getInstance(mContext);
                    Object[] params = (Object[]) request.getData();
                    String dst = (String) params[0];
                    String url = (String) params[1];
                    OnlineThemeBase t = (OnlineThemeBase) params[2];
                    s.unzipTheme(dst, url, t);
                    request.setStatus(0);
                    request.notifyObservers(null);
                    break;
                }
                default:
                    // Unknown types are logged without setting status or notifying observers.
                    Log.e("DispatchAgent", "Request #" + request.getType() + " cannot be dispatched.");
                    break;
            }

        } catch (Exception e) {
            // Any exception marks the request failed with status -1, stores its message, and still
            // notifies observers with null so they learn of the failure.
            Utils.logException(e);
            request.setStatus(-1);
            request.setErrorMessage(e.getMessage());
            request.notifyObservers(null);
        }

    }

}
