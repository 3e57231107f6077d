/*
 * Installs itself as the process-wide default uncaught-exception handler and also receives crashes
 * through the CrashHandler callback, turning them into crash reports, dialogs and Tinker patch
 * recovery. For thread crashes, uncaughtException hands the throwable to a CrashReportThread and
 * then runs two Tinker safeguards: clearing the patch after repeated crashes right after start,
 * and cleaning and disabling it when the cause chain holds a patch error of the Xposed kind. The
 * helper listener, task and thread classes receive this instance and call back into
 * package-private methods such as showFeedbackDialog, sendFeedbackEmail, checkCrashLoop and
 * exitProcess. init must run first, because every path that reads appContext or defaultHandler
 * depends on the values it stores.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.dx.notify.R;
import com.baidu.dx.personalize.theme.config.ApiUrls;
import com.lody.virtual.client.core.CrashHandler;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.constant.FrameworkConstants;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.CustomItemHelper;
import com.nd.hilauncherdev.launcher.LauncherContent;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.TinkerAppHolder;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.tinker.crash.TinkerCrashChecker;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCrashHandler implements CrashHandler, UncaughtExceptionHandler {
	/**
	 * Eagerly created single instance; the private constructor means getInstance is the only way
	 * to reach it.
	 */
	private static AppCrashHandler instance = new AppCrashHandler();
	public static final String downgradeException = FrameworkConstants.DOWNGRADE_EXCEPTION;

	private AppCrashHandler() {
	}

	public static AppCrashHandler getInstance() {
		return instance;
	}

	/**
	 * Null until init runs; every dialog, resource and database path below dereferences it.
	 */
	Context appContext;

	/**
	 * Whatever handler was installed before init, possibly null; it is forwarded to only when
	 * reportCrashAsync declines the crash.
	 */
	UncaughtExceptionHandler defaultHandler;

	public void init(Context ctx) {
		this.appContext = ctx;
		// The previous handler has to be read before this instance replaces it, otherwise the
		// saved handler would be this object and forwarding would call back into itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// reportCrashAsync returns false only for a null throwable, so the previous handler runs
		// only then; every non-null crash is left to CrashReportThread, and the Tinker checks
		// below run in both cases.
		if (!reportCrashAsync(e) && null != defaultHandler) {
			defaultHandler.uncaughtException(thread, e);
		}
		//第4方案：添加整体保护机制，检查Tinker补丁快速异常 （快速异常：启动后10秒内异常）
		cleanTinkerPatchOnFastCrash();
		//第5方案：检查异常，如果异常包含 存在Xposed 导致Tinker补丁异常的信息，直接清除 & 关闭Tinker
		cleanTinkerOnXposedError(e);
	}

	/**
	 * 退出进程
	 *
	 * @param errCode 退出码
	 */
	void exitProcess(int errCode) {
		// System.exit with errCode is reached only if the process is still alive after the kill
		// call.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(errCode);
	}

	/**
	 * 异步报异常
	 * @param e
	 * @return
	 */
	private boolean reportCrashAsync(Throwable e) {
		if (null == e) {
			return false;
		}
		// Reporting runs on a new thread so this call returns at once; the thread gets this
		// instance to call back into the handler's methods.
		new CrashReportThread(this,e).start();
		return true;
	}

	/**
	 * 弹出提示对话框
	 */
	void showUpgradeDialog(final String errorInfo, final Throwable e, final int errCode) {
		// The positive button clears a flag and exits, the negative button exits, and cancelling
		// the dialog also exits.
		String title = appContext.getString(R.string.frame_viewfactory_err_title);
		String bt1 = appContext.getString(R.string.frame_viewfactory_upgrade_now);
		String bt2 = appContext.getString(R.string.frame_viewfactory_next_time);

		ExitAppOnClickListener exitListener = new ExitAppOnClickListener(this);
		ClearFlagExitListener clearFlagListener = new ClearFlagExitListener(this);

		CustomDialog permissionDlg = DialogHelper.createCommonDialog(
				appContext, -1, title, errorInfo,
				bt1, bt2,
				clearFlagListener, exitListener);
		// 监听Dialog关闭事件
		permissionDlg.setOnCancelListener(new ExitAppOnCancelListener(this));
		// A system-alert window type lets the dialog be shown from the application context, which
		// has no activity window to attach to.
		permissionDlg.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		permissionDlg.show();
	}

	/**
	 * Returns versionName and versionCode plus one entry for each declared field of Build, keyed
	 * by field name, with values turned to strings.
	 */
	public Map collectDeviceInfo(Context c) {
		Map<String, String> infos = new HashMap<String, String>();
		try {
			PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the literal text "null" so the map never
				// holds a null value.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// field.get(null) reads static fields; a field whose value is null, or that is not
				// static, throws here and is logged, so that key is simply left out.
				infos.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
		return infos;
	}

	/**
	 * Shared formatter for crash file names, giving names like
	 * crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Returns an empty string if the SDK calls throw anything, including a missing class, so crash
	 * reporting goes on without this part.
	 */
	private String getTbsInfo(final Context appContext) {
		String tbsInfo = "";
		try {
			tbsInfo += "TbsCoreVersion=" + QbSdk.getTbsVersion(appContext) + "\n"
					+ "MiniQBVersion=" + QbSdk.getMiniQBVersion(appContext) + "\n";
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return tbsInfo;
	}

	private String getSohuInfo(final Context appContext) {
		String sohuInfo = "";
		try {
			// The version lookup runs only on SDK level 14 or higher; below that, and on any
			// throwable, an empty string comes back.
			if(BuildUtils.getSdkVersion() >= 14){
				sohuInfo += "SohuVersion=" + com.nd.hilauncherdev.kitset.sohu.SohuHelper.getVersion(appContext) + "\n";
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return sohuInfo;
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @param ex
	 * @return 返回文件名称
	 */
	String saveCrashLog(Throwable ex) {
		// The log text is built as key=value lines from collectDeviceInfo, then the SDK version
		// lines, then the stack trace.
		Map infos = collectDeviceInfo(appContext);

		StringBuffer sb = new StringBuffer();
		for (Map.Entry entry : (Set<Map.Entry>) infos.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key).append("=").append(value).append("\n");
		}

		String stackTrace = getStackTrace(ex);
		sb.append(getTbsInfo(appContext)).append(getSohuInfo(appContext)).append(stackTrace);

		Log.e("CrashHandler", "全局捕获异常信息:" + stackTrace);

		// When external storage is not mounted nothing is written, but the generated name is still
		// returned; null comes back only when building or writing the file throws.
		String fileName = null;
		try {
			long timestamp = System.currentTimeMillis();
			fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = LauncherPaths.getBaseDir() + "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The finally block closes the stream even when the write fails; that exception
				// then reaches the outer catch and the name becomes null.
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	/**
	 * Prints th into one string, then walks the getCause chain and prints each cause's own trace
	 * after it.
	 */
	public static String getStackTrace(Throwable th) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		th.printStackTrace(printWriter);
		Throwable cause = th.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return writer.toString();
	}

	/**
	 * 弹出默认提示对话框
	 */
	void showDefaultErrorDialog(Throwable e) {
		String content = appContext.getString(R.string.frame_viewfactory_err_content_text);
		// Uses the generic error text and exit code 1.
		showFeedbackDialog(content, e, 1);
	}

	/**
	 * 弹出单按钮的错误提示对话框
	 */
	void showMessageDialog(String message, Throwable e) {
		String title = appContext.getString(R.string.frame_viewfactory_err_title);

		// The only button resets settings, and cancelling the dialog goes through a reset listener
		// too.
		ResetSettingsOnClickListener resetListener = new ResetSettingsOnClickListener(this);

		CustomDialog dlg = DialogHelper.createMessageDialog(
				appContext,
				title,
				message,
				resetListener,
				true);
		// 监听Dialog关闭事件
		dlg.setOnCancelListener(new ResetSettingsOnCancelListener(this));
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dlg.show();
	}

	final void showFeedbackDialog(String content, final Throwable e, final int errCode) {
		String title = appContext.getString(R.string.frame_viewfactory_err_title);
		String bt1 = appContext.getString(R.string.frame_viewfactory_tell_us);
		String bt2 = appContext.getString(R.string.frame_viewfactory_cancle);// 取消
		// The positive button's listener gets e and errCode to report the crash; the negative
		// button gets the same values, and cancelling gets only errCode.
		DefaultHandlerOrExitListener defaultHandlerListener = new DefaultHandlerOrExitListener(this,errCode,e);
		ReportThenDefaultListener reportListener = new ReportThenDefaultListener(this,e,errCode);
		CustomDialog dlg = DialogHelper.createCommonDialog(appContext, -1, title, content, bt1, bt2, reportListener, defaultHandlerListener);
		dlg.setOnCancelListener(new ExitCodeOnCancelListener(this,errCode));
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dlg.show();
	}

	final void sendFeedbackEmail(Throwable e) {
		// The body is the stack trace, then system info, then the SDK version lines; the same text
		// is posted to the server before the mail app is opened.
		String msg = getStackTrace(e);
		String appName = BuildUtils.getAppName(appContext, appContext.getPackageName());
		String bodyStr = msg + "\n\n\n" + LauncherUtil.buildSystemInfo(appContext)
				+ "\n\n\n" + getTbsInfo(appContext) + getSohuInfo(appContext);
		postCrashReport(msg, appName, bodyStr);
		String sendEmail = "feedback" + "@" + "mail.example";
		Uri mailUri = Uri.parse("mailto:" + sendEmail);
		Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appContext.getResources().getString(com.daldato.dxhome.R.string.settings_about_bug_feedback_title, appName));
		// A code computed by StringUtil.buildLengthCode from the body length, with 3 as the second
		// argument, is appended after the body.
		intent.putExtra(android.content.Intent.EXTRA_TEXT, bodyStr + "\n" + StringUtil.buildLengthCode(bodyStr.length(), 3));
		try {
			appContext.startActivity(intent);
		} catch (Exception e2) {
			e2.printStackTrace();
			// If no activity can take the mail intent, a ToastThread is started in its place.
			new ToastThread(this).start();
		}
		try {
			// Sleeping 1.5 seconds keeps the caller from going on to exit right away, which gives
			// the background post started above time to run.
			Thread.sleep(1500);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
	}

	void postCrashReport(final String msg, final String appName,
								 final String bodyStr) {
		// CrashReportTask runs on ThreadUtil's background thread, so the caller is never blocked
		// by the network request.
		ThreadUtil.runInBackground(new CrashReportTask(this, msg, appName, bodyStr));
	}

	/**
	 * 汇报异常到服务器
	 *
	 * @param msg
	 * @param info
	 * @param errorType
	 * @param errorSource
	 * @param appContext
	 */
	public static void reportError(String msg, String info, int errorType, String errorSource, Context appContext) {
		// If a put throws, the fields added before it are still sent, because the object is posted
		// regardless.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("errortype", errorType);
			jsonObject.put("errorsource", errorSource);
			jsonObject.put("errorinfo", msg + "\n\n\n" + info);
			jsonObject.put("Interfacecode", "4");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String postInfo = jsonObject.toString();
		HashMap<String, String> params = new HashMap<String, String>();
		// The headers are built from the exact JSON text that is posted, so the body must not
		// change after this call.
		ServerRequest.addHeaders(params, appContext, postInfo);

		ServerRequest queryThemes = new ServerRequest(ApiUrls.getUrl(4));
		queryThemes.post(params, postInfo);
	}

	/**
	 * Picks the package to blame for a crash: first a fixed list of package names tested in order,
	 * then the packages of items with itemType 10000 on the launcher's favorites table; the first
	 * name found inside msg wins, and empty text means no match or a failed query.
	 */
	String getErrorSource(String msg) {
		if (StringUtil.isEmpty((CharSequence) msg)) {
			return "";
		}
		if (msg.contains("com.zdworks.android.zdclock")) {
			return "com.zdworks.android.zdclock";
		}
		if (msg.contains("com.nd.android.widget.pandahome.weibo")) {
			return "com.nd.android.widget.pandahome.weibo";
		}
		if (msg.contains("com.sds.android.ttpod")) {
			return "com.sds.android.ttpod";
		}
		if (msg.contains("com.yoka.magazine")) {
			return "com.yoka.magazine";
		}
		if (msg.contains("com.nd.weather.widget")) {
			return "com.nd.weather.widget";
		}
		if (msg.contains("com.netease.newsreader.activity")) {
			return "com.netease.newsreader.activity";
		}
		if (msg.contains("com.example.widgetfornine")) {
			return "com.example.widgetfornine";
		}
		if (msg.contains("com.wcc")) {
			return "com.wcc";
		}
		if (msg.contains("com.douguo.recipewidget")) {
			return "com.douguo.recipewidget";
		}
		if (msg.contains("dopool.player")) {
			return "dopool.player";
		}
		if (msg.contains("com.nd.hilauncherdev.widget.note")) { //便签
			return "com.nd.hilauncherdev.widget.note";
		}
		if (msg.contains("com.daldato.dxhome.countdown")) { //倒数日
			return "com.daldato.dxhome.countdown";
		}
		// 在桌面上的插件包名中查找异常来源
		Cursor cursor = null;
		try {
			cursor = appContext.getContentResolver().query(LauncherContent.getFavoritesUri(), new String[]{"iconPackage"}, "itemType=10000", null, null);
			if (cursor != null && cursor.getCount() != 0) {
				// The array is sized from getCount and filled by moveToNext, so it holds one
				// package per returned row, empty values included.
				String[] pkgArr = new String[cursor.getCount()];
				int index = 0;
				while (cursor.moveToNext()) {
					pkgArr[index++] = cursor.getString(0);
				}

				String host = appContext.getPackageName();
				for (String pkg : pkgArr) {
					// The host package is skipped because nearly any trace mentions it, which
					// would blame the launcher's own items for every crash.
					if (StringUtil.isEmpty((CharSequence) pkg) || pkg.equalsIgnoreCase(host)) {
						continue;
					}
					if (msg.contains(pkg)) {
						return pkg;
					}
				}
			}

			return "";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on the match return, the no-match return and the
			// exception path alike.
			if (cursor != null)
				cursor.close();
		}
		return "";
	}

	void showWidgetErrorDialog(Throwable e, String pkg) {
		// Does nothing when pkg is the app's own package; otherwise the package's items are
		// removed from the launcher database before the dialog appears.
		if (!appContext.getPackageName().equals(pkg)) {
			String wigetProviderName = "";
			// 0.获取插件名称
			SQLiteDatabase sqlLiteDB = new LauncherProvider.DatabaseHelper(appContext).getWritableDatabase();
			try {
				CustomItemHelper.removeByPackage(sqlLiteDB, pkg);
				// If removal or the lookup throws, the provider name stays empty and the dialog is
				// still shown with it.
				wigetProviderName = CustomItemHelper.getWidgetProviderName(pkg);
			} catch (Exception e2) {
				e2.printStackTrace();
			} finally {
				if (sqlLiteDB != null) {
					sqlLiteDB.close();
				}
			}
			String message = appContext.getString(R.string.frame_viewfactory_err_content_text_widget, wigetProviderName);
			showFeedbackDialog(message, e, 1);
		}
	}

	private void showDeleteWidgetDialog() {
		String title = appContext.getString(R.string.frame_viewfactory_err_title);
		String content = appContext.getString(R.string.frame_viewfactory_del_error_widget_1);

		String bt1 = appContext.getString(R.string.frame_viewfactory_del_error_widget_2);// 删除它
		String bt2 = appContext.getString(R.string.frame_viewfactory_restore);// 恢复出厂设置
		String bt3 = appContext.getString(R.string.frame_viewfactory_cancle);// 取消

		ExitOnClickListener exitListener = new ExitOnClickListener(this);
		// The confirm listener receives both labels and the exit listener; bt1 is never shown as a
		// button here, only passed on.
		ConfirmDialogListener confirmListener = new ConfirmDialogListener(this,bt2,bt1,exitListener);
		CustomDialog dlg = DialogHelper.createCommonDialog(
				appContext,
				-1,
				title,
				content,
				bt2,
				bt3,
				confirmListener,
				exitListener);
		// 监听Dialog关闭事件
		dlg.setOnCancelListener(new ExitOnCancelListener(this));
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dlg.show();
	}

	final boolean checkCrashLoop() {
		boolean dialogShown = false;
		// Crashes are counted only when the launcher itself is the top package, so crashes while
		// another app is in front leave the count and time untouched.
		if ("com.daldato.dxhome".equals(ActivityHelper.getTopPackageName(appContext))) {
			//记录崩溃次数
			LauncherPrefs prefs = LauncherPrefs.getInstance();
			//桌面连续崩溃次数
			int crashNum = prefs.getCumulativeCrashNums();
			//桌面上次崩溃时间
			long crashInterval = prefs.getLastCrashTime();
			//连续崩溃间隔大于5分钟，则不算连续
			Log.e("CrashHandler", "crashNums=" + crashNum + ",crash interval=" + (System.currentTimeMillis() - crashInterval));
			// A crash within 5 minutes of the last one adds to the count; for example, a stored
			// count of 2 with the last crash 1 minute ago becomes 3, and since 3 > 2 the delete
			// dialog appears. A longer gap resets the count to 1.
			if (System.currentTimeMillis() - crashInterval < 5 * 60 * 1000) {
				++crashNum;
				prefs.setCumulativeCrashNums(crashNum);
				//连续崩溃3次弹出提示
				if (crashNum > 2) {
					showDeleteWidgetDialog();
					dialogShown = true;
				}
			} else {
				prefs.setCumulativeCrashNums(1);
			}
			// The last crash time is updated on every counted crash, so the 5-minute window is
			// always measured from the latest one.
			prefs.setLastCrashTime(System.currentTimeMillis());
		}
		return dialogShown;
	}

	/**
	 * 当存在Xposed导致的Tinker补丁异常时，
	 * 清除 & 关闭 补丁。
	 * @param e
	 */
	private void cleanTinkerOnXposedError(Throwable e) {
		// Walks the cause chain; once any link is flagged as a Tinker patch error the flag stays
		// set, so that link and every later cause are tested for the specific IllegalAccessError
		// message.
		Throwable   s = e;
		boolean isTinkerPacthError = false;
		while (null != s) {
			if(!isTinkerPacthError) {
				isTinkerPacthError = TinkerCrashChecker.isTinkerPatchError(s);
			}

			if(isTinkerPacthError) {
					ApplicationLike applicationLike = TinkerAppHolder.getApplicationLike();
					// Returns at the first flagged link unless the patch loaded successfully,
					// since there is nothing to clean otherwise.
					if (applicationLike == null || applicationLike.getApplication() == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
						//只在补丁加载成功时才处理
						return;
					}

					//Xposed 导致的错误： IllegalAccessError. Class ref in pre-verified class resolved to unexpected implementation
					boolean haveXposed = s instanceof IllegalAccessError && s.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation");
					if (haveXposed) {
						//try to kill all other process
						TinkerLog.e("CrashHandler", "have xposed: just clean tinker");
						// Other processes are killed before the patch is cleaned and Tinker is
						// disabled in shared preferences, so no other process keeps running the
						// patched code.
						ShareTinkerInternals.killAllOtherProcess(applicationLike.getApplication());
						TinkerApplicationHelper.cleanPatch(applicationLike);
						ShareTinkerInternals.setTinkerDisableWithSharedPreferences(applicationLike.getApplication());
						return ;
					 }
			 	}
				s = s.getCause();
		}
	}

	/**
	 * 在Tinker补丁加载后，启动10秒内产生异常，且异常达到3次，则清除补丁。
	 * @return
	 */
	private boolean cleanTinkerPatchOnFastCrash() {
		// Counts crashes per patch version that happen less than 10 seconds after application
		// start; the third such crash cleans the patch.
		ApplicationLike applicationLike = TinkerAppHolder.getApplicationLike();
		if (applicationLike == null || applicationLike.getApplication() == null || !TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
			//未采用Tinker补丁的版本
			return false;
		}

		long tinkerFirstLoad = applicationLike.getApplicationStartElapsedTime();
		long current  = SystemClock.elapsedRealtime();
		//10秒内即认为是启动快速关闭
		if(current - tinkerFirstLoad < 10 * 1000) {
			String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
			if (ShareTinkerInternals.isNullOrNil(version)) {
				//没有存在运行的Tinker补丁
				return false;
			}

			//按补丁版本记录快速崩溃次数
			SharedPreferences sp = applicationLike.getApplication().getSharedPreferences("tinker_share_config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// A stored 1 becomes 2 and is saved; a stored 2 becomes 3, which cleans the patch
			// without saving the new count.
			int fastCrashCount = sp.getInt(version, 0) + 1;
			if(fastCrashCount >= 3) {
				//清除补丁
				TinkerApplicationHelper.cleanPatch(applicationLike);
				TinkerLog.e("CrashHandler", "tinker has fast crash more than %d, we just clean patch!", fastCrashCount);
				return true;
			} else {
				sp.edit().putInt(version, fastCrashCount).commit();
				TinkerLog.e("CrashHandler", "tinker has fast crash %d times", fastCrashCount);
			}
		}

		return false;
	}


	@Override
	public void handleUncaughtException(Thread thread, final Throwable e,final  String where) {
		System.out.println("==========================请注意，有崩溃===========================");
		e.printStackTrace();
		// 桌面增加崩溃info
		StatisticsReporter.submitEvent(appContext, 85302404);

		String hartBeat = BuildUtils.getPartnerType();
		// 非合作用户版本弹框提示
		if (null == hartBeat || !"4".equals(hartBeat)){
				showUnexpectedCrashDialog("", e,where);
				return;
		}
		// 合作用户版本直接上传异常信息
		reportCrashToServer(e, where);
	}

	/**
	 * 弹出非预测性异常提示对话框
	 * @param message
	 * @param e
	 * @param where
	 */
	private void showUnexpectedCrashDialog(String message,Throwable e,String where) {
		String title = appContext.getString(R.string.frame_viewfactory_err_title);

		String bt1 = appContext.getString(R.string.frame_viewfactory_tell_us);// 告诉我们
		String bt2 = appContext.getString(R.string.frame_viewfactory_cancle);// 取消

		KillProcessListener killListener = new KillProcessListener(this);
		ReportAndDismissListener reportListener = new ReportAndDismissListener(this,e,where);
		// The dialog is posted to the main thread while this thread sleeps 300000 ms (5 minutes)
		// and then exits with 0; if the sleep is interrupted, no exit happens and the method just
		// returns.
		ThreadUtil.runOnMainThread(
				new DialogShowTask(this, title, message, bt1, bt2, reportListener, killListener));
		try {
			Thread.sleep(300000);
			System.exit(0);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 在后台线程将异常错误，发送到服务器
	 * @param e
	 */
	final void reportCrashToServer(final Throwable e, String where) {
		// The message is tagged with "@@virtualapp@@" and the crash location so these reports can
		// be told apart from other crash reports.
		String msg = "@@virtualapp@@" + where + "@" + getStackTrace(e);
		String appName = BuildUtils.getAppName(appContext, appContext.getPackageName());
		String bodyStr = msg + "\n\n\n" + LauncherUtil.buildSystemInfo(appContext);
		postCrashReport(msg, appName, bodyStr);
		try {
			//等待发送结束
			Thread.sleep(1500);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}
		// The process exits 1.5 seconds after the post starts, whether or not the post finished,
		// and even if the sleep was interrupted.
		System.exit(0);
	}
}
