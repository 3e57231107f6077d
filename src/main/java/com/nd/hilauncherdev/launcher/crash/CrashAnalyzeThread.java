/*
 * Runs the crash triage off the crashed thread. It records and saves the crash, then matches
 * substrings of the full stack trace in a fixed order to pick one outcome. Each outcome sends a
 * labelled statistic through StatisticsReporter, then kills the process through
 * CrashHandler.exitProcess, shows a CrashHandler dialog, or does nothing more. A Looper is
 * prepared before any dialog is built and entered at the end, so dialogs shown from here get their
 * events on this thread. CrashHandler.handleException starts one instance per uncaught throwable.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.os.Looper;
import android.util.Log;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.CrashLogRecorder;
import com.nd.hilauncherdev.kitset.util.StringUtils;

class CrashAnalyzeThread extends Thread {

    /**
     * The throwable handed in by CrashHandler.handleException, which rejects null, so
     * stackTraceToString can dereference it safely here.
     */
    private final Throwable crash;
    /**
     * Shared handler whose context, dialogs and exitProcess every branch below uses.
     */
    final CrashHandler crashHandler;

    CrashAnalyzeThread(final CrashHandler crashHandler, final Throwable ex) {
        this.crashHandler = crashHandler;
        this.crash = ex;
    }

    public void run() {

        try {

            // The crash is recorded and written to a log file before any classification, so it is
            // kept even when a branch below kills the process.
            CrashLogRecorder.record(crashHandler.context, this.crash, true);
            crashHandler.saveCrashInfo(this.crash);

            String errorMessage = null;
            boolean statisticOnly = false;

            // Prepared before any branch runs, because building dialogs on this non-UI thread
            // needs a Looper. Each crash gets a new thread, so prepare is called at most once per
            // thread.
            Looper.prepare();

            // The trace includes every nested cause, so a marker from a wrapped exception also
            // matches. The else-if chain stops at the first match: a trace holding both
            // "OutOfMemoryError" and "View not attached" takes the exit branch, never the
            // statistic-only one.
            final String stackTrace = CrashHandler.stackTraceToString(this.crash);
            // Database downgrade is checked first and shows a one-button feedback dialog; the
            // thread then stays in Looper.loop to serve it.
            if(stackTrace.contains(CrashHandler.downgradeException) || stackTrace.contains("Can't downgrade database")){
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "DG");
                errorMessage = this.crashHandler.context.getString(R.string.feedback_downgrade_alert);
                this.crashHandler.showFeedbackDialog(errorMessage,this.crash);
            } else if (stackTrace.contains("OutOfMemoryError")) {
                // OOM
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "OOM");
                Log.e("CrashHandler", stackTrace);
                // The process is killed here, so Looper.loop below is never reached on this path;
                // the same holds for every other exitProcess branch.
                this.crashHandler.exitProcess(1);
            } else if (stackTrace.contains("View not attached")) {
                // Only a statistic is sent and nothing is shown. The thread then ends without
                // entering Looper.loop.
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "VNA");
                statisticOnly = true;
            } else if(stackTrace.contains("java.lang.AbstractMethodError") && stackTrace.contains("android.app.IWallpaperManagerCallback$Stub")) {
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "AMNI");
                Log.e("CrashHandler", stackTrace);
                statisticOnly = true;
            } else if(stackTrace.contains("moplus")){ //moplus问题
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "MO");
                statisticOnly = true;
            }else if(stackTrace.contains("Cannot draw recycled")){ //绘制了已回收的bitmap
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "CDR");
                Log.e("CrashHandler", stackTrace);
                this.crashHandler.exitProcess(1);
            } else if(stackTrace.contains("token null is not valid") || stackTrace.contains("Unable to add window")) {
                // TokenN
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "TokenN");
                statisticOnly = true;
            } else if(stackTrace.contains("NotFoundException: Resource ID #0x0")) { // #0 id 作为资源引用
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "NotFE");
                Log.e("CrashHandler", stackTrace);
                this.crashHandler.exitProcess(1);
            } else if(stackTrace.contains("com.qihoo360.contacts.predators")){
                StatisticsReporter.submitEventLabel(this.crashHandler.context,
                        14071537, "360");
                Log.e("CrashHandler", stackTrace);
                this.crashHandler.exitProcess(1);
            } else {
                // 查找引起崩溃的第三方包
                String crashPackage = this.crashHandler.findCrashPackage(stackTrace);
                // Only a nonempty name counts as a foreign crash; findCrashPackage returns "" both
                // when nothing matches and when its database lookup fails.
                if( !StringUtils.isEmpty((CharSequence) crashPackage) ){
                    StatisticsReporter.submitEventLabel(this.crashHandler.context, 14071537, "ThWid");
                    // handleForeignPackageCrash removes that package's items from the launcher
                    // database and shows the recover dialog, unless the name equals this app's own
                    // package.
                    this.crashHandler.handleForeignPackageCrash(this.crash, this.crashHandler.findCrashPackage(stackTrace));
                }else {
                    // With no foreign package found, these markers record a crash through
                    // SettingsManager and show the generic recover dialog.
                    if(stackTrace.contains("com.sohu") || stackTrace.contains("android.app.FragmentManagerImpl")){
                        com.nd.hilauncherdev.kitset.config.SettingsManager.getInstance().recordSohuCrash();
                        StatisticsReporter.submitEventLabel(this.crashHandler.context, 14071501, "sohu");
                        this.crashHandler.showErrorDialog(this.crash);
                    }else{
                        // CrashTypeMatcher looks up a CrashType for this trace. The statistic
                        // label joins "net" with its type, so type 1 gives "net1". Types 0 to 3
                        // each pick an action below; any other type only sends the statistic.
                        CrashType ctype = CrashTypeMatcher.getInstance().match(crashHandler.context, stackTrace);
                        if (ctype != null) {
                            // 来自网络的消息
                            StatisticsReporter.submitEventLabel(this.crashHandler.context, 14071537, "net"+ctype.type);
                            switch (ctype.type) {
                                case 0: {
                                    // 错误但无信息，直接退出
                                    Log.e("CrashHandler", stackTrace);
                                    this.crashHandler.exitProcess(1);
                                    break;
                                }
                                case 1: {
                                    // 错误加上修复刷新对话框
                                    this.crashHandler.showRecoverDialog(ctype.message,
                                            this.crash, 1);
                                    Log.e("CrashHandler", stackTrace);
                                    break;
                                }
                                case 2: {
                                    // 错误，不做任何处理
                                    Log.e("CrashHandler", stackTrace);
                                    statisticOnly = true;
                                    break;
                                }
                                // Type 3 shows the submit/cancel crash dialog with a fixed string
                                // rather than the message carried by the matched CrashType.
                                case 3: {
                                    this.crashHandler.showCrashDialog(this.crashHandler.context.getString(R.string.alert_dialog_message_crash_handler_app_black_list),
                                            this.crash, 3);
                                    Log.e("CrashHandler", stackTrace);
                                    break;
                                }
                                default: {
                                    statisticOnly = true;
                                    break;
                                }
                            }
                        }else{
                            // 未匹配到对应的崩溃类型
                            com.nd.hilauncherdev.kitset.config.ConfigUpdateManager.getInstance(this.crashHandler.context).setNeedUpdate(true);
                            // checkCrashFrequency returns true only after it has shown the
                            // reset-database dialog itself. In that case the "OTH" statistic and
                            // the error dialog are skipped, so one dialog appears, not two.
                            if (!this.crashHandler.checkCrashFrequency()) {
                                StatisticsReporter.submitEventLabel(this.crashHandler.context, 14071537, "OTH");
                                this.crashHandler.showErrorDialog(this.crash);
                            }
                        }
                    }
                }
            }

            // Blocks this thread from here on unless only a statistic was sent. Any throwable above
            // is printed and the thread ends.
            if (!statisticOnly) {
                Looper.loop();
            }
        } catch (Throwable e) {
            // A failure anywhere in the triage, including inside Looper.loop, is only printed;
            // nothing falls back to the previous default handler.
            e.printStackTrace();
        }
    }
}
