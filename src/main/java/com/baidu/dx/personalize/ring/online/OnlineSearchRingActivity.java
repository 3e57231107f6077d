/*
 * Searches online ringtones. On start it fetches a random page of hot words for a word cloud; a
 * keyword search fetches paged results into a list whose rows can be played. currentType (0 hot
 * words, 1 search) selects the URL in urls, the page counter in pageIndexes and the header title
 * in titleIds. startLoad guards with the loading flag, checks the network, sets paging and the
 * visible state, then starts BackgroundLoadTask. loadData chains buildUrl, requestJson and either
 * parseHotwords or parseItems, and showResultState displays the outcome by mode. Scrolling to the
 * last search row loads the next page, and Back from search results returns to the hot words.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.baidu.dx.personalize.ring.view.HotwordCloudView;
import com.nd.hilauncherdev.framework.ViewUtil;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSearchRingActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** 热词URL */
	final String hotwordUrl = "http://ring.example/ring.ashx?act=104&mt=4&iv=5&pid=6";
	/**
	 * Index 0 into urls, pageIndexes and titleIds.
	 */
	final int hotwordType = 0;
	
	/** 搜索结果URL */
	final String searchUrl = "http://ring.example/ring/home/list.aspx?act=514&iv=5&keyword=%s&mt=4";
	/**
	 * Index 1 into urls, pageIndexes and titleIds.
	 */
	final int searchType = 1;

	/** 当前操作类型 */
	int currentType = 0;

	/** 状态头显示的标题 */
	private int[] titleIds = new int[] { R.string.myphone_ring_text_we_search, R.string.myphone_ring_text_search_result };

	/** 请求路径 */
	final String[] urls = new String[] { "http://ring.example/ring.ashx?act=104&mt=4&iv=5&pid=6", "http://ring.example/ring/home/list.aspx?act=514&iv=5&keyword=%s&mt=4" };
	
	/** 请求附加参数 */
	private String urlSuffix;

	/** 状态头上的标题 */
	private TextView messageText;

	/** 搜索结果显示列表 */
	private ListView resultList;
	
	/** 热词布局 */
	private View hotwordView;
	
	/** 无网络布局 */
	private View noNetworkView;
	
	/** 正在加载布局 */
	private View searchingView;
	
	/** 搜索输入框 */
	EditText searchInput;
	
	/** 搜索展开按钮 */
	ImageView searchButton;
	
	/** 根布局 */
	private RelativeLayout listLayout;
	
	/** 搜索结果列表 */
	List searchResults;
	
	/** 热词 */
	String[] hotwords;
	
	/** 搜索结果list适配器 */
	OnLineSongListAdapter adapter;
	
	/**
	 * showResultState treats mode 0 as "show the loaded data", 1 as a network-break toast, and 2
	 * as the no-network view.
	 */
	private final int modeHot = 0;
	private final int modeSearch = 1;
	private final int modeEmpty = 2;
	
	/** 分页页数 */
	int[] pageIndexes = new int[]{1, 1};
	
	/** 随机页数 */
	private final int randomPageRange = 19;
	
	/** 输入框当前关键字 */
	String keyword = "";
	
	/**
	 * Set when hot words are displayed; isSearchThrottled measures 750 ms from this time.
	 */
	private long lastSearchTime = 0;
	
	/** 是否正在加载 */
	boolean loading = false;
	
	/** 是否提示搜索结果为空 */
	boolean showEmptyHint = false;
	
	/** 是否是最后一页 */
	private boolean atLastPage = false;
	
	/**
	 * True clears the adapter and scrolls to the top on display; false appends the new page to the
	 * rows already shown.
	 */
	private boolean resetSelection = true;
	
	/** 正在滚动 */
	boolean scrolling = false;
	
	/**滚动列表选中的位置 */
	private int lastVisibleIndex = 0;
	
	boolean canSearch = false;
	
	boolean paused = false;
	
	Timer timer = new Timer();
	
	TimerTask timerTask = new SearchTimerTask(this);
	
	Handler handler = new SearchHandler(this);
	
	/** 歌曲播放器 */
	private PlaybackController player;
	
	/** 歌曲列表信息 */
	private RingDataSet songList = new RingDataSet();
	
	/** 进度提示 */
	ProgressDialog progressDialog;
	
	/** 友好提示 */
	private Toast toast;
	
	private HotwordCloudView hotwordCloud;
	
	private HeaderView header;
	
	LinearLayout bottomLayout;
	
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.ring_myphone_ring_search);
		
		// The activity finishes before initData runs, so player and adapter stay null; the null
		// checks in onPause, onStop and onDestroy cover this path.
		if (!BuildUtils.isSdCardAvailable()) {
			finish();
			
			return;
		}
		
		initData();
	}
	
	private void initData() {
		// buildUrl appends this suffix to every request URL.
		urlSuffix = RingUtil.getUrlParams(this);
		songList = new RingDataSet();
		searchResults = new ArrayList();
		
		adapter = new OnLineSongListAdapter(this);
		player = new PlaybackController(this, adapter);
		
		initViews();
		initListeners();
		initHeader();
		
		// 读取热词云
		startLoad(currentType, true);
	}
	
	/**
	 * Used when the network is down: shows state view 4 and dismisses any progress dialog left
	 * from paging.
	 */
	private void showHotwordFailure() {
		hideAllViews();
		hotwordView.setVisibility(View.VISIBLE);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.myphone_hint_loading));
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		
		messageText = (TextView) findViewById(R.id.message_tv);
		// The header title follows currentType: index 0 is the hot-word title, index 1 the
		// search-result title.
		messageText.setText(titleIds[currentType]);

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		
		listLayout = (RelativeLayout) findViewById(R.id.list_hwcview_layout_main);
		hotwordCloud = (HotwordCloudView) findViewById(R.id.searchhotwordCloudView);
		
		searchInput = (EditText) findViewById(R.id.ring_search_input);
		searchInput.addTextChangedListener(textWatcher);
		
		resultList = (ListView) findViewById(R.id.hot_ring_list);
		resultList.setAdapter(adapter);
		resultList.setOnScrollListener(this);
		resultList.setOnItemClickListener(this);
		
		hotwordView = ViewUtil.createStateView(this, listLayout, 4);
		noNetworkView = ViewUtil.createStateView(this, listLayout, 3);
		searchingView = ViewUtil.createStateView(this, listLayout, 1);
		
		((Button) noNetworkView.getTag()).setOnClickListener(new RetryClickListener(this));
	}
	
	private void initHeader () {
		header = (HeaderView) findViewById(R.id.headerView);
		header.setTitle(getString(R.string.myphone_ring_search_title));
		header.setGoBackListener(new HeaderBackListener(this));
		header.setMenuVisibility(View.INVISIBLE);
	}
	
	/**
	 * 注册监听器
	 */
	private void initListeners() {
		findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
		
		hotwordCloud.setOnWordClickListener(new HotwordClickListener(this));
		
		searchButton = (ImageView) findViewById(R.id.ring_search_btn_ctv);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}
	
	private void hideAllViews() {
		hotwordCloud.setVisibility(View.GONE);
		resultList.setVisibility(View.GONE);
		
		hotwordView.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
		searchingView.setVisibility(View.GONE);
	}
	
	private void showSearchingView() {
		hideAllViews();
		searchingView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载数据
	 * 
	 * @param type		加载类型（热词或搜索）
	 * @param reset	是否是重置页码
	 */
	final void startLoad(int type, boolean reset) {
		// A call made while a load is running is ignored. Each early return below clears the flag
		// so later loads are not blocked.
		if (loading) {
			return;
		}
		
		loading = true;
		
		// 检测网络
		if (!BuildUtils.isNetworkAvailable(this)) {
			loading = false;
			
			showHotwordFailure();
			
			return;
		}
		
		currentType = type;
		if (currentType == 0) {
			// 停止播放
			player.stop();
			
			if (reset) {
				// 显示正在加载布局
				showSearchingView();
				
				// Math.random() * 19 truncates to 0–18, so the hot-word page is random in 1–19;
				// for example, 0.5 gives 9 + 1 = 10.
				pageIndexes[0] = (int) (Math.random() * (randomPageRange)) + 1;
			}
		} else {
			if (reset) {
				// 显示正在加载布局
				showSearchingView();
				
				// 停止播放
				player.stop();
				
				// A new search always restarts at page 1; parseItems treats page 1 as the signal
				// to clear earlier results.
				pageIndexes[1] = 1;
				resetSelection = true;
			} else {
				// When paging without a reset, a blocking dialog is shown instead of the
				// full-screen loading view, and the new rows are appended.
				progressDialog.show();
				
				resetSelection = false;
			}
		}
		
		startBackgroundLoad();
	}

	void showResultState(int mode) {
		
		// The empty-result toast can appear together with whichever mode is shown.
		if (showEmptyHint) {
			showToast(R.string.myphone_ring_text_search_isnull);
		}
		
		if (mode == 1) {
			showToast(R.string.myphone_hint_network_break);
		} else if (mode == modeHot) {
			hideAllViews();
			messageText.setText(titleIds[currentType]);
			if (currentType == modeSearch) {
				resultList.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				// On a reset the old rows are dropped before the new page is added, and the list
				// is then scrolled to row 0.
				if (resetSelection) {
					adapter.clearSongs();
				}
				adapter.addSongs(searchResults);
				adapter.notifyDataSetChanged();
				if (resetSelection) {
					resultList.setSelection(0);
				}
			} else {
				hotwordCloud.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				// hotwords is filled by parseHotwords and must be non-null when this branch runs.
				hotwordCloud.setWordCount(hotwords.length);
				hotwordCloud.setWords(hotwords);
				lastSearchTime = System.currentTimeMillis();
			}
		} else if (mode == 2) {
			hideAllViews();
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}
	
	private void startBackgroundLoad() {
		// 后台获取数据
		ThreadUtil.runInBackground(new BackgroundLoadTask(this));
	}
	
	String buildUrl() {
		String url = null;
		String baseUrl = urls[currentType];
		if (currentType == searchType) {
			// An empty keyword yields a null URL, which makes loadData return false without any
			// request.
			if (StringUtil.isAnyEmpty(new String[]{keyword})) return url;
			try {
				// "&pi=" is added before formatting, and the keyword goes in as the %s argument.
				// For example, keyword "a b" on page 2 gives "...keyword=a+b&mt=4&pi=2", followed
				// by urlSuffix.
				url = String.format(new StringBuilder(String.valueOf(baseUrl)).append("&pi=").append(pageIndexes[searchType]).toString(), URLEncoder.encode(keyword, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				url = null;

				return url;
			}
		} else {
			url = new StringBuilder(String.valueOf(baseUrl)).append("&pi=").append(pageIndexes[hotwordType]).toString();
		}
		url = new StringBuilder(String.valueOf(url)).append(urlSuffix).toString();
		
		return url;
	}
	
	JSONObject requestJson(String url) {
		String httpstring = HttpClient2.get(url);
		JSONObject resultData = null;
		if (!StringUtil.isAnyEmpty(new String[]{httpstring})) {
			try {
				JSONObject jsonObject = new JSONObject(httpstring);
				// A reply counts as data only if it parses and its "Code" is 0; an empty body, a
				// parse error or a missing Code yields null.
				if (jsonObject.getInt("Code") == 0) {
					resultData = jsonObject;
				}
			} catch (Exception e) {
			}
		}
		
		return resultData;
	}
	
	boolean parseItems(JSONObject resultData) {
		boolean success = false;
		JSONArray items;
		try {
			// atLastPage stops further paging in onScrollStateChanged.
			atLastPage = resultData.getJSONObject("Result").getBoolean("atLastPage");
			items = resultData.getJSONObject("Result").getJSONArray("items");
		} catch (JSONException e) {
			e.printStackTrace();
			return success;
		}
		
		// Page 1 starts a new result set: the accumulated songList and the adapter's highlighted
		// row are cleared.
		if (pageIndexes[searchType] == 1) {
			searchResults.clear();
			songList.clear();
			adapter.selectedPosition = -1;
		}
		
		// searchResults always holds just the newest page, which showResultState appends to the
		// adapter; songList keeps all pages for the player.
		if (searchResults != null && searchResults.size() > 0) searchResults.clear();
		
		success = true;
		
		for (int i = 0; items != null && i < items.length(); i++) {
			RingItem song;
			// Any item missing a field aborts the parse with false. Items added before it remain,
			// and the player's data set is not updated.
			try {
				song = new RingItem();
						
				JSONObject item = items.getJSONObject(i);
				song.setId(item.getInt("resId"));
				song.setPath(item.getString("detailUrl"));
				song.setAuthor(item.getString("author"));
				song.setDownloadUrl(item.getString("downloadUrl"));
				song.setName(item.getString("name"));
				song.setDownloadCount(item.getString("downloadNumber"));
				song.setSizeText(item.getString("size"));
			} catch(Exception e) {
				success = false;
				e.printStackTrace();
				
				return success;
			}
			
			searchResults.add(song);
			songList.addRing(song);
		}
		
		player.setDataSet(songList);
		
		return success;
	}
	
	boolean parseHotwords(JSONObject resultData) {
		boolean success = false;
		JSONArray items = null;
		try {
			items = resultData.getJSONArray("Result");
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
			
			return success;
		}
		// An empty array leaves success false and hotwords unchanged.
		if (items == null || items.length() == 0) return success;
		hotwords = new String[items.length()];
		for (int i = 0; i < items.length(); i++) {
			try {
				// A non-string element throws ClassCastException rather than JSONException;
				// loadData's catch turns that into false.
				hotwords[i] =  (String)(items.get(i));
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
				
				return success;
			}
		}
		
		return success;
	}
	
	boolean loadData() {
		boolean success = false;
		String url = buildUrl();
		// Without a URL no request is made.
		if (StringUtil.isAnyEmpty(new String[]{url})) return success;
		JSONObject resultData = requestJson(url);
		if (resultData != null) {
			try {
				if (currentType == hotwordType) {
					success = parseHotwords(resultData);
				} else {
					success = parseItems(resultData);
				}
			} catch (Exception e) {
				Log.e("OnlineSearchRingActivity", "exception!");
				e.printStackTrace();
				success = false;
			}
		}	
		
		return success;
	}
	
	@Override  
	public void onScroll(AbsListView view, int pos, int count, int total) {
		// Index of the last visible row. For example, if the first visible row is 10 and 8 rows
		// are visible, the last is 17.
		lastVisibleIndex = pos + count - 1;
	}
	
	@Override  
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			//用户甩动滚动中
			scrolling = true;
		}else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			//用户之前有touch 滚动
			scrolling = true;
		}else if (scrollState == SCROLL_STATE_IDLE) {
			//空闲状态
			scrolling = false;
		}
		
		// In search mode, reaching the final row loads the next page, unless the server reported
		// the last page or a load is already running.
		if (!atLastPage && !loading && currentType != modeHot) {
			if (adapter.getCount() - 1 == lastVisibleIndex) {
				
				startLoad(currentType, false);
			}
		}
	}
	
	final boolean isSearchThrottled() {
		// True within 750 ms of the hot words being shown.
		return System.currentTimeMillis() - lastSearchTime < 750;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Re-clicking the highlighted row stops playback if it is the adapter's lastIndex or is
		// playing, and otherwise plays it again.
		if (position == adapter.selectedPosition) {
			if (position == adapter.lastIndex) {
				player.stop();
			} else if (player.isPlaying()) {
				player.stop();
			} else {
				player.play(position);
			}
		} else {
			player.play(position);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In hot-word mode Back behaves normally. In search mode it is swallowed during
			// loading or scrolling.
			if (currentType == 0) {
				return super.onKeyDown(keyCode, event);
			} else if (loading || scrolling) {
				return result;
			} else if (!searchingView.isShown() && !hotwordView.isShown() && !noNetworkView.isShown()) {
				// When the result list is showing, Back clears the keyword and reloads hot words
				// without a reset, so the page is not re-randomized.
				searchInput.setText("");
				keyword = "";
				
				startLoad(modeHot, false);
				
				return result;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (player != null) {
			player.stop();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		if (player != null) {
			player.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (player != null) {
			player.release();
		}
		
		// The adapter holds its own receiver, which must be unregistered here.
		if (adapter != null) {
			adapter.unregisterReceiver();
		}
	}

	private void showToast(int resId) {
		// One Toast is reused, so repeated hints replace each other instead of queueing.
		if (toast == null) {
			toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard(View keyboard) {
		if (keyboard != null) {
			// The token comes from the given view's window, so the view must be attached for the
			// keyboard to close.
			InputMethodManager imService = (InputMethodManager) keyboard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imService.hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
		}
	}
}
