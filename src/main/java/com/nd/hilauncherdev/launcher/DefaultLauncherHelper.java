/*
 * Decides when to prompt the user to make this app the default home screen, shows that prompt and
 * opens the system home chooser. remindIfDue runs the checks and calls showSetDefaultDialog; the
 * dialog's checkbox goes through ReminderCheckListener and its button through
 * DefaultHomeClickListener, which may call openHomeChooser. A one-shot 20-minute reminder comes
 * first, then a daily one. Two static flags are shared across calls.
 */
package com.nd.hilauncherdev.launcher;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.resolver.ResolverUtils;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultLauncherHelper {

    /**
     * Lazily loaded copy of the stored reminder flag; null means not read yet, and
     * setReminderEnabled keeps it in step with storage.
     */
    private static Boolean enabledCache = null;
    /**
     * Set once a dialog is shown; while true, remindIfDue shows nothing more.
     */
    static boolean dialogShown = false;

    public static boolean isReminderEnabled() {
        if (enabledCache == null)
            enabledCache = LauncherSettings.getInstance().isDefaultLauncherReminderEnabled();
        return enabledCache;
    }

    public static void setReminderEnabled(boolean enabled) {
        enabledCache = enabled;
        LauncherSettings.getInstance().setDefaultLauncherReminderEnabled(enabled);
    }

    public static void remindIfDue() {
        // Any of three conditions ends the call early: already the default, the user opted out, or
        // a dialog already shown.
        final boolean isDefault = isDefaultLauncher(ThemeDataManager.getContext());
        if (isDefault)
            return;
        if (LauncherSettings.getInstance().isNeverRemindDefaultLauncher())
            return;
        if (dialogShown)
            return;
        long now = System.currentTimeMillis();
        boolean enabled = isReminderEnabled();
        if (enabled) {
            // The 20-minute window counts from whichever of the start and reset times is later, so
            // a reset pushes the first reminder back.
            long lastShown = Math.max(LauncherSettings.getInstance().getDefaultLauncherRemindStartTime(),
                    LauncherSettings.getInstance().getDefaultLauncherRemindResetTime());
            // 20分钟提醒一次
            if (now - lastShown >= 1000 * 60 * 20) {
                // Disabling sends every later call to the daily branch, which measures from the
                // remind time stamped next.
                setReminderEnabled(false); // One time only.
                LauncherSettings.getInstance().setLastDefaultLauncherRemindTime(System.currentTimeMillis());
                showSetDefaultDialog();
            }
        } else {
            // 1 日更新一次提示时间
            long lastShown = LauncherSettings.getInstance().getLastDefaultLauncherRemindTime();
            // A stored -1 means no remind time was ever recorded, so nothing fires; otherwise
            // 86,400,000 ms (24 hours) must have passed since the last one.
            if (lastShown != -1 && (now - lastShown) >= 1000L * 60 * 60 * 24) {
                LauncherSettings.getInstance().setLastDefaultLauncherRemindTime(System.currentTimeMillis());
                showSetDefaultDialog();
            }
        }
    }

    // Reads the OPPO ROM version system property
    public static boolean isOppoOs() {
        Process process = null;
        InputStreamReader inputStream = null;
        BufferedReader reader = null;
        String line = null;
        boolean re = false;

        try {
            // Only the first line of the property's output is read; an IOException leaves the
            // result false.
            process = Runtime.getRuntime().exec("getprop ro.build.version.opporom");
            inputStream = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputStream);
            line = reader.readLine();
            reader.close();
            inputStream.close();
            process.destroy();
            // Only an exact match of that one version string counts; a null line, meaning no
            // output, gives false.
            if ("V2.0.0".equals(line)) {
                re = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return re;
    }

    public static void openHomeChooser(Context context) {
        // One hint toast is chosen by device checks in priority order; if the hint is hidden, no
        // toast appears, but the chooser still opens.
        if (DeviceInfo.isResolverHintRom() || DeviceInfo.isResolverHintModel()) {
            ToastUtil.show(context, R.string.set_default_launch_htc);
        } else if (isOppoOs()) {
            ToastUtil.show(context, R.string.set_default_launch_oppo);
        } else if (!DeviceUtils.isDefaultLauncherHintHidden()) {
            // Platforms below API 14 get the first hint text, newer ones the second.
            ToastUtil.show(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? R.string.set_default_launch
                : R.string.set_default_launch2);
        }
        Intent homeIntent;
        homeIntent = new Intent("android.intent.action.MAIN");
        // On the listed devices or ROMs the intent targets the system ResolverActivity directly,
        // so a chooser is shown instead of going straight to the current home app; both branches
        // set the same component.
        if (DeviceInfo.isResolverHintRom() || DeviceInfo.isResolverHintModel() || isCoolpadDevice()
                || ResolverUtils.isResolverRequired() || ResolverUtils.isResolverRequiredRom()) {
            homeIntent.setComponent(new ComponentName("android",
                    "com.android.internal.app.ResolverActivity"));
        } else if (DeviceInfo.isResolverPreferredModel() || ResolverUtils.isResolverPreferred()) {
            homeIntent.setComponent(new ComponentName("android",
                    "com.android.internal.app.ResolverActivity"));
        }
        homeIntent.addCategory("android.intent.category.DEFAULT");
        homeIntent.addCategory("android.intent.category.HOME");
        context.startActivity(homeIntent);
    }

    public static boolean isCoolpadDevice() {
        try {
            // Case-insensitive substring match on the model name; any exception gives false.
            if (android.os.Build.MODEL.toLowerCase().contains("coolpad 8675")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // True when this package holds a preferred activity for the HOME intent
    public static boolean isDefaultLauncher(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ComponentName> activities = new LinkedList<ComponentName>();
            List<IntentFilter> filters = new LinkedList<IntentFilter>();
            pm.getPreferredActivities(filters, activities, context.getPackageName());
            // Filters are checked only when this package has at least one preferred activity; any
            // filter with both MAIN and HOME counts.
            int i = activities.size();
            if (i > 0) {
                for (IntentFilter filter : filters) {
                    if (filter.hasAction("android.intent.action.MAIN")
                            && filter.hasCategory("android.intent.category.HOME")) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Package manager failures are swallowed and reported as not default.
        return false;
    }

    public static void showSetDefaultDialog() {
        Context context = ThemeDataManager.getLauncher();
        // The launcher is needed as context; without it nothing is shown and dialogShown stays
        // false, so a later call can try again.
        if (context == null)
            return;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.set_default_launch_layout, null);
        CheckBox v = (CheckBox) contentView.findViewById(R.id.has_no_more_show_dialog_p);
        // Checking the box stores the never-remind flag at once, without waiting for a button
        // press.
        v.setOnCheckedChangeListener(new ReminderCheckListener());

        // DefaultHomeClickListener is passed next to the ok label, and null for the other
        // listener.
        final Dialog m = DialogHelper.createDialog(context, -1, context.getString(R.string.set_default_launch_dialog_title),
                context.getString(R.string.set_default_launch_dialog_msg2), contentView,
                context.getString(R.string.set_default_launch_dialog_cancel),
                context.getString(R.string.set_default_launch_dialog_ok),
                new DefaultHomeClickListener(context),
                null);
        m.setOnDismissListener(new SetDefaultDialogDismissListener());
        m.show();
        dialogShown = true;
    }

}
