/*
 * Detail page for one downloadable module. onCreate checks the moduleId and resType extras, binds
 * views and registers a download-state receiver. loadTheme fetches the module on the calling
 * thread and posts ThemeLoadRunnable to the UI handler; that runnable fills the views and calls
 * reloadThemeDetail, which loads the related theme on a worker and posts ShowPreviewRunnable back.
 * The theme and installedThemeId fields, set by those runnables, drive the download/apply button.
 * DownloadStateReceiver switches the button between download, progress and apply as broadcasts for
 * this module's id arrive.
 */
package com.baidu.dx.personalize.common.module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.baidu.dx.personalize.theme.data.ModuleInfo;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.data.ThemeLoadResult;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.customview.AdImageView;
import com.baidu.dx.personalize.theme.shop.shop3.customview.BorderScrollView;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.util.ShopUserUtil;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.stat.page.agent.DotAgent;

public class ThemeShopV6ModuleDetailActivity extends Activity implements
		View.OnClickListener {
	private View backButton;
	/**
	 * Null until ThemeLoadRunnable runs. While it is null, onClick ignores every view but back and
	 * the receiver drops all broadcasts.
	 */
	ModuleInfo theme;
	// 模块id
	private int moduleId;
	/**
	 * Passed with moduleId to ThemeDataLoader.load; 0, including a missing extra, makes onCreate
	 * finish.
	 */
	private int resType;
	ImageView previewImage;
	ThemeImageLoader imageLoader = new ThemeImageLoader();
	TextView titleText;
	TextView authorSizeText;
	TextView descText;
	BorderScrollView scrollView;
	ImageView themeImage;
	View likeZone;
	private FrameLayout adsLayout;
	AdImageView adImage;
	/**
	 * Set on the first scroll to the bottom so the ad event is sent at most once per activity.
	 */
	boolean analyticsSent = false;
	
	private View bottomView;
	private TextView chargeText;
	private Button downloadButton;
	private RelativeLayout downloadButtonLayout;
	private RelativeLayout downloadProgressLayout;
	private TextView progressSizeText;
	private ProgressBar progressBar;
	/**
	 * Local id of the installed copy, taken from DownloadTaskDao or an install broadcast. When it
	 * is non-null the button applies the module instead of downloading it.
	 */
	String installedThemeId;
	private DownloadStateReceiver receiver;
	// 进度刷新间隔
	private final int REFRESH_INTERVAL_MS = 2000;
	/**
	 * Time of the last progress redraw; starting at 0 lets the first progress broadcast always
	 * redraw.
	 */
	private long lastUpdateTime = 0;

	/**
	 * Only "" or the free-text string from updateDownloadUi. It is compared with "0" to decide
	 * whether downloadOrApply or the receiver switches to the progress layout.
	 */
	private String priceText = "";

	private ProgressDialog2 loadingDialog;
	private ProgressDialog progressDialog = null;
	private ConfirmDialog applyDialog;
	/**
	 * Created with the activity on the main thread, so the runnables posted to it can touch views.
	 */
	Handler handler = new Handler();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalize_modual_detail_activity);
		// This page event is ended in onDestroy.
		DotAgent.onEvent(this, 41010002);
		context = this;
		moduleId = getIntent().getIntExtra("moduleId", 0);
		resType = getIntent().getIntExtra("resType", 0);
		// Missing extras default to 0. Finishing here skips initViews and receiver registration,
		// and onDestroy's null checks handle that.
		if (moduleId == 0 || resType == 0) {
			// 无效的页面请求
			finish();
			return;
		}
		initViews();

		// The dialog's listener reruns loadTheme.
		loadingDialog = new ProgressDialog2(
				ThemeShopV6ModuleDetailActivity.this,
				ThemeShopHelper.getString(R.string.txt_loading),
				new BackClickListener(this), true);
		registerDownloadReceiver();
	}

	/** 加载模块数据 **/
	final void loadTheme() {
		// Blocking load on the calling thread. A null result or null data posts a network-error
		// toast; otherwise ThemeLoadRunnable fills the page on the UI thread.
		ThemeLoadResult result = ThemeDataLoader.load(context, resType,
				moduleId);
		if (result == null || result.data == null) {
			handler.post(new NetworkErrorToastRunnable(this));
			return;
		}
		handler.post(new ThemeLoadRunnable(this, result));
	}

	/** 加载关联主题详情 **/
	final void reloadThemeDetail(ModuleInfo theme) {
		// Loads the related theme by previewThemeId on a ThreadUtil worker.
		int id = theme.previewThemeId;
		ThreadUtil.execute(new LoadPreviewRunnable(this, id));
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.module_title);
		authorSizeText = (TextView) findViewById(R.id.module_author_size);
		descText = (TextView) findViewById(R.id.module_desc);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);

		previewImage = (ImageView) findViewById(R.id.module_preview_img);
		likeZone = findViewById(R.id.like_zone);
		// 设置详情页的预览图的宽度
		ViewGroup.LayoutParams lp = previewImage.getLayoutParams();
		// Full screen width, with height equal to width / 0.6; a 1080 px screen gives 1800 px.
		lp.width = DisplayUtils.getScreenWidth(this);
		lp.height = (int) (lp.width / 0.6f);
		previewImage.setLayoutParams(lp);

		themeImage = (ImageView) findViewById(R.id.module_theme_img);
		ViewGroup.LayoutParams themeImageParams = themeImage.getLayoutParams();
		// Half the width left after a 14dp gap. On a 1080 px screen where 14dp is 42 px, the width
		// is 519 and the height (int)(519 / 0.6) = 865.
		themeImageParams.width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dipToPx(
				this, 14f)) / 2;
		themeImageParams.height = (int) (themeImageParams.width / 0.6f);
		themeImage.setLayoutParams(themeImageParams);

		// A tap only opens a page after ShowPreviewRunnable has tagged this view with a ThemeInfo.
		themeImage.setOnClickListener(this);

		bottomView = findViewById(R.id.local_theme_detail_bottom);
		downloadButtonLayout = (RelativeLayout) findViewById(R.id.downloadBnLayout);
		downloadProgressLayout = (RelativeLayout) findViewById(R.id.downloadProgressLayout);
		chargeText = (TextView) findViewById(R.id.mTextViewCharge);
		downloadButton = (Button) findViewById(R.id.downprocess_horizontal);
		downloadButton.setOnClickListener(this);
		progressSizeText = (TextView) findViewById(R.id.progressSize);
		progressBar = (ProgressBar) findViewById(R.id.downloading_progressBar);
		scrollView = (BorderScrollView) findViewById(R.id.module_detail);
		scrollView.setScrollListener(new ScrollAnalyticsListener(this));

		adsLayout = (FrameLayout) findViewById(R.id.taobao_ads_layout);
		adImage = (AdImageView) findViewById(R.id.taobao_ads_image);
		// Same position label that ScrollAnalyticsListener reports.
		adImage.setAdPosition("spxq");
		adImage.setAdContainer(adsLayout);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any progress dialog is closed when the page leaves the screen.
		dismissProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DotAgent.onEventEnd(this, 41010002);
		// Dialog dismissal is wrapped so that a failure there cannot skip the receiver
		// unregistration below.
		try {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
			dismissProgress();

			if (applyDialog != null && applyDialog.isShowing()) {
				applyDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		unregisterDownloadReceiver();
	}

	@Override
	public void onClick(View v) {
		// Until ThemeLoadRunnable sets theme, only back works, because the download and image
		// paths below read theme.
		if (theme == null && R.id.back != v.getId()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.downprocess_horizontal) {
			downloadOrApply();
		} else if (id == R.id.module_theme_img) {
			openThemeDetail(v);
		}
	}

	private void openThemeDetail(View v) {
		Object tag = v.getTag();
		// Untagged clicks, made before or without a related preview, do nothing.
		if (tag != null && tag instanceof ThemeInfo) {
			Intent intent = new Intent().setClass(this,
					ThemeShopV2ThemeDetailNewActivity.class);
			intent.putExtra("themeid", ((ThemeInfo) tag).getId());
			// The detail page is opened with the theme id, the default category and an analytics
			// tracker for the theme-detail entry.
			intent.putExtra("type", ShopCategory.DEFAULT.getIndex());
			intent.putExtra("extra_entry", new AnalysisConstants.AnalyticsTracker(
					((ThemeInfo) tag).getId(), AnalysisConstants.ANALYSIS_THEME_DETAIL_ENTRY));
			startActivity(intent);
		}
	}

	/** 设置下载/应用显示和价格显示 */
	final void updateDownloadUi() {
		// 默认为下载状态
		downloadButtonLayout.setVisibility(View.VISIBLE);
		// Resets to the button state and hides any progress. ThemeLoadRunnable calls this after
		// reading installedThemeId.
		downloadProgressLayout.setVisibility(View.GONE);
		ThemeShopHelper.setChargeStyle(chargeText, false);
		priceText = getString(R.string.text_for_free);
		// 应用按钮 同时咱不显示价格
		if (installedThemeId != null) {
			// A known local id means the module is installed, so the button applies it.
			downloadButton.setText(getString(R.string.theme_shop_theme_apply));
		} else {
			downloadButton
					.setText(getString(R.string.theme_shop_theme_downloading));
		}
		chargeText.setVisibility(View.GONE);
	}

	/** 应用本地主题或下载主题 */
	private void downloadOrApply() {
		if (installedThemeId != null) { // 应用本地主题
			try {
				// The lock app must be installed before applying; otherwise only its install
				// dialog is shown.
				if (!LockServiceUtil
						.isLockAppInstalled(ThemeShopV6ModuleDetailActivity.this)) {
					LockServiceUtil
							.showInstallDialog(ThemeShopV6ModuleDetailActivity.this);
				} else {
					// The stored task's localThemeId is used. A missing task throws, and the
					// exception is caught below, leaving the page unchanged.
					DownloadTask task = DownloadTaskDao
							.getInstance(getApplicationContext())
							.getTask(theme.getId());
					// theme.source, set by ThemeLoadRunnable, becomes the entry id.
					showApplyDialog(ThemeShopV6ModuleDetailActivity.this,
							task.localThemeId, theme.source);
					StatisticsReporter.submitEventLabel(ThemeShopV6ModuleDetailActivity.this,
							14071304, "8");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning here means an installed module is never downloaded again.
			return;
		}

		// Restricted users get no download and no event.
		if (!ShopUserUtil.isRestricted()) {
			ThemeDownloader downloader = new ThemeDownloader();
			// When this is false, the receiver switches to the progress layout on the first
			// progress broadcast.
			if ("0".equals(priceText)) {
				downloadButtonLayout.setVisibility(View.GONE);
				downloadProgressLayout.setVisibility(View.VISIBLE);
			}
			downloader.startDownload(getApplicationContext(), theme);
			StatisticsReporter.submitEventLabel(ThemeShopV6ModuleDetailActivity.this, 14071301,
					"5");
		}
	}

	private void showApplyDialog(Context context, String localThemeId,
			String entryId) {
		// Kept in applyDialog so onDestroy can dismiss it. Confirming runs
		// ApplyThemeClickListener, which applies the module and finishes this activity.
		applyDialog = new ConfirmDialog(context, context.getResources()
				.getString(R.string.apply_theme), context.getResources()
				.getString(R.string.apply_theme_msg),
				new ApplyThemeClickListener(this, context,localThemeId, entryId), null);
	}

	/** 关闭通知Progress */
	public void dismissProgress() {
		// Called from onStop and onDestroy; exceptions from dismissing are printed and swallowed.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 注册下载状态和安装结果的广播 */
	private void registerDownloadReceiver() {
		try {
			// An existing receiver is reused, and one filter carries both the download-state and
			// install-result actions.
			if (receiver == null) {
				receiver = new DownloadStateReceiver();
			}
			IntentFilter filter = new IntentFilter(
					"com.daldato.dxhome.theme.download");
			filter
					.addAction("com.daldato.dxhome.response.theme.apt.install");
			registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取消注册广播 */
	private void unregisterDownloadReceiver() {
		try {
			// receiver is still null if onCreate finished early, so nothing is unregistered then.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and updates views
	 * directly.
	 */
	class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null) {
				return;
			}
			// 6 is the value when no state extra is present; it matches no branch below, so the
			// page is left unchanged.
			int state = intent.getIntExtra("state", 6);
			String identification;
			// 安装完成后直接显示为应用
			String installID = null;
			if ("com.daldato.dxhome.response.theme.apt.install".equals(intent
					.getAction())) {
				// The server id is matched against the module, and the local id becomes
				// installedThemeId.
				identification = intent.getStringExtra("serverThemeID");
				installID = intent.getStringExtra("themeid");
				// Install broadcasts are forced to 3. Of DownloadService's states 3 (progress) becomes
				// 0 and 4 (failed) 1; the others wait, so only an install switches the button to apply.
				state = 3;
			} else {
				identification = intent.getStringExtra("themeId");
				state = state == 3 ? 0 : state == 4 ? 1 : 6;
			}
			// Broadcasts for other modules, or those arriving before the module is loaded, are
			// ignored; ids are compared as strings.
			if (StringUtils.isEmpty((CharSequence) identification) || theme == null
					|| !identification.equals(theme.getId())) {
				return;
			}
			if (state == 3) { // 安装成功
				downloadButtonLayout.setVisibility(View.VISIBLE);
				downloadProgressLayout.setVisibility(View.GONE);
				downloadButton.setText(getString(R.string.theme_shop_theme_apply));
				// Later clicks then take downloadOrApply's apply branch.
				installedThemeId = installID;
			} else if (state == 0) { // 下载中
				// Skipped when downloadOrApply has already shown the progress layout.
				if (!priceText.equals("0")) {
					downloadButtonLayout.setVisibility(View.GONE);
					downloadProgressLayout.setVisibility(View.VISIBLE);
				}
				int progress = intent.getIntExtra("progress", 0);
				// Updates at 1000 ms and 1500 ms after a redraw are skipped, while one at 2100 ms
				// or any at 100% redraws.
				if (System.currentTimeMillis() - lastUpdateTime >= REFRESH_INTERVAL_MS
						|| progress == 100) {
					progressSizeText.setText(progress + "%");
					progressBar.setProgress(progress);
					lastUpdateTime = System.currentTimeMillis();
				}
			}// 安装出错和下载出错,显示下载文字
			else if (state == 7
					|| state == 1) {
				// A failed download restores the download button.
				downloadButtonLayout.setVisibility(View.VISIBLE);
				downloadProgressLayout.setVisibility(View.GONE);
				downloadButton
						.setText(getString(R.string.theme_shop_theme_downloading));
			}
		}

	}
}
