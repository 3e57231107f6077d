/*
 * Holds the list of remotely configured crash rules that CrashReportThread consults for traces no
 * fixed check handles. On launcher start it requests the config for the stored version in the
 * background. ConfigDownloadTask then saves the response to a file under the launcher base
 * directory and calls loadRules, and findRule also parses that file on first use. Rules live in
 * one shared instance, and versionCode is captured from the package info when that instance is
 * first created.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ExceptionConfigManager
        implements LauncherStartListener {
    /**
     * Created on the first getInstance call, which reads the package version through
     * LauncherInitializer's context, so that context must be available by then.
     */
    private static ExceptionConfigManager instance;
    /**
     * Raw list of ExceptionRule. It is null until loadRules runs and is replaced whole on each
     * reload rather than edited.
     */
    private List rules;
    /**
     * Stays 0 if the package lookup fails, in which case only rules with startCode at most 0 and
     * endCode above 0 can match.
     */
    public static int versionCode = 0;

    protected ExceptionConfigManager() {
    }

    public static ExceptionConfigManager getInstance() {
        if (instance == null) {
            try {
                versionCode = LauncherInitializer.getContext().getPackageManager().getPackageInfo(LauncherInitializer.getContext().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            instance = new ExceptionConfigManager();
        }
        return instance;
    }

    // Returns the first rule whose keys, version range, SDK level and machine list all match the report.
    public ExceptionRule findRule(Context context, String info) {
        if (info == null)
            return null;
        // parseRules returns a list even when the file is missing or empty, so after the first
        // load the file is not reread until loadRules is called again.
        if (rules == null)
            loadRules(context);
        if (rules == null)
            return null;
        for (int i = 0; i < rules.size(); i++) {
            ExceptionRule rule = (ExceptionRule) rules.get(i);
            if ((rule != null) && (rule.key != null)) {
                // endCode is exclusive: with startCode 100 and endCode 200, version 199 matches
                // and 200 does not.
                if ((info.contains(rule.key)) && versionCode >= rule.startCode && versionCode < rule.endCode) {
                    boolean validFirmwares = (rule.key2 == null) || (rule.key2.length() <= 0) || (info.contains(rule.key2));
                    if (validFirmwares) {
                        // A firmware value of 0 or less matches any SDK level; otherwise the SDK
                        // level must equal it exactly.
                        boolean validFirmware = (rule.firmware <= 0) || (Build.VERSION.SDK_INT == rule.firmware);
                        if (validFirmware) {
                            String model = BuildUtils.getMachineName();
                            // With no machine list or no model name, the rule matches any device.
                            // Otherwise the model must contain one of the listed entries as a
                            // substring.
                            if ((model == null) || (rule.machines == null) || (rule.machines.length <= 0)) {
                                return rule;
                            }
                            boolean contains = false;
                            for (int j = 0; j < rule.machines.length; j++) {
                                if (model.contains(rule.machines[j])) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (contains) {
                                return rule;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public void loadRules(Context context) {
        rules = parseRules(context);
    }

    public static void saveConfig(String json) {
        // The file is overwritten (append false), not added to.
        FileUtil.writeFile(getConfigPath(), json, false);
    }

    public static String getConfigPath() {
        return LauncherPaths.getBaseDir() + "/ecpconfig/exp_classify.json";
    }

    // The stored config is URL-encoded JSON with a "version" and an "items" list of rules.
    private static List parseRules(Context context) {
        List rules = new ArrayList();
        if (FileUtil.exists(getConfigPath())) {
            String json = FileUtil.readFile(getConfigPath());
            if (json != null) {
                json = URLDecoder.decode(json);
                try {
                    JSONTokener config = new JSONTokener(json);
                    JSONObject configs = (JSONObject) config.nextValue();
                    ConfigPreferences configure = ConfigPreferences.getInstance();
                    // The version saved here is the one fetchConfig sends with its next request.
                    configure.setExceptionConfigVersion(configs.getInt("version"));

                    JSONArray items = configs.getJSONArray("items");
                    if ((items != null) && (items.length() != 0)) {
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject itemConfig = (JSONObject) items.get(i);
                            ExceptionRule rule = new ExceptionRule();
                            // Every item needs all eight fields, since getString and getInt throw
                            // on a missing key. An exception keeps the rules added before it, e.g.
                            // a bad third item leaves the first two.
                            rule.key = itemConfig.getString("key");
                            rule.key2 = itemConfig.getString("key2");
                            rule.action = itemConfig.getInt("action");
                            rule.content = itemConfig.getString("content");
                            rule.startCode = itemConfig.getInt("startcode");
                            rule.endCode = itemConfig.getInt("endcode");
                            rule.firmware = itemConfig.getInt("firmware");
                            String machines = itemConfig.getString("machines");
                            if ((machines != null) && (machines.length() > 0)) {
                                // Entries are separated by ';', e.g. "A1;B2" gives two machines.
                                rule.machines = machines.split(";");
                            }
                            rules.add(rule);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rules;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void fetchConfig(Context context) {
        final ConfigPreferences configure = ConfigPreferences.getInstance();
        // Without a network connection nothing is fetched and the file on disk stays as it is.
        if (BuildUtils.isNetworkAvailable(context)) {
            String url = String.format("https://config.example/commonuse/clientconfig.ashx?cname=DxExceptionCfg&ver=%s", configure.getExceptionConfigVersion());
            ThreadUtil.runInBackground(new ConfigDownloadTask(this, url, configure, context));
        }
    }

    @Override
    public void onLauncherStart(Context context) {
        fetchConfig(context);
    }
}
