/*
 * Shows recommended lock themes as a paged two-column grid. startLoad shows the spinner and starts
 * a thread that calls loadPage, which fetches one page synchronously. A failed response posts
 * NetworkErrorTask; otherwise the list and PageInfo go to BestListHandler on the handler's thread,
 * which calls applyResult to record the page count and append unseen ids through GridAdapter.
 * ScrollListener asks for the next page when the last item is visible and currentPage has not
 * passed totalPages. currentPage, isFirstPage and loadAllowed are written from worker threads and
 * read by the handler-side tasks.
 */
package com.baidu.dx.personalize.lock;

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
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockBestListLayout extends CommonAppView {
    GridView gridView;
    LinearLayout waitLayout;
    LinearLayout waitMoreLayout;
    LinearLayout netErrorLayout;
    private View refreshButton;
    Context context;
    /**
     * Items requested per page; set to 15 in initViews.
     */
    int pageSize;
    LinearLayout mainLayout;
    HashMap params = new HashMap();
    private String title;

    /**
     * Keys are theme ids as strings. The map lives across every addItems call, so an id returned
     * again on a later page is dropped.
     */
    private HashMap loadedIds = new HashMap();
    /**
     * True until startLoad runs. NetworkErrorTask sets it back after a first-page failure so the
     * pager's next loadPage retries.
     */
    boolean loadAllowed = true;

    private HashMap itemCache = new HashMap();

    /**
     * NextPageLoader clears this flag. It decides whether a network error shows the full error
     * layout or only hides the bottom spinner.
     */
    boolean isFirstPage = true;
    /**
     * Next page to request, starting at 1. handleResponse increments it only after a successful
     * response.
     */
    int currentPage = 1;
    private LayoutInflater inflater = null;
    /**
     * Stays 0 until the first result arrives, so ScrollListener's check currentPage <= totalPages
     * blocks paging until then.
     */
    int totalPages = 0;
    private boolean ready = false;
    /**
     * Bound to the looper of the thread that constructs this view; the results and error tasks run
     * there.
     */
    private Handler handler = new BestListHandler(this);

    public LockBestListLayout(Context context) {
        super(context);
        this.context = context;
        // Inflating happens before initViews so that its findViewById calls can find the children.
        inflateLayout(R.layout.lock_list);

        inflater = LayoutInflater.from(this.context);
        initViews();
    }

    @Override
    public void inflateLayout(int resourse) {
        LayoutInflater.from(context).inflate(resourse, this);
    }

    public void startLoad(HashMap params) {
        // Cleared first so the pager's isFirstLoad check does not start a second load while this
        // one runs.
        this.loadAllowed = false;
        this.params = params;
        // params only supply the title here; requestPage sends fixed arguments.
        this.title = (String) this.params.get("name");
        if (null == this.title) {
            this.title = "";
        }
        this.ready = false;
        waitLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);

        // The fetch blocks, so it runs on a new thread and reports back through handler.
        new Thread(new PageLoader(this)).start();
    }

    @Override
    public boolean isFirstLoad() {
        return loadAllowed;
    }

    /**
     * 对数据结果进行缓冲，已经加载过的ID不再加载
     */
    void applyResult(List result, PageInfo state) {
        // A null state or result, as sent after a null response, becomes an empty value, so the
        // grid keeps its current items.
        if (state == null) {
            state = new PageInfo();
        }
        if (result == null) {
            result = new ArrayList();
        }
        // 检测总页数
        updateTotalPages(state);
        GridAdapter adapter = (GridAdapter) gridView.getAdapter();
        adapter.addItems(result);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.theme_shop_theme_list_grid);
        gridView.setNumColumns(2);

        // 每页加载数量
        pageSize = 15;

        gridView.setOnItemClickListener(new ItemClickListener(this));

        mainLayout = (LinearLayout) findViewById(R.id.main);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitMoreLayout = (LinearLayout) findViewById(R.id.wait_layout2);

        netErrorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        waitLayout.setVisibility(View.VISIBLE);

        GridAdapter adapter = new GridAdapter(gridView);
        gridView.setAdapter(adapter);

        this.setOnClickListener(new LayoutClickListener(this));
    }

    void loadPage(int page, int pageSize) {
        requestPage(page, pageSize);
    }

    private void requestPage(int page, int pageSize) {
        // This is a blocking call, made from the PageLoader and NextPageLoader threads.
        final ShopItemDetail resultHtml = ThemeDataLoader.loadModuleList(context.getApplicationContext(),
                80001, 2, page, pageSize);
        handleResponse(resultHtml);
    }

    private void handleResponse(ShopItemDetail result) {
        PageInfo state = null;
        ArrayList items = null;
        // A null response still sends message 1 with null values, which hides the spinners and
        // appends nothing. Only an unsuccessful info result counts as a network error.
        if (result != null) {
            // 检测联网状态
            if (!result.getInfo().isSuccess()) {
                handler.post(new NetworkErrorTask(this));
                return;
            } else {
                // Example: after page 1 succeeds, currentPage becomes 2, which NextPageLoader
                // requests next.
                currentPage++; // 页码加一
                state = result.getState();
                items = result.items;
            }
        }
        // Message 1 carries {items, state}, and BestListHandler reads them back by index in this
        // order.
        handler.obtainMessage(1, new Object[]{items, state}).sendToTarget();
    }

    private void updateTotalPages(PageInfo state) {
        totalPages = state.pageCount;
    }

    /**
     * Per-row view holder, stored as the convert view's tag.
     */
    private class GridItemHolder {
        public ThemeItem theme;
        public ImageView image;
        public TextView title;

        public GridItemHolder(View view) {
            int screenWidth;

            image = (ImageView) view.findViewById(R.id.imgTheme);
            screenWidth = DisplayUtils.getDisplayMetrics().widthPixels;
            // Height comes from half the screen width. Example: on a 1080 px screen where 14 dp is
            // 42 px, the height is (540 − 42) / 0.6 = 830 px.
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (int) ((screenWidth / 2 - DisplayUtils.dipToPx(getContext(), 14.0F)) / 0.6)));
            title = (TextView) view.findViewById(R.id.theme_shop_item_title);
        }
    }

    class GridAdapter extends BaseAdapter {
        /**
         * Index of the last visible item, written by ScrollListener.onScroll.
         */
        int scrollPosition = 0;
        GridView grid;
        private ThemeImageLoader imageLoader;
        private List items;
        private final ArrayList loadedNames = new ArrayList();
        // 所属的列表布局，供滚动监听使用
        final LockBestListLayout outer = LockBestListLayout.this;
        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the constructor registers it.
         */
        AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

        public GridAdapter(GridView grid) {
            this.grid = grid;

            imageLoader = new ThemeImageLoader();
            items = new ArrayList();
            this.grid.setOnScrollListener(scrollListener);
        }

        public void addItems(List items) {
            // The parameter is replaced by the filtered list, so this.items receives only ids not
            // seen before.
            items = filterNew(items);
            this.items.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                ThemeItem theme = (ThemeItem) items.get(i);
                this.loadedNames.add("" + theme.getId());
            }
        }

        private List filterNew(List items) {
            List result;
            ThemeItem theme;
            String key;

            result = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                theme = (ThemeItem) items.get(i);
                key = "" + theme.getId();
                // The first occurrence wins. A duplicate within one page is also dropped, because
                // each id is recorded before the next item is checked.
                if (loadedIds.get(key) == null) {
                    loadedIds.put(key, key);
                    result.add(theme);
                }
            }
            return result;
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
            GridItemHolder holder;
            ThemeItem theme;
            Drawable drawable;

            // New rows inflate a layout and attach a holder; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lock_list_griditem, null);
                holder = new GridItemHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (GridItemHolder) convertView.getTag();
            theme = (ThemeItem) items.get(position);
            holder.theme = theme;
            // The tag must be set before loadDrawable so that ImageLoadedCallback can find this
            // view when the image arrives.
            holder.image.setTag(theme.getThumbUrl());
            drawable = imageLoader.loadDrawable(theme.getThumbUrl(), new ImageLoadedCallback(this));
            // With no drawable yet, the placeholder shows until the callback replaces it.
            if (drawable == null)
                holder.image.setImageResource(R.drawable.personalize_no_find_small);
            else
                holder.image.setImageDrawable(drawable);
            holder.title.setText(theme.getName());

            return convertView;
        }
    }
}
