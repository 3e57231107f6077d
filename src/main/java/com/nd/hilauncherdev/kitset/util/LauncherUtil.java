/*
 * Static helpers for the launcher: readme loading, feedback mail with a device report, restarting
 * the launcher process, recording version history, download dialogs, and default-home checks that
 * can put a tip overlay on screen. The feedback path runs sendFeedback, then buildSystemInfo, then
 * the size helpers and getDeskSummary; each helper catches its own exceptions, so a failing part
 * only shortens the report. The home path runs checkDefaultHome, then switchHomeIfNeeded, then
 * showHomeTip, which stores the added overlay in the static homeTipView so that removeHomeTip can
 * later take it off the window. The static launcherPackages set is the fallback list of home apps
 * when the system query finds none.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.CallHomeService;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.DefaultHomeTipView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.defhome.DefaultHomeResolver;
import com.nd.hilauncherdev.readme.ReadMeNewActivity;
import com.nd.hilauncherdev.settings.DefaultActivity;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeUtils;
import com.nd.hilauncherdev.widget.carousel.image.CarouselImageLoader;
import com.nd.hilauncherdev.widget.carousel.image.DefaultIconLoader;
import com.daldato.dxhome.feedback.FeedbackActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 桌面相关逻辑
 */
public class LauncherUtil {
    /**
     * Log tag, used by getTopActivityPackage.
     */
    public final static String tag = LauncherUtil.class.getSimpleName();

    /**
     * 阅读桌面版本更新说明页面
     *
     * @param context
     * @param isUpdate 是否为更新
     */
    public static void startReadMeActivity(Context context, Boolean isUpdate) {
        Intent intent = new Intent(context, ReadMeNewActivity.class);
        // isUpdate is a boxed Boolean that the if unboxes, so callers must pass a non-null value.
        if (isUpdate)
            intent.putExtra("update", true);
        else
            intent.putExtra("update", false);
        // NEW_TASK lets a non-Activity context, such as a service or the application context,
        // start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Picks the Chinese or English asset by locale, reads it whole into one byte array and parses
     * it as HTML. On an IOException it returns the parse of an empty string rather than null.
     */
    public static Spanned loadReadmeSpanned(Context context) {
        Spanned sp;
        try {
            InputStream is;

            is = context.getAssets().open(ThemeDataManager.isChineseLocale() ? "readme.txt" : "readme_en.txt");

            // The buffer is sized from available(), and a single read is expected to fill it.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // The bytes are decoded with the platform default charset.
            sp = Html.fromHtml(new String(buffer));
        } catch (IOException e) {
            e.printStackTrace();
            sp = Html.fromHtml("");
        }
        return sp;
    }

    /**
     * Reads the same locale-dependent asset as loadReadmeSpanned but returns raw text split on the
     * exact sequence "<br/>" plus CRLF. For example, "a<br/>\r\nb" gives {"a", "b"}. Returns null
     * if the asset cannot be opened or read.
     */
    public static String[] loadReadmeLines(Context context) {
        String[] sps = null;
        try {
            InputStream is;
            if (ThemeDataManager.isChineseLocale()) {
                is = context.getAssets().open("readme.txt");
            } else {
                is = context.getAssets().open("readme_en.txt");
            }
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            sps = new String(buffer).split("<br/>\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sps;
    }

    /**
     * 编写反馈邮件
     */
    public static void sendFeedback(Context ctx) {
        // In a Chinese locale the in-app feedback screen opens. In any other locale an email is
        // composed instead.
        if (ThemeDataManager.isChineseLocale()) {
            Intent intent = new Intent(ctx, FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            try {
                String version = BuildUtils.getVersionName(ctx, ctx.getPackageName());

                String receiver = "contact@mail.example";
                // The subject is a string resource formatted with this package's version name.
                String subject = ctx.getResources().getString(R.string.settings_about_feedback_title, version);

                Uri mailUri = Uri.parse("mailto:" + receiver);
                // ACTION_SENDTO with a mailto URI is matched only by apps that handle mailto
                // links.
                Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The blank lines leave room above the device report for the user's own text.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + buildSystemInfo(ctx));
                ctx.startActivity(intent);
            } catch (Exception e) {
                // Any failure, including no app that can handle the mail intent, ends in a long
                // toast instead of a crash.
                e.printStackTrace();
                Toast.makeText(ctx, com.baidu.dx.notify.R.string.frame_viewfactory_send_failed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /***
     * 收集用于反馈的设备信息
     */
    public static String buildSystemInfo(Context ctx) {
        // Builds a newline-separated key=value report. Because sysinfo is reassigned after each
        // append, an exception part-way leaves the lines gathered so far, and the catch returns
        // them without the rest.
        String sysinfo = "";

        try {
            String root = "not root";
            if (BuildUtils.isRooted()) {
                root = "root";
            }

            MemoryInfoUtils memoryInfoUtils = MemoryInfoUtils.getInstance(ctx);
            // Elapsed milliseconds since the install time kept by LauncherPrefs, later formatted
            // by StringUtil.formatTime.
            final long aboutTime = System.currentTimeMillis() - LauncherPrefs.getInstance().getInstallTime();

            sysinfo += "Phone=" + BuildUtils.getPhoneModel() + "\n";
            sysinfo += "CPU=" + BuildUtils.getCpuInfo() + "\n";
            sysinfo += "RootInfo=" + root + "\n";
            sysinfo += "Resolution=" + BuildUtils.getResolution(ctx) + "\n";
            sysinfo += "Density=" + DisplayUtils.getDensity() + "\n";
            sysinfo += "FirmwareVersion=" + BuildUtils.getFirmwareVersion() + "\n";
            sysinfo += "TotalMemorySize=" + memoryInfoUtils.getTotalMemory() + "MB\n";
            sysinfo += "AvailMemorySize=" + memoryInfoUtils.getAvailMemory() + "MB\n";
            sysinfo += "Channel=" + ChannelUtils.getChannel(ctx) + "\n";
            sysinfo += "Theme=" + (ThemeUtils.isDefaultTheme() ? "default" : "not default") + "\n";
            // Always reported as "no".
            sysinfo += "Scene=no\n";
            sysinfo += "AvailableExternalMemorySize=" + StringUtil.formatSize(DialogUtils.getAvailableExternalMemorySize(), 3) + "\n";
            sysinfo += "Use of time=" + StringUtil.formatTime(aboutTime) + "\n";
            sysinfo += "All Installed Version=" + LauncherPrefs.getInstance().getAllInstalledVersions() + "\n";
            sysinfo += "SharedPreference Size=" + getSharedPrefsSize(ctx) + "\n";

            // The database sizes and the desktop summary come last. The desktop summary ends
            // without a newline.
            sysinfo += getDatabasesSizeInfo(ctx);
            sysinfo += getDeskSummary(ctx);

        } catch (Exception e) {
        }
        return sysinfo;
    }

    public static void restartLauncher(final Context context) {
        // Always clears this app's notifications before relaunching.
        relaunchAndKill(context, true);
    }

    public static void relaunchAndKill(final Context context, boolean clearAllNotify) {
        relaunchLauncher(context, clearAllNotify);
        // Runs after startActivity has handed the restart intent to the system, so the launcher
        // comes back in a new process once this one dies.
        Process.killProcess(Process.myPid());
    }

    public static void relaunchLauncher(final Context context, boolean clearAllNotify) {
        if (clearAllNotify) { //是否清理通知栏图标
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes only the notifications posted by this app.
            nm.cancelAll();
        }

        Intent intent = new Intent();
        intent.setClass(context, Launcher.class);
        // CLEAR_TOP finishes any activities above an existing Launcher instance, and NEW_TASK
        // allows starting from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Marks this start as a restart for the Launcher activity.
        intent.putExtra("restart", true);
        context.startActivity(intent);
    }

    /**
     * Measures the app's shared_prefs directory under the data directory. If that directory does
     * not exist it measures the /dbdata/databases copy instead. Errors leave the size at 0, which
     * is still formatted and returned.
     */
    private static String getSharedPrefsSize(Context cxt) {
        long prefsize = 0;
        String pkgName = cxt.getPackageName();
        String path = Environment.getDataDirectory() + "/data/" + pkgName;
        try {
            if (!new File(path + "/shared_prefs/").exists()) {
                prefsize = FileUtil.getDirSize("/dbdata/databases/" + pkgName + "/shared_prefs/");
            } else {
                prefsize = FileUtil.getDirSize(path + "/shared_prefs/");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtil.formatSize(prefsize, 3);

    }

    /**
     * The name must begin with "/" because it is appended directly to the package's data path.
     * File.length() returns 0 for a file that does not exist, so missing databases report 0.
     */
    private static long getDbFileSize(Context cxt, String name) {
        long prefsize = 0;
        String pkgName = cxt.getPackageName();
        try {
            prefsize = new File(Environment.getDataDirectory() + "/data/" + pkgName + name).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefsize;
    }

    /**
     * Reports eight fixed database files in order as db1 to db8, one line each. Any exception
     * empties the whole block.
     */
    private static String getDatabasesSizeInfo(Context context) {
        String databases = "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("db1 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/launcherDX.db"), 3) + "\n");
            sb.append("db2 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/themes.db"), 3) + "\n");
            sb.append("db3 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/app.db"), 3) + "\n");
            sb.append("db4 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/config.db"), 3) + "\n");
            sb.append("db5 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/shopdata.db"), 3) + "\n");
            sb.append("db6 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/shopV2data.db"), 3) + "\n");
            sb.append("db7 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/battery_use"), 3) + "\n");
            sb.append("db8 size=" + StringUtil.formatSize(getDbFileSize(context, "/databases/mode_db"), 3) + "\n");
            databases = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return databases;
    }

    /**
     * Produces "desk=" followed by five ":"-separated fields: the data state, item counts for 0, 1
     * and 2, and the layout info.
     */
    private static String getDeskSummary(Context context) {
        String deskinfo = "";
        try {
            StringBuffer sb = new StringBuffer();
            SQLiteDatabase db = null;
            // The inner try keeps whatever was appended before a failure. The finally closes the
            // database even when a count throws.
            try {
                LauncherProvider.DatabaseHelper helper = new LauncherProvider.DatabaseHelper(context);
                db = helper.getReadableDatabase();
                sb.append("desk=");
                sb.append(DataStateChecker.getState(context) + ":");
                sb.append(CellLayoutHelper.countItems(db, 0) + ":");
                sb.append(CellLayoutHelper.countItems(db, 1) + ":");
                sb.append(CellLayoutHelper.countItems(db, 2) + ":");
                sb.append(LauncherSettings.getInstance().getLayoutInfo());
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                if (db != null) db.close();
            }
            deskinfo = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deskinfo;
    }

    /**
     * Records the version that now runs: the install time and first version on a fresh install,
     * and on every start after a new install or upgrade the previous and current version codes
     * and the version history.
     */
    public static void recordLaunch(Context context, boolean upgrade) {
        // The editor's puts are read back only at commit, so every getter on prefs below still
        // sees the values from before this call.
        LauncherPrefs prefs = LauncherPrefs.getInstance();
        int current = BuildUtils.getVersionCode(context);
        SharedPreferences.Editor editor = prefs.getBasePrefs().edit();
        // Only a fresh install, where upgrade is false, resets the install time and the first
        // version.
        if (!upgrade) {
            editor.putLong("install_time", System.currentTimeMillis());
            editor.putInt("from_version", current);
        }
        // Copies the previously saved code into last_version_code before saved_version_code is
        // replaced with the current one.
        editor.putInt("last_version_code", prefs.getSavedVersionCode());
        editor.putInt("saved_version_code", current);
        editor.putInt("current_version_code", current);
        String all = prefs.getAllInstalledVersions();
        // Appends the current code with a comma. For example, "" becomes "57" and "55,56" becomes
        // "55,56,57". Each call appends, so two calls with the same version list it twice.
        editor.putString("all_installed_versions", all.length() == 0 ? String.valueOf(current) : all + "," + current);
        // commit writes synchronously and returns only after the preferences are stored.
        editor.commit();
    }

    public static String getDefaultWallpaperPath() {
        // A fixed file name under the base directory from LauncherPaths.
        return LauncherPaths.getBaseDir() + "/default_wallpaper.jpg";
    }

    /**
     * Enables this app's DefaultActivity, runs a HOME/DEFAULT resolve query whose result is
     * discarded, then disables the component again. The component therefore ends disabled whatever
     * its state was before. DONT_KILL_APP keeps the process alive across both state changes.
     */
    public static void clearDefaultHome(Context context) {
        PackageManager pm = context.getPackageManager();
        final ComponentName name = new ComponentName(context.getPackageName(), DefaultActivity.class.getName());
        pm.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        pm.resolveActivity(intent,
                PackageManager.GET_RESOLVED_FILTER);

        pm.setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * @param strProcessName 搜索对象
     * @return 是否正在运行
     */
    public static boolean isProcessRunning(String strProcessName) {
        // Matches the argument against the package names hosted by every running process, not
        // against process names. Returns true on the first match. Returns false when nothing
        // matches or when any step throws.
        try {
            ActivityManager tasksManager = (ActivityManager) ThemeDataManager.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcessList = tasksManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo raProcessInfo : appProcessList) {
                for (String pkgName : raProcessInfo.pkgList) {
                    if (pkgName.equals(strProcessName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the download dialog layout with the given bitmap, app name and formatted size. The
     * caller's listeners are passed in wrapped, not directly, and the dialog is shown at once.
     */
    public static void showDownloadDialog(Context ctx, String appName, String infoStr, long fileSize, Bitmap bMap,
                                          DialogInterface.OnClickListener clkListener, DialogInterface.OnClickListener clkCancelListener) {
        LayoutInflater factory = LayoutInflater.from(ctx);
        View view = factory.inflate(
                R.layout.drawer_recom_download_dialog, null);

        ((ImageView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_img))
                .setImageBitmap(bMap);
        ((TextView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_info))
                .setText(appName);
        ((TextView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_size))
                .setText(ctx.getString(R.string.hint_download_app_size_title)
                        + FileUtil.formatFileSize(fileSize));
        Dialog dlg = DialogHelper.createDialog(ctx, -1, appName, infoStr,
                view, ctx.getString(com.baidu.dx.notify.R.string.common_button_download),
                ctx.getString(com.baidu.dx.notify.R.string.common_button_cancel),
                new PositiveClickListener(clkListener), new NegativeClickListener(clkCancelListener));
        dlg.show();
    }

    /**
     * Same dialog as showDownloadDialog, but the icon comes from a URL.
     */
    public static void showDownloadDialogWithUrl(Context ctx, String appName, String infoStr, long fileSize, final String imgUrl,
                                                 DialogInterface.OnClickListener clkListener, DialogInterface.OnClickListener clkCancelListener) {
        LayoutInflater factory = LayoutInflater.from(ctx);
        View view = factory.inflate(
                R.layout.drawer_recom_download_dialog, null);

        final ImageView itemImage = ((ImageView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_img));

        // The icon is chosen in order: a default icon registered for the URL, then a bitmap
        // returned immediately by loadAsync, then the generic APK placeholder. When the loader
        // returns nothing, the ImageView is handed to the ImageLoadCallback.
        Drawable defaultIcon = DefaultIconLoader.getDefaultIcon(imgUrl);
        if (defaultIcon != null) {
            itemImage.setImageDrawable(defaultIcon);
        } else {
            Bitmap bitmap = CarouselImageLoader.getInstance().loadAsync(imgUrl, new ImageLoadCallback(itemImage));
            if (bitmap == null) {
                itemImage.setImageResource(com.baidu.dx.notify.R.drawable.downloadmanager_apk_icon);
            } else {
                itemImage.setImageBitmap(bitmap);
            }
        }
        ((TextView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_info))
                .setText(appName);
        ((TextView) view
                .findViewById(R.id.drawer_recom_download_dialog_app_size))
                .setText(ctx.getString(R.string.hint_download_app_size_title)
                        + FileUtil.formatFileSize(fileSize));
        Dialog dlg = DialogHelper.createDialog(ctx, -1, appName, infoStr,
                view, ctx.getString(com.baidu.dx.notify.R.string.common_button_download),
                ctx.getString(com.baidu.dx.notify.R.string.common_button_cancel),
                new PositiveDownloadListener(clkListener), new NegativeDownloadListener(clkCancelListener));
        dlg.show();
    }

    /**
     * Fallback set of home-app package names, used only when the HOME intent query finds no
     * activities.
     */
    public static final HashSet launcherPackages = new HashSet();

    static {
        launcherPackages.add("com.gau.go.launcherex");
        launcherPackages.add("com.lenovo.launcher");
        launcherPackages.add("com.tencent.launcher");
        launcherPackages.add("com.tencent.qqlauncher");
        launcherPackages.add("com.qihoo360.launcher");
        launcherPackages.add("com.tencent.qlauncher");
        launcherPackages.add("com.android.launcher");
        launcherPackages.add("com.miui.mihome2");
        launcherPackages.add("com.miui.home");
        launcherPackages.add("com.moxiu.launcher");
        launcherPackages.add("com.qihoo360.ilauncher");
        launcherPackages.add("com.apusapps.launcher");
        launcherPackages.add("com.htc.launcher");
        launcherPackages.add("com.bbk.launcher2");
        launcherPackages.add("com.oppo.launcher");
        launcherPackages.add("com.huawei.android.launcher");
    }

    /**
     * 切换主屏幕处理逻辑
     */
    public static void switchHomeIfNeeded() {
        // If the foreground package is a home app other than the one named by
        // LauncherState.PKG_NAME, and this app is not the default home, the method raises the tip
        // count and shows the overlay. Every exception, including one from getTopActivityPackage,
        // is swallowed.
        try {
            String topActivityPackageName = getTopActivityPackage();
            Context ctx = LauncherState.getContext();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            PackageManager pm = ctx.getPackageManager();
            List resolveInfos = pm.queryIntentActivities(intent, 0);
            HashSet packages = new HashSet();
            // 查询不到桌面应用时使用内置的桌面包名列表
            if ((resolveInfos == null) || (resolveInfos.size() == 0)) {
                // packages now refers to the static set itself, not a copy. Only the else branch
                // adds entries, so the static set is not changed here.
                packages = launcherPackages;
            } else {
                Iterator iterator = resolveInfos.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                    packages.add(resolveInfo.activityInfo.packageName);
                }
            }
            final ResolveInfo defResolveInfo = new DefaultHomeResolver(ctx).getDefaultHome();
            // When the top package equals LauncherState.PKG_NAME, no tip is shown.
            boolean isOurResidentMode = LauncherState.PKG_NAME.equals(topActivityPackageName);
            if ((!isOurResidentMode) && (packages.contains(topActivityPackageName))) {
                // Returns early when the resolved default home belongs to this package, compared
                // without regard to case.
                if ((defResolveInfo != null)
                        && (ctx.getPackageName().equalsIgnoreCase(defResolveInfo.activityInfo.packageName))) {
                    return;
                }
                // The count is raised before the overlay is added. Below API 19, checkDefaultHome
                // stops calling this method once getHomeTipCount() reaches 3.
                LauncherPrefs.getInstance().increaseHomeTipCount();
                // Below API 19 the type 1 overlay is used. From API 19 up, type 0 is used.
                if (Build.VERSION.SDK_INT < 19) {
                    showHomeTip(ctx.getApplicationContext(), 1);
                } else {
                    Log.e("DefaultHome", "Launcher \u534e\u4e3a\u65b0\u903b\u8f91");
                    showHomeTip(ctx.getApplicationContext(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getRunningTasks(1) returns the most recent task first. This takes its top activity's package
     * and logs it, so it expects at least one task in the list.
     */
    public static String getTopActivityPackage() {
        ActivityManager manager = (ActivityManager) LauncherState.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        ComponentName cn = info.topActivity;
        Log.e(tag, "---------" + cn.getPackageName());
        return cn.getPackageName();
    }

    /**
     * Custom or special systems take their own branch and return before the tip logic is reached.
     * Every other system goes through switchHomeIfNeeded.
     */
    public static void checkDefaultHome(Context context) {
        try {
            if (SdkUtil.isSpecialSystem() || BuildUtils.isCustomRom()) {
                // If call-home is enabled and another app is the default home, that default is
                // cleared first and then CallHomeService is started. When no default exists, only
                // the service is started.
                if (LauncherPrefs.getInstance().isCallHomeEnabled()) {
                    DefaultHomeResolver dhr = new DefaultHomeResolver(context);
                    final ResolveInfo defResolveInfo = dhr.getDefaultHome();
                    boolean isOurDefaultHome = ((defResolveInfo != null) && (context.getPackageName().equalsIgnoreCase(defResolveInfo.activityInfo.packageName)));
                    if (!isOurDefaultHome) {
                        if (defResolveInfo != null) {
                            clearDefaultHome(context);
                        }

                        context.startService(new Intent(context, CallHomeService.class));
                    }

                }
                return;
            }
            // Below API 19 the check runs only while the tip count is under 3. From API 19 up it
            // always runs. For example, SDK 18 with count 3 skips it, and SDK 21 with count 10
            // runs it.
            if ((BuildUtils.getSdkVersion() < 19) && (LauncherPrefs.getInstance().getHomeTipCount() < 3))
                switchHomeIfNeeded();
            else if (BuildUtils.getSdkVersion() >= 19)
                switchHomeIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The most recently added tip overlay. Each showHomeTip call replaces this reference, so
     * removeHomeTip can remove only the latest overlay.
     */
    public static View homeTipView = null;

    /**
     * 显示默认桌面提示浮层
     *
     * @param context
     */
    public static void showHomeTip(Context context, int type) {
        // 0 用于华为
        // 1 用于其他桌面

        WindowManager wm = (WindowManager) context.getSystemService("window");
        // Type 1 uses a TYPE_SYSTEM_ERROR window. Any other value takes the else branch with
        // TYPE_TOAST. Both pass the type on to DefaultHomeTipView.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        View view = null;
        if (type == 1) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            view = new DefaultHomeTipView(context, type);
        }
        // 华为
        else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            view = new DefaultHomeTipView(context, type);
        }

        // Anchored at the bottom-left corner with zero offset. Full screen width and MATCH_PARENT
        // height make the overlay cover the screen.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        params.width = DisplayUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 控件背景透明
        params.format = PixelFormat.RGBA_8888;
        // The view is attached before the reference is stored, so a failing addView leaves the
        // previous reference in place.
        wm.addView(view, params);
        homeTipView = view;
    }

    /**
     * Removes the overlay only while it is still attached, because a removed view has no parent.
     * This makes repeated calls harmless. The window manager comes from the launcher activity, and
     * the static reference is not cleared afterwards.
     */
    public static void removeHomeTip() {
        try {
            if (homeTipView != null) {
                if (homeTipView.getParent() != null) {
                    WindowManager wm = (WindowManager) LauncherState.getLauncher().getSystemService("window");
                    wm.removeView(homeTipView);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from looking up the launcher or its window manager, is
            // only printed.
            e.printStackTrace();
        }
    }

}
