/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance, which
 * hands each crash to a CrashAnalyzeThread and supplies the helpers that thread calls. Those
 * helpers save a device-info and stack-trace log under the download directory and find a
 * third-party package to blame. They also count crashes within a five-minute window, build
 * system-alert dialogs whose listeners hold this instance, and send reports by HTTP and mail. init
 * must run first, since it stores the context that every helper and every listener of this package
 * reads.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.dx.personalize.theme.config.ThemeServerUrls;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.network.HttpRequest;
import com.nd.hilauncherdev.framework.DialogFactory2;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.kitset.config.SettingsManager;
import com.nd.hilauncherdev.kitset.util.AppUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ProcessUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.storage.DownloadDirectory;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.LauncherFavorites;
import com.nd.hilauncherdev.launcher.LauncherWidgetHelper;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,记录报错信息至SD卡并上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Downgrade日志类型
     */
    public static final String downgradeException =  com.nd.hilauncherdev.framework.config.FrameworkConfig.DOWNGRADE_EXCEPTION;

    /**
     * 系统默认的UncaughtException处理类
     */
    Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * CrashHandler实例
     */
    private static CrashHandler sInstance = new CrashHandler();

    /**
     * 程序的Context对象
     */
    Context context;

    /**
     * 用于格式化日期,作为日志文件名的一部分
     */
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is kept so uncaughtException can fall back to it; it is null if
        // none had been installed.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable. Any other crash is taken by the
        // analysis thread, and the previous handler is never called for it.
        if (!handleException(throwable) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Kills this process by its own pid, then calls System.exit with type as the status.
     */
    void exitProcess(int type) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(type);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // The analysis runs on a new thread so it can prepare its own Looper for dialogs; this
        // method returns as soon as the thread is started.
        new CrashAnalyzeThread(this, ex).start();

        return true;
    }

    /**
     * Builds a submit/cancel dialog whose click and cancel listeners each hold this instance. The
     * system-alert window type lets it appear from the application context with no activity in
     * front.
     */
    void showCrashDialog(String message, final Throwable ex, final int crashType) {
        String title = context.getString(R.string.alert_dialog_title_crash_handler);
        String positiveButtonCaption = context.getString(R.string.alert_dialog_button_crash_handler_submit);
        String negativeButtonCaption = context.getString(R.string.alert_dialog_button_crash_handler_cancel);

        DialogInterface.OnClickListener positiveClickListener = new CrashDialogSubmitListener(this);
        DialogInterface.OnClickListener negativeClickListener = new CrashDialogCloseListener(this);
        CustomAlertDialog dialog = DialogFactory2.createDialog(context, -1, title, message, positiveButtonCaption, negativeButtonCaption, positiveClickListener, negativeClickListener);
        dialog.setOnCancelListener(new CrashDialogCancelListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 收集设备参数信息
     */
    public Map collectDeviceInfo(Context ctx) {
        // Raw map of String to String. It holds this app's version name and code, then one entry
        // per declared field of Build, keyed by field name.
        final Map infos = new HashMap();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the text "null", so saveCrashInfo's String
                // cast and append always see a string.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Each Build field is read as a static field. A field whose value is null throws on
        // toString and is skipped by the per-field catch, so one failing field does not stop the
        // rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
        return infos;
    }

    /**
     * Returns the two QbSdk version lines, or "" if either SDK call throws, so the log and the
     * mail are still built without them.
     */
    private String getTbsVersionInfo(Context ctx){
        String tbsVersionInfo = "";
        try{
            tbsVersionInfo ="TbsCoreVersion="+ QbSdk.getTbsVersion(ctx)+"\n"+"MiniQBVersion="+QbSdk.getMiniQBVersion()+"\n";
        }catch (Throwable e){
            e.printStackTrace();
        }
        return tbsVersionInfo;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    String saveCrashInfo(Throwable ex) {

        // Log body: one key=value line per device-info entry in HashMap order, then the QbSdk
        // versions, then the full stack trace.
        Map infos = collectDeviceInfo(context);
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = infos.entrySet().iterator(); iterator
                .hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        // 获取TBS内核相关版本
        sb.append(getTbsVersionInfo(context));

        //获取异常信息
        String stackTrace = stackTraceToString(ex);
        sb.append(stackTrace);

        Log.e("CrashHandler", "全局捕获异常信息:"+ stackTrace);
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name joins the formatted local time with the millisecond timestamp, so the
            // millisecond part tells apart two crashes within the same second.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is only written when external storage is mounted; otherwise nothing is
            // saved.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = DownloadDirectory.getBasePath() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // append is false, so a file of the same name is overwritten; close runs in
                // finally even if the write throws.
                FileOutputStream fos = new FileOutputStream(path + fileName, false);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            // Any failure while creating the directory or writing the file yields null.
            fileName = null;
        }
        return fileName;
    }

    /**
     * Prints ex's own trace, then the full trace of each cause down the chain, so substring
     * searches over the result also see text from nested causes. ex must not be null.
     */
    public static String stackTraceToString(Throwable ex) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        Throwable cause = ex.getCause();
        ex.printStackTrace(printWriter);
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        return result.toString();
    }

    /**
     * Shows the generic crash message in the recover dialog with crash type 1.
     */
    final void showErrorDialog(Throwable ex) {
        String errorLabel = context.getString(R.string.alert_dialog_message_crash_handler);
        showRecoverDialog(errorLabel, ex, 1);
    }

    void showFeedbackDialog(String message, Throwable ex) {
        String title = context.getString(R.string.alert_dialog_title_crash_handler);
        DialogInterface.OnClickListener positiveClickListener = new FeedbackDialogClickListener(this);
        CustomAlertDialog dialog = DialogFactory2.createOneButtonDialog(context, title, message, positiveClickListener, true);
        dialog.setOnCancelListener(new FeedbackDialogCancelListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Recover/close dialog. The recover and close listeners get the throwable and crashType; the
     * cancel listener gets only crashType.
     */
    final void showRecoverDialog(String message, final Throwable ex, final int crashType) {
        String title = context.getString(R.string.alert_dialog_title_crash_handler);
        String positiveButtonCaption = context.getString(R.string.alert_dialog_button_crash_handler_recover);
        String negativeButtonCaption = context.getString(R.string.alert_dialog_button_crash_handler_close);

        DialogInterface.OnClickListener positiveClickListener = new RecoverClickListener(this, ex, crashType);
        DialogInterface.OnClickListener negativeClickListener = new RecoverDialogCloseListener(this, crashType, ex);
        CustomAlertDialog dialog = DialogFactory2.createDialog(context, -1, title, message, positiveButtonCaption, negativeButtonCaption, positiveClickListener, negativeClickListener);
        dialog.setOnCancelListener(new RecoverDialogCancelListener(this, crashType));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Sends the crash two ways: an asynchronous HTTP report through postCrashReport, and a mail
     * intent with the stack trace, environment info and QbSdk versions. If starting the mail
     * activity throws, a toast thread runs instead. The calling thread then sleeps 1.5 s.
     */
    final void sendFeedbackEmail(Throwable ex) {

        String stackTraceString = stackTraceToString(ex);
        String packageVersion = BuildUtils.getVersionName(context, context.getPackageName());
        String emailContent = stackTraceString + "\n\n\n" +
                AppUtils.getEnvironmentInfo(context) + "\n\n\n" + getTbsVersionInfo(context);

        // APP错误全局捕获上传
        postCrashReport(stackTraceString, packageVersion, emailContent);

        String emailAddr = "feedback@mail.example";
        Uri emailUri = Uri.parse("mailto:" + emailAddr);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, emailUri);
        // NEW_TASK is required because the activity is started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.feedback_mail_title, packageVersion));
        // The mail body ends with a length tag built from the content length by
        // StringUtil.buildLengthCode(..., 3).
        intent.putExtra(Intent.EXTRA_TEXT, emailContent + '\n'
                + StringUtil.buildLengthCode(emailContent.length(), 3));
        try {
            // 启动发送邮件程序
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new CrashToastThread(this).start();
        }
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /***
     * 上报全局捕获的crash
     * @param stackTraceString  crash信息
     * @param packageVersion    包版本信息
     * @param emailContent      包括手机信息 rom版本等综合信息
     */
    private void postCrashReport(String stackTraceString, String packageVersion, String emailContent) {
        // The report runs through ThreadUtil.execute, so the network post does not block this
        // caller.
        ThreadUtil.execute(new CrashReportRunnable(this, stackTraceString, packageVersion, emailContent));
    }

    /**
     * Builds the JSON body, adds the common parameters through HttpRequest.appendCommonParams and
     * posts to ThemeServerUrls.getUrl(4). errorinfo joins the packageName argument and deviceInfo
     * with three newlines. A JSONException is only printed, and whatever fields were already put
     * are still sent.
     */
    public static void uploadCrashInfo(String packageName, String deviceInfo,  int errorType, String errorSource, Context context) {
    	/**
    	 * {"errortype":"error type","errorinfo":"error信息","errorsource":"error来源","Interfacecode":"4"}
    	 * error type
    100－全局异常
    201 - 空指针
    202 -  数组下标越界
    203 - BufferOverflowException
    204 - 类型转换异常
    205- 参数异常
    206-安全异常
    207- 文件IO异常
    208 -  并发
    209-接口方法未重写
    301-context泄漏
    302-SQLite异常
    401-递归
     	 */
        JSONObject obj = new JSONObject();
        try {
            obj.put("errortype", errorType);
            obj.put("errorsource", errorSource);
            obj.put("errorinfo", packageName +"\n\n\n"+ deviceInfo);
            obj.put("Interfacecode", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = obj.toString();
        Map<String, String> params = new HashMap<String, String>();
        HttpRequest.appendCommonParams(params, context, data);
        HttpRequest request = new HttpRequest(ThemeServerUrls.getUrl(4));
        request.post(params, data);
    }

    /**
     * 通过堆栈的信息 查找造成崩溃的独立包名
     * @param stackTrace
     */
    String findCrashPackage(String stackTrace){
        // The fixed package names are checked first, in order, and the first one contained in the
        // trace wins; "" means no package was found.
        if (StringUtils.isEmpty((CharSequence) stackTrace)) return "";
        if (stackTrace.contains("com.zdworks.android.zdclock")) {
            return "com.zdworks.android.zdclock";
        }
        if (stackTrace.contains("com.nd.android.widget.pandahome.weibo")) {
            return "com.nd.android.widget.pandahome.weibo";
        }
        if (stackTrace.contains("com.sds.android.ttpod")) {
            return "com.sds.android.ttpod";
        }
        if (stackTrace.contains("com.yoka.magazine")) {
            return "com.yoka.magazine";
        }
        if (stackTrace.contains("com.nd.weather.widget")) {
            return "com.nd.weather.widget";
        }
        if (stackTrace.contains("com.netease.newsreader.activity")) {
            return "com.netease.newsreader.activity";
        }
        if (stackTrace.contains("com.example.widgetfornine")) {
            return "com.example.widgetfornine";
        }
        if (stackTrace.contains("com.wcc")) {
            return "com.wcc";
        }
        if (stackTrace.contains("com.douguo.recipewidget")) {
            return "com.douguo.recipewidget";
        }
        if (stackTrace.contains("dopool.player")) {
            return "dopool.player";
        }
        if (stackTrace.contains("com.nd.hilauncherdev.widget.note")) {
            return "com.nd.hilauncherdev.widget.note";
        }
        if (stackTrace.contains("com.daldato.dxhome.countdown")) {
            return "com.daldato.dxhome.countdown";
        }

        Cursor c = null;
        try {
            // Next, the favorites rows whose itemType is 10000 are read, keeping only their
            // iconPackage column.
            c = context.getContentResolver().query(LauncherFavorites.getContentUri(),
                    new String[] { "iconPackage" }, "itemType=10000",
                    null, null);
            if (c == null || c.getCount() == 0) {
                return "";
            }

            // The array is sized from getCount and filled in cursor order.
            String[] wPkgs = new String[c.getCount()];
            int wc = 0;
            while (c.moveToNext()) {
                wPkgs[wc] = c.getString(0);
                wc++;
            }
            String thisPkg = context.getPackageName();
            // Empty names and this app's own package are skipped, so the launcher never blames
            // itself. The first remaining name that appears in the trace is returned. For rows
            // {"", own package, "a.b"} and a trace containing "a.b.Foo", the result is "a.b".
            for (String pkg : wPkgs) {
                if (StringUtils.isEmpty((CharSequence) pkg))
                    continue;
                if (pkg.equalsIgnoreCase(thisPkg))
                    continue;
                if (stackTrace.contains(pkg)) {
                    return pkg;
                }
            }
        } catch (Exception e) {
            // Any query failure ends in "", after the cursor is closed in finally.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return "";
    }

    // 异常由第三方widget引起时,弹出提示框
    void handleForeignPackageCrash(Throwable ex, String packageName) {
        // A crash blamed on this app's own package returns without showing any dialog.
        if ((context.getPackageName()).equals(packageName)) {
            return;
        }

        String packageLabel = "";
        LauncherProvider.DatabaseHelper openHelper = new LauncherProvider.DatabaseHelper(context);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Removal and label lookup share one try. If removal throws, the label stays "" and the
        // message is formatted with an empty label; the database is closed either way.
        try {
            LauncherWidgetHelper.removePackageItems(db, packageName);
            // Get package label
            packageLabel = LauncherWidgetHelper.getPackageLabel(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        String message = context.getString(R.string.alert_dialog_message_crash_foreign, packageLabel);
        showRecoverDialog(message, ex, 1);
    }

    /**
     * First of two reset steps. Its positive button, captioned with the reset title, opens
     * ResetConfirmListener's confirmation dialog. Its negative button and the confirmation's
     * cancel button share one ExitClickListener, which kills the process.
     */
    private void showResetDatabaseDialog() {
        String title = context.getString(R.string.alert_dialog_title_crash_handler);
        String message1 = context.getString(R.string.alert_dialog_message_crash_handler_reset_1);
        String message2 = context.getString(R.string.alert_dialog_message_crash_handler_reset_2);
        String title2 = context.getString(R.string.alert_dialog_title_crash_handler_reset);
        String negativeButtonCaption = context.getString(R.string.alert_dialog_button_crash_handler_close);

        DialogInterface.OnClickListener negativeClickListener = new ExitClickListener(this);
        DialogInterface.OnClickListener positiveClickListener = new ResetConfirmListener(this, title2, message2, negativeClickListener);
        CustomAlertDialog dialog = DialogFactory2.createDialog(context, -1, title, message1, title2, negativeButtonCaption, positiveClickListener, negativeClickListener);
        dialog.setOnCancelListener(new ResetDialogCancelListener(this));
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * Counts crashes only in the process whose name matches the literal checked here; other
     * processes return false without touching settings. A crash within 5 minutes (300000 ms) of
     * the previous one increments the stored count; otherwise the count restarts at 1. With a
     * count of 2 and the last crash 60 s ago, the count becomes 3, which is more than 2, so the
     * reset dialog is shown and true is returned.
     */
    final boolean checkCrashFrequency() {
        boolean showResetDialog = false;
        if ("com.daldato.dxhome".equals(ProcessUtil.getCurrentProcessName(context))) {
            SettingsManager settings = SettingsManager.getInstance();
            int crashNums = settings.getCrashCount();
            long time = settings.getLastCrashTime();
            long interval = System.currentTimeMillis() - time;
            Log.e("CrashHandler", "crashNums=" + crashNums + ",crash interval=" + interval);
            if (interval < 5 * 60 * 1000) {
                crashNums += 1;
                settings.setCrashCount(crashNums);
                if (crashNums > 2) {
                    // 当连续崩溃3次以上时，引导重置数据库
                    showResetDialog = true;
                    showResetDatabaseDialog();
                }
            } else {
                settings.setCrashCount(1);
            }
            // The last crash time is updated on every counted crash, so the window slides. Three
            // crashes each less than five minutes apart trigger the dialog even when they span
            // more than five minutes in total.
            settings.setLastCrashTime(System.currentTimeMillis());
        }
        return showResetDialog;
    }
}
