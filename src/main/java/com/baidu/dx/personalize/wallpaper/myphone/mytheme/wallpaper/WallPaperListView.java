/*
 * Shows a two-column grid of wallpaper thumbnails from one source: hot, latest, a category or a
 * collection, chosen by the itemType in the load parameters. loadWithParams reads the parameters,
 * reports an analytics label and hands a page load to ThreadUtil. fetchPage calls the matching
 * WallpaperApi method and posts network-error or item tasks to the view's handler. updateList
 * passes each batch to the adapter, which drops ids already seen and points the view's items field
 * at its own list, so fetchPage can tell whether anything is shown. getView lays out two items per
 * row, and bindImage wires each thumbnail to a preview click and the image loader.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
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

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.WallpaperApi;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaperListView extends CommonAppView {

	private ListViewHeadBand headBand;
	private ListView rankingList;
	HashMap params = new HashMap();
	boolean firstLoad = true;
	/**
	 * Replaced by the adapter's list in addItems, so its size is the number of wallpapers shown.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Holds the id of each wallpaper added across all pages; filterNew drops any id already here.
	 */
	private HashMap addedKeys = new HashMap();
	boolean hasMore = true;
	boolean fromCache = false;
	/**
	 * Next page to request, starting at 1; fetchPage advances it as batches arrive.
	 */
	int page = 1;
	int pageSize = 15;
	View waitLayout; //菊花转
	private View loadingView;
	LinearLayout loadingLayout; //非菊花，文字，loading
	LinearLayout netErrorLayout;
	private View refreshButton;
	private String url;
	private String cateId;
	/**
	 * Picks the fetch in fetchPage: 0 hot, 1 latest, 2 category, 6 collection; any other value
	 * fetches nothing.
	 */
	int itemType;
	private LayoutInflater inflater = null;

	/**
	 * Bound to the looper of the thread building the view, so tasks posted from fetchPage run
	 * there.
	 */
	private Handler handler = new Handler();

	Context context;

	public WallPaperListView(Context context) {
		super(context);
		setup(context);
	}

	public WallPaperListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	/**
	 * Shared by both constructors, so a view built from XML is set up the same way as one built in
	 * code.
	 */
	private void setup(Context context) {
		this.context = context;
		inflateLayout(R.layout.wallpaper_mywallpaper_theme_list);

		inflater = LayoutInflater.from(this.context);
		initViews();
	}

	@Override
	public void inflateLayout(int layoutId) {
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	public void loadWithParams(HashMap params) {
		firstLoad = false;
		this.params = params;
		waitLayout.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);
		// The value must be an Integer or the cast throws; a missing key falls back to 0. The
		// activity's 2, for example, selects category loading.
		Integer type = (Integer) this.params.get("itemType");
		itemType = 0;
		if (type != null) {
			itemType = type;
		}

		// Only types 0 and 1 report an analytics label.
		if (itemType == 0) {
			StatisticsReporter.submitEventLabel(context, 14071305, "ZR");
		} else if (itemType == 1) {
			StatisticsReporter.submitEventLabel(context, 14071305, "ZX");
		}

		// Concatenation turns a missing value into the text "null", so url and cateId are never
		// null.
		url = "" + (String) this.params.get("url");
		cateId = "" + (String) this.params.get("cateid");

		// The fetch runs through ThreadUtil instead of on the caller's thread; the spinner is made
		// visible before it starts.
		ThreadUtil.execute(new LoadPageRunnable(this));
	}

	final void fetchPage(int page, int numItems) {
		//加载网络数据
		ListResult result = null;
		if (itemType == 0) {
			//加载精品推荐
			result = WallpaperApi.fetchHotWallpapers(context, page, numItems);
		} else if (itemType == 1) {
			//加载最新数据
			result = WallpaperApi.fetchLatestWallpapers(context, page, numItems);
		} else if (itemType == 2) {
			//加載指定分類下的壁紙
			result = WallpaperApi.fetchWallpapersByCategory(context, cateId, page, numItems);
		} else if (itemType == 6) {
			//加載專題
			result = WallpaperApi.fetchWallpaperCollection(context, cateId, page, numItems);
		}

		// A null result, as with an itemType outside 0, 1, 2 and 6, posts nothing.
		if (result != null) {
			// fromCache holds atLastPage; when it is true, the page counter below is not advanced.
			fromCache = result.atLastPage;
			if (result.getBaseResponse().isNetworkError()) { //网络异常
				handler.post(new ShowNetworkErrorRunnable(this));
			} else {
				boolean hasDatas = false;
				if (result.items != null && result.items.size() > 0) {
					hasDatas = true;
				}

				// A batch of exactly one item is shown, and the next page is requested at once,
				// recursively on this thread and regardless of fromCache. Each further one-item
				// page recurses again.
				if (hasDatas && result.items.size() <= 1) {
					// 有效数据只有1条及以下，则强制加载下一页
					this.page++;
					handler.post(new ShowItemsRunnable(this, result.items));
					fetchPage(this.page, pageSize);
				} else {
					// An empty batch posts nothing unless no items have been shown yet.
					if (result.items != null && result.items.size() > 0) {
						if (!fromCache) {
							this.page++;
						}
						final ArrayList resultItems = result.items;
						handler.post(new ShowItemsRunnable(this, resultItems));
					} else if (items.size() == 0) {
						// With nothing shown yet, an empty list is still posted so updateList runs
						// even when there are no results.
						handler.post(new ShowItemsRunnable(this, new ArrayList()));
					}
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

		// The header was added before setAdapter, so the adapter sits inside a
		// HeaderViewListAdapter and must be unwrapped to reach addItems.
		WallpaperAdapter adapter = (WallpaperAdapter) ((HeaderViewListAdapter) rankingList.getAdapter()).getWrappedAdapter();
		adapter.addItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isFirstLoad() {
		return firstLoad;
	}

	private void initViews() {
		rankingList = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
		rankingList.setVerticalFadingEdgeEnabled(false);

		headBand = new ListViewHeadBand(rankingList.getContext());
		// Added before setAdapter so the header joins the wrapped adapter; false makes it
		// unselectable.
		rankingList.addHeaderView(headBand, null, false);

		rankingList.setOnItemClickListener(new EmptyItemClickListener(this));

		waitLayout = findViewById(R.id.wait_layout);
		loadingView = DialogUtils.createStateView(context, waitLayout, 1);
		loadingLayout = (LinearLayout) findViewById(R.id.wait_layout2);
		netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
		refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
		refreshButton.setOnClickListener(new RetryClickListener(this));

		waitLayout.setVisibility(View.VISIBLE);
		WallpaperAdapter pairAdapter = new WallpaperAdapter(rankingList);
		rankingList.setAdapter(pairAdapter);
	}

	private class ListViewHeadBand extends LinearLayout {
		private boolean expanded = false;

		public ListViewHeadBand(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_mywallpaper_theme_list_head, this);

		}

		public boolean isExpanded() {
			return expanded;
		}
	}

	/**
	 * position is the item index, not the row index, so the preview listener can find the
	 * wallpaper in itemKeys. When loadDrawable returns null a placeholder is shown, otherwise the
	 * returned drawable is set at once.
	 */
	public void bindImage(ImageView imageView, String imageUrl, ListView listView, ThemeImageLoader imageLoader, String itemId, ArrayList itemKeys, int position) {

		imageView.setOnClickListener(new OpenPreviewClickListener(this, position, itemKeys));

		imageView.setTag(imageUrl);
		Drawable cachedImage = imageLoader.loadDrawable(imageUrl, new ThumbnailLoadCallback(this, listView));
		if (cachedImage == null) {
			imageView.setImageResource(R.drawable.personalize_no_find_small);
		} else {
			imageView.setImageDrawable(cachedImage);
		}
	}

	/**
	 * listview单项数据视图
	 */
	private class PairViewHolder {

		public WallpaperItem leftItem, rightItem; // 当前项的数据
		public ImageView leftImage;
		public ImageView leftCheck;
		public ImageView rightImage;
		public ImageView rightCheck;

		public RelativeLayout leftLayout;

		public RelativeLayout rightLayout;

		public PairViewHolder(View view) {
			leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
			rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
			leftImage = (ImageView) view.findViewById(R.id.img_left);
			rightImage = (ImageView) view.findViewById(R.id.img_right);

			leftCheck = (ImageView) view.findViewById(R.id.img_left_ck);
			rightCheck = (ImageView) view.findViewById(R.id.img_right_ck);
		}
	}

	/**
	 * listview数据适配器
	 */
	class WallpaperAdapter extends BaseAdapter {

		final WallPaperListView owner = WallPaperListView.this;

		/**
		 * items and itemKeys are appended in the same order, so index i in both refers to the same
		 * wallpaper, which the preview listener relies on.
		 */
		private final ArrayList items = new ArrayList();
		private final ArrayList itemKeys = new ArrayList();//供预览滑动时使用
		private ListView listView;
		int lastPosition = 0;

		private ThemeImageLoader imageLoader;

		public WallpaperAdapter(ListView listView) {
			this.listView = listView;
			this.imageLoader = new ThemeImageLoader();
			this.listView.setOnScrollListener(scrollListener);
		}

		public void addItems(List entries) {
			List newEntries = filterNew(entries);
			items.addAll(newEntries);
			for (int si = 0; si < newEntries.size(); si++) {
				itemKeys.add(((WallpaperItem) newEntries.get(si)).id);
			}
			// Points the view's items field at this list, so later additions show through it
			// without another assignment.
			WallPaperListView.this.items = this.items;
		}

		private List filterNew(List newItems) {
			List ret = new ArrayList();
			for (int i = 0; i < newItems.size(); i++) {
				WallpaperItem item = (WallpaperItem) newItems.get(i);
				String key = item.id;
				// HashMap accepts a null key, so the first wallpaper with a null id is kept and
				// later ones are dropped.
				if (addedKeys.get(key) == null) {
					addedKeys.put(key, key);
					ret.add(item);
				}
			}
			return ret;
		}

		@Override
		public int getCount() {
			// Two items per row, rounded up. For example, 15 items give 8 rows, and the last
			// row shows only its left slot.
			return items.size() == 0 ? 0 : (items.size() + 1) / 2;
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
			if (headBand != null && !headBand.isExpanded() && items.size() > 0) {
			}

			PairViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wallpaper_mywallpaper_theme_list_item, null);
				holder = new PairViewHolder(convertView);

				// Each slot gets half the screen width and a height of that width divided by 1.2:
				// on a 1080-pixel screen, 540 wide and 450 high. Equal weights split the row
				// evenly.
				int layoutWidth = DisplayUtils.getScreenWidth(context) / 2;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.leftLayout.getLayoutParams();
				lp.weight = layoutWidth;
				lp.height = (int) ((layoutWidth) / 1.2f);

				holder.leftLayout.setLayoutParams(lp);

				LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) holder.rightLayout.getLayoutParams();
				rlp.weight = layoutWidth;
				rlp.height = (int) ((layoutWidth) / 1.2f);

				holder.rightLayout.setLayoutParams(rlp);

				convertView.setTag(holder);

			} else {
				holder = (PairViewHolder) convertView.getTag();
			}

			// Row p shows items 2p and 2p+1. With 15 items, row 7 gets item 14 on the left; index
			// 15 is past the end, so the right slot is hidden.
			if (items.size() - 1 >= (position * 2)) {
				holder.leftImage.setVisibility(View.VISIBLE);
				holder.leftCheck.setVisibility(View.VISIBLE);
				holder.leftItem = (WallpaperItem) items.get(position * 2);
				String imageUrl = holder.leftItem.thumbUrl.toString();
				bindImage(holder.leftImage, imageUrl, listView, imageLoader, holder.leftItem.id, itemKeys, position * 2);
			} else {
				// INVISIBLE rather than GONE keeps the slot's space, so the row keeps its layout.
				holder.leftImage.setVisibility(View.INVISIBLE);
				holder.leftCheck.setVisibility(View.INVISIBLE);
			}

			if (items.size() - 1 >= (position * 2 + 1)) {
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightCheck.setVisibility(View.VISIBLE);
				holder.rightItem = (WallpaperItem) items.get((position * 2) + 1);
				String imageUrl = holder.rightItem.thumbUrl.toString();
				bindImage(holder.rightImage, imageUrl, listView, imageLoader, holder.rightItem.id, itemKeys, position * 2 + 1);
			} else {
				holder.rightImage.setVisibility(View.INVISIBLE);
				holder.rightCheck.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		protected void onDataChanged() {
			// 子类可以实现该方法或者在notifyDataSetChanged之前调用
		}

		/**
		 * Field initializers run before the constructor body, so scrollListener is ready when the
		 * constructor installs it on the list.
		 */
		AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

	}

}
