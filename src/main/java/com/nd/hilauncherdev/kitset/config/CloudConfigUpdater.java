/*
 * Fetches a switch configuration as JSON from a remote endpoint when the launcher starts, and
 * applies each field to the matching settings holder. onLauncherStart keeps the context and starts
 * a new thread. That thread's run method reads the last stored config version, formats it into the
 * request URL and parses the reply. The stored version is then replaced by the reply's "ver", so
 * the next request carries it. Fields are applied in a fixed order, and JSONObject.getInt and
 * getString throw on a missing key, so an absent key stops every update after it.
 */
package com.nd.hilauncherdev.kitset.config;

import android.content.Context;

import com.baidu.b.a.e;
import com.baidu.dx.personalize.theme.shop.util.ThemeShopUtil;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.export.ExportService;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.appdistribute.AppDistributeSwitch;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.settings.LauncherSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigUpdater implements LauncherStartListener, Runnable {
    /**
     * Format string whose single %s receives the stored config version. It is a public static
     * field, so other code can replace it before run formats it.
     */
    public static String CONFIG_URL = "http://config.launcher.example/commonuse/clientconfig.ashx?cname=DxhomeSwitchConfigs&ver=%s";

    private static CloudConfigUpdater instance;
    private static Object LOCK = new Object();

    private Context context;

    private CloudConfigUpdater() {
    }

    public static CloudConfigUpdater getInstance() {
        // Lazy singleton guarded by LOCK, so concurrent first calls still create only one
        // instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CloudConfigUpdater();
            }
            return instance;
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
        // Stored on the shared instance and read later by the worker thread for the ad switches; a
        // second start overwrites it.
        this.context = context;
        // Keeps the blocking HTTP request off the caller's thread; each start spawns a new thread.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Defaults to 0 when never saved, so the first request formats as "ver=0".
        int version = LauncherPrefs.getInstance().getCloudSwitchVersion();
        String url = String.format(CONFIG_URL, version);
        String retStr = HttpClient2.get(url);
        // A null or empty reply skips all updates and leaves the earlier settings in place.
        if (!StringUtil.isEmpty(retStr)) {
            try {
                JSONObject jsonConfig = new JSONObject(StringUtils
                        .normalize(retStr));
                // Any value other than 1, such as 0 or 2, disables the switch.
                if (jsonConfig.getInt("app_distribute") == 1) {
                    AppDistributeSwitch.getInstance().setEnabled(true);
                } else {
                    AppDistributeSwitch.getInstance().setEnabled(false);
                }

                //更新版本
                version = jsonConfig.getInt("ver");
                // Saved before the remaining fields are read, so if a later key is missing, the
                // new version is kept while the later settings stay as they were.
                LauncherPrefs.getInstance().setCloudSwitchVersion(version);

                //dx_allow_export
                ExportService.setAllowExport(jsonConfig.getString("dx_allow_export"));

                e.a(ThemeDataManager.getContext(), 120);

                // 默认主页
                String defaultUrl = jsonConfig.getString("settings_default_url");
                // An empty value keeps the existing default URL.
                if(!StringUtil.isEmpty(defaultUrl)) {
                	LauncherSettings.getInstance().setDefaultUrl(defaultUrl);
                }

                //搜索百度的地址
                String baiduSearch = jsonConfig.getString("settings_baidu_search_url");
                // "".endsWith(x) is true only when x is empty, so this updates only on a non-empty
                // value; a missing key would already have thrown inside getString.
                if (baiduSearch != null && !"".endsWith(baiduSearch)) {
                    LauncherSettings.getInstance().setBaiduSearchUrl(baiduSearch);
                }
                
                String baiduHotword = jsonConfig.getString("settings_baidu_hotword_url");
                if (baiduHotword != null && !"".endsWith(baiduHotword)) {
                    LauncherSettings.getInstance().setBaiduHotwordUrl(baiduHotword);
                }
                
                String baiduSuggestion = jsonConfig.getString("settings_baidu_suggestion_url");
                if (baiduSuggestion != null && !"".endsWith(baiduSuggestion)) {
                    LauncherSettings.getInstance().setBaiduSuggestionUrl(baiduSuggestion);
                }

                //是否支持91动态壁纸
                if (jsonConfig.getInt("support_91_livewp") == 1) {
                    IconLayoutManager.getInstance().setSupportLiveWallpaper(true);
                } else {
                    IconLayoutManager.getInstance().setSupportLiveWallpaper(false);
                }

                // 淘宝widget地址开关
                if (jsonConfig.getInt("taobaowidget_url_switch") == 1) {
                    LauncherSettings.getInstance().setTaobaoWidgetUrlSwitch(true);
                    // Read only when the switch is 1; when the switch is off, the stored URL is
                    // cleared to "".
                    String taobaoWidgetUrl = jsonConfig.getString("taobaowidget_url");
                    LauncherSettings.getInstance().setTaobaoWidgetUrl(taobaoWidgetUrl);
                } else {
                    LauncherSettings.getInstance().setTaobaoWidgetUrlSwitch(false);
                    LauncherSettings.getInstance().setTaobaoWidgetUrl("");
                }

                // 主题商店广告开关
                if (jsonConfig.getInt("themeshop_ads_switch") == 1) {
                    ThemeShopUtil.setAdsEnabled(context,
                            true);
                } else {
                    ThemeShopUtil.setAdsEnabled(context,
                            false);
                }

                // 广点通广告类型开关
                int gdtAdsType = jsonConfig.getInt("themeshop_gdt_ads_type");

                ThemeShopUtil.setGdtAdsType(context,
                        gdtAdsType);
            } catch (JSONException e) {
                // Both handlers only print the stack trace, and nothing is retried during this
                // run.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
