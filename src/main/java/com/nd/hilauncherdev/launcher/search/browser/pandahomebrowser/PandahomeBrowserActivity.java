/*
 * Runs a full-screen in-app browser: a search bar over a WebView, with back, forward, home, share,
 * inapp and close buttons. onCreate loads settings, then calls bindViews, handleIntent and
 * bindListeners in that order, because each step reads what the one before it set. handleIntent
 * chooses the first page or search from the launch extras. Searches go through performSearch,
 * which loads the engine URL and starts a background inapp query. showPanel switches among the
 * main web panel, the inapp panel and the suggestion list, and updateNetworkState swaps in an
 * error view whenever the network is down. Touch moves resize the search bar to slide it in and
 * out.
 */
package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.VoiceSearchPopup;
import com.nd.hilauncherdev.framework.DialogFactory2;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.launcher.search.inapp.InappData;
import com.nd.hilauncherdev.launcher.search.inapp.InappLinearLayout;
import com.nd.hilauncherdev.launcher.search.inapp.InappManager;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.util.ArrayList;

/**
 * 浏览全屏 Activity
 * 
 * 
 */
public class PandahomeBrowserActivity extends Activity implements
		View.OnClickListener {

	/** 默认打开百度首页 */
	private static String homeUrl = "http://www.baidu.com";

	/** 根视图 */
	private RelativeLayout rootLayout;

	/** 搜索栏 */
	private LinearLayout searchBar;
	/** 搜索输入框 */
	EditText searchInput;
	/** 语音搜索按钮 */
	ImageView voiceButton;
	/** 清除按钮图标 */
	ImageView clearButton;
	/** 关闭按钮 */
	private LinearLayout closeButton;
	/** 关闭按钮图标 */
	private ImageView closeIcon;
	/** 搜索按钮 */
	private LinearLayout searchButton;
	/** 进度条 */
	private ProgressBar progressBar;
	/** 加载进度面板 */
	LinearLayout progressLayout;

	/** WebView 容器 */
	private LinearLayout webContainer;
	/** WebView 控件 */
	private PandahomeBrowserWebView webView;

	/** 后退按钮 */
	private LinearLayout backButton;

	/** 前进按钮 */
	private LinearLayout forwardButton;

	/** 首页按钮 */
	private LinearLayout homeButton;

	/** 分享按钮 */
	private LinearLayout shareButton;

	/** 后退按钮图标 */
	private ImageView backIcon;
	/** 前进按钮图标 */
	private ImageView forwardIcon;
	/** 首页按钮图标 */
	private ImageView homeIcon;
	/** 分享按钮图标 */
	private ImageView shareIcon;

	/** 主面板 */
	private RelativeLayout mainPanel;
	/** Inapp面板 */
	LinearLayout inappPanel;
	/** Inapp扩展面板 */
	InappManager inappSearch;
	/** 通过 Http 请求返回的 Inapp 数据 */
	InappData inappData;

	/** 转圈等待面板 */
	LinearLayout loadingLayout;
	/** Inapp搜索按钮 */
	private LinearLayout inappButton;
	/** 网页滚动视图 */
	private ScrollView scrollView;
	/** 联想词列表视图 */
	private ListView suggestionList;
	/**
	 * Full height of the search bar in pixels (60 dip). The slide code uses it as the bound for
	 * the bar's height or its negative top margin.
	 */
	private int headerHeight;

	/** 首版无网络错误视图 **/
	private LinearLayout networkErrorLayout;
	
	/** 标题栏滑动显示/隐藏的处理 **/
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// arg1 chooses the animation step: 0 slides the bar up by 20 px per step and 1 slides
			// it down, and each step re-posts itself every 10 ms until it reaches the bound. The
			// empty follow-up message has arg1 0, so it re-enters case 0; obtainMessage(1, 1, 0)
			// carries arg1 1 for case 1.
			switch (msg.arg1) {
			case 0: {
				// Drops any queued step with the same what, so repeated triggers do not stack
				// parallel animations.
				handler.removeMessages(0);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBar
						.getLayoutParams();
				// Example: with headerHeight 120, a margin of 0 reaches -120 after six steps,
				// about 60 ms.
				lp.topMargin -= 20;

				if (lp.topMargin <= -headerHeight) {
					lp.topMargin = -headerHeight;
				}

				rootLayout.updateViewLayout(searchBar, lp);
				if (lp.topMargin > -headerHeight)
					handler.sendEmptyMessageDelayed(0, 10);
			}
				break;

			case 1: {
				handler.removeMessages(1);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBar
						.getLayoutParams();
				lp.topMargin += 20;
				
				// A top margin of 0 means the bar is fully shown, so the slide-down stops there.
				if (lp.topMargin >= 0) {
					lp.topMargin = 0;
				}

				rootLayout.updateViewLayout(searchBar, lp);
				if (lp.topMargin < 0)
					handler.sendMessageDelayed(handler.obtainMessage(1, 1, 0), 10);
			}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Panel ids for showPanel and currentPanel. Any other value passed to showPanel shows the main
	 * panel.
	 */
	public final int panelMain = 0;
	public final int panelInapp = 1;
	public final int panelList = 2;

	/** 语音搜索 **/
	boolean voiceEnabled;
	/**
	 * Created in bindViews only when voice search is supported, and null otherwise; onBackPressed
	 * checks for null.
	 */
	VoiceSearchPopup voiceDialog;

	/**
	 * Created lazily by refreshSuggestions the first time the suggestion list is shown.
	 */
	SuggestionAdapter suggestionAdapter;
	/**
	 * 编辑框底部视图
	 */
	RelativeLayout footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panda_browser);

		inappSearch = new InappManager();

		// Computed before bindViews and before any touch handling, both of which use it as the
		// bar's full height.
		headerHeight = DisplayUtils.dipToPx(this, 60.0F);
		// Must be set before bindViews, which uses it to decide whether to show the voice button
		// and build voiceDialog.
		voiceEnabled = ActivityUtils.isVoiceSearchSupported((Context) this);

		// Read before handleIntent, which loads homeUrl when no launch extra applies. The static
		// field also keeps this setting for later home clicks.
		homeUrl = LauncherSettings.getInstance().getBrowserDefaultHomeUrl();

		bindViews();
		handleIntent();
		bindListeners();

		// 浏览全屏功能启动统计
		StatisticsReporter.submitEventLabel(this, 59011815, "xh");
	}

	@Override
	protected void onResume() {
		// Re-checked on each resume so the error view reflects network changes made while the
		// activity was in the background.
		updateNetworkState();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		webView.clearHistory();
		super.onDestroy();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.panda_browser_root);
		searchBar = (LinearLayout) findViewById(R.id.panda_browser_search_bar);
		searchInput = (EditText) findViewById(R.id.panda_browser_search_input);
		voiceButton = (ImageView) findViewById(R.id.panda_browser_voice);
		// When voice search is unsupported, the button keeps its layout visibility and voiceDialog
		// stays null.
		if (voiceEnabled) {
			voiceButton.setVisibility(View.VISIBLE);

			voiceDialog = new VoiceSearchPopup(this);
			if (voiceEnabled) {
				voiceDialog.setOnItemSelectListener(new VoiceResultListener(this));
				voiceDialog.setOnVoiceClickListener(new VoiceDialogListener(this));
			}
		}

		closeButton = (LinearLayout) findViewById(R.id.panda_browser_close);
		closeIcon = (ImageView) findViewById(R.id.panda_browser_close_icon);
		clearButton = (ImageView) findViewById(R.id.panda_browser_clear);
		searchButton = (LinearLayout) findViewById(R.id.panda_browser_search);
		progressBar = (ProgressBar) findViewById(R.id.panda_browser_progressbar);
		progressLayout = (LinearLayout) findViewById(R.id.panda_browser_load_layout);
		webContainer = (LinearLayout) findViewById(R.id.panda_browser_web_container);

		backButton = (LinearLayout) findViewById(R.id.panda_browser_btn_back);
		forwardButton = (LinearLayout) findViewById(R.id.panda_browser_btn_forward);
		homeButton = (LinearLayout) findViewById(R.id.panda_browser_btn_home);
		shareButton = (LinearLayout) findViewById(R.id.panda_browser_btn_share);

		backIcon = (ImageView) findViewById(R.id.panda_browser_btn_back_icon);
		forwardIcon = (ImageView) findViewById(R.id.panda_browser_btn_forward_icon);
		homeIcon = (ImageView) findViewById(R.id.panda_browser_btn_home_icon);
		shareIcon = (ImageView) findViewById(R.id.panda_browser_btn_share_icon);

		mainPanel = (RelativeLayout) findViewById(R.id.panda_browser_panel_main);
		inappPanel = (LinearLayout) findViewById(R.id.panda_browser_panel_inapp);

		loadingLayout = (LinearLayout) findViewById(R.id.panda_browser_inapp_loading);
		inappButton = (LinearLayout) findViewById(R.id.panda_browser_btn_inapp);
		scrollView = (ScrollView) findViewById(R.id.panda_browser_scroll);

		suggestionList = (ListView) findViewById(R.id.panda_browser_suggestion_list);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pandahome_browser_edit_listitem_layout, null);
		// The footer is added here, before refreshSuggestions sets the adapter, an order that
		// older platform versions require for addFooterView.
		suggestionList.addFooterView(footerView);
		/** 首版无网络错误视图 **/
		networkErrorLayout = (LinearLayout) findViewById(R.id.panda_browser_network_error_layout);

		// The WebView is built in code and made non-focusable. It is handed the progress bar,
		// progress panel, loading panel, forward icon and scroll view found above.
		webView = new PandahomeBrowserWebView(this);
		webView.setFocusable(false);
		webView.setProgressBar(progressBar);
		webView.setProgressLayout(progressLayout);
		webView.setLoadingLayout(loadingLayout);
		webView.setForwardIcon(forwardIcon);
		webView.setScrollView(scrollView);
		webContainer.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

	}

	/**
	 * 处理 Intent
	 *
	 */
	private void handleIntent() {

		// Launch extras are tried in a fixed order: open_search_word, then open_url, then
		// open_inapp. Only the first non-empty one is used, and with none of them homeUrl is
		// loaded.
		Intent intent = getIntent();
		if (intent != null) {
			String searchWord = intent.getStringExtra("open_search_word");
			if (searchWord != null && !"".equals(searchWord)) {
				// 输入框呈现搜索内容
				searchInput.setText(searchWord);
				searchInput.setSelection(searchWord.length());
				// The box already holds text, so the clear button is shown in place of the voice
				// button.
				clearButton.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);

				performSearch(searchWord);
				return;
			}

			String openUrl = intent.getStringExtra("open_url");
			if (openUrl != null && !"".equals(openUrl)) {
				webView.loadUrl(openUrl);
				return;
			}

			String inappWord = intent.getStringExtra("open_inapp");
			if (inappWord != null && !"".equals(inappWord)) {
				// 输入框呈现搜索内容
				searchInput.setText(inappWord);
				searchInput.setSelection(inappWord.length());
				clearButton.setVisibility(View.VISIBLE);
				voiceButton.setVisibility(View.GONE);

				NavigationHelper.addSearchHistory(this, inappWord);
				// On the inapp path the word is recorded in history and queried on a background
				// thread, but no page is loaded into the WebView.
				ThreadUtil.execute(new InappQueryTask(this,
						inappWord));

				return;
			}
		}

		webView.loadUrl(homeUrl);
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {

		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		inappButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		suggestionList
				.setOnItemClickListener(new SuggestionItemClickListener(this));
	}

	/** 为显示隐藏导航栏所设置 **/
	private float downY = 0, lastY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Moves are measured from downY, which is reset to the current Y after every handled move,
		// so each move applies only its own increment. lastY is set only on a down event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			lastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves within 10 px of the touch-down point pass on without resizing the bar, so
			// small jitters and taps leave it alone.
			if (Math.abs(ev.getY() - lastY) < 10) {
				return super.dispatchTouchEvent(ev);
			}

			// A zero or negative delta counts as an upward swipe.
			if (ev.getY() - downY < 0.000001) {
				if (searchBar.getHeight() > 0) { // 上滑，收起搜索栏
					// Example: a 120 px bar with a 30 px upward move becomes 90 px. The result
					// never drops below 0.
					int topMargin = searchBar.getHeight()
							+ (int) (ev.getY() - downY);
					if (topMargin < 0) {
						topMargin = 0;
					}
					// The bar is resized by replacing its layout params with new ones of full
					// width and the computed height.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, topMargin);
					rootLayout.updateViewLayout(searchBar, lp);
				}
			} else { // 下滑，展开搜索栏
				if (searchBar.getHeight() < headerHeight) {
					// When the bar is fully hidden, a downward pull must exceed 10 dip before the
					// bar starts to reopen.
					if (searchBar.getHeight() == 0
							&& ev.getY() - downY < DisplayUtils.dipToPx(this, 10.0F)) {
						return super.dispatchTouchEvent(ev);
					}
					int topMargin = searchBar.getHeight()
							+ (int) (ev.getY() - downY);
					// Growth stops at headerHeight. Example: with headerHeight 120, a 100 px bar
					// pulled 40 px down becomes 120 px rather than 140.
					if (topMargin > headerHeight) {
						topMargin = headerHeight;
					}
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, topMargin);
					rootLayout.updateViewLayout(searchBar, lp);
				}
			}
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Both anchors return to 0 when the finger lifts. Every path ends in the normal
			// dispatch, so touches still reach the views.
			downY = lastY = 0;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The network check runs before any button is handled. Offline, the error view is
		// refreshed and every button, close included, does nothing.
		updateNetworkState();

		if (!BuildUtils.isNetworkAvailable(this)) {
			// 没网络做提示返回
			return;
		}

		if (id == backButton.getId()) { // 返回按钮
			// Goes through onBackPressed, so this button follows the same order as the hardware
			// key: voice dialog, overlay panels, web history, then exit.
			backIcon.performClick();
			onBackPressed();

		} else if (id == forwardButton.getId()) { // 前进按钮
			forwardIcon.performClick();
			if (webView.canGoForward()) {
				webView.goForward();
			}

		} else if (id == homeButton.getId()) { // 首页按钮
			homeIcon.performClick();
			// Home reloads homeUrl, empties the search box, returns to the main panel and hides
			// the load progress panel.
			webView.loadUrl(homeUrl);
			searchInput.setText("");
			showPanel(panelMain);
			progressLayout.setVisibility(View.GONE);

		} else if (id == shareButton.getId()) { // 分享按钮
			shareIcon.performClick();
			ActivityUtils.shareUrl(this,
					webView.getOriginalUrl());

		} else if (id == clearButton.getId()) { // 清除按钮
			searchInput.setText("");
			
		} else if (id == voiceButton.getId()) { // 语音识别
			// The result comes back in onActivityResult under this same request code.
			VoiceSearchPopup.startVoiceRecognition(this, 20130603);
			StatisticsReporter.submitEventLabel(this, 14070704, "2");
			
		} else if (id == searchButton.getId()) { // 搜索按钮
			performSearch(searchInput.getText().toString());
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

		} else if (id == inappButton.getId()) { // Inapp 按钮
			// Until inappData is set, this button does nothing.
			if (inappData == null) {
				return;
			}

			// The panel's content is rebuilt on each click from the current inappData.
			inappPanel.removeAllViews();
			InappLinearLayout inappLayout = new InappLinearLayout(this);
			inappLayout.setInappData(inappData);
			inappPanel.addView(inappLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			showPanel(panelInapp);

		} else if (id == closeButton.getId()) { // 关闭按钮
			closeIcon.performClick();
			finish();

		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are consumed one step at a time. An open voice dialog is dismissed first,
		// then an inapp panel or suggestion list closes back to the main panel, then web history
		// is walked. super.onBackPressed runs only when none of these apply.
		if (voiceDialog != null && voiceDialog.isShowing()) {
			voiceDialog.dismiss();
			return;
		}

		if (inappPanel.getVisibility() == View.VISIBLE
				|| suggestionList.getVisibility() == View.VISIBLE) {
			showPanel(panelMain);
			return;
		}

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 执行搜索
	 *
	 * @param word
	 */
	void performSearch(String word) {
		// Null or empty words are ignored, so the search button does nothing when the box is
		// empty.
		if (word == null || "".equals(word)) {
			return;
		}

		// The engine's address holds the word encoded.
		String searchUrl = SearchManager.buildSearchUrl(word, LauncherPrefs.getInstance().getWidgetSearchEngine());

		// The page load, the background inapp task and the history update all use the same word.
		// The main panel is shown last so that any suggestion or inapp overlay closes.
		webView.loadUrl(searchUrl);

		// 开线程更新 Inapp
		ThreadUtil.execute(new SearchInappTask(this, word));
		// 更新历史记录
		NavigationHelper.addSearchHistory(this, word);

		showPanel(panelMain);
	}

	/**
	 * 刷新联想搜索列表
	 */
	final void refreshSuggestions() {
		// The adapter is created and attached once, then reloaded and refreshed on every call.
		if (suggestionAdapter == null) {
			suggestionAdapter = new SuggestionAdapter(this, this);
			suggestionList.setAdapter(suggestionAdapter);
		}
		suggestionAdapter.reload();
		suggestionAdapter.notifyDataSetChanged();
		TextView tvFoot=(TextView)footerView.findViewById(R.id.tv_feedback);
		// The adapter's count excludes the footer view itself, so the footer shows the no-results
		// text whenever the adapter is empty.
		if (suggestionAdapter.getCount()==0) {
			tvFoot.setText(getString(R.string.searchbox_feedback_no_value));
		}else{
			tvFoot.setText(getString(R.string.searchbox_feedback_has_value));
		}
	}

	/**
	 * 显示面板
	 * 
	 * @param panel
	 */
	public synchronized void showPanel(int panel) {

		// All three panels are hidden and the scroll view is shown first, so only the chosen panel
		// is left visible. The null checks allow calls before bindViews.
		if (mainPanel != null) {
			mainPanel.setVisibility(View.GONE);
		}

		if (inappPanel != null) {
			inappPanel.setVisibility(View.GONE);
		}

		if (suggestionList != null) {
			suggestionList.setVisibility(View.GONE);
		}
		
		if (scrollView != null) {
			scrollView.setVisibility(View.VISIBLE);
		}
		
		switch (panel) {
		case panelInapp:
			if (inappPanel != null) {
				inappPanel.setVisibility(View.VISIBLE);
			}
			break;

		case panelList:
			// The suggestion list replaces the scroll view entirely and is refreshed before it is
			// made visible.
			if(scrollView!=null){
				scrollView.setVisibility(View.GONE);
				
			}
			if (suggestionList != null) {
				refreshSuggestions();
				suggestionList.setVisibility(View.VISIBLE);
			}
			break;

		default:
			if (mainPanel != null) {
				mainPanel.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/**
	 * 获取当前面板
	 * 
	 * @return
	 */
	public int currentPanel() {
		// Visibility is checked in the order main, inapp, list. When none is visible, as after
		// updateNetworkState hides the panels offline, main is reported.
		if (mainPanel.getVisibility() == View.VISIBLE) {
			return panelMain;
		} else if (inappPanel.getVisibility() == View.VISIBLE) {
			return panelInapp;
		} else if (suggestionList.getVisibility() == View.VISIBLE) {
			return panelList;
		}

		return panelMain;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled. The recognized phrases under EXTRA_RESULTS are
		// shown in voiceDialog, anchored to mainPanel.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 20130603:

				if (data != null) {
					ArrayList<String> list = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					voiceDialog.show(mainPanel, list);
				}
				break;

			default:
				break;
			}
		}
	}

	
	/** 首版无网络错误视图 处理 **/
	final void updateNetworkState() {
		// Offline, the error view is rebuilt from scratch on each call so repeated checks do not
		// stack copies, and the main and inapp panels are hidden.
		if (!BuildUtils.isNetworkAvailable(this)) {
			networkErrorLayout.removeAllViews();
			DialogFactory2.showNetworkErrorView(PandahomeBrowserActivity.this,
					networkErrorLayout,
					4);
			networkErrorLayout.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.GONE);
			inappPanel.setVisibility(View.GONE);
		}else {
			// Back online, the main panel is restored unless the inapp panel is current. The
			// suggestion list's visibility is not changed.
			networkErrorLayout.setVisibility(View.GONE);
			if (currentPanel() != panelInapp) {
				mainPanel.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
}
