/*
 * Shows a paged grid of themes chosen by the "type" key in params: new, default, category, tag,
 * author or search lists, while BEST loads nothing. setParams sets the title, shows the header for
 * category and tag lists, and starts a thread with ThemeListLoadRunnable. loadByType picks the
 * ThemeDataLoader call, and handleResult either posts ThemeListEmptyResultRunnable or sends
 * message 1 holding the items and page info. deliverPage routes a page into showList, which
 * appends it through ThemeAdapter. The adapter drops ids already recorded in the shared seenKeys
 * map and attaches LoadMoreScrollListener to the grid.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopV2ForThemeList extends LinearLayout {
    private Handler handler;
    private LayoutInflater inflater = null;
    Context context;

    /**
     * Keys read here: "type", "name", "author_name", "catagory_id", "tag_id" and "search_key". The
     * two Integer ids must be present for their list types.
     */
    HashMap params = new HashMap();

    AnalysisConstants.AnalyticsTracker listener;

    int columnCount;

    /**
     * True from construction until setParams runs. isFirstLoad reports it.
     */
    boolean firstLoad = true;

    /**
     * Ids already added to the grid, shared across all pages so a repeat on a later page is
     * dropped.
     */
    private HashMap seenKeys = new HashMap();

    boolean pending = true;

    ShopCategory listType;

    /**
     * Starts at 1 and increments for every successful response, including one that is then dropped
     * because cancelled is set.
     */
    int pageIndex = 1;
    private PageInfo pageData = null;

    GridView gridView;

    LinearLayout mainLayout;

    LinearLayout waitLayout;

    LinearLayout waitLayout2;

    LinearLayout errorLayout;

    private View refreshButton;

    int totalCount = 0;

    /**
     * setParams resets it to false. While it is true, handleResult discards successful pages
     * without sending them.
     */
    private boolean cancelled = false;

    private HeaderView headerView;

    private String title;

    ThemeListCallback callback = null;

    // Entry points for the helper classes of this package.
    static void requestPage(ThemeShopV2ForThemeList list, int offset, int limit) {
        list.loadByType(offset, limit);
    }

    static void deliverPage(ThemeShopV2ForThemeList list, List items, PageInfo pageData) {
        list.showList(items, pageData);
    }

    /**
     * The layout must be inflated before initViews looks up its children, and the handler exists
     * before any load can post to it.
     */
    public ThemeShopV2ForThemeList(Context context) {
        super(context);
        this.context = context;
        this.handler = new ThemeListMessageHandler(this);
        inflateLayout(R.layout.theme_shop_v2_theme_list);
        this.inflater = LayoutInflater.from(this.context);
        initViews();
    }

    public void inflateLayout(int resource) {
        LayoutInflater.from(this.context).inflate(resource, this);
    }

    /**
     * Sets firstLoad to false, and a missing "name" becomes an empty title. Only category and tag
     * lists show the header, with its right button set INVISIBLE. Loading then starts on a new
     * thread.
     */
    public void setParams(HashMap params) {
        this.firstLoad = false;
        this.params = params;
        this.title = ((String) this.params.get("name"));
        if (this.title == null) {
            this.title = "";
        }
        this.cancelled = false;

        this.waitLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);

        // The "type" key is parsed here, and again by loadByType on the loading thread. A missing
        // key becomes -1.
        Integer type = (Integer) params.get("type");
        if (type == null) type = new Integer(-1);
        this.listType = ShopCategory.fromIndex(type.intValue());
        // Reports the "ZX" label only when the type is NEW, with position 0 choosing the
        // unnumbered label.
        trackNew(0);
        switch (this.listType) {
            case THEMECATAGORY:
            case THEME_TAG:
                // The header view is only looked up and configured for these two types. Other
                // types leave it as laid out.
                this.headerView = ((HeaderView) findViewById(R.id.headerView));
                this.headerView.setVisibility(View.VISIBLE);
                this.headerView.setTitle(this.title);
                this.headerView.setGoBackListener(new ThemeListBackClickListener(this));
                this.headerView.setMenuVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        new Thread(new ThemeListLoadRunnable(this)).start();
    }

    public boolean isFirstLoad() {
        return this.firstLoad;
    }

    /**
     * Null inputs become empty defaults. An empty page shows a centred "no theme" toast. A
     * non-empty page whose ids were all seen before shows no toast and adds nothing.
     */
    private void showList(List items, PageInfo pageData) {
        if (pageData == null) {
            pageData = new PageInfo();
        }

        if (items == null) {
            items = new ArrayList();
        }

        if (items.size() == 0) {
            Toast toast = Toast.makeText(this.context, R.string.theme_shop_v2_list_no_theme, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        setTotalCount(pageData);

        ThemeAdapter adapter = (ThemeAdapter) this.gridView.getAdapter();

        // The adapter is the ThemeAdapter set in initViews. A different adapter would fail this
        // cast, and a missing one would throw.
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports only for NEW lists. Positions 1 to 10 get a numbered label (for example, 3 gives
     * "ZX3"), and 0, negative values or anything above 10 get plain "ZX". A null listType reports
     * nothing.
     */
    final void trackNew(int position) {
        if (this.listType != null) {
            switch (this.listType) {
                case NEW:
                    if ((position > 0) && (position <= 10)) {
                        StatisticsReporter.submitEventLabel(this.context, 14071305, "ZX" + position);
                    } else {
                        StatisticsReporter.submitEventLabel(this.context, 14071305, "ZX");
                    }
                    break;
            }
        }
    }

    private void initViews() {
        this.gridView = ((GridView) findViewById(R.id.theme_shop_theme_list_grid));
        this.gridView.setVerticalFadingEdgeEnabled(false);
        this.columnCount = 15;
        // listType is still null during construction, so this call reports nothing.
        trackNew(0);
        this.gridView.setOnItemClickListener(new ThemeListItemClickListener(this));
        this.mainLayout = ((LinearLayout) findViewById(R.id.main));
        this.waitLayout = ((LinearLayout) findViewById(R.id.wait_layout));
        this.waitLayout2 = ((LinearLayout) findViewById(R.id.wait_layout2));
        this.errorLayout = ((LinearLayout) findViewById(R.id.neterror_layout));
        this.refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        this.refreshButton.setOnClickListener(new ThemeListRetryClickListener(this));

        this.waitLayout.setVisibility(View.VISIBLE);

        ThemeAdapter adapter = new ThemeAdapter(this.gridView);

        this.gridView.setAdapter(adapter);

        setOnClickListener(new ThemeListEmptyClickListener(this));
    }

    /**
     * Runs on the loading thread. Any type without a case, such as RANKING, fetches nothing and
     * sends no message.
     */
    private void loadByType(int offset, int limit) {
        Integer type = (Integer) this.params.get("type");
        if (type == null) {
            type = new Integer(-1);
        }
        this.listType = ShopCategory.fromIndex(type.intValue());

        switch (this.listType) {
            case NEW:
                loadNew(offset, limit);
                break;
            case DEFAULT:
                loadDefault(offset, limit);
                break;
            case BEST:
                loadBest(offset, limit);
                break;
            case THEMECATAGORY:
                loadByCategory(offset, limit);
                break;
            case THEME_TAG:
                loadByTag(offset, limit);
                break;
            case AUTHORTHEME:
                loadByAuthor(offset, limit);
                break;
            case SEARCH:
                loadBySearch(offset, limit);
        }
    }

    private void loadByAuthor(int offset, int limit) {
        String str = (String) this.params.get("author_name");
        // A missing "author_name" is passed to the loader as null.
        ShopItemDetail detail = ThemeDataLoader.loadAuthorThemes(this.context, str, offset, limit);
        handleResult(detail);
    }

    private void loadNew(int offset, int limit) {
        // Uses the same loader as loadDefault, differing only in the final flag.
        ShopItemDetail detail = ThemeDataLoader.loadListThemes(this.context, offset, limit, false);
        handleResult(detail);
    }

    private void loadDefault(int offset, int limit) {
        ShopItemDetail detail = ThemeDataLoader.loadListThemes(this.context, offset, limit, true);
        handleResult(detail);
    }

    /**
     * BEST fetches nothing and sends no message, so the view receives no page for this type.
     */
    private void loadBest(int offset, int limit) {
    }

    private void loadByCategory(int offset, int limit) {
        ShopItemDetail detail = null;
        // Unboxing throws a NullPointerException on the loading thread if "catagory_id" is absent.
        int catagoryId = ((Integer) this.params.get("catagory_id")).intValue();
        detail = ThemeDataLoader.loadCategoryThemes(getContext(), catagoryId, offset, limit);

        handleResult(detail);
    }

    private void loadBySearch(int offset, int limit) {
        String searchkey = (String) this.params.get("search_key");
        ShopItemDetail detail = null;
        detail = ThemeDataLoader.searchThemes(this.context.getApplicationContext(), searchkey, offset, limit);
        handleResult(detail);
    }

    private void loadByTag(int offset, int limit) {
        ShopItemDetail detail = null;
        // Same precondition as the category list: "tag_id" must be present, or the unboxing
        // throws.
        int tagId = ((Integer) this.params.get("tag_id")).intValue();
        detail = ThemeDataLoader.loadTagThemes(this.context.getApplicationContext(), tagId, offset, limit);
        handleResult(detail);
    }

    /**
     * On failure, the whole detail goes to the empty-result runnable and no data message is sent.
     * A null detail sends message 1 with nulls, which showList turns into an empty page and a
     * toast.
     */
    private void handleResult(ShopItemDetail detail) {
        PageInfo pages = null;
        List result = null;
        if (detail != null) {
            if (!detail.getInfo().isSuccess()) {
                this.handler.post(new ThemeListEmptyResultRunnable(this, detail));
                return;
            }
            this.pageIndex += 1;
            pages = detail.getState();
            result = detail.items;
            // pageIndex has already advanced at this point, so a cancelled page still counts
            // toward the next offset's index.
            if (this.cancelled) {
                return;
            }
        }
        // Message 1 holds the items at index 0 and the page info at index 1.
        this.handler.obtainMessage(1, new Object[]{result, pages}).sendToTarget();
    }

    private void setTotalCount(PageInfo pageInfo) {
        this.totalCount = pageInfo.totalCount;
    }

    public void setListener(AnalysisConstants.AnalyticsTracker tracker) {
        this.listener = tracker;
    }

    class ThemeAdapter extends BaseAdapter {
        final ThemeShopV2ForThemeList owner = ThemeShopV2ForThemeList.this;
        /**
         * Ids in grid order, kept parallel to items and exposed through getLoadedNames.
         */
        private final ArrayList loadedNames = new ArrayList();
        GridView gridView;
        private List items;
        private ThemeImageLoader imageLoader;
        int position = 0;

        /**
         * Built with this adapter when the field initialises, then attached to the grid by the
         * constructor.
         */
        AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

        public ArrayList getLoadedNames() {
            return this.loadedNames;
        }

        public ThemeAdapter(GridView gridView) {
            this.gridView = gridView;
            this.imageLoader = new ThemeImageLoader();
            this.items = new ArrayList();
            // This replaces any scroll listener the grid already had, so load-more depends on this
            // adapter being installed.
            gridView.setOnScrollListener(this.scrollListener);
        }

        /**
         * Filters before appending so that items and loadedNames stay aligned.
         */
        public void addItems(List items) {
            items = filterNew(items);
            this.items.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                ThemeItem item = (ThemeItem) items.get(i);
                this.loadedNames.add(item.getId());
            }
        }

        /**
         * Keeps ids not yet in seenKeys and records each one as it is kept, so repeats within one
         * page are dropped as well. For example, seenKeys {x} and the page [x, y, y] give [y].
         */
        private List filterNew(List items) {
            List ret = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                ThemeItem item = (ThemeItem) items.get(i);
                String name = item.getId();
                if (ThemeShopV2ForThemeList.this.seenKeys.get(name) == null) {
                    ThemeShopV2ForThemeList.this.seenKeys.put(name, name);
                    ret.add(item);
                }
            }
            return ret;
        }

        @Override
        public int getCount() {
            return this.items.size();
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
            ThemeGridHolder holder;
            if (view == null) {
                view = ThemeShopV2ForThemeList.this.inflater.inflate(R.layout.theme_shop_v2_theme_list_grid_item, null);
                holder = new ThemeGridHolder(view);
                view.setTag(holder);
            } else {
                holder = (ThemeShopV2ForThemeList.ThemeGridHolder) view.getTag();
            }

            ThemeItem item = (ThemeItem) this.items.get(position);
            holder.item = item;
            // The icon is tagged with its thumbnail URL before the load, so a recycled cell
            // carries its current item's URL.
            holder.icon.setTag(item.getThumbUrl());
            Drawable drawable = this.imageLoader.loadDrawable(item.getThumbUrl(), new ImageFadeInCallback(this));
            if (drawable == null) {
                holder.icon.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.icon.setImageDrawable(drawable);
            }
            // Item type 2 shows the series marker. Setting GONE otherwise clears a marker left on
            // a recycled cell.
            if (holder.item.getType() == 2) {
                holder.series.setVisibility(View.VISIBLE);
            } else {
                holder.series.setVisibility(View.GONE);
            }

            holder.title.setText(item.getName());
            return view;
        }

        /**
         * Re-derives listType from "type" the same way loadByType does. For RANKING it also reads
         * both ranking keys, each defaulting to -1.
         */
        protected void checkType() {
            Integer type = (Integer) ThemeShopV2ForThemeList.this.params.get("type");
            if (type == null) {
                type = new Integer(-1);
            }
            ThemeShopV2ForThemeList.this.listType = ShopCategory.fromIndex(type.intValue());
            switch (ThemeShopV2ForThemeList.this.listType) {
                case RANKING:
                    Integer firstType = (Integer) ThemeShopV2ForThemeList.this.params.get("ranking_theme_first_type");
                    if (firstType == null) {
                        firstType = new Integer(-1);
                    }
                    Integer secondType = (Integer) ThemeShopV2ForThemeList.this.params.get("ranking_theme_second_type");
                    if (secondType == null) {
                        secondType = new Integer(-1);
                    }
                    break;
            }
        }
    }

    class ThemeGridHolder {
        public ImageView icon;
        public TextView title;
        public ThemeItem item;
        public ImageView series;

        public ThemeGridHolder(View view) {
            this.icon = ((ImageView) view.findViewById(R.id.imgIcon));
            // Uses the same size rule as the ranking grid: one third of the screen width minus
            // 14dp, with the height equal to that width divided by 0.6. For example, 318px wide
            // gives 530px high.
            this.icon.setLayoutParams(new LinearLayout.LayoutParams(
                    DisplayUtils.getDisplayMetrics().widthPixels / 3
                            - DisplayUtils.dipToPx(context, 14.0F), (int) ((DisplayUtils.getDisplayMetrics().widthPixels / 3
                    - DisplayUtils.dipToPx(getContext(), 14.0F)) / 0.6)));
            this.series = ((ImageView) view.findViewById(R.id.imgSeries));
            this.title = ((TextView) view.findViewById(R.id.tvwTitle));
        }
    }

    /**
     * A single-method callback that takes page info. The callback field holds one instance.
     */
    public static abstract interface ThemeListCallback {
        public abstract void onDataLoaded(PageInfo pageInfo);
    }
}
