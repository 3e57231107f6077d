/*
 * A browsing screen for one tab and category, made of a list with an ad image header, a tab and
 * category toggle bar, and a loading and retry panel. setup must run after inflation: it binds the
 * layout's views, selects the current tab, builds the adapter, computes column spacing from the
 * screen width and calls loadContent. loadContent hides the list, sends handler messages and asks
 * DXHotManager2 for the category's items (keyed by requestTime) and the header items (key 1), both
 * answered by dataLoadCallback. updateAdImage shows or fetches the first ad's picture using a
 * lazily created drawable cache. onDestroy shuts down the executor, clears the caches and nulls
 * the handler and callbacks, so a later loadContent returns at once.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.icon.IconUtilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.DXHotDrawableCache;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.daldato.launcher2.dxhot.ContentCallback;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DXHotGridView extends RelativeLayout {
    /**
     * Size passed to DXHotDrawableCache when cacheDrawable first creates it.
     */
    private final int cacheSize = 120;

    private DXHotTabList tabList;

    DXHotTab currentTab;

    DXHotCategory currentCategory;

    LayoutInflater mInflater;

    DXHotManager2 dataManager;

    GridViewAdapter gridAdapter;

    /**
     * A fixed pool of three threads, created in each constructor and shut down by onDestroy.
     */
    ExecutorService executor;

    DXHotListView listView;

    DXHotTabToggleView tabToggleView;

    private DXHotTabListScrollView tabListScrollView;

    DXHotCategoryListScrollView categoryListScrollView;

    LinearLayout loadingLayout;

    TextView loadingText;

    ImageView loadingIcon;

    Button retryButton;

    AnimationDrawable loadingAnimation;

    int lastIndex = -1;

    /**
     * Default used until calculateLayout sets it from the screen width.
     */
    int columnCount = 3;

    int screenWidth;

    /**
     * Left and right padding in pixels that applyPadding puts on each item view.
     */
    int columnPadding;

    /**
     * Id of the ad whose image was last requested; updateAdImage shows a cached drawable only if
     * the first ad still has this id.
     */
    long adId;

    /**
     * Time of the latest loadContent, also used as the key of the main items request.
     */
    long requestTime;

    ArrayList items = new ArrayList();

    /**
     * Cleared by resetLoadState and onDestroy.
     */
    HashMap loadedAdIds = new HashMap();

    ArrayList ads = new ArrayList();

    /**
     * Maps ad ids to positions; updateAdImage stores -1 for the header ad.
     */
    HashMap adPositions = new HashMap();

    ImageView adImage;

    LinearLayout adHeaderLayout;

    private Runnable retryRunnable;

    private Runnable showLoadingRunnable;

    boolean mFirstTime = true;

    Handler mHandler;

    private AbsListView.OnScrollListener scrollListener;

    private ContentCallback dataLoadCallback;

    ContentCallback adImageCallback;

    /** Item positions whose icon request is pending. */
    HashMap loadingStates = new HashMap();

    boolean scrolling;

    private DXHotDrawableCache drawableCache;

    boolean adsLoaded = false;

    public DXHotGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        retryRunnable = new ShowRetryTask(this);
        showLoadingRunnable = new GridAnimationRunnable(this);
        mHandler = new GridHandler(this);
        scrollListener = new GridScrollListener(this);
        dataLoadCallback = new GridDataCallback(this);
        adImageCallback = new GridImageCallback(this);
        // Views, dataManager and the adapter are not ready until setup runs; only the callbacks
        // and the pool exist after construction.
        executor = Executors.newFixedThreadPool(3);
    }

    public DXHotGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        retryRunnable = new ShowRetryTask(this);
        showLoadingRunnable = new GridAnimationRunnable(this);
        mHandler = new GridHandler(this);
        scrollListener = new GridScrollListener(this);
        dataLoadCallback = new GridDataCallback(this);
        adImageCallback = new GridImageCallback(this);
        executor = Executors.newFixedThreadPool(3);
    }

    public DXHotGridView(Context context) {
        super(context);

        retryRunnable = new ShowRetryTask(this);
        showLoadingRunnable = new GridAnimationRunnable(this);
        mHandler = new GridHandler(this);
        scrollListener = new GridScrollListener(this);
        dataLoadCallback = new GridDataCallback(this);
        adImageCallback = new GridImageCallback(this);
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Clears the loaded ad ids and cancels pending item requests.
     */
    final void resetLoadState() {
        loadedAdIds.clear();
        // dataManager is set only in setup, so this must not run before it.
        dataManager.pauseTask(65537);
    }

    public void setup(Activity activity, DXHotTab tab, DXHotCategory category, DXHotTabList list,
            int index) {
        currentTab = tab;
        currentCategory = category;
        tabList = list;
        // mContext is the View's own context, set by the super constructor.
        dataManager = DXHotManager2.getInstance(mContext);
        mInflater = activity.getLayoutInflater();

        // The ad header is inflated without a parent and added to the list as a header below.
        adHeaderLayout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.dxhot_header, null);

        adImage = (ImageView) adHeaderLayout.findViewById(R.id.dxhot_home_ad);
        // Hidden until updateAdImage has a drawable for the first ad.
        adImage.setVisibility(View.GONE);

        loadingLayout = (LinearLayout) findViewById(R.id.dxhot_loading_show);
        loadingLayout.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(R.id.dxhot_id_txt_loading);
        loadingIcon = (ImageView) findViewById(R.id.dxhot_id_img_loading);
        retryButton = (Button) findViewById(R.id.dxhot_id_btn_try_again);

        // Icon of loading animator.
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_spinner);

        retryButton = (Button) findViewById(R.id.dxhot_id_btn_try_again);
        retryButton.setOnClickListener(new GridRefreshClickListener(this));

        listView = (DXHotListView) findViewById(R.id.dxhot_list_view);
        listView.addHeaderView(adHeaderLayout);
        listView.setScrollbarFadingEnabled(true);
        listView.setSelector(R.drawable.dxhot_listview_selector);
        listView.setOnScrollListener(scrollListener);

        // Init tab and category lists.
        tabToggleView = (DXHotTabToggleView) findViewById(R.id.dxhot_toggle_view);
        tabListScrollView = tabToggleView.getTabListView();
        categoryListScrollView = tabToggleView.getCategoryListView();
        // A negative index becomes 0 inside setInitialIndex.
        categoryListScrollView.setInitialIndex(index);
        tabToggleView.setTabListener(new TabToggleListener(this));
        tabToggleView.getTabListView().selectTab(currentTab, tabList);

        tabToggleView.setTabListener(new TabToggleListener(this));

        // Falls back to the tab's default category when none was passed.
        if (currentCategory == null && currentTab != null) {
            currentCategory = currentTab.getDefaultCategory();
        }

        adHeaderLayout.setOnClickListener(new AdsClickListener(this));
        gridAdapter = new GridViewAdapter(this, mInflater);

        // Loading starts as the last step of setup, after spacing is known.
        calculateLayout();
        loadContent();
    }

    public void clearAdImage() {
        adImage.setImageBitmap(null);
        adImage.setVisibility(View.GONE);
    }

    /**
     * Loads the items of the current category and the header items.
     */
    final void loadContent() {
        // Without a tab, or once onDestroy has nulled the handler, no request is made; with a
        // handler but no tab, message 40 is sent instead.
        if (currentTab == null || mHandler == null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(40);
            }

            return;
        }

        // Stays hidden until hideLoading shows it again.
        listView.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessage(50);

        requestTime = System.currentTimeMillis();

        if (currentCategory == null) {
            currentCategory = currentTab.getDefaultCategory();
        }

        // -1 is sent as the category id when the tab has no default category.
        long categoryId = currentCategory != null ? currentCategory.id : -1;
        dataManager.getContentWithFallback(requestTime,
                DXHotUrls.getMaterialsUrl(currentTab.id, categoryId)
                        + (currentTab.referer != null ? "&referer=" + currentTab.referer : ""),
                dataLoadCallback);

        long categoryHeaderIds[];
        // The header request (key 1) uses the tab's first top id when a category exists and topIds
        // is non-empty, otherwise its first list id; e.g. empty topIds and listIds {7} load header
        // items from 7. With neither array filled, no header request is made.
        if (currentCategory != null) {
            categoryHeaderIds = currentTab.topIds;
            if (categoryHeaderIds != null && categoryHeaderIds.length > 0) {
                dataManager.getContentWithFallback(1, DXHotUrls.getMaterialsUrl(currentTab.id, categoryHeaderIds[0]),
                        dataLoadCallback);
            } else {
                // Use heading id of the parent tab
                if (currentTab.listIds != null && currentTab.listIds.length > 0) {
                    dataManager.getContentWithFallback(1, DXHotUrls.getMaterialsUrl(currentTab.id, currentTab.listIds[0]),
                            dataLoadCallback);
                }
            }
        } else {
            // Use heading id of the parent tab
            if (currentTab.listIds != null && currentTab.listIds.length > 0) {
                dataManager.getContentWithFallback(1, DXHotUrls.getMaterialsUrl(currentTab.id, currentTab.listIds[0]),
                        dataLoadCallback);
            }
        }
    }

    private void calculateLayout() {
        if (mContext == null) {
            return;
        }

        screenWidth = IconUtilities.getScreenWidth(getContext());
        // One slot is the item width plus twice the padding dimension; at least one slot must fit
        // the screen, since columnCount 0 would make the next division throw ArithmeticException.
        int itemWidth = (int) mContext.getResources().getDimension(R.dimen.dxhot_item_width)
                + (int) (2.0F * mContext.getResources()
                        .getDimension(R.dimen.dxhot_item_padding_right_num));
        columnCount = screenWidth / itemWidth;
        int itemWidthExpected = screenWidth / columnCount;
        // Leftover width is split into 2×columns+2 parts: a 720 px screen with 200 px items and 10
        // px padding gives slot 220, 3 columns and (720−600)/8 = 15 px padding.
        int padding = (int) (screenWidth - columnCount
                * mContext.getResources().getDimension(R.dimen.dxhot_item_width)) / (columnCount * 2 + 2);
        columnPadding = padding;
    }

    public void applyPadding(View v) {
        // Only the horizontal padding changes; top and bottom are kept.
        v.setPadding(columnPadding, v.getPaddingTop(), columnPadding, v.getPaddingBottom());
    }

    final void updateAdImage() {
        // Looks up the drawable for the ad last requested; adId is 0 before any request.
        Drawable drawable = getCachedDrawable(adId);

        if (drawable != null) {
            if (ads == null || ads.isEmpty()) {
                return;
            }

            // A cached drawable is shown only if the first ad is still the one it was fetched for.
            if (((DXHotAds) ads.get(0)).id == adId) {
                adImage.setVisibility(View.VISIBLE);
                adImage.setImageDrawable(drawable);
            }
        } else {
            // With no cached drawable, the first ad's image is requested and adId is recorded so
            // the next call can find it; with no ads, nothing happens.
            if (ads.size() > 0) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("XXL", "DXHotGridView updateAdImage...");
                }

                DXHotAds ad = (DXHotAds) ads.get(0);

                adPositions.put(ad.id, -1);
                adId = ad.id;

                dataManager.getImage(ad.id, ((DXHotAds) ads.get(0)).getImageUrl(mContext),
                        adImageCallback);
            }
        }
    }

    public void onDestroy() {
        clearDrawableCache();
        // shutdown lets running tasks finish but refuses new ones.
        executor.shutdown();

        if (adImage != null) {
            adImage.setImageBitmap(null);
        }

        // Pending handler messages are removed before the handler is dropped.
        mHandler.removeMessages(10);
        mHandler.removeMessages(20);
        mHandler.removeMessages(30);

        adImageCallback = null;
        dataLoadCallback = null;
        mHandler = null;

        // items and loadedAdIds become null, so the view cannot be reused after this.
        items.clear();
        items = null;

        loadedAdIds.clear();
        loadedAdIds = null;
    }

    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.dxhot_loading_txt);
        // post runs the animation task on the UI thread after the current message.
        loadingIcon.post(showLoadingRunnable);
    }

    final void showRetry() {
        // Only schedules retryRunnable after 3 seconds; the retry button itself is shown later by
        // that task.
        loadingIcon.postDelayed(retryRunnable, 3000);
    }

    final void hideLoading() {
        // Undoes the hiding done at the start of loadContent.
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    protected void runAnimation(AnimationDrawable anim) {
        if (anim != null && !anim.isRunning()) {
            anim.run();
        }
    }

    protected void resetRetryIcon() {
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_spinner);
        // Restores the spinner background and shows the retry button together.
        retryButton.setVisibility(View.VISIBLE);
    }

    public void cacheDrawable(Long id, Drawable d) {
        // Created on first use, so a put after clearDrawableCache starts a fresh cache.
        if (drawableCache == null) {
            drawableCache = new DXHotDrawableCache(cacheSize);
        }

        drawableCache.put(id, d);
    }

    public Drawable getCachedDrawable(Long id) {
        // Returns null before the first put or after the cache is cleared.
        return drawableCache == null ? null : (Drawable) drawableCache.get(id);
    }

    public void clearDrawableCache() {
        if (drawableCache != null) {
            drawableCache.clear();
        }

        // Dropping the instance as well lets cacheDrawable build a new one on the next put.
        drawableCache = null;
    }
}
