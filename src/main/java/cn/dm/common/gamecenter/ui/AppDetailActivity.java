/*
 * Shows the detail screen for one game. It opens with a DownloadAppInfo passed in the intent and
 * asks refreshHandler for a redraw. It then requests full details from "game/view", with
 * downloadHandler as the response handler. Download callbacks replace downloadInfo and request
 * another redraw, and displayMode picks between the download button and the progress bar. The
 * handler and listener classes reach the private views and state only through the public static
 * accessors at the bottom.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dm.common.gamecenter.bean.c2s.C2sGameAppInfo;
import cn.dm.common.gamecenter.bean.s2c.S2cGameAppInfo;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppDetailClickListener;
import com.daldato.launcher.exported.DetailBackClickListener;
import com.daldato.launcher.exported.DownloadClickListener;
import com.daldato.launcher.exported.DownloadFailedRunnable;
import com.daldato.launcher.exported.DownloadHelper;
import com.daldato.launcher.exported.GameDetailHandler;
import com.daldato.launcher.exported.ImageFetcher;
import com.daldato.launcher.exported.RefreshHandler;
import com.daldato.launcher.exported.ReportAppInfo;
import com.daldato.launcher.exported.RequestParams;
import com.daldato.launcher.exported.ResponseParams;
import com.daldato.launcher.exported.SpreadClickListener;

public class AppDetailActivity extends AbstractActivity implements DownloadHelperListener {

	private TextView titleContent;
	private LinearLayout titleBack;
	private ImageView gameIcon;
	private TextView gameName;
	private ImageView spreadButton;

	private TextView gameType;
	private TextView downloadCount;
	private TextView languageText;
	private TextView versionText;
	private TextView updateTimeText;
	private TextView introduceText;
	private LinearLayout screenshotLayout;
	private DownloadHelper downloadHelper;
	/**
	 * Read from the "STARTACTIVITY" extra, 0 if absent, and used as the result code in
	 * onBackPressed.
	 */
	private int startActivityCode;
	private TextView downloadText;
	private LinearLayout networkStatusLayout;
	private TextView networkStatusContent;
	private TextView networkStatusClick;
	private View networkStatusProgress;
	private RelativeLayout downloadLayout;
	private RelativeLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * Stays null until an outside handler stores the detail reply through setGameInfo.
	 */
	private S2cGameAppInfo gameInfo;
	/**
	 * This is the current download record. It comes from the intent, is replaced by every download
	 * callback except onDownloadFailed and by setDownloadInfo, and is handed back on back press.
	 */
	private DownloadAppInfo downloadInfo;
	/**
	 * Starts at 0; updateDownloadView reads it to choose the layout, and onBackPressed returns a
	 * result only when it is non-zero.
	 */
	private int displayMode;
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail_layout);
		downloadHelper = DownloadHelper.getInstance(this);
		// Views must be bound before loadIntentData, which writes titleContent and sends refreshes
		// that read them.
		initViews();
		loadIntentData();
	}

	private void initViews() {
		titleBack = (LinearLayout) findViewById(R.id.more_activity_title_ll_back);
		titleBack.setOnClickListener(backClickListener2);
		gameIcon = (ImageView) findViewById(R.id.appdetail_iv_gameIcon);// 游戏图标
		titleContent = (TextView) findViewById(R.id.more_activity_title_tv_content);// 标题title内容
		gameName = (TextView) findViewById(R.id.appdetail_tv_gameName);// 游戏名称
		gameType = (TextView) findViewById(R.id.appdetail_tv_gameType);// 游戏类型
		downloadCount = (TextView) findViewById(R.id.appdetail_downloadCount);// 下载量
		languageText = (TextView) findViewById(R.id.appdetail_languageid);// 语言
		versionText = (TextView) findViewById(R.id.appdetail_version);// 版本
		updateTimeText = (TextView) findViewById(R.id.appdetail_updateid);// 更新时间
		introduceText = (TextView) findViewById(R.id.appdetail_introduce_viewid);// 游戏介绍
		spreadButton = (ImageView) findViewById(R.id.appdetail_spread_btid);// 展开收起游戏介绍按钮
		spreadButton.setOnClickListener(spreadClickListener);
		spreadButton.setTag("1");

		downloadText = (TextView) findViewById(R.id.appdetail_tv_download);// 下载按钮
		progressText = (TextView) findViewById(R.id.appdetail_tv_progress);// 进度按钮，显示下载等状态

		networkStatusContent = (TextView) findViewById(R.id.network_status_point_content);// 网络状态
		networkStatusClick = (TextView) findViewById(R.id.network_status_point_click);// 网络状态
		networkStatusProgress = findViewById(R.id.network_status_point_progressbar);// 网络状态
		networkStatusLayout = (LinearLayout) findViewById(R.id.network_status);// 网络状态

		screenshotLayout = (LinearLayout) findViewById(R.id.appdetail_ll_screebShot);// 游戏截图

		downloadLayout = (RelativeLayout) findViewById(R.id.game_detail_rl_download);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_bar);// 进度条容器
		progressBar = (ProgressBar) findViewById(R.id.game_detail_pb_progress);

		// The network status bar starts visible with the first status message and without its
		// click text.
		networkStatusLayout.setVisibility(View.VISIBLE);
		networkStatusContent.setText(R.string.network_status_point_1);
		networkStatusClick.setVisibility(View.GONE);

	}

	private void loadIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// A missing "isupdate" extra gives false, and a missing "STARTACTIVITY" extra gives 0.
			// The record itself arrives under the "gameListAppInfo" key.
			isUpdate = bundle.getBoolean("isupdate", false);
			downloadInfo = (DownloadAppInfo) bundle.getSerializable("gameListAppInfo");
			startActivityCode=bundle.getInt("STARTACTIVITY");
			if (downloadInfo != null) {
				// A redraw is requested with the passed-in record before the detail request is
				// sent.
				refreshHandler.sendEmptyMessage(0);

				titleContent.setText(downloadInfo.getAppName());
				int id = downloadInfo.getAppId();
				C2sGameAppInfo appParam = new C2sGameAppInfo(activity);
				appParam.setId(String.valueOf(id));
				// The app id is sent as a string, so id 42 becomes "42". The reply is typed as
				// S2cGameAppInfo and tagged with code 10001 for downloadHandler.
				RequestParams request = new RequestParams("game/view", "", appParam, 1);
				ResponseParams responses = new ResponseParams(10001, "", S2cGameAppInfo.class.getName(), downloadHandler);
				sendRequest(request, responses);

			} else {
				// A missing bundle or a missing record both show an error toast and close the
				// screen. Code past this point can therefore assume downloadInfo is set.
				Toast.makeText(activity, "数据异常,请重试!!", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		} else {
			Toast.makeText(activity, "数据异常,请重试!!", Toast.LENGTH_SHORT).show();
			this.finish();
		}

	}

	/**
	 * Given as the handler of the detail response in loadIntentData.
	 */
	public Handler downloadHandler = new GameDetailHandler(this);

	/**
	 * Fills the screen from the detail reply, reached through refreshGameDetail. Only a record
	 * with download status above 0 is registered with downloadManager. It uses this class's name
	 * as the key, the same key onBackPressed passes to removeListener.
	 */
	private void bindGameInfo(S2cGameAppInfo gameInfo) {
		if (downloadInfo.getDownloadStatus() > 0) {
			downloadManager.addTask(downloadInfo, AppDetailActivity.class.getName(), this);
		}

		refreshHandler.sendEmptyMessage(0);
		// 显示信息
		gameName.setText(gameInfo.getName());
		titleContent.setText(gameInfo.getName());
		// Shows category and size separated by a bar, for example "Puzzle | 12.5M".
		gameType.setText(gameInfo.getCat() + " " + "|" + " " + gameInfo.getShow_size());
		downloadCount.setText("下载量 :" + " " + gameInfo.getDownload_cnt());
		languageText.setText("语言 :" + " " + gameInfo.getLang());
		versionText.setText("版本 :" + " " + gameInfo.getVersion());
		updateTimeText.setText("更新时间 :" + " " + gameInfo.getPubtime());
		new ImageFetcher(activity, R.drawable.u_list_logo, true, true).loadImage(gameInfo.getIcon(), gameIcon);
		introduceText.setText(gameInfo.getIntro());
		// Intro text longer than three lines is clamped to three and the spread button is shown.
		// Shorter text keeps its own line count, and the button is hidden with INVISIBLE, so it
		// still takes up space.
		int lintLine=introduceText.getLineCount();
		if(lintLine>3){
			introduceText.setLines(3);
			spreadButton.setVisibility(View.VISIBLE);
		}else{
			introduceText.setLines(lintLine);
			spreadButton.setVisibility(View.INVISIBLE);
		}
		// 添加截图
		if (gameInfo.getSnapshot() != null && gameInfo.getSnapshot().length > 0) {
			for (int i = 0; i < gameInfo.getSnapshot().length; i++) {
				ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(353, 585);
				lp.rightMargin = 15;
				screenshotLayout.addView(imageView, lp);
				ImageFetcher imageFetcher = new ImageFetcher(activity, R.drawable.appdetail_screen_bg,
						true, true);
				imageFetcher.loadImage(gameInfo.getSnapshot()[i], imageView);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// Only a non-zero displayMode unregisters the listener and returns the record; in mode 0
		// the caller gets no result data.
		if (displayMode != 0) {
			downloadManager.removeListener(downloadInfo, AppDetailActivity.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("downloadappinfo", downloadInfo);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// startActivityCode is used as the result code, and CatGameActivity reads the record
			// back from the "downloadappinfo" extra.
			setResult(startActivityCode, intent);
		}
		finish();
	}

	/**
	 * Returns the truncated download percentage, for example 2,500,000 of 10,000,000 gives 25, and
	 * a null record gives 0. With a total size of 0, float division gives NaN for 0/0, which casts
	 * to 0. A positive current size over a zero total gives Infinity, which casts to
	 * Integer.MAX_VALUE.
	 */
	private int calcDownloadPercent(DownloadAppInfo downloadAppInfo) {
		int percent = 0;
		if (downloadAppInfo != null) {
			long currentSize = downloadAppInfo.getCurrentDownloadSize();
			long totalSize = downloadAppInfo.getAppSize();
			percent = (int) ((float) currentSize / totalSize * 100.0F);
		}
		return percent;
	}

	/**
	 * Each listener is created once, when the field is initialised, and holds this activity.
	 */
	public View.OnClickListener clickListener = new AppDetailClickListener(this);
	View.OnClickListener backClickListener2 = new DetailBackClickListener(this);
	View.OnClickListener spreadClickListener = new SpreadClickListener(this);
	View.OnClickListener downloadClickListener = new DownloadClickListener(this);

	/**
	 * Modes 0, 4, 5 and 6 show the download button with the description and the imageRes
	 * background. Any other mode shows the progress bar with the description and progress. Each
	 * branch hides the other layout and attaches downloadClickListener to the visible one.
	 */
	private void updateDownloadView(String description, int progress, int imageRes, int textColor, int bgcolor, boolean isinstalling) {
		switch (displayMode) {
		case 0:
		case 4:
		case 5:
		case 6:
			downloadLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			downloadText.setText(description);
			downloadLayout.setOnClickListener(downloadClickListener);
			downloadLayout.setBackgroundResource(imageRes);
			break;
		default:
			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.setOnClickListener(downloadClickListener);
			downloadLayout.setVisibility(View.GONE);
			progressText.setText(description);
			progressBar.setProgress(progress);
			break;
		}

	}

	/**
	 * Every redraw in this class is sent to this handler as empty message 0.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Every download callback here except onDownloadFailed goes through onDownloadInfoChanged.
	 */
	@Override
	public void onDownloadStart(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadPause(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadCancel(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadResume(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onInstallSuccess(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo downloadAppInfo) {

		// A failure does not store the callback's record. Instead it posts a
		// DownloadFailedRunnable on refreshHandler 100 ms later.
		refreshHandler.postDelayed(new DownloadFailedRunnable(this), 100);

	}

	@Override
	public void onProgressChange(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	@Override
	public void onUninstallSuccess(DownloadAppInfo downloadAppInfo) {
		onDownloadInfoChanged(downloadAppInfo);
	}

	/**
	 * The field is assigned before the message is queued, so the handler reads the callback's
	 * record when it runs.
	 */
	private void onDownloadInfoChanged(DownloadAppInfo downloadAppInfo) {
		this.downloadInfo = downloadAppInfo;
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Uses the same mapping as the base class, but version_code is passed as it is, without
	 * parsing. When the screen was opened with isupdate set, a looked-up status of 5 is changed to
	 * 6 on the returned record.
	 */
	public DownloadAppInfo toDownloadAppInfo(S2cGameAppInfo gameListAppInfo) {
		DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
		downloadAppInfo.setAppId(gameListAppInfo.getId());
		downloadAppInfo.setAppName(gameListAppInfo.getName());
		downloadAppInfo.setAppSize(gameListAppInfo.getSize());
		downloadAppInfo.setDownloadUrl(gameListAppInfo.getApk());
		downloadAppInfo.setPkgName(gameListAppInfo.getPkg());
		downloadAppInfo.setLogoUrl(gameListAppInfo.getIcon());
		downloadAppInfo.setVersionCode(gameListAppInfo.getVersion_code());
		downloadAppInfo.setVersionName(gameListAppInfo.getVersion());
		downloadAppInfo.setRefer(gameListAppInfo.getRefer());
		downloadAppInfo.setTr(gameListAppInfo.getTr());
		downloadAppInfo.setVendor(gameListAppInfo.getVendor());
		downloadManager.initAllDownloadAppInfoList();
		DownloadAppInfo result = downloadManager.checkAndGetDownloadAppInfo(downloadAppInfo);
		if (isUpdate) {
			if (result.getDownloadStatus() == 5) {
				result.setDownloadStatus(6);
			}
		}
		return result;
	}

	/**
	 * Builds a report record from the given type plus name, package, refer, tr and version copied
	 * from the app info.
	 */
	public ReportAppInfo createReportInfo(S2cGameAppInfo appInfo, String types) {
		ReportAppInfo reportappInfo = new ReportAppInfo();
		reportappInfo.setType(types);// TYPE
		reportappInfo.setName(appInfo.getName());// NAME
		reportappInfo.setPkgName(appInfo.getPkg());// PKGNAME
		reportappInfo.setRefer(appInfo.getRefer());// REFER
		reportappInfo.setTr(appInfo.getTr());// TR
		reportappInfo.setVersion(appInfo.getVersion());// VERSION
		return reportappInfo;
	}

	// Static accessors used by the handlers and listeners of this screen
	public static int setDisplayMode(AppDetailActivity activity, int displayMode) {

		// The setters return the value they stored, so setDisplayMode(a, 3) returns 3.
		activity.displayMode = displayMode;
		return displayMode;
	}

	public static LinearLayout getNetworkStatusLayout(AppDetailActivity activity) {

		return activity.networkStatusLayout;
	}

	public static S2cGameAppInfo setGameInfo(AppDetailActivity activity, S2cGameAppInfo gameInfo) {

		activity.gameInfo = gameInfo;
		return gameInfo;
	}

	public static DownloadAppInfo setDownloadInfo(AppDetailActivity activity, DownloadAppInfo downloadInfo) {
		activity.downloadInfo = downloadInfo;
		return downloadInfo;
	}

	public static void applyDownloadView(AppDetailActivity activity, String description, int progress, int imageRes, int textColor, int bgcolor,
			boolean isinstalling) {
		// Lets outside handlers redraw the download area through the private updateDownloadView.
		activity.updateDownloadView(description, progress, imageRes, textColor, bgcolor, isinstalling);

	}

	public static int computeProgress(AppDetailActivity activity, DownloadAppInfo downloadInfo) {
		return activity.calcDownloadPercent(downloadInfo);

	}

	public static View getNetworkStatusProgress(AppDetailActivity activity) {

		return activity.networkStatusProgress;
	}

	public static void refreshGameDetail(AppDetailActivity activity, S2cGameAppInfo gameInfo) {
		// Receives the detail reply and runs bindGameInfo on it.
		activity.bindGameInfo(gameInfo);
	}

	public static TextView getNetworkStatusContent(AppDetailActivity activity) {

		return activity.networkStatusContent;
	}

	public static TextView getNetworkStatusClick(AppDetailActivity activity) {

		return activity.networkStatusClick;
	}

	public static S2cGameAppInfo getGameInfo(AppDetailActivity activity) {

		return activity.gameInfo;
	}

	public static DownloadAppInfo getDownloadInfo(AppDetailActivity activity) {

		return activity.downloadInfo;
	}

	public static TextView getIntroduceText(AppDetailActivity activity) {
		return activity.introduceText;
	}

	public static ImageView getSpreadButton(AppDetailActivity activity) {
		return activity.spreadButton;
	}

	public static int getDisplayMode(AppDetailActivity activity) {
		return activity.displayMode;
	}

	public static DownloadHelper getDownloadHelper(AppDetailActivity activity) {
		return activity.downloadHelper;
	}

}
