/*
 * Splash screen shown before the theme shop. If the shop is ready it opens the personalize screen
 * at once; otherwise it shows the splash layout, runs a load task on a worker thread and schedules
 * a fallback after 2500 ms. showSplashAdvert picks one advert by daily rotation, posts an image or
 * web display task to the handler, reports the impression and schedules a timeout. Clicks pass
 * through handleAdvertClick and reportAdvertClick, and resumeAdvertPending lets onResume carry on
 * to the shop after an advert target returns.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.uri.UriParser;
import com.solvelia.ad.AdvertSDKManager;
import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.TimeUtil;
import com.nd.hilauncherdev.sdk.AdvertManager;
import com.stats.sdk.core.AnalyticsHelper;
import com.statistics.sdk.advert.AdvertStatistics;

import java.io.File;
import java.util.List;

public class ThemeShopMainActivity extends HiActivity {
	/**
	 * Created while the activity is constructed, so it runs tasks on the main thread;
	 * removeCallbacks only cancels runnables posted to this same handler.
	 */
	Handler handler = new Handler();
	/**
	 * Taken from the launching intent and passed on unchanged by createPersonalizeIntent.
	 */
	private Boolean isLocalTheme;
	/**
	 * Set by handleAdvertClick when the advert opens another screen without this activity
	 * finishing; onResume then goes on to the shop.
	 */
	boolean resumeAdvertPending = false;
	/**
	 * Set once a displayable advert is chosen and never reset here.
	 */
	boolean advertShown = false;
	private FrameLayout splashBackground;// 启动引导页背景
	private View loadingImage;
	private WebView loadingWebView;
	/**
	 * Posted 2500 ms after onCreate; showSplashAdvert swaps it for a one-second start task when
	 * the chosen advert has nothing to show.
	 */
	private Runnable fallbackTask = null;
    private Runnable advertTimeoutTask = null;
    /**
     * Package-visible so WebAdvertTask can reveal it.
     */
    View skipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The SDK is initialised before any advert query the load task may make.
		AdvertSDKManager.init(this, 106, ChannelUtils.getChannel(this));
		this.setContentView(R.layout.theme_shop_v2_splash);
		AnalyticsHelper.openActAnalytics(this, 41010001);

		// Read before the branch because both paths end in createPersonalizeIntent.
		this.isLocalTheme = getIntent().getBooleanExtra("isLocalTheme", false);
		
		// 主题商店统计：按网络类型记录进入主题商店
		if (BuildUtils.isWifiConnected(this)) {
			StatisticsReporter.submitEventLabel(this, 14071305, "wf");
		} else if ("mobile".equals(BuildUtils.getNetworkType(this))) {
			StatisticsReporter.submitEventLabel(this, 14071305, "3g");
		} else {
			StatisticsReporter.submitEventLabel(this, 14071305, "no");
		}
		
		// On this path no splash views are looked up and no fallback is scheduled, so those fields
		// stay null.
		if (ThemeShopV3LauncherExAPI.isShopReady(ThemeShopMainActivity.this)) {
            startThemeShop();
        } else {
            this.splashBackground = (FrameLayout) findViewById(R.id.splash_bg);
            this.loadingImage = findViewById(R.id.loading_image);
            this.loadingWebView = (WebView)findViewById(R.id.loading_webview);
            this.skipButton = findViewById(R.id.loading_webview_skip);
            
            skipButton.setOnClickListener(new SkipClickListener(this));
            
            ThreadUtil.execute(new SplashLoadTask(this));
            
            this.findViewById(R.id.bottom_logo).setOnTouchListener(new TouchConsumer(this));
            
            this.fallbackTask = new FallbackTask(this);
            this.handler.postDelayed(this.fallbackTask, 2500);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// False on the first resume, so the splash only continues here after an advert click.
		if (resumeAdvertPending) {
			startThemeShop();
		}
	}

	final void showSplashAdvert() {
		List<AdvertInfo> adverts = AdvertManager.queryAdverts(ThemeShopMainActivity.this,
				"0",
				DisplayUtils.getScreenSize()[0], DisplayUtils.getScreenSize()[1]);
		// With no adverts this returns without touching the scheduled fallback task.
		if (adverts == null || adverts.size() == 0) {
			return;
		}
		AdvertInfo info = pickAdvert(adverts);

		// && binds tighter than ||, so this holds when info is null or all three content fields
		// are empty.
		if (info == null || TextUtils.isEmpty(info.picUrl) && TextUtils.isEmpty(info.h5Url) && TextUtils.isEmpty(info.h5Data)) {
			handler.removeCallbacks(fallbackTask);
			handler.postDelayed(new StartShopTask(this), 1000);
			return;
		}
		this.advertShown = true;
		
		long showTime = info.splashTime;
		// A zero or negative display time becomes 3000 ms.
		if(showTime <= 0) showTime = 3000;

		// A picture wins over web content when both are set.
		if (!TextUtils.isEmpty(info.picUrl)) {
			this.showImageAdvert(this.loadingImage, info);
			AdvertSDKManager.addAdvertLogoView(this, this.splashBackground, info);
		} else if(!TextUtils.isEmpty(info.h5Url) || !TextUtils.isEmpty(info.h5Data)) {
			this.showWebAdvert(this.loadingWebView, info);
		}
		
		this.reportAdvertShown(info);
		this.advertTimeoutTask = new AdvertTimeoutTask(this);
        // onDestroy cancels this if the activity ends first.
        this.handler.postDelayed(this.advertTimeoutTask, showTime);
	}

	/**
	 * Returns true only while the network is down and the advert either acts through the download
	 * manager or an http(s) link, or has web content. With a network it is always false.
	 * Exceptions are printed and count as false.
	 */
	private boolean isBrowsableAdvert(AdvertInfo info) {
		try {
			if(!BuildUtils.isNetworkAvailable(this)) {
				if(info.actionIntent != null && (
					info.actionIntent.contains("action.downloadmanager.main") ||
					info.actionIntent.contains("http://") ||
					info.actionIntent.contains("https://")
				)) {
					return true;
				} else if(!TextUtils.isEmpty(info.h5Url) || !TextUtils.isEmpty(info.h5Data)) {
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * A single advert is returned without touching the stored rotation. Otherwise a new day
	 * restarts the rotation at the first advert. On the same day the stored comma-separated
	 * showIds are skipped, so with "a,b" stored and adverts a, b, c, advert c is chosen and
	 * "a,b,c" stored. When none is left, the first advert is chosen and the list restarts with its
	 * id.
	 */
	private AdvertInfo pickAdvert(List<AdvertInfo> adverts) {
		AdvertInfo info = null;

		if (adverts.size() == 1) {
			info = adverts.get(0);
		} else {
			// The rotation goes on within one day (days since the epoch).
			long now = TimeUtil.getCurrentTime() / (24L * 60 * 60 * 1000);
			if (now != ThemeShopV3LauncherExAPI.getLastLoadingShowDaytime(this)) {
				info = adverts.get(0);
				ThemeShopV3LauncherExAPI.setLastLoadingIndex(this, info.showId);
			} else {
				String lastIndex = ThemeShopV3LauncherExAPI.getLastLoadingIndex(this);
				if(!TextUtils.isEmpty(lastIndex)) {
					String[] lastIndexList = lastIndex.split(",");
					boolean found = false;
					for(AdvertInfo advert : adverts) {
						boolean valid = true;
						for(String id : lastIndexList) {
							// The browsable check sits inside the id loop, but split always yields
							// at least one id, so it runs for every advert.
							if(id.equals(advert.showId) || this.isBrowsableAdvert(advert)) {
								valid = false;
								break;
							}
						}
						if(valid) {
							info = advert;
							found = true;
							ThemeShopV3LauncherExAPI.setLastLoadingIndex(this, lastIndex + "," + advert.showId);
							break;
						}
					}
					if(!found) {
						info = adverts.get(0);
						ThemeShopV3LauncherExAPI.setLastLoadingIndex(this, info.showId);
					}
				} else {
					info = adverts.get(0);
					ThemeShopV3LauncherExAPI.setLastLoadingIndex(this, info.showId);
				}
			}
			// Recorded for every pick among several adverts, so the next pick the same day
			// continues the rotation.
			ThemeShopV3LauncherExAPI.setLastLoadingShowDaytime(this, now);
		}

		return info;
	}

	private void showImageAdvert(View view, AdvertInfo info) {
		String picUrl = info.picUrl;
        String imagePath = ShopUtils.getCachePath(picUrl, ShopUtils.CACHE_DIR);
        // The download runs on the calling thread and only when the cache file is missing; the
        // view work is then posted to the main thread.
        if (!new File(imagePath).exists()) {
            FileUtil.download(picUrl, imagePath);
        }
        handler.post(new ImageAdvertTask(this, imagePath, view, info));
	}
	
	private void showWebAdvert(WebView view, AdvertInfo info) {
		handler.post(new WebAdvertTask(this, view, info));
	}

	/**
	 * Sends the impression to four channels; the picture's file name is used as the event label
	 * only for image adverts.
	 */
	private void reportAdvertShown(AdvertInfo advert) {
		if (!TextUtils.isEmpty(advert.picUrl)) {
			StatisticsReporter.submitEventLabel(ThemeShopMainActivity.this, 15101306,
					FileUtil.getFileName(advert.picUrl, false));
		}
		// 主题统计
		ThemeDataLoader.logAdvertEvent(ThemeShopMainActivity.this, String.valueOf(advert.id), 2, 0,
				2);
		// 升级统计
		AdvertStatistics.logShow(ThemeShopMainActivity.this, 41010001,
				0, advert.id, 1,
				advert.sourceId);
		// 展示上报（DX：dx_adv_show_xxxx）
		AdvertManager.submitShow(this, this.handler, advert);
	}

	void handleAdvertClick(Context context, AdvertInfo info) {
		String uri = info.actionIntent;
		// An advert without an action does nothing and leaves resumeAdvertPending unchanged.
		if (StringUtils.isEmpty(uri)) {
			return;
		}
		this.resumeAdvertPending = true;
		// Download links are rewritten to the service scheme and do not continue to the shop on
		// resume.
		if (UriParser.isDownloadUri(uri)) {
			uri = UriParser.toServiceScheme(uri);
			resumeAdvertPending = false;
		}
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			// Browser targets receive the personalize intent, and this activity finishes, so
			// onResume does not run here again.
			AdvertManager.openBrowser(this, info, uri, this.createPersonalizeIntent());
			finish();
		} else {
			UriParser.openUri(uri);
		}
	}

	/**
	 * Mirrors reportAdvertShown with click events; the last logAdvertEvent argument is 1 here and
	 * 2 there. A download start is also reported when the action carries a download key.
	 */
	final void reportAdvertClick(AdvertInfo info) {
		if (!TextUtils.isEmpty(info.picUrl)) {
			StatisticsReporter.submitEventLabel(this, 15101308, FileUtil.getFileName(info.picUrl, false));
		}
		// 主题统计
		ThemeDataLoader.logAdvertEvent(ThemeShopMainActivity.this, String.valueOf(info.id), 2, 0,
				1);
		// 升级统计
		AdvertStatistics.logClick(this.getApplicationContext(), 41010001,
				0, info.id, 1,
				info.sourceId);
		// 点击上报（DX：dx_adv_click_xxxx）
		AdvertManager.submitClick(this, this.handler, info);
		
		String downloadKey = UriParser.extractDownloadKey(info.actionIntent);
		if(!TextUtils.isEmpty(downloadKey)) {
			// 下载上报（DX：dx_adv_do_xxxx）
			AdvertManager.submitDownloadStart(this, info, downloadKey);
		}
	}
	
	final Intent createPersonalizeIntent() {
		Intent intentTo = new Intent(this, PersonalizeActivityGroup.class);
        
        Intent intentFrom = getIntent();
        // The extras are copied only when a launching intent exists.
        if(intentFrom != null) {
	        intentTo.putExtra("isLocalTheme", this.isLocalTheme);
	        intentTo.putExtra("from_third_launcher_shortcut_invoke",
	        		intentFrom.getBooleanExtra("from_third_launcher_shortcut_invoke", false));
        }
        
        return intentTo;
	}

	public void startThemeShop() {
		startActivity(this.createPersonalizeIntent());
		// Finishing removes the splash from the back stack.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the splash is up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timeout is cancelled so it cannot run after the activity is destroyed.
		if(this.advertTimeoutTask != null) {
			handler.removeCallbacks(advertTimeoutTask);
		}
		AnalyticsHelper.closeActAnalytics(this, 41010001);
	}

}
