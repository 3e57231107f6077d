/*
 * Forwards launcher statistics to one shared StatClient held in a static field, and sends
 * throwables to a separate ExceptionReporter. init creates the client, destroying any earlier one
 * first, and creates the reporter only on its first call; destroy releases the client alone.
 * Nearly every report method does nothing while the client is null, so events before init or after
 * destroy are dropped; flush and reportInstallTime instead initialise on demand. Each report
 * builds a key and a pipe-separated or JSON value, and when ServerEnvironment.logUrls is set it
 * also writes that value to logcat.
 */
package com.daldato.launcher2.stat;

import android.content.Context;
import android.util.Log;

import com.daldato.stat.ExceptionReporter;
import com.daldato.analytics.client.StatClient;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatManager {
    /**
     * Null before init and after destroy; each report method checks it before logging.
     */
    private static StatClient statClient = null;

    /**
     * Created on the first init and kept across destroy and later init calls.
     */
    private static ExceptionReporter statSink;
    
    public static int flagOff = 0;
    public static int flagOn = 1;
    
    public static String zeroValue = "0";
    public static String oneValue = "1";

    /**
     * Calling this again replaces the client: the old one is destroyed before the new one is
     * created, so the field never holds two in turn without release, while the reporter keeps its
     * first instance and is initialised only once.
     */
    public static void init(Context context) {
        if (statClient != null) {
            destroy();
        }

        statClient = StatClient.create(context);

        if (statSink == null) {
            statSink = ExceptionReporter.create(context);
            statSink.init();
        }
    }

    /**
     * Releases and clears only the client; the exception reporter stays, so reportException still
     * reaches it after destroy.
     */
    public static void destroy() {
        if (statClient != null) {
            statClient.destroy();
            statClient = null;
        }
    }

    /**
     * Counts one start under the counter key start; dropped when no client exists.
     */
    public static void reportStart() {
        if (statClient != null) {
            statClient.logCounter("start", 1);
        }
    }

    /**
     * Unlike most report methods, this recreates the client through init when it is null before
     * asking it to flush its queued data.
     */
    public static void flush(Context context, int msgId) {
        if (statClient == null) {
            init(context);
        }

        if (statClient != null) {
            statClient.flushData();
        }
    }

    /**
     * Maps a theme type to the suffix used in the event key; any type other than 0, 1, 3 or 4
     * yields null.
     */
    private static String themeTypeName(int type) {
        String p = null;
        switch (type) {
        case 0:
            p = "theme";
            break;
        case 3:
            p = "icon";
            break;
        case 4:
            p = "iconbkg";
            break;
        case 1:
            p = "wallpaper.launcher";
            break;
        }

        return p;
    }

    /**
     * Logs under theme.apply.<suffix>, so type 3 with package p logs key theme.apply.icon with
     * value p and count 1. A null package, a missing client or an unmapped type returns without
     * logging.
     */
    public static void reportThemeApply(String packageName, int type) {
        if (statClient == null || packageName == null) {
            return;
        }

        String p = themeTypeName(type);
        if (p == null) {
            return;
        }

        if (ServerEnvironment.logUrls) {
            Log.i("KWT", "theme.apply" + ": " + p + "   " + packageName);
        }

        statClient.log("theme.apply" + "." + p, packageName, 1);
    }

    public static void reportThemeNoop(String packageName, int type) {
    }

    public static void reportThemeCode(int code) {
    }

    public static void reportFeatureStart() {
    }

    public static void reportDesktopStop() {
    }

    public static void reportWidgetStart() {
    }

    public static void reportFolderOpen(String name) {

    }

    /**
     * The package name is sent unchanged as the value under the fixed widget click key.
     */
    public static void reportWidgetItemClick(String pn) {
        if (statClient != null) {
            statClient.log("theme.recomWidget.itemOpenClick", pn, 1);
        }
    }

    public static void reportSettingsOpen() {
    }

    /**
     * Wraps the pair in a one-entry JSON object, so ("x", 3) gives {"x":3} logged under key B. If
     * put throws JSONException the event is dropped and the trace printed.
     */
    public static void reportBehaviour(String behaviour, int times) {
        if (statClient != null) {
            JSONObject object = new JSONObject();
            try {
                object.put(behaviour, times);
                statClient.log("B", 0, 1, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The value is timeCount|A|name, so name x with timeCount 5 gives 5|A|x under key C; the
     * logcat line puts the key C in front of it.
     */
    public static void reportAction(String name, int timeCount) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", "C" + timeCount + "|A|" + name);
            }
            statClient.log("C", timeCount + "|A|" + name, 1);
        }
    }

    /**
     * Same key C as reportAction with an extra F marker and two fields: 5 with package p and class
     * c gives 5|A|F|p|c.
     */
    public static void reportActionFull(String pkg, String cls, int timeCount) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", "C" + timeCount + "|A|F|" + pkg + "|" + cls);
            }
            statClient.log("C", timeCount + "|A|F|" + pkg + "|" + cls, 1);
        }
    }

    /**
     * Uses marker F instead of A: 5 and name x give 5|F|x under key C.
     */
    public static void reportFeature(String name, int timeCount) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", "C" + timeCount + "|F|" + name);
            }
            statClient.log("C", timeCount + "|F|" + name, 1);
        }
    }

    /**
     * Carries no time count: id 7 gives W|7 under key C.
     */
    public static void reportWidget(int id) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", "CW|" + id);
            }
            statClient.log("C", "W|" + id, 1);
        }
    }

    public static void reportCellNoop(int x, int y) {
    }

    /**
     * Null or empty lists are ignored; otherwise the list is turned into JSON text through
     * JSONArray and logged under key E.
     */
    public static void reportList(ArrayList list) {
        if (statClient != null && list != null && list.size() > 0) {
            
            JSONArray jsonArray = new JSONArray(list);
            String s = jsonArray.toString();
            
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", s);
            }
            
            statClient.log("E", 0, s);
        }
    }
    
    /**
     * Like flush, initialises on demand so the install time is recorded even if init has not run;
     * the time goes as its decimal string under key I.
     */
    public static void reportInstallTime(Context context, long installTime) {
        if (statClient == null) {
            init(context);
        }

        if (statClient != null) {
            statClient.log("I", 0, installTime + "");
        }
    }
    
    /**
     * The JSON text of the list goes under key G, with 0 as the third argument when vsDesktop is
     * true and 1 otherwise. The array is built even when no client exists.
     */
    public static void reportGroup(ArrayList list, boolean vsDesktop) {
        JSONArray jsonArray = new JSONArray(list);
        if (statClient != null) {
            if (vsDesktop) {
                statClient.log("G", 0, 0, jsonArray.toString());
            } else {
                statClient.log("G", 0, 1, jsonArray.toString());
            }
        }
                
    }
    
    /**
     * Width and height are joined as w|h, for example 720|1280, under key H.
     */
    public static void reportSize(int w, int h) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("KWT", "H: " + w + "|" + h);
            }
            statClient.log("H", w + "|" + h, 1);
        }
    }
    
    /**
     * Here the logcat line uses debug level and its own tag; the query is sent as is under
     * dxhome.search with 3 as the second argument.
     */
    public static void reportSearch(String query) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.d("PMD", "dxhome.search" + ": " + query);
            }
            statClient.log("dxhome.search", 3, query);
        }
    }
    
    /**
     * No null check on the reporter: any exception thrown while reporting, including the
     * NullPointerException raised if init never created it, is caught and logged as a warning
     * instead of propagating.
     */
    public static void reportException(Throwable t) {
        try {
            statSink.reportThrowable(t);
        } catch (Exception e) {
            Log.w("KWT", e);
        }
    }
    
    /**
     * The logcat line is written before the client check, so it appears even when the event is
     * dropped; the value is S under key DXHOT.
     */
    public static void reportHotShare() {
        if (ServerEnvironment.logUrls) {
            Log.i("KWT", "DXHotDetialShareClick");
        }
        if (statClient != null) {
            statClient.log("DXHOT", "S", 1);
        }
    }
    
    /**
     * Same as reportHotShare, but with value R.
     */
    public static void reportHotRecommend() {
        if (ServerEnvironment.logUrls) {
            Log.i("KWT", "DXHotDetialRecommendClick");
        }
        if (statClient != null) {
            statClient.log("DXHOT", "R", 1);
        }
    }
    
    /**
     * Six fields joined by pipes in argument order, so cell (1,2) spanning 4 by 1 gives
     * p|c|1|2|4|1, logged under key I.
     */
    public static void reportAddVirtualCell(String packageName, String className, int x, int y,
            int spanX, int spanY) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportAddVirtualCell");
        }
        if (statClient != null) {
            String s = packageName + "|" + className + "|" + x + "|" + y + "|" + spanX + "|" + spanY;
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportAddVirtualCell s=" + s);
            }
            statClient.log("I", s, 1);
        }
    }

    /**
     * Five fields size|count|x|y|rank under key J; its logcat lines reuse the text of
     * reportAddVirtualCell.
     */
    public static void reportAddVirtualCellAt(String size, int count, int x, int y, int rank) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportAddVirtualCell");
        }
        if (statClient != null) {
            String s = size + "|" + count + "|" + x + "|" + y + "|" + rank;
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportAddVirtualCell s=" + s);
            }
            statClient.log("J", s, 1);
        }
    }

    /**
     * Adds the installed version name and code that LauncherUtils looks up for packageName, giving
     * seven fields pkg|cls|count|rank|action|versionName|versionCode under key K. The lookups run
     * only when a client exists.
     */
    public static void reportVirtualCellToReal(Context context, String packageName,
            String className, int count, int rank, int action) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellToReal");
        }
        if (statClient != null) {
            String s = packageName + "|" + className + "|" + count + "|" + rank + "|" + action
                    + "|" + LauncherUtils.getVersionName(context, packageName) + "|"
                    + LauncherUtils.getVersionCode(context, packageName);

            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellToReal s=" + s);
            }
            statClient.log("K", s, 1);
        }
    }

    /**
     * Package and class as pkg|cls under key L.
     */
    public static void reportVirtualCellUserDelete(String packageName, String className) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellUserDeleteVirtual");
        }
        if (statClient != null) {
            String s = packageName + "|" + className;

            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellUserDeleteVirtual s=" + s);
            }
            statClient.log("L", s, 1);
        }
    }

    /**
     * Four fields pkg|cls|versionName|versionCode under key M, with versions looked up as in
     * reportVirtualCellToReal.
     */
    public static void reportVirtualCellUserDeleteReal(Context context, String packageName,
            String className) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellToReal");
        }
        if (statClient != null) {
            String s = packageName + "|" + className + "|"
                    + LauncherUtils.getVersionName(context, packageName) + "|"
                    + LauncherUtils.getVersionCode(context, packageName);

            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellUserDeleteReal s=" + s);
            }
            statClient.log("M", s, 1);
        }
    }

    /**
     * The url is sent unchanged under key N.
     */
    public static void reportVirtualCellUserDeleteUrl(String url) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellToReal");
        }
        if (statClient != null) {
            String s = url;
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellUserDeleteUrl url=" + url);
            }
            statClient.log("N", s, 1);
        }
    }

    /**
     * Package and class as pkg|cls under key O, the same shape as the user-delete entry under L.
     */
    public static void reportVirtualCellRemoteDelete(String packageName, String className) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellRemoteDeleteVirtual");
        }
        if (statClient != null) {
            String s = packageName + "|" + className;

            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellRemoteDeleteVirtual s=" + s);
            }
            statClient.log("O", s, 1);
        }
    }

    /**
     * The url is sent unchanged under key P.
     */
    public static void reportVirtualCellRemoteDeleteUrl(String url) {
        if (ServerEnvironment.logUrls) {
            Log.i("StatManager", "reportVirtualCellRemoteDeleteUrl");
        }
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportVirtualCellRemoteDeleteUrl url=" + url);
            }
            statClient.log("P", url, 1);
        }
    }

    /**
     * Called by UserBehaviourStats.record with its shared buffer; the concatenation turns the
     * buffer into text at once, so the caller may clear it afterwards. Time 12 with buffer abc
     * gives 12|abc under key UB.
     */
    public static void reportUserBehaviour(StringBuffer log, int time) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportUserBehaviour: " + time + "|" + log);
            }
            statClient.log("UB", 0, time + "|" + log);
        }
    }
    
    /**
     * Same UB key and layout, with the numeric code in place of a detail string.
     */
    public static void reportUserBehaviourCode(int code, int time) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportUserBehaviour: " + time + "|" + code);
            }
            statClient.log("UB", 0, time + "|" + code);
        }
    }
    
    /**
     * Same layout as reportUserBehaviour but under key FPS; its logcat line still reads
     * reportUserBehaviour.
     */
    public static void reportFrameRate(StringBuffer log, int time) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportUserBehaviour " + time + "|" + log);
            }
            statClient.log("FPS", 0, time + "|" + log);
        }
    }
    
    /**
     * Adds one to the counter Q.
     */
    public static void reportHomeMigrate() {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportHomeMigrate");
            }
            statClient.logCounter("Q", 1);
        }
    }

    /**
     * The style string is sent unchanged under key R.
     */
    public static void reportIconStyle(String iconStyle) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportIconStyle iconStyle=" + iconStyle);
            }
            statClient.log("R", iconStyle, 1);
        }
    }
    
    /**
     * Adds one to the counter S.
     */
    public static void reportAddIconBatch() {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportAddIconBatch");
            }
            statClient.logCounter("S", 1);
        }
    }
    
    /**
     * The type string is logged under key T; reportThemeManagerFromMenu sends the same kind of
     * value under U.
     */
    public static void reportLocalThemeManager(String localThemeManagerType) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportLocalThemeManager localThemeManagerType=" + localThemeManagerType);
            }
            statClient.log("T", localThemeManagerType, 1);
        }
    }
    
    public static void reportThemeManagerFromMenu(String localThemeManagerType) {
        if (statClient != null) {
            if (ServerEnvironment.logUrls) {
                Log.i("StatManager", "reportThemeManagerFromMenu localThemeManagerType=" + localThemeManagerType);
            }
            statClient.log("U", localThemeManagerType, 1);
        }
    }
}
