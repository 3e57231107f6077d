/*
 * Provides one process-wide entry point for reporting statistics events through an EventDispatcher
 * that is created and started when the singleton is first built. The reportEvent overloads fill in
 * defaults step by step: data policy 1, the static report policy or 1 when it is null, and
 * priority 5. The full overload then validates every argument, derives the data type, tags the key
 * and dispatches the event. Invalid input is logged when ERROR logging is enabled and reported as
 * false rather than thrown.
 */
package com.daldato.services.core;

import android.content.Context;
import android.util.Log;

import com.daldato.dxservices.stat.Constant;
import com.daldato.dxservices.stat.Event;
import com.daldato.dxservices.stat.EventConfig;
import com.daldato.dxservices.stat.EventDispatcher;
import com.daldato.dxservices.utils.Helper;

public class DXCore {
    private static final String TAG = "DXCore";

    private static volatile DXCore sDXCore;

    private Context mContext;
    private EventDispatcher mEventDispatcher;
    /**
     * Shared by all reports; setReportPolicy stores null for any value Constant.ReportPolicy does
     * not contain, and later reports treat that null as 1.
     */
    private static Integer sReportPolicy = 2;

    public static void setReportPolicy(int strategy) {
        sReportPolicy = Constant.ReportPolicy.contains(strategy) ? strategy : null;
    }

    public static DXCore getInstance(Context context) {
        if (sDXCore == null) {
            synchronized (DXCore.class) {
                if (sDXCore == null) {
                    // Double-checked locking on the volatile field builds the instance once; only
                    // the first caller's context is used, and later contexts are ignored.
                    sDXCore = new DXCore(context);
                }
            }
        }

        return sDXCore;
    }

    private DXCore(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();

        mEventDispatcher = new EventDispatcher(mContext);
        mEventDispatcher.onStartUp();
    }

    public void init() {

    }

    public void destroy() {

    }

    public boolean reportEvent(String key, Number value) {
        return reportEvent(key, 1, value);
    }

    public boolean reportEvent(String key, String statkey, Number value) {
        return reportEvent(key, 1, Helper.getJsonData(statkey, value));
    }

    public boolean reportEvent(String key, int dataPolicy, Object value) {
        // Reads the static field once so the null check and the value passed on cannot differ if
        // setReportPolicy runs in between.
        Integer reportPolicy = sReportPolicy;
        return reportEvent(key, dataPolicy, reportPolicy == null ? 1 : reportPolicy,
                           value);
    }

    public boolean reportEvent(String key, int dataPolicy, int reportPolicy, Object value) {
        return reportEvent(key, dataPolicy, reportPolicy, 5, value);
    }

    /**
     * Checks run in order and stop at the first failure: key, data policy, report policy, priority
     * in 0 to 9, non-null value, then the type derived from the policy and value.
     */
    public boolean reportEvent(String key, int dataPolicy, int reportPolicy, int priority, Object value) {
        boolean result = true;

        if (key == null || key.length() == 0) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Invalid key: " + key);
            }

            result = false;
        } else if (!Constant.DataPolicy.contains(dataPolicy)) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Invalid data policy: " + dataPolicy);
            }

            result = false;
        } else if (!Constant.ReportPolicy.contains(reportPolicy)) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Invalid report policy: " + reportPolicy);
            }

            result = false;
        } else if (priority < 0 || priority > 9) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Invalid priority which should be in range [0-9].");
            }

            result = false;
        } else if (value == null) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Invalid value which should be required.");
            }

            result = false;
        } else {
            int type = Constant.DataType.getTypeFromValue(dataPolicy, value);
            
            if (!Constant.DataType.contains(type)) {
                if (Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "Invalid data type for data policy " + dataPolicy + ": " + value.getClass().getName());
                }

                result = false;
            } else {
                String filedKey = Event.getTag(mContext, key);

                result = mEventDispatcher.dispatchEvent(new Event(reportPolicy, type, dataPolicy,
                        filedKey, priority, value, null), true);
            }
        }

        return result;
    }

    public void setLcStrategy(int strategy) {
        EventConfig.setLcStrategy(mContext, strategy);
    }
}
