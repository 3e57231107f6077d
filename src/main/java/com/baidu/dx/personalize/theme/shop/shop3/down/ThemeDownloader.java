/*
 * Starts a theme download from the shop. startDownload stores the context and theme, then returns
 * early if storage is unavailable, the theme is null, or an already-downloaded copy can be
 * applied. Otherwise it tags server-script urls with the device IMEI and routes the theme by
 * price. Every private helper reads the context and theme fields, so they may run only after
 * startDownload has set them. startBatchDownload only rewrites each theme's url the same way and
 * may report the list; it starts no download.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.stats.ThemeStatistics;
import com.baidu.dx.personalize.theme.shop.ShopFileIO;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.baidu.dx.personalize.theme.shop.util.payment.space.LittlePayService;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.util.HashMap;

public final class ThemeDownloader {

    public static HashMap downloadingThemes = new HashMap();
    private Context context;
    private ThemeItem theme;
    /**
     * When false, applyInstalledTheme returns false at once, so the theme is fetched again even if
     * it is recorded as downloaded.
     */
    private boolean checkInstalled = true;
    private AnalysisConstants.AnalyticsTracker analyticsListener; // 用于统计事件的listener

    private int themeType = -1;

    public ThemeDownloader(){

    }

    public void setCheckInstalled(boolean check){
        this.checkInstalled = check;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    /**
     * Returns true when this theme's task row has state 3, the value DownloadTaskRunnable writes
     * together with progress 100. The path comes from savedPath, or from the DAO's installed-path
     * lookup when savedPath is null or empty. Any exception is printed and gives false, so a
     * failing lookup falls through to a fresh download.
     */
    private boolean applyInstalledTheme() {
        boolean apply = false;
        if (this.checkInstalled) {
            try {
                DownloadTask task = DownloadTaskDao.getInstance(this.context).getTask(this.theme.getId());
                if (task != null && task.state == 3) {
                    String downloadedPath = task.savedPath;
                    if (downloadedPath == null || "".equals(downloadedPath)) {
                        downloadedPath = DownloadTaskDao.getInstance(this.context).getInstalledPath(context, task.themeId);
                    }

                    // With no path yet, only an "installing" toast is shown. The method still
                    // returns true, so no second download starts.
                    if (downloadedPath == null) {
                        ToastUtil.show(this.context,
                            R.string.theme_shop_v2_theme_detail_installing_txt);
                    } else {
                        ToastUtil.show(ThemeShopHelper.getContext(), R.string.tab1_apply_theme);
                        ThemeShopV3LauncherExAPI.sendApplyThemeBroadcastWithServerId(this.context, 
                        		downloadedPath, 
                        		task.localThemeId, task.themeId);
                    }
                    apply = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return apply;
    }

    public void startDownload(Context context, ThemeItem theme) {
        this.context = context;
        this.theme = theme;

        if (!ShopFileIO.isStorageAvailable()) {
            return;
        }

        if (this.theme == null)
            return;

        String url = this.theme.getDownloadUrl();

        // This runs before the url rewrite, so a theme that is applied here keeps its url
        // unchanged.
        if (this.applyInstalledTheme()) {
            // Already downloaded; nothing more to do.
            return;
        }

        // The IMEI is appended once, and only to urls naming an .aspx or .ashx script. For
        // example, "x.ashx?id=7" becomes "x.ashx?id=7&imei=" plus the device IMEI. A url that
        // already contains "&imei=" is left alone.
        if (url != null && (url.contains(".aspx") || url.contains(".ashx"))) {
			if (url.indexOf("&imei=") == -1) {
				url += ("&imei=" + BuildUtils.getImei(context));
			}
		}
		// The rewritten url is stored back so that the later payment intent, statistics report and
		// DownloadService intent all read it.
		this.theme.setDownloadUrl(url);

        fetchOrRecord();
    }

    public void startBatchDownload(Context context, ThemeList themes) {
        this.context = context;

        if (!ShopFileIO.isStorageAvailable()) {
            return;
        }

        if (themes == null)
            return;

		// Null entries are skipped. Each remaining theme's url is rewritten in place, but no
		// download is started.
		for (int i = 0; i < themes.getThemes().size(); i++) {
			ThemeItem theme = themes.getThemes().get(i);
			if (theme == null) {
				continue;
			}
			String url = theme.getDownloadUrl();

			if (url != null && (url.contains(".aspx") || url.contains(".ashx"))) {
				if (url.indexOf("&imei=") == -1) {
					url += ("&imei=" + BuildUtils.getImei(context));
				}
			}
			theme.setDownloadUrl(url);
		}
		// The list is reported to statistics only when its report flag equals 1.
		if (1 == themes.getReportFlag()) {
			ThemeStatistics.reportThemeList(context, themes);
		}
    }

    // Only free themes are reported and downloaded here; a paid one goes to the payment service.
    private void fetchOrRecord() {
        String pay = theme.getPrice();
        // Free means null, empty after trimming, or exactly "0". A price such as "0.0" is not
        // equal to "0" and takes the payment path.
        if (pay == null || pay.trim().equals("") || pay.equals("0")) {
            // The download is reported before the service is started, so a report is sent even if
            // the service later fails.
            reportDownload();
            startDownloadService();
        } else {
            Intent intent = new Intent(context, LittlePayService.class);
            intent.putExtra("ndaction", theme.getDownloadUrl());
            intent.putExtra("id", theme.getId());
            intent.putExtra("name", theme.getName());
            intent.putExtra("price", pay);
            context.startService(intent);
        }
    }

    /** Hands the theme's file to the shop's DownloadService, which saves it and tells its progress. */
    private void startDownloadService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", theme.getDownloadUrl());
        intent.putExtra("id", theme.getId());
        intent.putExtra("title", theme.getName());
        intent.putExtra("resType", theme.getResType());
        context.startService(intent);
    }

    private void reportDownload() {
        // Sends a single download statistic, tagged with OPERATION_DOWNLOAD and the theme's
        // rating.
        int opt = AnalysisConstants.OPERATION_DOWNLOAD;
        int rate = theme.getRate();

        ThemeStatistics.reportDownload(context, theme.getId(),
                theme.getDownloadUrl(),
                theme.getName(),
                theme.getIconUrl(),
                theme.getResType(),
                opt, rate);
    }

    public void setAnalyticsListener(AnalysisConstants.AnalyticsTracker listener) {
        this.analyticsListener = listener;
    }
}
