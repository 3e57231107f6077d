/*
 * Shows a list of wallpaper categories, one per row with an icon and two titles. loadWithParams
 * shows the spinner and starts RefreshClassifyTask on a new thread. fetchPage requests the home
 * wallpaper data and posts a network-error, data or empty task to the view's handler. Batches
 * reach the adapter through updateList, which adds only items whose id has not been seen before
 * and then refreshes the list. Each row is bound through bindItem, which attaches a click listener
 * and loads the icon through the adapter's image loader.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.ClassifyItem;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.WallpaperApi;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaperClassifyListView extends CommonAppView {

	private ListViewHeadBand headBand; //listview头部
	private ListView rankingList;
	HashMap params = new HashMap();
	boolean firstLoad = true;
	/**
	 * Holds the id of each item added so far, across all batches; filterNew skips any id already
	 * here, so a repeated page adds nothing.
	 */
	private HashMap addedKeys = new HashMap();
	boolean hasMore = true;
	boolean fromCache = false;
	/**
	 * Next page to request; fetchPage advances it only after a non-empty batch whose atLastPage
	 * flag is false.
	 */
	int page = 1;
	int pageSize = 15;
	View waitLayout; //菊花转

	private View loadingView;
	LinearLayout waitLayoutExtra; //非菊花，文字，loading
	LinearLayout netErrorLayout; //网络异常
	private View refreshButton; //刷新按钮

	private LayoutInflater inflater = null;

	/**
	 * new Handler() binds to the looper of the thread building the view, so tasks that fetchPage
	 * posts run on that thread.
	 */
	private Handler handler = new Handler();

	Context context;

	public WallPaperClassifyListView(Context context) {
		super(context);
		this.context = context;
		// Inflates into this view itself, which lets initViews find the list and state layouts
		// with findViewById, so it must come first.
		inflateLayout(R.layout.wallpaper_mywallpaper_theme_list);

		inflater = LayoutInflater.from(this.context);
		initViews();
		
		StatisticsReporter.submitEventLabel(context, 14071305, "FL");

	}

	@Override
	public void inflateLayout(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	public void loadWithParams(HashMap params) {
		// Cleared as soon as a load starts, so isFirstLoad turns false even if the load later
		// fails.
		firstLoad = false;
		this.params = params;
		waitLayout.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);

		// The spinner is shown and the error layout hidden before the thread starts, so they are
		// in place while the request runs.
		new Thread(new RefreshClassifyTask(this)).start();
	}

	final void fetchPage(int page, int numItems) {
		//加载网络数据
		ListResult result = WallpaperApi.fetchHomeWallpapers(context);
		// A null result posts nothing, so the view keeps whatever state loadWithParams set.
		if (result != null) {
			fromCache = result.atLastPage;
			if (result.getBaseResponse().isNetworkError()) { //网络异常
				handler.post(new NetworkErrorTask(this));
			} else {
				if (result.items != null && result.items.size() > 0) {
					// fromCache holds atLastPage, so the page counter stays put when the batch is
					// flagged as the last.
					if (!fromCache) {
						this.page++;
					}
					handler.post(new ShowClassifyTask(this, result));
				} else {
					handler.post(new ShowLoadingTask(this));
				}
			}
		}
	}


	void updateList(List resultItems) {
		List items;
		if (resultItems == null) {
			items = new ArrayList();
		} else {
			items = resultItems;
		}

		// The header was added before setAdapter, so the ListView wraps the adapter in a
		// HeaderViewListAdapter; unwrapping is needed to reach addItems.
		ClassifyAdapter adapter = (ClassifyAdapter) ((HeaderViewListAdapter) rankingList.getAdapter()).getWrappedAdapter();
		adapter.addItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 是否是首次加载
	 */
	@Override
	public boolean isFirstLoad() {
		return firstLoad;
	}

	private void initViews() {
		rankingList = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
		rankingList.setVerticalFadingEdgeEnabled(false);

		headBand = new ListViewHeadBand(rankingList.getContext());
		// Added before setAdapter so the header is part of the wrapped adapter; the false keeps
		// the header from being selectable.
		rankingList.addHeaderView(headBand, null, false);

		rankingList.setOnItemClickListener(new EmptyItemClickListener2(this));

		waitLayout = findViewById(R.id.wait_layout);
		loadingView = DialogUtils.createStateView(context, waitLayout, 1);
		waitLayoutExtra = (LinearLayout) findViewById(R.id.wait_layout2);
		netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
		refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
		refreshButton.setOnClickListener(new ClassifyRetryListener(this));

		waitLayout.setVisibility(View.VISIBLE);
		ClassifyAdapter pairAdapter = new ClassifyAdapter(rankingList);
		rankingList.setAdapter(pairAdapter);
	}

	private class ListViewHeadBand extends LinearLayout {
		private boolean expanded = false;

		public ListViewHeadBand(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_mywallpaper_theme_list_head, this);
		}
	}

	/**
	 * Runs from getView for each row shown; position is the row index. When loadDrawable returns
	 * null a placeholder is shown, otherwise the returned drawable is set at once.
	 */
	public void bindItem(final ClassifyItem item, ImageView imageView, String imageUrl, ListView listView, ThemeImageLoader imageLoader, String itemId, ArrayList itemKeys, int position, View itemLayout) {
		itemLayout.setOnClickListener(new CategoryClickListener(this, position, item));

		imageView.setTag(imageUrl);
		Drawable cachedImage = imageLoader.loadDrawable(imageUrl, new FadeInImageCallback(this, listView));
		if (cachedImage == null) {
			imageView.setImageResource(R.drawable.personalize_no_find_small);
		} else {
			imageView.setImageDrawable(cachedImage);
		}
	}

	/**
	 * listview单项数据视图
	 */
	private class ClassifyViewHolder {

		public RelativeLayout leftLayout;
		public ImageView imageView;
		public TextView titleView;
		public TextView titleEnView;
		public ClassifyItem item; // 当前项的数据

		public ClassifyViewHolder(View view) {
			leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
			imageView = (ImageView) view.findViewById(R.id.img_left);
			titleView = (TextView) view.findViewById(R.id.title_left);
			titleEnView = (TextView) view.findViewById(R.id.title_left_en);
		}
	}

	/**
	 * listview数据适配器
	 */
	class ClassifyAdapter extends BaseAdapter {

		/**
		 * items and itemKeys are appended in the same order, so index i in both refers to the same
		 * category.
		 */
		private final List items = new ArrayList();
		private final ArrayList itemKeys = new ArrayList();
		private ListView listView;
		int lastPosition = 0;
		final WallPaperClassifyListView owner = WallPaperClassifyListView.this;

		private ThemeImageLoader imageLoader;

		public ClassifyAdapter(ListView listView) {
			this.listView = listView;
			this.imageLoader = new ThemeImageLoader();
			this.listView.setOnScrollListener(scrollListener);
		}

		/**
		 * Appends only unseen items: given [a, b, a] with nothing added before, items gains a and
		 * b and the second a is dropped. A null list would throw, which updateList avoids.
		 */
		public void addItems(List entries) {
			List newEntries = filterNew(entries);
			items.addAll(newEntries);
			for (int si = 0; si < newEntries.size(); si++) {
				itemKeys.add(((ClassifyItem) newEntries.get(si)).id);
			}
		}

		private List filterNew(List newItems) {
			List ret = new ArrayList();
			for (int i = 0; i < newItems.size(); i++) {
				ClassifyItem item = (ClassifyItem) newItems.get(i);
				String key = item.id;
				// HashMap accepts a null key, so the first item with a null id is kept and later
				// ones are dropped.
				if (addedKeys.get(key) == null) {
					addedKeys.put(key, key);
					ret.add(item);
				}
			}
			return ret;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ClassifyViewHolder holder;

			// Recycled rows reuse the holder stored in their tag, saving repeat findViewById
			// calls.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.wallpaper_mywallpaper_theme_list_classify_item, parent, false);
				holder = new ClassifyViewHolder(convertView);

				convertView.setTag(holder);
			} else {
				holder = (ClassifyViewHolder) convertView.getTag();
			}

			holder.item = (ClassifyItem) items.get(position);
			holder.titleView.setText(holder.item.name);
            holder.titleEnView.setText(holder.item.nameEn);
			String imageUrl = holder.item.iconUrl;
			bindItem(holder.item, holder.imageView, imageUrl, listView, imageLoader, holder.item.id, itemKeys, position, holder.leftLayout);

			return convertView;
		}

		protected void onDataChanged() {
			// 子类可以实现该方法或者在notifyDataSetChanged之前调用
		}

		/**
		 * Field initializers run before the constructor body, so scrollListener is already set
		 * when the constructor installs it on the list.
		 */
		AbsListView.OnScrollListener scrollListener = new ClassifyScrollListener(this);
	}

}
