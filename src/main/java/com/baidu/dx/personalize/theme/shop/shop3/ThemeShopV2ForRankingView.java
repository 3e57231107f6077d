/*
 * Shows a ranking of themes. The first item of the first non-empty page goes into a separate
 * header view, and the rest go into a grid whose first three cells carry badges. setParams shows
 * the loading view and starts a background thread. loadByType resolves three Integer keys from
 * params, fetches through ThemeDataLoader, and handleResult either posts a network-error runnable
 * or sends message 1 holding the items and page info. deliverPage is the entry through which a
 * page reaches initPageData. seenKeys is shared by the header and the grid adapter, so an id is
 * shown at most once across all pages.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.customview.MyGridView;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingSubType;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingType;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopV2ForRankingView extends LinearLayout {
    private static String TAG = "ThemeShopV2ForRankingView";
    private Handler handler;
    private MyGridView gridView;
    private LayoutInflater inflater = null;

    Context context;

    /**
     * Holds the Integer keys "type", "ranking_theme_first_type" and "ranking_theme_second_type".
     * Each load method reads one of them, and a missing key is treated as -1.
     */
    HashMap params = new HashMap();

    /**
     * Starts true. setParams clears it before starting a load, and isReady reports it.
     */
    boolean ready = true;

    /**
     * Set in initViews to 10 on small screens and 15 otherwise.
     */
    int columnCount;

    /**
     * Ids already placed in the header or the grid, shared by every page, so an id repeated on a later page is
     * dropped rather than shown twice.
     */
    private HashMap seenKeys = new HashMap();

    boolean firstLoad = true;

    boolean pending;

    /**
     * Reassigned on every loadByType from the "type" key. getView passes its index to each grid
     * cell's click listener.
     */
    ShopCategory listType;

    LinearLayout loadingLayout;

    LinearLayout loadingLayout2;

    LinearLayout errorLayout;

    ScrollView scrollView;
    private View refreshButton;

    /**
     * Starts at 1 and is incremented once for each successful page in handleResult.
     */
    int pageIndex = 1;
    private PageInfo pageData = null;

    private View firstItemView;
    /**
     * Stays null until the first non-empty page arrives. After that, every later page goes
     * entirely into the grid.
     */
    private ThemeItem headerItem = null;

    private int totalCount = 0;

    // Entry points for the helper classes of this package.
    static void requestPage(ThemeShopV2ForRankingView view, int offset, int limit) {
        view.loadByType(offset, limit);
    }

    /**
     * deliverPage is the hand-off from a received message back to the view. It must run on the UI
     * thread because initPageData touches views and the adapter.
     */
    static void deliverPage(ThemeShopV2ForRankingView view, List result, PageInfo pageData) {
        view.initPageData(result, pageData);
    }

    private class RankingGridHolder {
        public ImageView badge;
        public ImageView icon;
        public TextView title;
        public ThemeItem item;

        public RankingGridHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.imgIcon);
            this.badge = (ImageView) view.findViewById(R.id.imgIcon2);
            // The width is one third of the screen width minus 14dp, and the height is that width
            // divided by 0.6. For example, on a 1080px screen at density 3, 1080/3 = 360 and 360 -
            // 42 = 318px wide, then 318 / 0.6 = 530px high.
            this.icon.setLayoutParams(new LinearLayout.LayoutParams(
                    DisplayUtils.getDisplayMetrics().widthPixels / 3
                            - DisplayUtils.dipToPx(context, 14.0F), (int) ((DisplayUtils.getDisplayMetrics().widthPixels / 3
                    - DisplayUtils.dipToPx(getContext(), 14.0F)) / 0.6)));
            this.title = (TextView) view.findViewById(R.id.tvwTitle);
        }
    }

    class RankingItemHolder {
        public ImageView image;
        public TextView name;
        public TextView description;
        public RelativeLayout priceLayout;
        public ThemeItem item;

        public RankingItemHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.imgTheme);
            this.name = (TextView) view.findViewById(R.id.theme_shop_item_name);
            this.description = (TextView) view.findViewById(R.id.theme_shop_item_des);
            this.priceLayout = ((RelativeLayout) view.findViewById(R.id.theme_shop_item_price));
        }
    }

    /**
     * The order matters. The layout is inflated before initViews so that its findViewById calls
     * find the children, and the handler exists before any load can deliver to it.
     */
    public ThemeShopV2ForRankingView(Context context) {
        super(context);
        this.context = context;
        this.handler = new RankingMessageHandler(this);
        inflateLayout(R.layout.theme_shop_v2_theme_ranking_list);
        this.inflater = LayoutInflater.from(this.context);
        initViews();
        StatisticsReporter.submitEventLabel(this.context, 14071305, "ZR");
    }

    public void inflateLayout(int resource) {
        LayoutInflater.from(this.context).inflate(resource, this);
    }

    /**
     * Shows the loading view, hides the error view, then loads on a new
     * thread. Params must carry the keys read by loadByType, loadByRankingType and
     * loadBySecondType.
     */
    public void setParams(HashMap params) {
        this.ready = false;
        this.params = params;
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        new Thread(new RankingReloadRunnable(this)).start();
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Turns a null list or null page info into empty defaults, so a failed or skipped fetch still
     * reaches the adapter safely. It peels off the header item, then appends the remainder to the
     * grid, where duplicates are filtered.
     */
    void initPageData(List result, PageInfo pageData) {
        if (pageData == null) {
            pageData = new PageInfo();
        }

        if (result == null) {
            result = new ArrayList();
        }
        setTotalCount(pageData);

        Log.d(TAG, "In initPageData Begin  HeaderViewListAdapter ");

        RankingAdapter adapter = (RankingAdapter) this.gridView.getAdapter();

        // The first item is shown on its own above the grid.
        if (null == headerItem && !result.isEmpty()) {
            // The item is removed from the delivered list itself, so it is not also added to the
            // grid. For example, a first page [a, b, c] puts a in the header and b, c in the grid.
            headerItem = (ThemeItem) result.remove(0);
            if (null != headerItem) {
                // Recording the header id lets the adapter's filter drop the same id if it shows
                // up on a later page.
                seenKeys.put(headerItem.getId(), headerItem.getId());
            }
            if (firstItemView != null && null != headerItem) {
                RankingItemHolder holder = new RankingItemHolder(firstItemView);
                holder.item = headerItem;
                // A fresh holder is built over the same header view each time. bindItem only wires
                // listeners and text, so no tag is needed.
                bindItem(holder);
            }
        }

        if (adapter != null) {
            adapter.addItems(result);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        this.gridView = ((MyGridView) findViewById(R.id.theme_shop_theme_list_ranking));
        this.gridView.setVerticalFadingEdgeEnabled(false);
        this.columnCount = (DisplayUtils.isSmallScreen() ? 10 : 15);
        this.gridView.setOnItemClickListener(new RankingEmptyItemClickListener(this));
        this.loadingLayout = ((LinearLayout) findViewById(R.id.wait_layout));
        this.loadingLayout2 = ((LinearLayout) findViewById(R.id.wait_layout2));
        this.errorLayout = ((LinearLayout) findViewById(R.id.neterror_layout));
        this.refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        this.refreshButton.setOnClickListener(new RankingRetryClickListener(this));

        this.loadingLayout.setVisibility(View.VISIBLE);

        this.scrollView = ((ScrollView) findViewById(R.id.scroll_view_rank));
        this.scrollView.setOnTouchListener(new RankingScrollTouchListener(this));

        this.firstItemView = findViewById(R.id.grid_items_one);

        // initPageData later casts getAdapter back to RankingAdapter, so the grid must keep this
        // adapter type.
        RankingAdapter adapter = new RankingAdapter(this.gridView);
        this.gridView.setAdapter(adapter);
    }

    /**
     * Only the RANKING category leads to a fetch. For any other "type" nothing is loaded and no
     * message is sent.
     */
    void loadByType(int offset, int limit) {
        Integer type = (Integer) this.params.get("type");
        if (type == null) type = new Integer(-1);
        this.listType = ShopCategory.fromIndex(type.intValue());
        switch (this.listType) {
            case RANKING:
                loadByRankingType(offset, limit);
                break;
        }
    }

    /**
     * Only FREE continues to loadBySecondType. For any other first type, no message is sent.
     */
    private void loadByRankingType(int offset, int limit) {
        Integer type = (Integer) this.params.get("ranking_theme_first_type");
        if (type == null) type = new Integer(-1);
        RankingType rankingType = RankingType.fromIndex(type.intValue());
        switch (rankingType) {
            case FREE:
                loadBySecondType(offset, limit);
                break;
        }
    }

    /**
     * Only WEEKLY fetches. Any other subtype leaves detail null, and handleResult still sends a
     * message with null contents, which initPageData turns into an empty page.
     */
    private void loadBySecondType(int offset, int limit) {
        ShopItemDetail detail = null;
        Integer type = (Integer) this.params.get("ranking_theme_second_type");
        if (type == null) type = new Integer(-1);
        RankingSubType rankingSubType = RankingSubType.fromIndex(type.intValue());
        switch (rankingSubType) {
            case WEEKLY:
                detail = ThemeDataLoader.loadRankingThemes(context.getApplicationContext(),
                        2, 0, offset, limit, 0);
                break;
        }
        handleResult(detail);
    }

    /**
     * On an unsuccessful response it posts the error runnable and returns without sending data or
     * advancing pageIndex. A null detail still sends message 1 with nulls.
     */
    private void handleResult(ShopItemDetail detail) {
        PageInfo pageData = null;
        List result = null;
        if (detail != null) {
            if (!detail.getInfo().isSuccess()) {
                handler.post(new RankingNetworkErrorRunnable(this));
                return;
            }
            this.pageIndex += 1;
            pageData = detail.getState();
            result = detail.items;
        }
        // Message 1 carries an Object array with the items at index 0 and the page info at index
        // 1.
        handler.obtainMessage(1, new Object[]{result, pageData}).sendToTarget();
    }

    private void setTotalCount(PageInfo pageInfo) {
        this.totalCount = pageInfo.totalCount;
    }

    /**
     * Does nothing for a holder without an item. The thumbnail shows a cached drawable if the
     * loader returns one, and the placeholder otherwise, with the callback given for the image
     * arriving later.
     */
    public void bindItem(RankingItemHolder holder) {
        if (holder.item != null) {
            RankingDetailClickListener listener = new RankingDetailClickListener(this, holder);
            holder.priceLayout.setOnClickListener(listener);

            holder.image.setOnClickListener(new RankingDetailOpenListener(this, holder));
            ThemeImageLoader imageLoader = new ThemeImageLoader();
            Drawable drawable = imageLoader.loadDrawable(holder.item.getThumbUrl(), new RankingDetailImageCallback(this, holder));
            if (drawable == null) {
                holder.image.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.image.setImageDrawable(drawable);
            }
            holder.name.setText(holder.item.getName());
            holder.description.setText(holder.item.getDescription());
        }
    }

    public void loadImage(final ImageView imageView, final String resName, GridView gridView,
                          ThemeImageLoader imageLoader, final String name, final int listType, final ArrayList names, final int reportId) {
        // reportId is the grid position. The listener also gets the full id list, so it sees the
        // whole grid's order.
        imageView.setOnClickListener(new RankingItemClickListener(this, reportId, name, listType, names));
        imageView.setTag(resName);
        Drawable drawable = imageLoader.loadDrawable(resName, new RankingImageCallback(this, gridView));
        if (drawable == null) {
            imageView.setImageResource(R.drawable.personalize_no_find_small);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    private class RankingAdapter extends BaseAdapter {

        private MyGridView gridView;
        private final List items = new ArrayList();

        /**
         * Ids in grid order, kept parallel to items. The same list instance is handed to every
         * cell's click listener.
         */
        private final ArrayList names = new ArrayList();

        private ThemeImageLoader imageLoader;
        private int position = 0;

        public RankingAdapter(MyGridView gridView) {
            this.gridView = gridView;
            this.imageLoader = new ThemeImageLoader();
        }

        /**
         * Filters before appending, so items and names stay the same length and in the same order.
         */
        public void addItems(List items) {
            items = filterNew(items);
            this.items.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                ThemeItem item = (ThemeItem) items.get(i);
                this.names.add(item.getId());
            }
        }

        /**
         * Keeps only ids not yet in seenKeys and records each kept id immediately, so duplicates
         * inside one page are dropped too. For example, with seenKeys {a}, the page [a, b, b]
         * yields [b].
         */
        private List filterNew(List items) {
            List ret = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                ThemeItem item = (ThemeItem) items.get(i);
                String name = item.getId();
                if (ThemeShopV2ForRankingView.this.seenKeys.get(name) == null) {
                    ThemeShopV2ForRankingView.this.seenKeys.put(name, name);
                    ret.add(item);
                }
            }
            return ret;
        }

        @Override
        public int getCount() {
            return this.items.size() == 0 ? 0 : this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            RankingGridHolder holder;
            // A recycled cell reuses the holder stored in its tag. A new one is inflated and
            // tagged only when no view is supplied.
            if (view == null) {
                view = ThemeShopV2ForRankingView.this.inflater.inflate(R.layout.theme_shop_v2_theme_ranking_list_grid_item, null);
                holder = new RankingGridHolder(view);
                view.setTag(holder);
            } else {
                holder = (ThemeShopV2ForRankingView.RankingGridHolder) view.getTag();
            }

            ThemeItem item = (ThemeItem) this.items.get(position);
            holder.item = item;
            ThemeShopV2ForRankingView.this.loadImage(holder.icon, item.getThumbUrl(), this.gridView, this.imageLoader, item.getId(), ThemeShopV2ForRankingView.this.listType.getIndex(), this.names, position);
            holder.title.setText(item.getName());
            // The badges mark grid positions 0 to 2. Because the header has already taken the
            // first ranked item, grid position 0 is the second item overall.
            if (position == 0) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(R.drawable.theme_shop_v6_ranking_yellow_bj2);
            } else if (position == 1) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(R.drawable.theme_shop_v6_ranking_yellow_bj3);
            } else if (position == 2) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(R.drawable.theme_shop_v6_ranking_yellow_bj4);
            } else {
                // Hiding the badge is needed because a recycled cell may still show one from
                // positions 0 to 2.
                holder.badge.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
