/*
 * Reports Tinker results as statistics events. reportResult packs type, result code, message and
 * resource id into an intent and starts this service. The service unpacks them on the
 * IntentService worker thread and forwards them to StatsReporter as event 1001.
 */
package com.nd.hilauncherdev.tinker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.stats.StatsReporter;

public class TinkerReportService extends IntentService {

    public TinkerReportService() {
        super("TinkerReportService");
    }

    public static final void reportResult(Context context, int type, long resId, int result, String msg) {
        Intent intent = new Intent(context, TinkerReportService.class);
        intent.putExtra("anatic_type", type);
        intent.putExtra("result_code", result);
        intent.putExtra("error_msg", msg);
        intent.putExtra("res_id", resId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing type reads as -1 and drops the report.
        int type = intent.getIntExtra("anatic_type", -1);
        int result = intent.getIntExtra("result_code",-1);
        String msg = intent.getStringExtra("error_msg");
        long resId = intent.getLongExtra("res_id", 0);
        // Result and message are joined with an underscore; for example, result 2 with message
        // "timeout" gives "2_timeout", and a null message gives "2_null".
        String extra = result + "_" + msg;
        if (type != -1) {
            StatsReporter.reportEvent(this, 1001, this.getPackageName(), type, "", extra, resId);
        }
    }
}
