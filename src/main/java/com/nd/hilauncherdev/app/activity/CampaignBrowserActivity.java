/*
 * Shows a web page in a CustomWebView with back, forward, home and open-in-browser buttons, plus a
 * no-network panel, an in-app search panel, a search-history list and an optional campaign
 * overlay. onCreate reads the home URL from settings, finds the views, chooses what to load from
 * intent extras, then binds listeners. showView hides all three panels and shows one.
 * updateNetworkState runs on resume and on every toolbar click; it swaps in the no-network view
 * and remembers whether that hid the in-app panel, so it can bring it back. Downloads, history
 * clicks, campaign clicks, image callbacks and handler messages go to separate classes that
 * receive this activity.
 */
package com.nd.hilauncherdev.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.baidu.dx.personalize.theme.shop.ImageUrlUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

import java.net.URLEncoder;
import java.util.List;

public class CampaignBrowserActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so all instances share it. onCreate overwrites it from settings and an open_url
	 * extra overwrites it again, so after such a launch the home button reloads that URL.
	 */
	private static String homeUrl = "http://www.baidu.com";

	private RelativeLayout navigationLayout;
	private LinearLayout noNetworkLayout;

	private ProgressBar progressBar;
	private LinearLayout webContainer;
	private LinearLayout retreatButton;
	private LinearLayout advanceButton;
	ImageView advanceImage;
	private LinearLayout homeButton;
	private LinearLayout openBrowserButton;
	private ImageView retreatImage;
	CustomWebView webView;
	
	RelativeLayout campaignLayout;
	ImageView campaignImage;
	private View campaignCloseButton;
	
	private ImageCache campaignImageLoader;
	
	private ImageView homeImage;
	private ImageView openBrowserImage;

	/**
	 * Static and shared by all instances; startPendingIntent starts it at most once and then
	 * clears it.
	 */
	public static Intent pendingIntent = null;

	private RelativeLayout browserLayout;
	LinearLayout inAppLayout;
	LinearLayout inAppCardLayout;
	private ListView historyListView;
	RelativeLayout historyFooterView;
	com.nd.hilauncherdev.launcher.search.inapp.InappManager inAppSearch;
	com.nd.hilauncherdev.launcher.search.inapp.InappData inAppSearchResult;

	private int historyItemHeight;

	/**
	 * View types for showView and getCurrentView; showView treats any other value as the browser
	 * view.
	 */
	public final int browserViewType = 0;
	public final int inAppViewType = 1;
	public final int historyViewType = 2;
	
	HistoryAdapter historyAdapter;
	
	/**
	 * Messages sent to this handler are processed by CampaignHandlerCallback, which holds this
	 * activity.
	 */
	Handler handler = new Handler(new CampaignHandlerCallback(this));
	/**
	 * Set only when the no-network view hides a visible in-app panel, so updateNetworkState can
	 * show it again when the network returns.
	 */
	private boolean inAppHiddenByNoNetwork = false;
	private float downX = 0.0f;
	private float downY = 0.0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_appresolver_pandahome_browser_activity);

		inAppSearch = new com.nd.hilauncherdev.launcher.search.inapp.InappManager();
		// 60 dp converted to pixels: at density 2.0 this is 120 px.
		historyItemHeight = DisplayUtils.dipToPx(this, 60.0f);
		homeUrl = LauncherSettings.getInstance().getBrowserDefaultHomeUrl();

		campaignImageLoader = new ImageCache();
		
		// initViews must run before handleIntent, which loads into webView. bindListeners runs
		// after it, so the chrome client is set after the first load has been requested.
		initViews();
		handleIntent();
		bindListeners();

		StatisticsReporter.submitEventLabel(this, 59011815, "xh");
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the panels reflect the current network state when the
		// activity comes back.
		updateNetworkState();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		webView.clearHistory();
		super.onDestroy();
	}


	private void initViews() {
		navigationLayout = (RelativeLayout) findViewById(R.id.launcher_navigation_pandahome_browser_activity);
		progressBar = (ProgressBar) findViewById(R.id.launcher_navigation_pandahome_browser_web_progressbar);
		webContainer = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_web);

		retreatButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_retreat);
		advanceButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_advance);
		homeButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_home);
		openBrowserButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_open_browser);

		retreatImage = (ImageView) findViewById(R.id.launcher_navigation_pandahome_browser_retreat_image);
		advanceImage = (ImageView) findViewById(R.id.launcher_navigation_pandahome_browser_advance_image);
		homeImage = (ImageView) findViewById(R.id.launcher_navigation_pandahome_browser_home_image);
		openBrowserImage = (ImageView) findViewById(R.id.launcher_navigation_pandahome_browser_open_browser_image);

		browserLayout = (RelativeLayout) findViewById(R.id.launcher_navigation_pandahome_browser);
		inAppLayout = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_inapp);
		inAppCardLayout = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_inapp_inappcard);

		historyListView = (ListView) findViewById(R.id.launcher_navigation_pandahome_history);

		// Inflated without a parent and added before any adapter is set on the list.
		historyFooterView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.navigation_search_list_lastview, null);
		historyListView.addFooterView(historyFooterView);

		noNetworkLayout = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_nonetwork);

		webView = (CustomWebView) findViewById(R.id.custom_webview);

		webView.setFocusable(true);
		// The web view drives the progress bar and the forward image itself.
		webView.setProgressBar(progressBar);
		webView.setForwardImage(advanceImage);
		
		campaignLayout = (RelativeLayout) findViewById(R.id.redpag_layout);
		campaignImage = (ImageView) findViewById(R.id.redPag);
		campaignCloseButton = findViewById(R.id.close_btn);
		

		webView.setDownloadListener(new CampaignDownloadListener(this));
	}

	final void startPendingIntent() {
		if (pendingIntent != null) {
			startActivity(pendingIntent);
			pendingIntent = null;
		}
	}

	/**
	 * Extras are checked in a fixed order: a non-empty search word wins over open_url, and
	 * open_url wins over open_inapp. With both a search word and a URL, only the search is loaded
	 * and the campaign fields stay unset. The in-app path saves the word to search history and
	 * runs InAppSearchTask through ThreadUtil without loading any page.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String searchWord = intent.getStringExtra("open_search_word");
			if (searchWord != null && !"".equals(searchWord)) {
				loadSearchWord(searchWord);
				return;
			}
			String openUrl = intent.getStringExtra("open_url");
			campaignName = intent.getStringExtra("open_campaign");
			campaignIconUrl = intent.getStringExtra("campaign_icon");
			
			if (openUrl != null && !"".equals(openUrl)) {
				homeUrl = openUrl;
				// The campaign overlay needs a URL plus a non-empty campaign name and icon URL.
				if(!TextUtils.isEmpty(campaignName) && !TextUtils.isEmpty(campaignIconUrl)){
					showCampaignAnimation();
				}
				webView.loadUrl(openUrl);
				return;
			}
			String openInapp = intent.getStringExtra("open_inapp");
			if (openInapp != null && !"".equals(openInapp)) {
				com.nd.hilauncherdev.launcher.navigation.NavigationHelper.addSearchHistory(this, openInapp);
				ThreadUtil.execute(new InAppSearchTask(this, openInapp));
				return;
			}
		}
		// Reached only when there is no intent or none of the three extras is non-empty.
		webView.loadUrl(homeUrl);
	}

	private void bindListeners() {

		retreatButton.setOnClickListener(this);
		advanceButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		openBrowserButton.setOnClickListener(this);

		historyListView.setOnItemClickListener(new HistoryItemClickListener(this));

		webView.setWebChromeClient(new CustomWebChromeClient(webView));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Every click first refreshes the network state; with no network the click only shows the
	 * no-network view and no button action runs.
	 */
	@Override
	public void onClick(View backButton) {
		
		int id = backButton.getId();
		updateNetworkState();
		if (BuildUtils.isNetworkAvailable(CampaignBrowserActivity.this)) {

			if (id == retreatButton.getId()) {
				retreatImage.performClick();
				// Goes through onBackPressed, so pressing back on the first page closes the
				// activity.
				onBackPressed();
			} else if (id == advanceButton.getId()) {
				advanceImage.performClick();
				if (webView.canGoForward()) {
					webView.goForward();
				}
			} else if (id == homeButton.getId()) {
				homeImage.performClick();
				webView.loadUrl(homeUrl);
				showView(browserViewType);
			} else if (id == openBrowserButton.getId()) {
				openBrowserImage.performClick();
				// Opens the page's original URL, as loaded before any redirects, outside this
				// activity.
				ActivityHelper.openUrl(this, webView.getOriginalUrl());
			}
		}
		
		}

	@Override
	public void onBackPressed() {
		// Steps back in web history while there is any; only then does back close the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	void loadSearchWord(String searchWord) {
		// Null or empty words are ignored and the current page stays.
		if (searchWord == null || "".equals(searchWord)) {
			return;
		}
		// The word is encoded for the address by the url builder.
		String url = com.nd.hilauncherdev.widget.baidu.WidgetLanguageUtils.buildSearchUrl(searchWord,
				com.nd.hilauncherdev.widget.baidu.WidgetLanguageUtils.ENGINE_BAIDU);
		webView.loadUrl(url);
	}

	/**
	 * Creates the adapter once, then reloads the history on every call. The footer shows the
	 * no-history text when the list is empty and the clear-history text otherwise.
	 */
	final void refreshHistory() {
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(this);
			historyListView.setAdapter(historyAdapter);
		}
		historyAdapter.reloadHistory();
		historyAdapter.notifyDataSetChanged();

		TextView btnClearAll = (TextView) historyFooterView.findViewById(R.id.btnClearAll);
		if (historyAdapter.getCount() == 0) {
			btnClearAll.setText(getString(R.string.navigation_search_no_search_history));
		} else {
			btnClearAll.setText(getString(R.string.navigation_search_clear_search_history));
		}
	}

	// Hides every panel, then shows the one for the given view type
	public synchronized void showView(int viewType) {
		// An explicit switch cancels any pending restore of the in-app panel from the no-network
		// state.
		inAppHiddenByNoNetwork = false;
		if (browserLayout != null) {
			browserLayout.setVisibility(View.GONE);
		}
		if (inAppLayout != null) {
			inAppLayout.setVisibility(View.GONE);
		}
		if (historyListView != null) {
			historyListView.setVisibility(View.GONE);
		}
		switch (viewType) {
		case inAppViewType:
			if (inAppLayout != null) {
				inAppLayout.setVisibility(View.VISIBLE);
			}
			break;
		case historyViewType:
			if (historyListView != null) {
				refreshHistory();
				historyListView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			if (browserLayout != null) {
				browserLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Falls back to 0 (browser) when no panel is visible. After going offline from the browser,
	 * both the browser and in-app panels are hidden, so this returns 0 and updateNetworkState
	 * shows the browser again when the network returns.
	 */
	public int getCurrentView() {
		if (browserLayout.getVisibility() == View.VISIBLE) {
			return browserViewType;
		} else if (inAppLayout.getVisibility() == View.VISIBLE) {
			return inAppViewType;
		} else if (historyListView.getVisibility() == View.VISIBLE) {
			return historyViewType;
		}

		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// speech recognition result
			case 20130603:
				if (data != null) {
					data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				}
				break;
			}
		}

	}

	final void updateNetworkState() {
		if (!BuildUtils.isNetworkAvailable(CampaignBrowserActivity.this)) {
			// The container is emptied first so repeated calls start from nothing.
			noNetworkLayout.removeAllViews();
			DialogHelper.showNoNetworkView(CampaignBrowserActivity.this, noNetworkLayout, 4);
			noNetworkLayout.setVisibility(View.VISIBLE);
			browserLayout.setVisibility(View.GONE);
			// Must be checked before the panel is hidden on the next line, or the flag could never
			// be set.
			if (inAppLayout.getVisibility() == View.VISIBLE) {
				inAppHiddenByNoNetwork = true;
			}
			inAppLayout.setVisibility(View.GONE);
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			// The in-app panel gets the screen back when the no-network view hid it, and a visible
			// history list keeps the screen.
			if (inAppHiddenByNoNetwork) {
				inAppHiddenByNoNetwork = false;
				inAppLayout.setVisibility(View.VISIBLE);
			} else if (getCurrentView() == browserViewType) {
				browserLayout.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Shows the campaign layout and scales it from 120% to 100% around its centre over 1000 ms,
	 * starting after 800 ms. The icon is loaded through ImageCache into a file under the image
	 * cache directory named from the formatted icon URL. Click listeners for the image and the
	 * close button are set here, so they exist only after this runs.
	 */
	public void showCampaignAnimation(){
		
		campaignLayout.setVisibility(View.VISIBLE);
		ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(1000L);
		animation.setStartOffset(800l);
		
		campaignImageLoader.loadImage(campaignIconUrl, new ThemeIconCallback(this),
				ImageUrlUtil.CACHE_DIR + FileUtil.formatFileName(campaignIconUrl, false));
		campaignImage.setOnClickListener(new CampaignImageClickListener(this));
		campaignCloseButton.setOnClickListener(new CampaignCloseClickListener(this));
		campaignLayout.startAnimation(animation);
		
	}

	String campaignName;
	String campaignIconUrl;
	/**
	 * Lists the saved search words. getItem returns null and getItemId returns 0, so callers read
	 * rows through getHistoryItem instead.
	 */
	class HistoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List historyList;
		private Context context;

		public HistoryAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			historyList = com.nd.hilauncherdev.launcher.navigation.NavigationHelper.getSearchHistory(context);
		}

		public void reloadHistory() {
			historyList = com.nd.hilauncherdev.launcher.navigation.NavigationHelper.getSearchHistory(context);
		}

		public int getCount() {
			return historyList.size();
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int i, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when none is given, and its ViewHolder
			// is kept in the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.web_history_list_item, null);
				holder.contentText = (TextView) view.findViewById(R.id.content);
				view.setTag(holder);
				view.setBackgroundResource(R.drawable.navigation_search_group_bg_selector);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Entries must be CharSequence here, while getHistoryItem casts them to String.
			CharSequence content = (CharSequence) historyList.get(i);
			holder.contentText.setText(content);
			return view;
		}

		/**
		 * Returns "" when the list is null or the position is past its end: with 3 entries,
		 * position 3 fails 3 >= 4 and gives "".
		 */
		public String getHistoryItem(int position) {
			if (historyList != null && historyList.size() >= position + 1)
				return (String) historyList.get(position);
			else
				return "";
		}

		public final class ViewHolder {
			public TextView contentText;
		}
	}
	
}
