/*
 * Shows ringtones in two tabs and, when launched as the system ringtone picker, adds OK and Cancel
 * buttons. Tab 0 holds the local song list and tab 1 the list filled by scanLocalMedia; each
 * ListView is tagged with its tab index, and that index selects the matching entry in the parallel
 * adapters and songLists arrays. Loading runs on background tasks: loadDetailCache reads
 * downloaded songs and records their paths, and scanLocalMedia skips those paths, so the cache
 * must be read first for that de-duplication to work. A single PlaybackController serves both
 * tabs; it is rebound to whichever tab was last clicked, stopped on pause and stop, and released
 * on destroy.
 */
package com.baidu.dx.personalize.ring;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.framework.DialogUtils;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingConfig;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.online.PlaybackController;
import com.baidu.dx.personalize.ring.util.FileUtil;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.framework.ViewUtil;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPager;
import com.nd.hilauncherdev.framework.view.OnPageSelectedListener;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NdRingActivity extends Activity implements AdapterView.OnItemClickListener, OnPageSelectedListener {

	/** Tab指示容器 */
	private MyphoneTabContainer tabContainer;

	/** 本地歌曲列表布局 */
	private RelativeLayout localListLayout;
	/** 其他渠道列表布局 */
	private RelativeLayout onlineListLayout;

	/** 歌曲列表适配器 */
	RingAdapter[] adapters;
	
	/** 本地歌曲数据 */
	ArrayList localSongs;
	
	/** 本地歌曲下载的缓存的歌曲数据 */
	ArrayList cachedSongs;

	/** SD卡得所有音乐 */
	ArrayList mediaSongs;

	/** 歌曲播放器 */
	PlaybackController player;
	
	/** 歌曲列表信息 */
	RingDataSet songLists[];
	
	/** 缓存中已下载歌曲的路径 */
	private List cachedPaths;

	/** 没有数据时的空布局 */
	private View emptyView;

	/** 当前Tab位置 */
	private int currentTab = -1;
	private int previousTab = -1;
	
	/** 是否需要刷新本地列表数据*/
	boolean needsRefresh;
	/** 本地歌曲数据是否已加载完*/
	boolean localLoaded;
	
	int loadCount;
	
	/** 列表上下文 */
	Context context;
	
	/** 当前点击的列表item位置 */
	private int lastClickedPosition;
	
	/** 本地歌曲列表 */
	ListView localListView;
	
	/** 其他渠道列表 */
	ListView onlineListView;

	/** 本地歌曲不可用提示布局 */
	View localErrorView;
	
	/** 其他渠道不可用提示布局 */
	View onlineErrorView;
	
	/** 本地歌曲加载进度 */
	View localLoadingView;
	
	/** 其他渠道加载进度 */
	View onlineLoadingView;
	
	/**
	 * Launch intent action; whenever it is non-null, onItemClick records the clicked song in
	 * selectedSong.
	 */
	private String action = null;
	
	/** 记录当前点击的铃声 */
	RingItem selectedSong;
	/**
	 * False only when launched with RingtoneManager.ACTION_RINGTONE_PICKER; the value is passed to
	 * the local adapter.
	 */
	boolean normalMode = true;
	
	Handler loadHandler = new LoadHandler(this);

	/** 进度提示 */
	ProgressDialog progressDialog;
	
	/**
	 * Registered in onStart for three refresh actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	
	private MyPhoneViewPager viewPager;
	
	RingtoneHelper ringtoneHelper;
	
	Handler refreshHandler = new RefreshHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		
		action = getIntent().getAction();
		normalMode = true;
		
		if (RingtoneManager.ACTION_RINGTONE_PICKER.equals(action)) {
			normalMode = false;
		}
		
		tabContainer = new MyphoneTabContainer(this);
		setContentView(tabContainer);
		
		initViews();
		initPickerButtons();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nd.android.pandahome2.newload.ring");
		intentFilter.addAction("com.nd.android.pandahome2.refresh.online");
		intentFilter.addAction("com.nd.android.refresh.other.songs");
		context.registerReceiver(refreshReceiver, intentFilter);
	}

	private void initViews() {
		needsRefresh = false;
		localLoaded = true;
		
		// Index 0 is the local tab and index 1 the other tab. adapters[1] is left null here, so
		// onPageSelected can tell that the second tab has not loaded yet.
		songLists = new RingDataSet[2];
		adapters = new RingAdapter[2];
		localSongs = new ArrayList();
		cachedSongs = new ArrayList();
		mediaSongs = new ArrayList();
		cachedPaths = new ArrayList();
		
		localListLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ring_myphone_ring_detail, null);
		
		songLists[0] = new RingDataSet();
		
		localListView = (ListView) localListLayout.findViewById(R.id.ring_list);
		localListView.setOnItemClickListener(this);
		// onItemClick reads this tag to find the tab's adapter and data set.
		localListView.setTag(0);
		
		localErrorView = DialogUtils.createStateView(this, localListLayout, DialogUtils.STATE_ERROR);
		localErrorView.setVisibility(View.GONE);
		localLoadingView = ViewUtil.createStateView(this, localListLayout, 1);
		localLoadingView.setVisibility(View.GONE);
		
		adapters[0] = new RingAdapter(localSongs, this, normalMode);
		localListView.setAdapter(adapters[0]);
		adapters[0].setListView(localListView);
		// The player starts bound to the local adapter; onItemClick rebinds it when the user
		// clicks in the other tab.
		player = new PlaybackController(this, adapters[0]);
		
		onlineListLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ring_myphone_ring_detail, null);
		songLists[1] = new RingDataSet();
		
		onlineListView = (ListView) onlineListLayout.findViewById(R.id.ring_list);
		onlineListView.setOnItemClickListener(this);
		onlineListView.setTag(1);
		
		onlineErrorView = DialogUtils.createStateView(this, onlineListLayout, DialogUtils.STATE_ERROR);
		onlineErrorView.setVisibility(View.GONE);
		onlineLoadingView = ViewUtil.createStateView(this, onlineListLayout, 1);
		onlineLoadingView.setVisibility(View.GONE);
		
		// The empty view sits only in the local layout, and updateEmptyView shows it based on
		// localSongs alone.
		emptyView = ViewUtil.createEmptyView(this, localListLayout, R.string.myhone_ring_no_data_text_title, R.string.myhone_ring_no_data_text);
		emptyView.setVisibility(View.GONE);
		
		View[] contents = new View[]{localListLayout, onlineListLayout};
		tabContainer.initTabs(null, getString(R.string.myphone_ring), contents, new String[]{getString(R.string.myphone_ring_local), getString(R.string.myphone_ring_other)});
		viewPager = tabContainer.getViewPager();
		viewPager.setOnPageSelectedListener(this);
		tabContainer.setOnTabChangeListener(new TabChangeListener(this));
		tabContainer.selectTab(0);
		tabContainer.setActionIcon(R.drawable.ring_myphone_ring_online_ring);
		tabContainer.setOnActionClickListener(new TabClickListener(this));
		
		checkNetworkAndLoad();
	}
	
	private void initPickerButtons() {
		PickerOkListener okListener = new PickerOkListener(this);
		PickerCancelListener cancelListener = new PickerCancelListener(this);
		if (RingtoneManager.ACTION_RINGTONE_PICKER.equals(action)) {
			tabContainer.setBottomButtons(new String[]{getString(R.string.apprunning_btn_ok_text), getString(R.string.apprunning_btn_cancel_text)}, null, new View.OnClickListener[]{okListener, cancelListener});
		}
	}
	
	private void checkNetworkAndLoad() {
		// Only SD card availability is checked. Without a card, both tabs show the error state and
		// no loading starts.
		if (!BuildUtils.isSdCardAvailable()) {
			showOfflineState();
		} else {
			localLoadingView.setVisibility(View.VISIBLE);
			onlineLoadingView.setVisibility(View.VISIBLE);
			localListView.setVisibility(View.GONE);
			
			// 初始化本地列表
			ThreadUtil.runInBackground(new LoadLocalTask(this));
		}
	}
	
	/**
	 * 扫描存储中的所有铃声，不扫描缓存中下载的内容
	 */
	final void scanLocalMedia() {
		// Cleared at the start of the scan and not set back to true in this method.
		localLoaded = false;
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.DATA}, null, null, null);
		mediaSongs.clear();
		if (cursor != null) {
			// The loop is driven by the row count and moveToNext. Column indexes follow the
			// projection order: 0 id, 1 title, 2 duration, 3 artist, 4 size, 5 file path.
			for (int i = 0; i < cursor.getCount(); i++) {
				// 移动游标
				cursor.moveToNext();
				// Skips rows whose file is gone and rows already in cachedPaths, so a downloaded
				// ring listed both in detail.dat and in MediaStore appears only once.
				if (new File(cursor.getString(5)).exists() && !cachedPaths.contains(cursor.getString(5))) {
					RingItem local = new RingItem();
					local.setId(cursor.getInt(0));
					local.setName(cursor.getString(1));
					local.setDuration(cursor.getInt(2));
					local.setAuthor(cursor.getString(3));
					
					String sizeStr = cursor.getString(4);
					// A size string that contains "B", such as "1.2MB", is kept as display text;
					// any other value is read as an integer byte count.
					if(sizeStr != null && sizeStr.indexOf("B") != -1) {
						local.setSizeText(sizeStr);
					}else {
						local.setSize(cursor.getInt(4));
					}
					
					local.setPath(cursor.getString(5));
					mediaSongs.add(local);
				}
			}
			
			// The scan replaces the second tab's data set wholesale. This step runs only when the
			// query returned a cursor.
			songLists[1].clear();
			songLists[1].setRings(mediaSongs);
			
			cursor.close();
		}
	}
	
	/**
	 * 查找缓存中已下载的音乐
	 */
	final void loadDetailCache() {
		needsRefresh = false;
		cachedSongs.clear();
		cachedPaths.clear();
		// Reads ringDir + "/detail.dat"; each line is parsed into one RingItem.
		List<String> lines = FileUtil.readLines(new File(new StringBuilder(String.valueOf(RingConfig.ringDir)).append("/").append("detail.dat").toString()));
		for (String ss : lines) {
			RingItem song = new RingItem(ss);
			// Drops lines with no path or with a missing file, so cachedPaths lists only files
			// that exist.
			if (!StringUtil.isEmpty(song.getPath()) && new File(song.getPath()).exists()) {
				cachedSongs.add(song);
				cachedPaths.add(song.getPath());
			}
		}
	}
	
	final void updateEmptyView() {
		// With no local songs, the error views are hidden so they do not overlap the empty view.
		if (localSongs.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			onlineErrorView.setVisibility(View.GONE);
			localErrorView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!BuildUtils.isSdCardAvailable()) {
			showOfflineState();
		} else if (needsRefresh) {
			localLoadingView.setVisibility(View.VISIBLE);
			localListView.setVisibility(View.GONE);
			// 刷新本地列表
			ThreadUtil.runInBackground(new RefreshLocalTask(this));
		}
	}
	
	private void showOfflineState() {
		localLoadingView.setVisibility(View.GONE);
		onlineLoadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		localListView.setVisibility(View.GONE);
		onlineListView.setVisibility(View.GONE);
		onlineErrorView.setVisibility(View.VISIBLE);
		localErrorView.setVisibility(View.VISIBLE);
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
		
		context.unregisterReceiver(refreshReceiver);
	}
	
 	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!BuildUtils.isSdCardAvailable()) {
			showOfflineState();
			
			return;
		}
		
		// The tag is the tab index set in initViews: 0 for local, 1 for other.
		int tag = (Integer) parent.getTag();
		if (tag == currentTab) {
			// Clicking the adapter's firstIndex row again toggles between stop and play; any other
			// row starts playing.
			if (position == adapters[tag].firstIndex) {
				if (player.isPlaying()) {
					player.stop();
				} else {
					player.play(position);
				}
			} else {
				player.play(position);
			}
		} else {
			// Switching tabs clears the old tab's highlight before rebinding. For example, if the
			// first click is on row 3 of tab 1, currentTab is still -1, so nothing is reset;
			// currentTab becomes 1 and row 3 plays from songLists[1].
			if (currentTab != -1) {
				adapters[currentTab].reset();
				adapters[currentTab].notifyDataSetChanged();
			}
			
			currentTab = tag;
			player.setAdapter(adapters[tag]);
			player.setDataSet(songLists[tag]);
			player.play(position);
		}
		if (action != null) {
			try {
				// If getRing throws, the exception is printed and selectedSong keeps its previous
				// value.
				selectedSong = songLists[tag].getRing(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.lastClickedPosition = position;
	}
	
	@Override
	public void onPageSelected(int position) {
		if (!BuildUtils.isSdCardAvailable()) {
			showOfflineState();
		} else {
			// Tab 1 loads lazily the first time its page is selected, while adapters[1] is still
			// null; after that, selecting a page only refreshes the local adapter.
			if (adapters[1] == null && position == 1) {
				localListView.setVisibility(View.GONE);
				onlineListView.setVisibility(View.GONE);
				ThreadUtil.runInBackground(new LoadOnlineTask(this));
			} else {
				adapters[0].notifyDataSetChanged();
			}
		}
		
	}

}
