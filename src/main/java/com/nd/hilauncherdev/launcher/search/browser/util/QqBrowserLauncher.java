/*
 * Opens a URL in the QQ browser through the Tencent TBS SDK, trying the full browser first, then
 * the lite (mini) browser, and otherwise handing control back to the caller's fallback. A static
 * boolean table indexed by each Mode's bit value shifted right by one records which modes are
 * enabled; openUrl rebuilds it from an exclusion mask on every call before reading it. initTbs
 * starts SDK pre-initialisation, and its completion sets the shared initialized flag through
 * InitCallbackWrapper. findDefaultBrowser separately resolves which installed activity would
 * handle a URL.
 */
package com.nd.hilauncherdev.launcher.search.browser.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import com.nd.hilauncherdev.kitset.settings.BrowserSettings;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.nd.hilauncherdev.kitset.util.ProcessUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;

/**
 * 用于唤起QQ浏览器X5内核
 *
 */
public class QqBrowserLauncher {

    /**
     * Indexed by Mode value >> 1: ModeQB 1→0, ModeQBLite 2→1, ModeDefB 4→2; true means the mode
     * may be used.
     */
    private static boolean[] enabledModes;
    /**
     * Package-visible so InitCallbackWrapper can set it; shared by all callers and only ever set
     * back to false by the static initialiser.
     */
    static boolean initialized;
    private static int sceneId;

    static {
        initialized = false;
        enabledModes = new boolean[3];
        enabledModes[Mode.ModeQB.value >> 1] = true;
        enabledModes[Mode.ModeQBLite.value >> 1] = true;
        enabledModes[Mode.ModeDefB.value >> 1] = true;
    }

    /**
     * Calls preInit only when the TBS core is not yet initialised or the wrapper has not fired
     * yet; a null ctx does nothing. Any throwable is reported as a statistics event labelled with
     * the network type and then swallowed.
     */
    public static void initTbs(Context ctx, QbSdk.PreInitCallback callback) {
        try {
            if (ctx != null && (!QbSdk.isTbsCoreInited() || !initialized)) {
                QbSdk.preInit(ctx, new InitCallbackWrapper(ctx, callback));
            }
        } catch (Throwable t) {
            StatisticsReporter.submitEventLabel(ctx, 59010328, NetworkUtils.getNetworkTypeName());
            t.printStackTrace();
        }
    }

    public static void openUrl(final Context ctx, final String qbUrl, String url, final int entryPoint, int exclusiveMode, int allowedModes, final Callback callback) {
        if (ctx != null) {
            // Work happens only in the main process, whose name equals the package name, and only
            // when the QQ browser is not disabled in browser settings; otherwise control goes
            // straight to onFallback.
            if (ctx.getPackageName().equals(ProcessUtil.getCurrentProcessName(ctx)) && !new BrowserSettings(ctx).isQbDisabled()) {
                try {
                    // Re-enables every mode first and then clears those named by exclusiveMode, so
                    // exclusions from an earlier call do not carry over.
                    disableModes(exclusiveMode);
                    initTbs(ctx, null);
                    // A non-empty qbUrl takes precedence over url and is trimmed; the built-in
                    // default is used only when both are empty.
                    if (TextUtils.isEmpty(qbUrl)) {
                        if (TextUtils.isEmpty(url)) {
                            url = "http://shortlink.example/iIBnQz";
                        }
                    } else {
                        url = qbUrl.trim();
                    }
                    // entryPoint 1 gives scene 91001 and any other value gives 91002; the same
                    // split chooses the StatKey below.
                    int i = entryPoint == 1 ? 91001 : 91002;
                    sceneId = i;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("StatKey", entryPoint == 1 ? "BDTJ91" : "BDTJ92");
                    String entryId;
                    // entryId mapping: 1→13, 2→15, any other value→14.
                    if (entryPoint == 1) {
                        entryId = "13";
                    } else if (entryPoint == 2) {
                        entryId = "15";
                    } else {
                        entryId = "14";
                    }
                    params.put("entryId", entryId);
                    params.put("allowAutoDestroy", "false");
                    // The full browser receives the resolved url.
                    if (enabledModes[Mode.ModeQB.value >> 1] && (allowedModes & Mode.ModeQB.getValue()) == Mode.ModeQB.getValue() && QbSdk.startQBToLoadurl(ctx, url, sceneId, null)) {
                        Log.d("QQX5Tool", "process : qqbrowser");
                        StatisticsReporter.submitEventLabel(ctx, 59010324, "qq");
                        if (callback != null) {
                            callback.onQbLaunched(1);
                        }
                        return;
                    }
                    // The lite browser needs isModeEnabled(entryPoint) to be true, the ModeQBLite
                    // bit set in allowedModes, a version code of at least 101 (version 1.1 or
                    // later) and a start result of 0.
                    if (isModeEnabled(entryPoint) && (allowedModes & Mode.ModeQBLite.getValue()) == Mode.ModeQBLite.getValue() && getMiniQbVersionCode(ctx) >= 101 && QbSdk.startMiniQBToLoadUrl(ctx, url, params, new MiniQbCallback(callback)) == 0) {
                        Log.d("QQX5Tool", "process : qq lite");
                        StatisticsReporter.submitEventLabel(ctx, 59010324, "qb");
                        if (callback != null) {
                            callback.onLiteLaunched();
                        }
                        return;
                    }
                } catch (Throwable t) {
                    StatisticsReporter.submitEventLabel(ctx, 59010328, NetworkUtils.getNetworkTypeName());
                    t.printStackTrace();
                }
            }
            // Reached when neither browser started, after a caught throwable, or when the process
            // or settings check failed; a null ctx skips this entirely.
            if (callback != null) {
                Log.d("QQX5Tool", "process : other");
                callback.onFallback();
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to the QBLite, QB and DefB flags respectively; any other value counts as
     * enabled.
     */
    private static boolean isModeEnabled(int mode) {
        boolean result = true;
        switch (mode) {
            case 1:
                result = enabledModes[Mode.ModeQBLite.value >> 1];
                break;
            case 2:
                result = enabledModes[Mode.ModeQB.value >> 1];
                break;
            case 3:
                result = enabledModes[Mode.ModeDefB.value >> 1];
                break;
        }
        return result;
    }

    /**
     * modeMask uses the Mode bits (1 QB, 2 QBLite, 4 DefB); each case from 1 to 7 clears exactly
     * the flags whose bits are set, e.g. 5 = 1|4 disables QB and DefB. Values outside 1–7 leave
     * every mode enabled.
     */
    private static void disableModes(int modeMask) {
        resetModes();
        switch (modeMask) {
            case 1:
                enabledModes[Mode.ModeQB.value >> 1] = false;
                return;
            case 2:
                enabledModes[Mode.ModeQBLite.value >> 1] = false;
                return;
            case 3:
                enabledModes[Mode.ModeQB.value >> 1] = false;
                enabledModes[Mode.ModeQBLite.value >> 1] = false;
                return;
            case 4:
                enabledModes[Mode.ModeDefB.value >> 1] = false;
                return;
            case 5:
                enabledModes[Mode.ModeQB.value >> 1] = false;
                enabledModes[Mode.ModeDefB.value >> 1] = false;
                return;
            case 6:
                enabledModes[Mode.ModeQBLite.value >> 1] = false;
                enabledModes[Mode.ModeDefB.value >> 1] = false;
                return;
            case 7:
                enabledModes[Mode.ModeQB.value >> 1] = false;
                enabledModes[Mode.ModeQBLite.value >> 1] = false;
                enabledModes[Mode.ModeDefB.value >> 1] = false;
                return;
            default:
                return;
        }
    }

    private static void resetModes() {
        enabledModes[Mode.ModeQB.value >> 1] = true;
        enabledModes[Mode.ModeQBLite.value >> 1] = true;
        enabledModes[Mode.ModeDefB.value >> 1] = true;
    }

    /**
     * Turns the lite browser version string into major*100 + minor, e.g. "1.2.5" → 100 + 2 = 102;
     * returns 0 for an empty string or fewer than two dot-separated parts, and a non-numeric part
     * adds nothing.
     */
    private static int getMiniQbVersionCode(Context ctx) {
        int code = 0;
        String version = QbSdk.getMiniQBVersion(ctx);
        Log.d("QQX5Tool", "QB lite version : " + version);
        if (!StringUtils.isEmpty((CharSequence) version)) {
            String[] nums = version.split("[.]");
            if (nums != null && nums.length > 1) {
                if (StringUtils.isNumeric(nums[0])) {
                    code = 0 + Integer.valueOf(nums[0]) * 100;
                }
                if (StringUtils.isNumeric(nums[1])) {
                    code += Integer.valueOf(nums[1]);
                }
            }
        }
        return code;
    }

    /**
     * Tries the given URL first and, when that yields no specific handler, repeats the lookup with
     * a fixed generic web URL; the result may still be null.
     */
    public static ComponentName findDefaultBrowser(Context ctx, String url) {
        ComponentName name = QqBrowserLauncher.resolveBrowser(ctx, url);
        if (name == null) {
            name = QqBrowserLauncher.resolveBrowser(ctx, "http://www.baidu.com/");
        }
        return name;
    }

    /**
     * Returns null when nothing resolves or the resolved package is "android" (the system chooser)
     * or empty. Otherwise it returns the first matching activity from that package with a
     * non-empty class name; any exception also gives null.
     */
    private static ComponentName resolveBrowser(Context ctx, String url) {
        try {
            PackageManager pm = ctx.getPackageManager();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(url));
            ResolveInfo r = pm.resolveActivity(intent, 0);
            if (r == null || r.activityInfo == null) {
                return null;
            }
            String packageName = r.activityInfo.packageName;
            Log.d("QQX5Tool", "hasDefaultBrowser() called with: ctx = [" + ctx + "], url = [" + url + "] pkg : " + packageName);
            if ("android".equals(packageName) || StringUtils.isEmpty((CharSequence)packageName)) {
                return null;
            }
            List<ResolveInfo> browserInfos = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo info : browserInfos) {
                if (info == null || info.activityInfo == null || !packageName.equals(info.activityInfo.packageName) || StringUtils.isEmpty((CharSequence)info.activityInfo.name)) continue;
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * openUrl reports its outcome through onQbLaunched (always passed 1), onLiteLaunched or
     * onFallback; the mini browser's open and close events arrive through MiniQbCallback.
     */
    public interface Callback {
        void onFallback();

        void onLiteLaunched();

        void onMiniQbClosed();

        void onMiniQbOpened();

        void onQbLaunched(int sourceType);
    }

    /**
     * Values are distinct bits, so they can be combined in the allowedModes and exclusiveMode
     * masks.
     */
    public static enum Mode {
        ModeQB(1),
        ModeQBLite(2),
        ModeDefB(4);
        
        private int value;

        private Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
