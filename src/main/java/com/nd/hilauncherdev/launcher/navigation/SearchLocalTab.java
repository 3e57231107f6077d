/*
 * SearchLocalTab is a lazily built local search tab that shows results in a flat list. It builds
 * the same grouped app data source as SearchLocalExTab, but uses two LocalResultAdapter instances:
 * one for search results and one for the recent list, which has a footer tip. Empty input shows
 * recent items. Other input starts a LocalSearchTask under its own id key. Both lists share one
 * click listener field. A static weak cache holds the background bitmap and is decoded again after
 * it is reclaimed.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.datamodel.AppDataHolder;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchDataSource;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchResultListView;
import com.nd.hilauncherdev.drawer.view.searchbox.helper.SearchIdGenerator;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherHost;
import com.nd.hilauncherdev.launcher.model.FolderItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchLocalTab extends FrameLayout implements SearchInputCallback {
	private LinearLayout listContainer;
	private RelativeLayout footerLayout;
	LauncherHost launcherHost;
	Activity activity;

	SearchResultListView resultListView;
	SearchDataSource searchDataSource; // 搜索使用的数据
	LocalResultAdapter resultAdapter;

	/**
	 * Feeds only the recent list; resultAdapter holds search results, and showLocalResults fills
	 * only this one.
	 */
	private LocalResultAdapter listAdapter;

	private boolean initialized = false;

	/**
	 * A static cache separate from SearchLayout's, so each class can hold its own decoded copy.
	 */
	private static WeakReference bitmapRef;

	/**
	 * Does no setup; views, adapters and the data source come from ensureInitialized.
	 */
	protected SearchLocalTab(Context ctx) {
		super(ctx);
	}

	private void showLocalResults(boolean show) {
		// There is no page check, so each true call reloads recent items under "zero_scr_local"
		// and updates the footer tip.
		if (show) {
			listContainer.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);

			ArrayList result = searchDataSource.getRecentItems("zero_scr_local");
			TextView tip = (TextView) footerLayout.findViewById(R.id.empty_tip);
			ImageView icon = (ImageView) footerLayout
					.findViewById(R.id.empty_icon);

			if (result == null || result.size() == 0) {
				icon.setVisibility(View.GONE);
				tip.setText(getContext().getString(
						R.string.search_no_installed_app));

			} else {
				icon.setVisibility(View.VISIBLE);
				tip.setText(getContext().getString(
						R.string.search_view_installed_app));
			}

			listAdapter.setItems(result);

		} else {
			listContainer.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs once. The data source is built before both adapters, and the footer is added before
	 * setAdapter, as the ListView requires on older platforms.
	 */
	public void ensureInitialized(String word) {
		if (!initialized) {
			Log.d("SearchActivity", "SearchLocalTabl.init.. ");
			searchDataSource = new SearchDataSource(getContext(),
					buildSlidingPages());
			setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			launcherHost = (LauncherHost) AppDataHolder
					.getLauncherHost();
			listContainer = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.search_local_result_tab,
							null);
			footerLayout = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.localer_result_footer_item,
							null);

			resultListView = (SearchResultListView) LayoutInflater.from(
					getContext()).inflate(R.layout.search_result_listview, null);
			resultAdapter = new LocalResultAdapter(this, getContext());
			resultListView.setResultAdapter(resultAdapter);
			resultListView.setResultItemClickListener(itemClickListener);

			ListView listView = (ListView) listContainer
					.findViewById(R.id.result_listview);
			listView.addFooterView(footerLayout);
			listAdapter = new LocalResultAdapter(this, getContext());
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(itemClickListener);

			// The container is added last, so it draws above the result list; visibility decides
			// which one shows.
			addView(resultListView);
			addView(listContainer);

			showLocalResults(StringUtils.isEmpty(word));

			initialized = true;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Its id key ends in "0" and differs from SearchLocalExTab's key, so the two tabs draw ids
	 * from separate sequences.
	 */
	public void search(String word) {
		ensureInitialized(word);
		if (!TextUtils.isEmpty(word)) {
			showLocalResults(false);
			new LocalSearchTask(this, word, 0,
					SearchIdGenerator.nextId("com.nd.hilauncherdev.launcher.navigation.SearchLocalTab0")).execute();
		} else {
			showLocalResults(true);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming sends whitespace-only input down the empty branch, so it shows recent items.
		String src = TextUtils.isEmpty(s) ? null : s.toString().trim();
		search(src);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Builds one grid page holding every grouped item, as in SearchLocalExTab.
	 */
	private List buildSlidingPages() {
		CommonSlidingItem slidePage = new GridLayoutConfig(0, 0, 4, 4,
				new ArrayList());

		List folderItems = AppListManager.getInstance().loadApps(getContext(),
				true, false);
		folderItems = groupFolderItems(folderItems);
		slidePage.getDataList().addAll(folderItems);

		List pages = new ArrayList();
		pages.add(slidePage);

		return pages;
	}

	/**
	 * Same single-pass grouping: children that come before their folder, and folders left empty,
	 * do not appear in the result.
	 */
	private List groupFolderItems(List items) {
		List itemList = new ArrayList();

		HashMap map = new HashMap();

		for (SlidingItem item : (List<SlidingItem>) items) {
			ShortcutItemInfo sItem = (ShortcutItemInfo) item;

			if (sItem.itemType != 1) {
				if (sItem.container == 0) {
					if (sItem.isFolder()) {
						FolderItemInfo fItem = new FolderItemInfo();
						fItem.id = sItem.id;
						fItem.title = sItem.title;
						fItem.container = sItem.container;
						fItem.icon = sItem.icon;
						if (FolderManager.getInstance().isFolderOfType(sItem.id, 2)) {
							fItem.openable = true;
						}

						itemList.add(fItem);
						map.put(sItem.id, fItem);
					} else {
						itemList.add(sItem);
					}
				} else {
					FolderItemInfo fItem = (FolderItemInfo) map
							.get(sItem.container);
					if (fItem != null) {
						fItem.contents.add(sItem);
					}
				}
			}
		}

		// 去掉没有内容的文件夹
		Iterator<Long> mapIters = map.keySet().iterator();
		while (mapIters.hasNext()) {
			long id = mapIters.next();
			FolderItemInfo fItem = (FolderItemInfo) map.get(id);
			if (fItem != null && fItem.contents.size() == 0) {
				itemList.remove(fItem);
			}
		}

		return itemList;
	}

	/**
	 * A drawable is decoded only on a cache miss, and the mode check applies only then; otherwise
	 * the cached bitmap is returned.
	 */
	final Bitmap getBackgroundBitmap() {
		Bitmap bitmap;
		if (bitmapRef == null || bitmapRef.get() == null) {
			if (AppDataHolder.isAlternateMode()) {
				bitmap = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.search_background);
			} else {
				bitmap = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.screen_bottom);
			}
			bitmapRef = new WeakReference(bitmap);
		}
		return (Bitmap) bitmapRef.get();
	}

}
