/*
 * Transparent, title-less activity that decides how to open a URL and then finishes.
 * initFromIntent runs from both onCreate and onNewIntent. It reads the URL and routing values from
 * the intent and the launcher preferences, falls back to a home page URL, and may append a zmp
 * device parameter. It then either hands the URL to QqBrowserLauncher with a callback, or tries in
 * turn the default browser, an app chooser or the in-app campaign browser. Statistics events are
 * submitted on the chooser, default-browser and campaign-browser paths, and Navi click events on
 * the last two.
 */
package com.nd.hilauncherdev.app.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.daldato.pandora.obfuscator.Base64;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.search.browser.util.QqBrowserLauncher;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.net.URLEncoder;

public class X5Launcher extends Activity {

    private String url;
    private Context context;
    /**
     * Set by resolveSource: 1 for from_widget_baidu, 2 for from_nav and 3 for any other source.
     */
    private int sourceType;
    private String from;
    private int taskId;
    private Intent intent;
    private boolean useCv = false;
    private String camUrl;
    private String iconUrl;
    /**
     * Start location from the loc extra; values 0, 1 and 4 can route to the new browser, and
     * values 0 to 2 allow the direct default-browser attempt.
     */
    private int loc = 0;
    @Deprecated
    private int openFirst = 1;
    /**
     * When 1, fallbacks go to the app chooser instead of the campaign browser.
     */
    private int diy = 0;
    private int closeMode =0;
    /**
     * Bit flags; the initial 6 is always overwritten from preferences in initFromIntent.
     */
    private int newMode = 6;


    /**
     * When true, the next time the window gains focus the activity finishes; finish resets it to
     * false.
     */
    boolean finishing = false;

    private boolean viaJd = false; //是否通过JD跳转的页面
    private String viaJdUrl = "";  //点击链接直接跳转后的Url地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

        initFromIntent();
    }

    private void initFromIntent() {
        finishing = false;
        intent = getIntent();
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from");
        taskId = intent.getIntExtra("task_id", 0);
        useCv = intent.getBooleanExtra("use_cv", false);

        openFirst = LauncherPrefs.getInstance().getX5Mode();
        newMode = LauncherPrefs.getInstance().getX5NewMode();
        loc = intent.getIntExtra("loc", 0);
        diy = intent.getIntExtra("diy",0);
        closeMode =LauncherPrefs.getInstance().getX5CloseMode();
        Log.d("X5Launcher", "open first : " + openFirst);
        Log.d("X5Launcher", "open new mode : " + newMode);
        Log.d("X5Launcher", "open start : " + loc);
        Log.d("X5Launcher", "open diy : " + diy);
        Log.d("X5Launcher", "close mode : " + closeMode);
        Log.d("X5Launcher", "via JD : " + viaJd);
        Log.d("X5Launcher", "via JD Url : " + viaJdUrl);
        Log.d("X5Launcher", "from :" + from);
        camUrl = intent.getStringExtra("camUrl");
        iconUrl = intent.getStringExtra("icon");
        // An empty or missing url extra falls back to the saved browser home page, or to a fixed
        // short link when none is saved or it was stored as the text "null".
        if (TextUtils.isEmpty(url)) {
            String lastHomePageUrl = LauncherSettings.getInstance()
                    .getBrowserDefaultHomeUrl();
            if (StringUtil.isEmpty(lastHomePageUrl) || "null".equals(lastHomePageUrl)) {
                url = "http://url.ifjing.com/iIBnQz";
            } else {
                url = lastHomePageUrl;
            }


        }

        //加入zmp 参数
        appendZmpParam();

        // For example, with a saved version code of 5901 and loc 1 the new browser path is taken;
        // with loc 2 or 3, or with an older version code, launchOrFinish runs instead.
        if (shouldUseNewBrowser()) {
            openInBrowser();

        } else {
            launchOrFinish();

        }

    }

    // 先尝试直接打开,失败时走自定义选择或活动浏览器
    final void launchOrFinish() {
        // The default browser is tried only for loc 0 to 2 and when the ModeDefB bit is set in
        // newMode; because loc 0 and 1 already went to the new browser on version 5901 or later,
        // they reach this branch only on older versions.
        if((loc == 0 || loc == 1 || loc == 2)&&(newMode & QqBrowserLauncher.Mode.ModeDefB.getValue())== QqBrowserLauncher.Mode.ModeDefB.getValue()){
            if(openDirectly()){
                finish();
            }else if(diy == 1){
                openAppChooser();
                finish();
            }else{
                openCampaignBrowser();
                finish();
            }
        }else{
            if(diy == 1){
                openAppChooser();
                finish();
            }else{
                openCampaignBrowser();
                finish();
            }
        }
    }

    private boolean shouldUseNewBrowser() {
        return LauncherPrefs.getInstance().getSavedVersionCode() >= 5901
                && (loc == 0 || loc == 1 || loc == 4);
    }

    private void appendZmpParam() {
        // Only launches from the launcher icon or the navigation entries get the zmp parameter.
        if ("from_launcher_icon".equals(from) || "from_nav".equals(from)
                || "from_nav_copy".equals(from)) {
            String deviceString = BuildUtils.getDeviceString(context);
            String zmpParam = "";
            try {
                // With an empty device string zmpParam stays empty, and the URL still gets an
                // empty zmp= entry.
                if (!StringUtil.isEmpty((CharSequence) deviceString)) {
                    deviceString = Base64.encode(deviceString.getBytes());
                    if (deviceString != null) {
                        zmpParam = URLEncoder.encode(deviceString, "utf-8");
                    }
                }
                int index = url.indexOf("?");
                if (index != -1) {
                    if (index + 1 == url.length()) {
                        url += "zmp=" + zmpParam;
                    } else {
                        url += "&zmp=" + zmpParam;
                    }
                } else {
                    url += "?zmp=" + zmpParam;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openInBrowser() {
        // resolveSource must run first so that sourceType is set before openUrl receives it.
        resolveSource();
        QqBrowserLauncher.openUrl(context, url, camUrl, sourceType, closeMode, newMode, new X5LauncherCallback(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && finishing) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        initFromIntent();
    }

    //activity层finish
    @Override
    public void finish() {
        // The isFinishing guard stops a second call, such as one from a focus change after a
        // launch path already finished, from repeating super.finish and the fade-out transition.
        if (!isFinishing()) {
            Log.d("X5Launcher", "finish: true");
            super.finish();
            // Replaces the default exit animation with a fade-out and no enter animation.
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        finishing = false;
    }

    private void openCampaignBrowser() {
        try {
            StatisticsReporter.submitEventLabel(context, 59010324, "wv1");

            reportNavStat();
            reportCvClick();

            Intent intent = new Intent();
            // The campaign browser receives the URL, with zmp if it was appended, plus the
            // campaign URL and icon from the original extras.
            intent.setClass(X5Launcher.this, CampaignBrowserActivity.class);
            intent.putExtra("open_url", url);
            intent.putExtra("open_campaign", camUrl);
            intent.putExtra("campaign_icon", iconUrl);
            ActivityHelper.startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAppChooser() {
        try {
            StatisticsReporter.submitEventLabel(context, 59010324, "yx");

            // Copies the original intent so that all its extras travel along, then overrides the
            // action, the data, the url extra and the target class.
            Intent intent = new Intent(getIntent());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.google.com"));
            intent.putExtra("url", url);
            intent.setClass(context, AppResolverSelectActivity.class);
            ActivityHelper.startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean openDirectly() {
        boolean res = false;
        try {
            // A null component means no default browser was found, so the caller falls back;
            // statistics are sent only once one is found.
            ComponentName cn = QqBrowserLauncher.findDefaultBrowser(context, url);
            if (cn != null) {
                StatisticsReporter.submitEventLabel(context, 59010324, "sb");
                reportNavStat();
                reportCvClick();
                Uri uri = Uri.parse(url);
                Intent webViewIntent = new Intent(Intent.ACTION_VIEW, uri);
                webViewIntent.setComponent(cn);
                // The browser opens in its own task, separate from this translucent activity,
                // which is about to finish.
                webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webViewIntent);
                res = true;
            }
        } catch (Exception e) {
            // A failure to start leaves res false so launchOrFinish uses the fallback, even though
            // the statistics above were already sent.
            e.printStackTrace();
        }
        return res;
    }


    private void resolveSource() {
        // This repeats the empty-URL fallback from initFromIntent; on the path from initFromIntent
        // the url is already non-empty, so only the source mapping takes effect.
        if (TextUtils.isEmpty(url)) {
            String lastHomePageUrl = LauncherSettings.getInstance()
                    .getBrowserDefaultHomeUrl();
            if (StringUtil.isEmpty(lastHomePageUrl)
                    || "null".equals(lastHomePageUrl)) {
                url = "http://url.ifjing.com/iIBnQz";
            } else {
                url = lastHomePageUrl;
            }
        }

        if ("from_widget_baidu".equals(from)) {
            sourceType = 1;
        } else if ("from_nav".equals(from)) {
            sourceType = 2;
        } else {
            sourceType = 3;
        }
    }


    public void reportNavStat() {
        if ("from_nav".equals(from)) {
            String siteId = intent
                    .getStringExtra("stat_site_id");
            boolean isHistory = intent.getBooleanExtra(
                    "stat_is_history", false);
            if (!TextUtils.isEmpty(siteId)) {
            }
        }
    }

    // 上报Navi点击
    public void reportCvClick() {
        // Sends a Navi click only for navigation launches with use_cv set, and only when all four
        // ids were passed; any id left at the -1 default cancels the report.
        if ("from_nav".equals(from)&&useCv) {
            if(intent == null) return;
            int pageId = intent.getIntExtra("pageId",-1);
            int posId = intent.getIntExtra("posId",-1);
            int resId = intent.getIntExtra("resId",-1);
            int resType = intent.getIntExtra("resType",-1);
            if(pageId!=-1&&posId!=-1&&resId!=-1&&resType!=-1){
                CvAnalysis.submitClickEvent(context,pageId,posId,resId,resType);
            }
        }
    }

}
