/*
 * Central access point for app recommendations, reached through a lazily created singleton. A
 * hardcoded catalogue of RecommendApp objects, rebuilt on every call to getRecommendApps, backs
 * the lookups and the not-installed filter. A separate list of AppEntry records drives the
 * download flow. requestDownload checks for an entry and shows a prompt; confirming it calls
 * startDownload, which runs a DownloadTask on a worker thread. That task reads the same entries
 * list, so entries is state shared with background code.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class RecommendAppManager {

    /**
     * Static list read only by getCachedApp; it is searched by package name.
     */
    private static Vector cachedApps = new Vector();

    private static Vector pendingApps = new Vector();

    private static int maxCount = 8;

    private static RecommendAppManager instance = null;

    /**
     * Download metadata for one app: resource ids for the prompt tip, name and icon, an analytics
     * event id, and URL and icon path values handed to the download task.
     */
    class AppEntry {
        public String packageName;
        public int tipResId;
        public int nameResId;
        public int iconResId;
        public int analyticsId;
        public String downloadUrl;
        public String iconPath;
    }

    /**
     * AppEntry records consulted by containsEntry, requestDownload, getAppIcon, showDownloadDialog
     * and DownloadTask. A package with no entry here cannot be offered for download.
     */
    List entries = new LinkedList();

    /**
     * Creates the single manager on first use; the check and assignment are not synchronized.
     */
    public static RecommendAppManager getInstance() {
        if (instance == null) {
            instance = new RecommendAppManager();
        }
        return instance;
    }

    /**
     * Builds a new Vector on every call, so callers may modify the result freely and each call
     * pays for all the string lookups again. Each entry pairs a launch activity and package with a
     * localized title, a "drawable:" icon reference and a localized tip.
     */
    public static Vector getRecommendApps(Context c) {
        Resources res = c.getResources();
        Vector list = new Vector();
        list.add(new RecommendApp("com.meitu.meiyancamera.MyxjActivity", "com.meitu.meiyancamera",
                res.getString(R.string.recommend_myxj), "drawable:recommend_app_myxj",
                res.getString(R.string.app_market_app_no_myxj_tip)));
        list.add(new RecommendApp("com.qihoo.appstore.activities.LauncherActivity",
                "com.qihoo.appstore", res.getString(R.string.recommend_360zs),
                "drawable:recommend_app_360zs", res
                        .getString(R.string.app_market_app_no_360zs_tip)));
        list.add(new RecommendApp("com.baidu.browser.framework.BdBrowserActivity",
                "com.baidu.browser.apps", res.getString(R.string.recommend_bdllq),
                "drawable:recommend_app_bdllq", res
                        .getString(R.string.app_market_app_no_bdllq_tip)));
        list.add(new RecommendApp("cn.eclicks.drivingtest.StartPageActivity",
                "cn.eclicks.drivingtest", res.getString(R.string.recommend_clkjz),
                "drawable:recommend_app_clkjz", res.getString(R.string.app_market_app_no_clkjz_tip)));
        list.add(new RecommendApp("cn.kuwo.player.activities.EntryActivity",
                "cn.kuwo.player", res.getString(R.string.recommend_kwyy),
                "drawable:recommend_app_kwyy", res.getString(R.string.app_market_app_no_kwyy_tip)));
        list.add(new RecommendApp("com.baidu.appsearch.LauncherActivity",
                "com.baidu.appsearch", res.getString(R.string.recommend_bdsjzs),
                "drawable:recommend_app_bdsjzs", res
                        .getString(R.string.app_market_app_no_bdsjzs_tip)));
        list.add(new RecommendApp("cn.com.opda.android.mainui.MainActivity",
                "cn.opda.a.phonoalbumshoushou", res.getString(R.string.recommend_bdsjws),
                "drawable:recommend_baidu_weishi", res
                        .getString(R.string.app_market_app_no_bdsjws_tip)));
        list.add(new RecommendApp("com.ss.android.article.news.activity.SplashActivity",
                "com.ss.android.article.news", res.getString(R.string.recommend_today),
                "drawable:recommend_app_today", res
                        .getString(R.string.app_market_app_no_today_tip)));
        list.add(new RecommendApp(
                "com.tencent.mtt.SplashActivity", "com.tencent.mtt",
                res.getString(R.string.recommend_qqllq), "drawable:recommend_app_qqllq", res
                        .getString(R.string.app_market_app_no_qqllq_tip)));
        list.add(new RecommendApp(
                "com.sogou.novel.ui.activity.SplashActivity", "com.sogou.novel",
                res.getString(R.string.recommend_sgyd), "drawable:recommend_app_sgyd", res
                        .getString(R.string.app_market_app_no_sgyd_tip)));
        list.add(new RecommendApp(
                "cn.eclicks.wzsearch.ui.StartPageActivity", "cn.eclicks.wzsearch",
                res.getString(R.string.recommend_clwzcx), "drawable:recommend_app_clwzcx", res
                        .getString(R.string.app_market_app_no_clwzcx_tip)));
        list.add(new RecommendApp("com.tencent.server.fore.QuickLoadActivity",
                "com.tencent.qqpimsecure", res.getString(R.string.recommend_txsjgj),
                "drawable:recommend_app_txsjgj", res
                        .getString(R.string.app_market_app_no_txsjgj_tip)));
        list.add(new RecommendApp("com.meitu.meipaimv.StartupActivity",
                "com.meitu.meipaimv", res.getString(R.string.recommend_mp),
                "drawable:recommend_app_mp", res.getString(R.string.app_market_app_no_mp_tip)));
        list.add(new RecommendApp(
                "com.qiyi.video.WelcomeActivity", "com.qiyi.video",
                res.getString(R.string.recommend_aqy), "drawable:recommend_app_aqy", res
                        .getString(R.string.app_market_app_no_aqy_tip)));
        list.add(new RecommendApp(
                "com.cootek.smartdialer.TMainSlide", "com.cootek.smartdialer",
                res.getString(R.string.recommend_cbdh), "drawable:recommend_app_cootek_dialer",
                res.getString(R.string.app_market_app_no_cbdh_tip)));
        list.add(new RecommendApp(
                "cn.com.nd.s.ThemeListActivity", "cn.com.nd.s",
                res.getString(R.string.recommend_91sp), "drawable:recommend_app_91sp", res
                        .getString(R.string.app_market_app_no_91sp_tip)));
        list.add(new RecommendApp(
                "com.youku.phone.ActivityWelcome", "com.youku.phone",
                res.getString(R.string.recommend_yksp), "drawable:recommend_app_yksp", res
                        .getString(R.string.app_market_app_no_yksp_tip)));
        list.add(new RecommendApp(
                "com.meitu.makeup.MakeupStartupActivity", "com.meitu.makeup",
                res.getString(R.string.recommend_mzxj), "drawable:recommend_app_mzxj", res
                        .getString(R.string.app_market_app_no_mzxj_tip)));
        list.add(new RecommendApp("com.sina.tianqitong.ui.main.Splash",
                "sina.mobile.tianqitong", res.getString(R.string.recommend_tqt),
                "drawable:recommend_app_tqt", res.getString(R.string.app_market_app_no_tqt_tip)));
        list.add(new RecommendApp("com.tencent.qqmusic.activity.AppStarterActivity",
                "com.tencent.qqmusic", res.getString(R.string.recommend_qqyy),
                "drawable:recommend_app_qqyy", res.getString(R.string.app_market_app_no_qqyy_tip)));
        list.add(new RecommendApp("com.sds.android.ttpod.EntryActivity",
                "com.sds.android.ttpod", res.getString(R.string.recommend_ttdt),
                "drawable:recommend_app_ttdt", res.getString(R.string.app_market_app_no_ttdt_tip)));
        list.add(new RecommendApp("com.kong.app.reader.ui.ShortCutBookActivity",
                "com.kong.app.book", res.getString(R.string.recommend_kdsw),
                "drawable:recommend_app_kdsw", res.getString(R.string.app_market_app_no_kdsw_tip)));
        return list;
    }

    /**
     * Filters a fresh catalogue down to apps whose package IntentUtils reports as not installed,
     * keeping catalogue order. With everything installed, the result is an empty list rather than
     * null.
     */
    public synchronized List getNotInstalledApps(Context context) {
        List notInstalledApps = new LinkedList();
        Vector checkList = getRecommendApps(context);
        Iterator i = checkList.iterator();
        while (i.hasNext()) {
            RecommendApp ra = (RecommendApp) i.next();
            if (!IntentUtils.isAppInstalled(context, ra.packageName)) {
                notInstalledApps.add(ra);
            }
        }
        return notInstalledApps;
    }

    /**
     * Returns the first catalogue app with exactly this package name. Null or empty input, or no
     * match, returns null.
     */
    public synchronized RecommendApp getAppByPackage(Context c, String packageName) {
        if (packageName != null && !packageName.equals("")) {
            Iterator i = getRecommendApps(c).iterator();
            while (i.hasNext()) {
                RecommendApp ra = (RecommendApp) i.next();
                if (ra.packageName.equals(packageName)) {
                    return ra;
                }
            }
        }
        return null;
    }

    /**
     * True only when some AppEntry has this exact package name. Empty or null input returns false
     * without scanning.
     */
    public boolean containsEntry(String packageName) {
        if (!StringUtils.isEmpty((CharSequence) packageName)) {
            for (Iterator i = entries.iterator(); i.hasNext();) {
                AppEntry entry = (AppEntry) i.next();
                if (entry.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Silently ignores empty packages, a null context, or packages with no AppEntry. Otherwise it
     * defers to showDownloadDialog, which looks up the entry again.
     */
    public void requestDownload(Context context, String packageName) {
        if (StringUtils.isEmpty((CharSequence) packageName) || context == null) {
            return;
        }
        for (Iterator i = entries.iterator(); i.hasNext();) {
            AppEntry entry = (AppEntry) i.next();
            if (entry.packageName.equals(packageName)) {
                showDownloadDialog(context, packageName);
                return;
            }
        }
    }

    /**
     * Returns the icon resource of the first AppEntry whose package matches the component's
     * package. A null component or no match falls back to the default icon from BitmapUtils.
     */
    public Bitmap getAppIcon(ComponentName componentName, Resources resources) {
        if (componentName == null) {
            return BitmapUtils.getDefaultIcon(resources);
        }
        for (Iterator i = entries.iterator(); i.hasNext();) {
            AppEntry entry = (AppEntry) i.next();
            if (entry.packageName.equals(componentName.getPackageName())) {
                return BitmapFactory.decodeResource(resources, entry.iconResId);
            }
        }
        return BitmapUtils.getDefaultIcon(resources);
    }

    /**
     * Re-checks for an empty package because it needs the entry itself, not just proof that one
     * exists.
     */
    private void showDownloadDialog(Context context, String packageName) {
        if (StringUtils.isEmpty((CharSequence) packageName)) {
            return;
        }

        // the last matching entry wins
        AppEntry e = null;
        for (Iterator i = entries.iterator(); i.hasNext();) {
            AppEntry ae = (AppEntry) i.next();
            if (ae.packageName.equals(packageName)) {
                e = ae;
            }
        }
        if (e != null) {
            // The title is the localized download label followed directly by the app's name, with
            // no separator added.
            StringBuffer title = new StringBuffer(
                    context.getString(com.baidu.dx.notify.R.string.common_button_download))
                    .append(context.getString(e.nameResId));
            StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");
            // The statistics event is sent before the dialog is shown. DownloadConfirmListener
            // starts the download and DismissDialogListener only closes the dialog.
            DialogUtils.createDialog(context, title, context
                    .getString(e.tipResId), new DownloadConfirmListener(this, context, packageName),
                    new DismissDialogListener(this)).show();
        }
    }

    /**
     * Package-private entry point for DownloadConfirmListener. Empty packages are dropped here,
     * and the real work is queued on ThreadUtil, so the caller returns immediately.
     */
    final void startDownload(final Context context, final String packageName) {
        if (StringUtils.isEmpty((CharSequence) packageName)) {
            return;
        }
        ThreadUtil.execute(new DownloadTask(this, packageName, context));
    }

    /**
     * Like getAppByPackage but returns only presence and has no empty check. A null package
     * matches nothing, since String.equals(null) is false.
     */
    public boolean containsApp(Context c, String packageName) {
        Iterator i = getRecommendApps(c).iterator();
        while (i.hasNext()) {
            RecommendApp ra = (RecommendApp) i.next();
            if (ra.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches only the static cachedApps list, not the catalogue, and returns the first app with
     * this package. Null or empty input returns null.
     */
    public RecommendApp getCachedApp(String packageName) {
        if (packageName == null || packageName.equals("")) {
            return null;
        }

        Iterator i = cachedApps.iterator();
        while (i.hasNext()) {
            RecommendApp ra = (RecommendApp) i.next();
            if (ra.packageName.equals(packageName)) {
                return ra;
            }
        }
        return null;
    }
}
