/*
 * An abstract grid that runs a paged keyword search for one resource type and shows the results.
 * search resets paging when refreshOnLoad is set, puts the decorator into a loading state and
 * starts the request through ThreadUtil. handleLoadResult moves the page counter forward and
 * passes the items to onDataLoaded, which switches the decorator to content or error; subclasses
 * add the items to their adapter. Scrolling to the last row while idle clears refreshOnLoad and
 * searches again, so later pages are appended rather than replacing the grid.
 */
package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用于加载每一页的的GridView
 * 
 */
public abstract class SearchApplePageView extends GridView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SearchPageType, SearchPageLifecycle{

	protected int columnCount = 2;	

	protected LayoutInflater inflater;
	
	//绘制模块资源图标drawable的缓存
    protected ThemeImageLoader drawableCache;
	
	protected BaseAdapter adapter;
	
    protected int typeId = 0;
	
	protected boolean isScrolling = false;
	/**
	 * True means the next load replaces the results and shows the full loading view; false means
	 * it appends and shows the bottom load-more indicator. It starts true and is cleared each time
	 * scrolling goes idle.
	 */
	protected boolean refreshOnLoad = true;
	
	protected String typeKey = "";
	protected int defaultModuleId = 50000150;
	
	protected int verticalSpacing;
	protected int horizontalSpacing;
	
	/**
	 * Must be set through setDecorator before search or any load result arrives, because every
	 * state change calls it without a null check.
	 */
	protected SearchApplePageViewDecorator decorator;
	protected PageInfo pageInfo;
	
	protected String keyword = "";
	
	public SearchApplePageView(Context context) {
		super(context);
		initView();
	}
	public SearchApplePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Runs from the base constructor, so the overridden getTypeId, getTypeKey and createAdapter
	 * run before any subclass field initializers or constructor body.
	 */
	private void initView() {
		horizontalSpacing = DisplayUtils.dipToPx(getContext(), 6); 
		verticalSpacing = DisplayUtils.dipToPx(getContext(), 7); 
		
		inflater = LayoutInflater.from(getContext());
		drawableCache = new ThemeImageLoader();
		typeId = getTypeId();
		typeKey = getTypeKey();
		
		// Paging starts at page 1 with 10 items per request; handleLoadResult advances pageIndex
		// after each non-empty page.
		pageInfo = new PageInfo();
		pageInfo.pageIndex = 1;
		pageInfo.pageSize = 10;
		
		this.setVerticalFadingEdgeEnabled(true);
		this.setFadingEdgeLength(DisplayUtils.dipToPx(getContext(), 5));
		this.setFastScrollEnabled(true);
		this.setHorizontalSpacing(horizontalSpacing);
		this.setVerticalSpacing(verticalSpacing);
		this.setSelector(R.drawable.myphone_click_item_blue);
		this.setNumColumns(columnCount);
		this.setBackgroundColor(Color.parseColor("#f1f1f1"));
		this.setGravity(Gravity.CENTER);
		int dip7 = DisplayUtils.dipToPx(getContext(), 7);  
		this.setPadding(dip7, 0, dip7, 0);
		
		// createAdapter builds the adapter only while the field is still null, so later calls
		// return the same instance.
		adapter = createAdapter();
		this.setOnItemClickListener(this);
		this.setAdapter(adapter);
		this.setOnScrollListener(this);
	}

	/**
	 * 子类必须提供的，数据加载
	 * 耗时操作不能在UI线程执行
	 * @return
	 */
	protected abstract ShopItemDetail loadData();
	
	/**
	 * Recycles rows through ItemHolder tags and assumes every entry in items is a ThemeInfo.
	 */
	protected View bindItemView(ArrayList items, int pos, View convertView) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theme_shop_v6_theme_module_list_grid_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
			// Image height is half the screen width minus 14dp, divided by 0.6; for example, 1080
			// px wide at density 3 gives (540 - 42) / 0.6 = 830 px.
			holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(((DisplayUtils.getDisplayMetrics().widthPixels / 2) - DisplayUtils.dipToPx(getContext(), 14))  / 0.6)));
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		ThemeInfo item = (ThemeInfo)items.get(pos);
		holder.item = item;
		holder.imageView.setTag(item.previewUrl);
		
		Drawable drawable = null;
		// While the grid scrolls, only images already in the cache are shown and no downloads
		// start; going idle calls notifyDataSetChanged, which binds the rows again and loads the
		// missing images.
		if (!isScrolling) {
			drawable = drawableCache.loadDrawable(item.previewUrl, new ImageLoadedCallback(this));
			
		} else {
			if (drawableCache.isCached(item.previewUrl)) {
				drawable = drawableCache.getCachedReference(item.previewUrl).get();
				if (drawable == null) {
					drawable = null;
				}
			} else {
				drawable = null;
			}
		}
		
		if (drawable == null) {
			holder.imageView.setImageResource(R.drawable.personalize_no_find_small);
		} else {
			holder.imageView.setImageDrawable(drawable);
		}
		holder.titleView.setText(item.name);
		
		return convertView;
	}
	
	/**
	 * 载入时的回调
	 */
	protected void onDataLoaded(boolean isSuccess, final ArrayList items){
		// An empty or failed refresh shows the error view. A failed append matches neither branch
		// and leaves the decorator as it was.
		if (refreshOnLoad && (items == null || items.isEmpty())) {
			decorator.showError();
		} else if (isSuccess) {
			decorator.showContent();
		}
	}
	
	/**
	 * 通知载入数据
	 * @param keyword 搜索关键字
	 */
	public boolean search(String keyword) {
		// Stored so that a scroll to the end can repeat the same search for the next page.
		this.keyword = keyword;
		// A refresh starts paging over from page 1 and zeroes the totals; an append keeps the
		// current pageIndex.
		if (refreshOnLoad) {		// 刷新数据吧
			pageInfo.pageIndex = 1;
			pageInfo.pageCount = 0;
			pageInfo.totalCount = 0;
		}
		// 这边，发起新的请求吧
		updateLoadingState();
		
		// Always returns true, whatever the outcome of the request.
		ThreadUtil.execute(new VideoPlaybackListener(this));
		return true;
	}
	
	/**
	 * 设置loading状态，即是在listView上显示有加载的loading状态
	 */
	protected void updateLoadingState(){
		decorator.setLoadingState(refreshOnLoad);
	}

	/**
	 * A null detail or one whose info is not successful is reported as a failure with no items.
	 */
	void handleLoadResult(ShopItemDetail itemDetail)
	{
		if (itemDetail != null) {
			if (!itemDetail.getInfo().isSuccess()) {
				onDataLoaded(false, null);
			} else {
				PageInfo state = itemDetail.getState();
				if (itemDetail.items != null
						&& itemDetail.items.size() > 0) {
					// pageIndex advances only when items arrived, so an empty page asks for the
					// same page next time; for example, pageIndex 1 with 10 items becomes 2.
					pageInfo.pageIndex++;
					pageInfo.totalCount = state.totalCount;
				}
				onDataLoaded(true, itemDetail.items);
			}
		} else {
			onDataLoaded(false, null);
		}
	}
	
	public BaseAdapter createAdapter() {
		if (adapter == null) {
			adapter = new GridAdapter(this);
		}
		return adapter;
	}
	
	/**  公有的GridAdapter， 支持排重的功能 */
	final class GridAdapter extends BaseAdapter {
		private ArrayList items = new ArrayList();
		private ArrayList itemIds = new ArrayList();
		
		/**
		 * Used as a set of ids shared by addItems and addThemes; clear empties it, so a refresh
		 * can show items that appeared before.
		 */
		private HashMap seenKeys = new HashMap();
		
		private GridView gridView;
		GridAdapter(GridView gridView){
			this.gridView = gridView;
		}
		
		public void clear() {
			items.clear();
			itemIds.clear();
			seenKeys.clear();
		}
		
		/**
		 * The list is filtered in place, so the caller's list loses its duplicates too.
		 */
		public void addItems(List newItems) {
			List<ThemeInfo>  uniqueNewItems = removeDuplicates(newItems);
			items.addAll(uniqueNewItems);

            // 更新被装载模块的id
            for (int i = 0; i < uniqueNewItems.size(); i++) {
                itemIds.add(uniqueNewItems.get(i).id+"");
            }
		}
		
		//去重
		private List<ThemeInfo> removeDuplicates(List<ThemeInfo> baseItems) {
			// Removes repeats inside the same batch as well as ones already shown; ids are
			// compared as strings, so 42 and "42" collide.
			Iterator<ThemeInfo> iter = baseItems.iterator();
			while (iter.hasNext()) {
				String key = iter.next().id+"";
				if (seenKeys.get(key) == null) {
					seenKeys.put(key, key);
				} else {
					iter.remove();
				}
			}
			return baseItems;
		}

        void addThemes(List<ThemeItem> newItems) {
            List<ThemeItem> uniqueNewItems = removeDuplicateThemes(newItems);
            items.addAll(uniqueNewItems);

            // 更新被装载模块的id
            for (int i = 0; i < uniqueNewItems.size(); i++) {
                itemIds.add(uniqueNewItems.get(i).getId());
            }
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
			// Row ids are positions, so they are not stable across a clear.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindItemView(items, position, convertView);
		}
		
		private List<ThemeItem> removeDuplicateThemes(List<ThemeItem> baseItems) {
			Iterator<ThemeItem> iter = baseItems.iterator();
			while (iter.hasNext()) {
				String key = iter.next().getId();
				if (seenKeys.get(key) == null) {
					seenKeys.put(key, key);
				} else {
					iter.remove();
				}
			}
			return baseItems;
		}

        public ArrayList getItemIds() {
            return itemIds;
        }
	}
	
	public void setDecorator(SearchApplePageViewDecorator decorator) {
		this.decorator = decorator;
	}
	
	@Override
	public void onItemClick(AdapterView l, View v, int position,long id) {
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            // Every later search appends until setRefreshOnLoad(true) is called again.
            refreshOnLoad = false;
            isScrolling = false;
            if(this.getAdapter() != null) {
            	((BaseAdapter)this.getAdapter()).notifyDataSetChanged();
            }
            // With 10 rows, count is 9; a view showing rows 6 to 9 sets lastVisibleIndex to 9 and
            // loads the next page.
            int count = this.getCount() - 1;
            if (lastVisibleIndex == count) {  
            	updateLoadingState();
            	search(keyword);
            	// Counts each load-more request under the subclass's analytics name.
            	StatisticsReporter.submitEventLabel(getContext(), 15051301, "more-" + this.getAnalyticsName());
            }
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        	isScrolling = true;
            break;
            
        case OnScrollListener.SCROLL_STATE_FLING:
        	isScrolling = true;
        	break;
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen, read when scrolling goes idle.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
	private int lastVisibleIndex = 0;
	
    static class ItemHolder {

        public ImageView imageView;
        public TextView titleView;
        public ThemeItem itemData;
		public ThemeInfo item;

        public ItemHolder() {
        }
        
        public ItemHolder(View convertView) {
        	imageView = (ImageView) convertView.findViewById(R.id.imgTheme);
            titleView = (TextView) convertView.findViewById(R.id.theme_shop_item_title);
        }
    }
	
 	/**
 	 * Takes effect at the next search or updateLoadingState.
 	 */
 	public void setRefreshOnLoad(boolean refresh) {
 		this.refreshOnLoad = refresh;
 	}
 	
 	@Override
 	public void onResume() {
 		
 	}
 	@Override
 	public void setKeyword(String keyword) {
 	}
 	
 	/**
 	 * 页面隐藏的时候
 	 */
 	protected void onPageHidden() {
 	}
}
