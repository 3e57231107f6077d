/*
 * Worker thread that handles one uncaught throwable. It first writes error logs, then chooses a
 * response from the stack-trace text: record a statistic and return, exit the process, or show one
 * of the crash handler's dialogs. Fixed substring checks run first, then the remote rules from
 * ExceptionConfigManager, then a default dialog. Looper.prepare lets dialogs be created on this
 * thread, and Looper.loop keeps the thread serving them unless the case was statistics-only.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.os.Looper;
import android.util.Log;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ErrorLogUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;

class CrashReportThread extends Thread {
    final AppCrashHandler handler;
    final Throwable throwable;

    CrashReportThread(AppCrashHandler handler, Throwable throwable) {
        this.handler = handler;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        try {
            // Logging comes first so the trace is kept even if a later step throws. The outer
            // catch swallows any failure, so run never rethrows.
            ErrorLogUtil.writeErrorLog(handler.appContext, throwable, true);
            handler.saveCrashLog(throwable);
            Looper.prepare();
            // statisticOnly marks the cases that only record an event; for them the looper is
            // never entered and run returns.
            boolean statisticOnly = false;
            final String report = AppCrashHandler.getStackTrace(throwable);
            // Database-downgrade traces skip every other check and always get the message dialog
            // in the final else branch.
            if ((!report.contains(AppCrashHandler.downgradeException)) && (!report.contains("Can't downgrade database"))) {
                if (report.contains("OutOfMemoryError")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "OOM");
                    Log.e("CrashHandler", report);
                    handler.exitProcess(1);
                } else if (report.contains("View not attached")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "VNA");
                    statisticOnly = true;
                } else if (report.contains("java.lang.AbstractMethodError") && report.contains("android.app.IWallpaperManagerCallback$Stub")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "AMNI");
                    Log.e("CrashHandler", report);
                    statisticOnly = true;
                } else if (report.contains("moplus")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "MO");
                    statisticOnly = true;
                } else if (report.contains("Cannot draw recycled")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "CDR");
                    Log.e("CrashHandler", report);
                    handler.exitProcess(1);
                } else if (report.contains("token null is not valid") || report.contains("Unable to add window")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "TokenN");
                    statisticOnly = true;
                } else if (report.contains("NotFoundException: Resource ID #0x0")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "NotFE");
                    Log.e("CrashHandler", report);
                    handler.exitProcess(1);
                } else if (report.contains("com.qihoo360.contacts.predators")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "360");
                    Log.e("CrashHandler", report);
                    handler.exitProcess(1);
                } else if (!StringUtil.isEmpty((CharSequence) handler.getErrorSource(report))) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "ThWid");
                    handler.showWidgetErrorDialog(throwable, handler.getErrorSource(report));
                } else if (report.contains("com.sohu") || report.contains("android.app.FragmentManagerImpl")) {
                    // This branch also sets a persisted mark in LauncherPrefs before showing the
                    // default dialog.
                    LauncherPrefs.getInstance().markSohuCrash();
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071501, "sohu");
                    handler.showDefaultErrorDialog(throwable);
                } else if (report.contains("com.tencent.smtt") || report.contains("com.tencent.tbs")) {
                    StatisticsReporter.submitEventLabel(handler.appContext, 14071501, "x5");
                    // This branch sets the config flag through setX5CrashFlag before showing the
                    // default dialog.
                    ConfigPreferences.getInstance().setX5CrashFlag(true);
                    Log.e("CrashHandler", report);
                    handler.showDefaultErrorDialog(throwable);
                } else {
                    // Only traces that no fixed check claimed reach the downloaded rules. The
                    // event label is "net" plus the action, e.g. action 3 gives "net3".
                    ExceptionRule rule = ExceptionConfigManager.getInstance().findRule(handler.appContext, report);
                    if (rule != null) {
                        StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "net" + rule.action);
                        // Action 0 exits with code 1, 1 shows a feedback dialog with the rule's
                        // content, 2 only logs, and 3 shows the upgrade dialog. Any other value is
                        // treated as statistics-only.
                        switch (rule.action) {
                            case 0:
                                Log.e("CrashHandler", report);
                                handler.exitProcess(1);
                                break;
                            case 1:
                                handler.showFeedbackDialog(rule.content, throwable, 1);
                                Log.e("CrashHandler", report);
                                break;
                            case 2:
                                Log.e("CrashHandler", report);
                                statisticOnly = true;
                                break;
                            case 3:
                                handler.showUpgradeDialog(handler.appContext.getString(R.string.frame_viewfactory_err_content_upgrade), throwable, 3);
                                Log.e("CrashHandler", report);
                                break;
                            default:
                                statisticOnly = true;
                        }
                    } else {
                        // With no matching rule the unknown-crash flag is set, and
                        // ConfigDownloadTask clears it after its next download attempt. The
                        // default dialog is shown only when checkCrashLoop returns false;
                        // otherwise nothing is shown, but the looper is still entered.
                        ConfigPreferences.getInstance().setUnknownCrashFlag(true);
                        if (!handler.checkCrashLoop()) {
                            StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "OTH");
                            handler.showDefaultErrorDialog(throwable);
                        }
                    }
                }
            } else {
                StatisticsReporter.submitEventLabel(handler.appContext, 14071537, "DG");
                String errorMsg = handler.appContext.getString(R.string.frame_viewfactory_err_content_downgrade);
                handler.showMessageDialog(errorMsg, throwable);
            }
            // Looper.loop does not return while this looper runs, which lets the dialogs created
            // on this thread receive their clicks.
            if (!statisticOnly) {
                Looper.loop();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
