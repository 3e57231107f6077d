/*
 * Searches ringtones by keyword and lists them in one column with tap-to-play. loadData builds a
 * request URL, fetches JSON, keeps it only when Code is 0, and parses one page into songs; the
 * accumulated songCache becomes the player's data set. The last-page flag from the response
 * disables the base class's scroll handling, which ends further page loads. Any page switch, pause
 * or stop halts playback, and destroy releases the player and the adapter's receiver.
 */
package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.online.OnLineSongListAdapter;
import com.baidu.dx.personalize.ring.online.PlaybackController;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apple搜索适用的 PageView 子类
 */
public class SearchApplePageViewRing extends SearchApplePageView {

	private PlaybackController player;
	private boolean hasReachedLastPage = false;
	
	private List songs = new ArrayList();

	private RingDataSet songCache = new RingDataSet();
	
	public SearchApplePageViewRing(Context context) {
		super(context);
		
		// Overrides the two-column grid set up by the base constructor.
		this.setNumColumns(1);
		this.setVerticalSpacing(DisplayUtils.dipToPx(getContext(), 1)); 
		// adapter already exists because the base constructor called the createAdapter override.
		this.player = new PlaybackController(context, (OnLineSongListAdapter)adapter);
	}

	@Override
	public String getTypeKey() {
		return "ring";
	}
	
	@Override
	public int getTypeId() {
		// Not used to build the request, which reads only the keyword and page index.
		return -1;
	}

	/**
	 * Returns null when the URL can't be built, the request yields nothing, Code is not 0, or the
	 * result can't be parsed. The base then reports failure.
	 */
	@Override
	protected ShopItemDetail loadData() {
		JSONObject json = null;
		ShopItemDetail itemDetail = null;

		String url = buildSearchUrl();

		if (!StringUtils.isEmpty((CharSequence) url)) {
			json = requestJson(url);
			if (json == null) {
				Log.d("test", "找不到数据...");
			} else {
				boolean parsed = parseItems(json);

				if (parsed && songs != null) {
					itemDetail = new ShopItemDetail();
					itemDetail.getInfo().setResultCode(0);
					itemDetail.getInfo().setFailed(false);
					itemDetail.items.addAll(this.songs);
				}
			}
		}

		return itemDetail;
	}

	@Override
	protected void onDataLoaded(boolean isSuccess, final ArrayList items) {
		super.onDataLoaded(isSuccess, items);

		// 将数据放到Adapter上实现功能的去重用到的filter
		if (items != null && !items.isEmpty() && isSuccess) {
			OnLineSongListAdapter adapter = (OnLineSongListAdapter) super.adapter;
			adapter.addSongs(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	private String buildSearchUrl() {
		String keyWord;
		try {
			keyWord = URLEncoder.encode(this.keyword, "UTF-8");
			// The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b"; the page index is
			// concatenated into the format string before formatting.
			String url = String.format("http://service.example/ring/pandahome/list.aspx?act=514&iv=5&keyword=%s&mt=4&pi=" + pageInfo.pageIndex, keyWord);
			return url + RingUtil.getUrlParams(getContext());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null for an empty body, JSON that cannot be parsed, a missing Code, or a Code other
	 * than 0; all exceptions are swallowed.
	 */
	private JSONObject requestJson(String url) {
		JSONObject json = null;
		String jsonContent = null;

		jsonContent = HttpClient2.get(url);

		if (!StringUtil.isAnyEmpty(new String[]{jsonContent})) {
			try {
				JSONObject result = new JSONObject(jsonContent);
				if (result.getInt("Code") == 0) {
					json = result;
				}
			} catch (Exception e) {
			}
		}
		return json;
	}
	
	private boolean parseItems(JSONObject params){
		JSONArray arrayOfThemeRing = null;
		
		try {
			// Read before the items, so a response missing either field leaves the flag as set by
			// this read.
			hasReachedLastPage = params.getJSONObject("Result").getBoolean("atLastPage");

			arrayOfThemeRing = params.getJSONObject("Result").getJSONArray("items");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		// 如果不是第一页的话,是在原本的列表继续加载数据
		if(songs != null && songs.size() > 0){
			songs.clear();
		}
		
		// A first page starts a new search, so the previous playlist and the selected row are
		// dropped.
		if(pageInfo.pageIndex == 1){
			// 如果是是第一页，刷新数据，移除已经加入到播放列表的歌曲
			if (songCache != null && songCache.size() > 0) {
				songCache.clear();
			}
			
			// 重置选中状态
			((OnLineSongListAdapter)adapter).selectedPosition = -1;
		}

		if (arrayOfThemeRing != null) {
			for (int i = 0; i < arrayOfThemeRing.length(); i++){
				RingItem song = null;

				try{
					song = new RingItem();
					JSONObject item = arrayOfThemeRing.getJSONObject(i);
					song.setId(item.getInt("resId"));
					song.setDetailUrl(item.getString("detailUrl"));
					song.setAuthor(item.getString("author"));
					song.setDownloadUrl(item.getString("downloadUrl"));
					song.setName(item.getString("name"));
					song.setDownloadCount(item.getString("downloadNumber"));
					song.setSizeText(item.getString("size"));

					Log.d("test", "ring-" + song.getAuthor());
				} catch(Exception e){
					e.printStackTrace();
					// One malformed item stops the rest of the page. Items parsed before it stay
					// in songs only.
					return false;
				}
				
				if (songs != null && songCache != null && song != null) {
					songs.add(song);
				}
			}
			// Only a page parsed whole joins the playlist, so it keeps matching the list's rows.
			songCache.setRings(songs);
		}
			
		// Passed even when the response has no items array, so the player always ends with the
		// current cache.
		player.setDataSet(songCache);
		
		return true;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the server reports the last page, every scroll state change is ignored, including
		// the isScrolling updates, until a later parse clears the flag.
		if (!hasReachedLastPage) {
			super.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public BaseAdapter createAdapter() {
		if (adapter == null) {
			adapter = new OnLineSongListAdapter(getContext());
		}
		return adapter;
	}
	
	@Override
	protected void updateLoadingState() {
		super.updateLoadingState();
		
		if (player != null) {
			player.stop();
		}
		
		if (refreshOnLoad) {
			OnLineSongListAdapter adapter = (OnLineSongListAdapter)this.adapter;
			adapter.clearSongs();
		}
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		OnLineSongListAdapter adapter = (OnLineSongListAdapter) super.adapter;
		
		// Tapping the selected row stops it if it is lastIndex and otherwise toggles play and
		// stop; tapping any other row plays it.
		if (position == adapter.selectedPosition) {
			if (position == adapter.lastIndex) {
				player.stop();
			} else {
				if (player.isPlaying()) {
					player.stop();
				} else {
					player.play(position);
				}
			}
		} else {
			player.play(position);
		}
	}

	@Override
	public void onPause() {
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Releases the player, unregisters the adapter's receiver and drops both song lists; songs
	 * becomes null, which the null checks in parseItems and loadData guard against.
	 */
	@Override
	public void onDestroy() {
		if (player != null) {
			player.release();
		}
		if (adapter != null) {
			OnLineSongListAdapter songAdapter = (OnLineSongListAdapter) adapter;
			songAdapter.unregisterReceiver();
			songAdapter.clearSongs();
		}
		songs.clear();
		songs = null;
		songCache.reset();
		songCache = null;
	}
	
	@Override
	public void onStop() {
		if (player != null) {
			player.stop();
		}
	}
	
	@Override
	protected void onPageHidden() {
		super.onPageHidden();
		if (player != null) {
			player.stop();
		}
	}
	
	@Override
 	public String getAnalyticsName() {
		return "Ring";
	}
}
