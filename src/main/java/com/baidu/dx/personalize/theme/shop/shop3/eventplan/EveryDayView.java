/*
 * Shows a paged grid of themes for an event plan and loads pages in the background. loadPlan
 * records the post url and starts a thread running LoadFirstPageRunnable. loadPage calls
 * EventPlanApi on the worker thread, and handlePageResult then posts either a NetworkErrorRunnable
 * or message 1 to EveryDayHandler. The handler calls updatePage on the UI thread. Reaching the
 * last loaded cell fetches the next page through GridScrollListener. The adapter drops themes
 * whose id it has already added, so overlapping pages add no repeated cells.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopListState;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EveryDayView extends LinearLayout {
    /**
     * These layouts are package-private so that the handler and runnables in this package can
     * switch them.
     */
    LinearLayout mainLayout;
    LinearLayout waitLayout;
    LinearLayout waitLayout2;
    LinearLayout netErrorLayout;
    private View refreshButton;
    GridView gridView;

    public interface OnPageInfoListener {

        void onPageInfo(PageInfo pageInfo);

    }

    /**
     * Called by EveryDayHandler after each page is applied. It may stay null.
     */
    OnPageInfoListener listener = null;

    HashMap params = new HashMap();

    /**
     * Stays true until loadPlan runs. NetworkErrorRunnable sets it back to true when the first
     * page fails, so a later showEventPlan call reloads.
     */
    boolean initialState = true;

    /**
     * Keeps every theme id the adapter has accepted, across all pages.
     */
    private HashMap addedIds = new HashMap();

    /**
     * Cleared by LoadNextPageRunnable. It decides which loading indicator NetworkErrorRunnable
     * hides.
     */
    boolean firstPage = true;

    /**
     * Starts at 1. handlePageResult increments it on the worker thread, then setPageInfo
     * overwrites it with the server's pageIndex on the UI thread.
     */
    int pageIndex = 1;

    /**
     * Either 10 or 15, set in initViews. Both give five rows: 10 over 2 columns, or 15 over 3.
     */
    int pageSize;

    private int pageCount;

    /**
     * The server's total record count. GridScrollListener loads more only while the last visible
     * index is below recordCount - 1.
     */
    int recordCount = 0;

    /**
     * When true, a successful page result is dropped without posting anything.
     */
    private boolean cancelled = false;

    private String postUrl = "";

    private LayoutInflater inflater = null;

    Context context;

    private PageInfo pageInfo = null;

    /**
     * The handler is built during construction, so the view must be created on a thread with a
     * Looper, normally the UI thread.
     */
    private Handler handler = new EveryDayHandler(this);

    /**
     * Stored as each cell's tag so getView can reuse its lookups. ThemeItemClickListener also
     * reads it to learn the tapped theme.
     */
    class ThemeViewHolder {
        public ThemeViewHolder(View base) {
            imageView = (ImageView) base.findViewById(R.id.imgTheme);
            titleView = (TextView) base.findViewById(R.id.theme_shop_item_title);
            priceView = (TextView) base.findViewById(R.id.theme_shop_item_price);
        }

        public ThemeItem theme;

        public ImageView imageView;

        public TextView titleView;

        public TextView priceView;
    }

    class ThemeGridAdapter extends BaseAdapter {

        // Lets the listeners in their own files reach the view.
        final EveryDayView owner = EveryDayView.this;

        /**
         * Theme ids in the same order as items, so a grid position indexes both lists. This list
         * is passed to the detail screen.
         */
        private final ArrayList ids = new ArrayList();

        /**
         * Written by GridScrollListener.onScroll as firstVisibleItem + visibleItemCount - 1.
         */
        int lastVisibleIndex = 0;

        GridView grid;

        private ThemeImageLoader imageLoader;

        private List items;

        AbsListView.OnScrollListener scrollListener = new GridScrollListener(this);

        public ThemeGridAdapter(GridView grid) {
            this.grid = grid;
            imageLoader = new ThemeImageLoader();
            items = new ArrayList();
            this.grid.setOnScrollListener(scrollListener);
        }

        public ArrayList getIds() {
            return ids;
        }

        /**
         * For example, if page 1 adds A, B, C and page 2 returns C, D, only D is added, and ids
         * becomes A, B, C, D.
         */
        public void addItems(List newItems) {
            newItems = filterNewItems(newItems);
            this.items.addAll(newItems);
            for (int i = 0; i < newItems.size(); i++) {
                ids.add(((ThemeItem) newItems.get(i)).getId());
            }
        }

        private List filterNewItems(List inputItems) {
            List filtered = new ArrayList();
            for (int i = 0; i < inputItems.size(); i++) {
                ThemeItem item = (ThemeItem) inputItems.get(i);
                String id = item.getId();
                // A null id is stored with a null value, so get returns null again and items with
                // null ids are never filtered.
                if (addedIds.get(id) == null) {
                    addedIds.put(id, id);
                    filtered.add(item);
                }
            }
            return filtered;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int id) {
            // Returns the position itself as the item id.
            return id;
        }

        @Override
        public View

        getView(int position, View convertView, ViewGroup parent) {
            ThemeViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.theme_shop_v2_theme_list_grid_item, null);
                holder = new ThemeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ThemeViewHolder) convertView.getTag();
            }

            ThemeItem t = (ThemeItem) this.items.get(position);

            holder.theme = t;
            // Tagging the image view with the url lets ThemeImageLoadCallback find this cell
            // later. A recycled cell gets the new url, so a late image for the old url no longer
            // matches it.
            holder.imageView.setTag(t.getIconUrl());
            Drawable d = imageLoader.loadDrawable(t.getIconUrl(),
                    new ThemeImageLoadCallback(this));
            // A null result shows the placeholder, and ThemeImageLoadCallback replaces it if the
            // image arrives.
            if (d == null) {
                holder.imageView.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.imageView.setImageDrawable(d);
            }

            String price = t.getPrice();
            String txt = t.getPriceText();
            if (txt == null)
            {
            }

            String priceTxt;
            if (ThemeShopHelper.isFree(price)) {
                price = ThemeShopHelper.getString(R.string.text_for_free);
                ThemeShopHelper.setChargeStyle(holder.priceView, false);
            } else {
                // A charged price is formatted into the price string resource, and the view is
                // switched to the charge style.
                price = String.format(ThemeShopHelper.getString(R.string.theme_shop_v2_theme_price), price);
                ThemeShopHelper.setChargeStyle(holder.priceView, true);
            }

            priceTxt = price;

            holder.priceView.setText(priceTxt);
            holder.titleView.setText(t.getName());

            return convertView;
        }

    }

    public EveryDayView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with this view as root, so its children are attached here before
        // initViews looks them up.
        inflateLayout(R.layout.theme_shop_v2_theme_list);
        inflater = LayoutInflater.from(this.context);
        initViews();
    }

    public void inflateLayout(int layoutResource) {
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void loadPlan(HashMap params) {
        // Cleared before the thread starts, so a second showEventPlan on this view does not load
        // again.
        this.initialState = false;
        this.params = params;

        this.postUrl = (String) this.params.get("evenPlanPostUrl");
        cancelled = false;
        waitLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        new Thread(new LoadFirstPageRunnable(this)).start();
    }

    public boolean isInitialState() {
        return this.initialState;
    }

    void updatePage(List items, PageInfo pageInfo) {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (items == null) {
            items = new ArrayList();
        }
        setPageInfo(pageInfo);
        ThemeGridAdapter adapter = (ThemeGridAdapter) gridView.getAdapter();
        adapter.addItems(items);
        // This must run on the UI thread, which is why pages arrive through the handler.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        gridView = (GridView) (findViewById(R.id.theme_shop_theme_list_grid));
        if (DisplayUtils.isSmallScreen()) {
            gridView.setNumColumns(2);
            pageSize = 10;
        } else {
            gridView.setNumColumns(3);
            pageSize = 15;
        }

        gridView.setOnItemClickListener(new ThemeItemClickListener(this));
        mainLayout = (LinearLayout) findViewById(R.id.main);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
        netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        waitLayout.setVisibility(View.VISIBLE);
        ThemeGridAdapter adapter = new ThemeGridAdapter(gridView);
        gridView.setAdapter(adapter);

        this.setOnClickListener(new ViewClickListener(this));
    }

    /**
     * Runs on a worker thread because it blocks on the network request. "&iv=4" is added before
     * the paging parameters.
     */
    void loadPage(int index, int pageSize) {
        String sign = "&iv=4";
        ShopListState state = EventPlanApi.loadPlanPage(this.postUrl + sign,
                index,
                pageSize);
        handlePageResult(state);
    }

    private void handlePageResult(ShopListState state) {
        List items = null;
        PageInfo pageInfo = null;
        if (state != null) {
            if (!state.isNetworkError()) {
                // The index advances before the cancel check, so a cancelled load still moves it.
                // setPageInfo later replaces it with the server's value anyway.
                pageIndex++;
                pageInfo = state.getItem();
                items = state.getItems();
                if (cancelled) {
                    return;
                }
            } else {
                // On failure no message 1 is sent; NetworkErrorRunnable alone resets the
                // indicators.
                handler.post(new NetworkErrorRunnable(this));
                return;
            }
        }

        // A null state also reaches here, with both values null, and updatePage turns that into an
        // empty page.
        handler.obtainMessage(1, new Object[] {
                items, pageInfo
        }).sendToTarget();
    }

    private void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        this.pageCount = pageInfo.pageCount;
        // pageIndex follows the server's reply, so the next-page request asks for that value + 1.
        this.pageIndex = pageInfo.pageIndex;
        this.recordCount = pageInfo.recordCount;
    }

}
