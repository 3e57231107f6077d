/*
 * A search box view, reporting spans of 4 by 1, that shows a rotating page of hot words. It opens
 * the quick search or the full search panel through the LauncherController taken from
 * ObjectRegistry, and it keeps its drawing bitmaps for reuse. initViews, run after inflation,
 * wires the child views, computes how many characters of hot words fit in a row and fills the
 * first page. While attached it listens to SearchManager: hot-list updates reset paging and post a
 * HotListChangedTask, and focus changes open the full search panel. A just-searched flag kept in
 * SearchManager, set by submitSearch, stops the next click from reopening the quick search.
 */
package com.daldato.launcher.innerwidget.baidusearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.RefreshClickListener;
import com.daldato.launcher.exported.DefaultHotWordClickListener;
import com.daldato.launcher.exported.SearchButtonClickListener;
import com.daldato.launcher.exported.LogoClickListener;
import com.daldato.launcher.exported.EditorActionListener;
import com.daldato.launcher.exported.HotListChangedTask;
import com.daldato.launcher.exported.HotWord1ClickListener;
import com.daldato.launcher.exported.HotWord2ClickListener;
import com.daldato.launcher.exported.HotWord3ClickListener;
import com.daldato.launcher.exported.HotWord4ClickListener;
import com.daldato.launcher.exported.SearchManager;
import com.daldato.launcher.exported.SearchStateListener;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetInfo;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.SearchWidgetCallback;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.ScreenUtils;

import java.util.List;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

public class BaiduQuickSearchView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener, SearchStateListener, SearchWidgetCallback, ColorSizeListener {

    /**
     * Shared by every instance and recomputed in each initViews from the screen width; the value
     * 12 holds only until the first view is inflated.
     */
    private static int maxHotWordChars = 12;

    /**
     * Width in dp left out of the hot-word row when maxHotWordChars is computed.
     */
    private static int reservedWidth = 150; // dp

    private TextView hotWordView1;

    private TextView hotWordView2;

    private TextView hotWordView3;

    private TextView hotWordView4;

    private ImageView refreshButton;

    private ImageView searchButton;

    private ImageView logoView;

    /**
     * The list SearchManager returned, replaced on every hot-list update.
     */
    private List hotList;

    private ViewGroup hotListContainer;

    /**
     * Set once on the first initViews and returned by getTitle; -1 until then.
     */
    private long timestamp = -1;

    private SearchManager searchManager;

    /**
     * Bitmaps reused by getDrawingCache, one for autoScale true and one for false. Both are
     * dropped when reuse is refused or when the cache is destroyed or cleared.
     */
    Bitmap cachedBitmapAll = null;

    Bitmap cachedBitmapCurrent = null;

    private RelativeLayout searchWrapper;

    private BaiduSearchEditText searchBox;

    /**
     * Index in hotList of the first word on the next page that refreshHotWords shows.
     */
    private int hotWordOffset = 0;

    /**
     * Hides the refresh button when there are no hot words to page through.
     */
    private void updateRefreshVisibility() {
        if (hotList == null || hotList.size() == 0) {
            refreshButton.setVisibility(GONE);
        } else {
            refreshButton.setVisibility(VISIBLE);
        }
    }

    /**
     * The hot-word row is hidden when there are hot words or, failing that, saved history, and the
     * same condition is passed to showQuickSearch as hotWordExists. With neither, the row is left
     * as it was and false is passed. Nothing opens if no controller is registered.
     */
    public void openSearch(ItemInfo info) {
        if (hotList != null && hotList.size() > 0) {
            hotListContainer.setVisibility(INVISIBLE);
        }

        boolean hotWordExists = false;
        if (hotList != null && hotList.size() > 0) {
            hotWordExists = true;
        } else {
            List searchHistory = searchManager.getHistory();
            if (searchHistory != null && searchHistory.size() > 0) {
                hotListContainer.setVisibility(INVISIBLE);
                hotWordExists = true;
            }
        }

        LauncherController controller = (LauncherController) ObjectRegistry.getInstance().get(
                "objectIDs.launcher_controller");
        if (controller != null) {
            controller.showQuickSearch(info, this, hotWordExists);
        }
    }

    /**
     * Undoes the hiding done by openSearch and forces the launcher window's soft input hidden. It
     * then dismisses the keyboard for this view's window before asking the controller to open the
     * search panel with this view's tag. Any exception on the way, such as a missing registry
     * entry, is printed and the remaining steps are skipped.
     */
    private void openLauncherSearch(boolean isShowKeyboard) {
        try {
            this.clearBlankInput();
            hotListContainer.setVisibility(VISIBLE);
            Activity launcherActivity = (Activity) ObjectRegistry.getInstance().get(
                    "objectIDs.launcher_activity");
            launcherActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager inputManager = (InputMethodManager) LauncherConfig.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);

            LauncherController controller = (LauncherController) ObjectRegistry.getInstance().get(
                    "objectIDs.launcher_controller");
            controller.openSearchPanel((ItemInfo) getTag(), isShowKeyboard);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getSpans() {
        return new int[] {
                4, 1
        };
    }

    public String getTitle() {
        return Long.toString(this.timestamp);
    }

    public static View fromXML(Context context) {
        View result = LayoutInflater.from(context).inflate(R.layout.baidu_quick_search_box, null);
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a detached view gets no search
        // callbacks.
        searchManager.addListener((SearchStateListener) this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListener();
    }

    public void unregisterListener() {
        searchManager.removeListener(this);
    }

    public BaiduQuickSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (DebugConfig.DEBUG) {
            Log.e("sss", "BaiduQuickSearch  onFinishInflate ");
        }
        this.initViews();
    }

    private void initViews() {
        // onDraw is skipped for this layout; only its children draw.
        setWillNotDraw(true);

        if (this.timestamp == -1) {
            this.timestamp = System.currentTimeMillis();
        }

        this.searchManager = SearchManager.getInstance();
        // The hot list must be loaded before updateRefreshVisibility and refreshHotWords use it
        // below.
        this.hotList = searchManager.getHotList();

        hotListContainer = (ViewGroup) findViewById(R.id.search_hot_list);

        refreshButton = (ImageView) findViewById(R.id.refresh_box_hotwords);
        updateRefreshVisibility();
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        searchButton = (ImageView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        logoView = (ImageView) findViewById(R.id.baidu_logo);
        logoView.setOnClickListener(new LogoClickListener(this));

        // Long presses on the search button, box, wrapper, hot words and refresh button all go to
        // onLongClick, which turns them into a long press on this view.
        searchButton.setOnLongClickListener(this);

        searchBox = (BaiduSearchEditText) findViewById(R.id.search_box);
        // Gives the edit text its owner, which its requestFocus needs in order to open the search.
        searchBox.setContentView(this);

        searchBox.setOnClickListener(this);
        searchBox.setOnLongClickListener(this);

        searchWrapper = (RelativeLayout) findViewById(R.id.search_wrapper);

        searchBox.setOnEditorActionListener(new EditorActionListener(this));

        searchWrapper.setOnLongClickListener(this);

        Paint textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.dpToPx(14));
        int singleWordLen = (int) textPaint.measureText(LauncherConfig.getContext().getString(
                R.string.baidu_single_word));
        // how many characters of hot words fit into one row
        int workspaceWidth = ScreenUtils.getScreenWidth();
        // Example: a 1080 px screen, 150 dp converting to 450 px, and the baidu_single_word string
        // measuring 30 px at 14 dp give (1080 - 450) / 30 = 21 characters per row.
        maxHotWordChars = (workspaceWidth - ScreenUtils.dpToPx(reservedWidth)) / singleWordLen;
        hotWordView1 = (TextView) findViewById(R.id.search_hot_1);
        hotWordView2 = (TextView) findViewById(R.id.search_hot_2);
        hotWordView3 = (TextView) findViewById(R.id.search_hot_3);
        hotWordView4 = (TextView) findViewById(R.id.search_hot_4);

        hotWordView1.setOnLongClickListener(this);
        hotWordView2.setOnLongClickListener(this);
        hotWordView3.setOnLongClickListener(this);
        hotWordView4.setOnLongClickListener(this);

        refreshButton.setOnLongClickListener(this);

        // Fills the first page; it must run after all four hot-word views have been found.
        refreshHotWords();
    }

    /**
     * A blank or whitespace-only box still searches, with an empty keyword. Setting the
     * just-searched flag afterwards makes the next focus or click skip reopening the quick search.
     */
    private void submitSearch(View v) {
        String keyword = searchBox.getText().toString();

        if (keyword == null || keyword.trim().equals("")) {
            keyword = "";
        }

        searchManager.search(keyword, "");
        searchBox.setText(null);
        searchManager.setJustSearched(true);
    }

    @Override
    public void onClick(View v) {
        // Runs this layout's own click handling for a click on the search box, then opens the
        // quick search unless a search just ran. The flag is not cleared here.
        this.performClick();
        if (!SearchManager.getInstance().isJustSearched()) {
            this.openSearch((ItemInfo) getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return this.performLongClick();
    }

    public static void updateRefreshButton(BaiduQuickSearchView me) {
        me.updateRefreshVisibility();
    }

    public static void submitSearch(BaiduQuickSearchView me, View v) {
        me.submitSearch(v);
    }

    /**
     * Empties the box only when it holds nothing but whitespace; real text is kept.
     */
    public void clearBlankInput() {
        String keyword = searchBox.getText().toString();

        if (keyword == null || keyword.trim().equals("")) {
            searchBox.setText(null);
        }
    }



    public static SearchManager getSearchManager(BaiduQuickSearchView me) {
        return me.searchManager;
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        // Opens the full search panel, showing the keyboard when focus was gained, then clears
        // focus from this view.
        openLauncherSearch(hasFocus);

        this.clearFocus();
    }

    @Override
    public void onHotListUpdated() {
        hotList = searchManager.getHotList();
        // A new list starts paging from its first word; updating the views is left to the posted
        // task.
        hotWordOffset = 0;
        TaskExecutor.post(new HotListChangedTask(this));
    }

    /**
     * Shows up to four hot words, starting at hotWordOffset, whose joined length stays within
     * maxHotWordChars, then moves the offset past them. A null or empty list shows the default
     * words instead.
     */
    public void refreshHotWords() {
        if (DebugConfig.DEBUG) {

            Logger.debug("refreshBoxHotWords called!");
            Logger.debug("mHotList=" + hotList);
        }
        if (hotList != null && hotList.size() > 0) {

            // The offset equals the size after a page ended exactly at the list end, so paging
            // wraps back to the start.
            if (hotWordOffset == hotList.size()) {
                hotWordOffset = 0;
            }

            // All four slots are cleared first, so any slot not filled below stays hidden.
            for (int i = 0; i < 4; i++) {
                setHotWordAt(null, i);
            }

            int i = hotWordOffset;
            int j = 0;
            String joined = "";
            while (i < hotList.size()) {
                // Example with maxHotWordChars 15 and the words abcdef, ghijk, lmnopq: the first
                // two fill slots 0 and 1 (6, then 11 characters). The third would make 17, so
                // slots 2 and 3 are cleared and the next page starts at lmnopq. A fifth word is
                // never placed, since j stops at 4.
                if (j >= 4 || (joined + (String) hotList.get(i)).length() > maxHotWordChars) {
                    // A first word longer than the limit would otherwise never show and would stop
                    // paging, so it is shown alone and the offset moves past it.
                    if (j == 0 && ((String) hotList.get(i)).length() > maxHotWordChars) {
                        setHotWordAt((String) hotList.get(i), j);
                        setHotWordAt(null, j + 1);
                        setHotWordAt(null, j + 2);
                        setHotWordAt(null, j + 3);
                        hotWordOffset = i + 1;
                        break;
                    } else {
                        for (int m = j; m < 4; m++) {
                            setHotWordAt(null, m);
                        }
                        break;
                    }
                }

                setHotWordAt((String) hotList.get(i), j);
                j++;
                joined = joined + (String) hotList.get(i);
                hotWordOffset = i + 1;
                i++;
            }

        } else {
            showDefaultHotWords();
        }
    }

    /**
     * Positions outside 0 to 3 are ignored. A word gets a new click listener bound to that word.
     * Null hides the slot and blanks its text, leaving the old listener in place.
     */
    private void setHotWordAt(String str, int pos) {
        switch (pos) {
            case 0:
                if (str != null) {
                    hotWordView1.setVisibility(View.VISIBLE);
                    hotWordView1.setText(str);
                    hotWordView1.setOnClickListener(new HotWord1ClickListener(this, str));
                } else {
                    hotWordView1.setVisibility(View.GONE);
                    hotWordView1.setText("");
                }
                break;
            case 1:
                if (str != null) {
                    hotWordView2.setVisibility(View.VISIBLE);
                    hotWordView2.setText(str);
                    hotWordView2.setOnClickListener(new HotWord2ClickListener(this, str));
                } else {
                    hotWordView2.setVisibility(View.GONE);
                    hotWordView2.setText("");
                }
                break;
            case 2:
                if (str != null) {
                    hotWordView3.setVisibility(View.VISIBLE);
                    hotWordView3.setText(str);
                    hotWordView3.setOnClickListener(new HotWord3ClickListener(this, str));
                } else {
                    hotWordView3.setVisibility(View.GONE);
                    hotWordView3.setText("");
                }
                break;
            case 3:
                if (str != null) {
                    hotWordView4.setVisibility(View.VISIBLE);
                    hotWordView4.setText(str);
                    hotWordView4.setOnClickListener(new HotWord4ClickListener(this, str));
                } else {
                    hotWordView4.setVisibility(View.GONE);
                    hotWordView4.setText("");
                }
                break;
        }
    }

    /**
     * The fourth view is hidden here.
     */
    private void showDefaultHotWords() {
        // One listener is shared by the three default words, unlike setHotWordAt, which binds a
        // separate listener to each word.
        OnClickListener mHotWordClickListener = new DefaultHotWordClickListener(this);

        hotWordView1.setVisibility(View.VISIBLE);
        hotWordView1.setText(LauncherConfig.getContext().getString(R.string.baidu_default_hot_word1));
        hotWordView1.setOnClickListener(mHotWordClickListener);

        hotWordView2.setVisibility(View.VISIBLE);
        hotWordView2.setText(LauncherConfig.getContext().getString(R.string.baidu_default_hot_word2));
        hotWordView2.setOnClickListener(mHotWordClickListener);

        hotWordView3.setVisibility(View.VISIBLE);
        hotWordView3.setText(LauncherConfig.getContext().getString(R.string.baidu_default_hot_word3));
        hotWordView3.setOnClickListener(mHotWordClickListener);

        setHotWordAt(null, 3);
    }

    /**
     * A single DrawingCacheManager shared by all instances; each freshly built cache is recorded
     * in it.
     */
    static DrawingCacheManager drawingCacheHelper = DrawingCacheManager.getInstance();

    public void setWidgetInfo(WidgetInfo info) {

    }

    public WidgetInfo getWidgetInfo() {
        return null;
    }

    @Override
    public void applyWidgetInfo(WidgetInfo info) {

    }

    @Override
    public void onWidgetReset() {

    }

    /**
     * Returns null when the device disables drawing caches. When bitmap reuse is bypassed, each
     * call builds a fresh cache and keeps nothing. Otherwise the kept, unrecycled bitmap for the
     * same autoScale value is returned if ViewUtils allows reuse. If reuse is refused, both kept
     * bitmaps are dropped, and the freshly built cache is kept and recorded with
     * drawingCacheHelper.
     */
    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        Bitmap result = null;
        if (!DeviceUtils.isDrawingCacheDisabled()) {
            boolean reuseDisabled = DeviceUtils.shouldBypassBitmapCache();

            if (!reuseDisabled) {
                boolean canCache = ViewUtils.canReuseDrawingCache(this);

                if (canCache) {

                    if (autoScale) {
                        result = cachedBitmapAll;
                    } else {
                        result = cachedBitmapCurrent;
                    }

                    if (result != null && !result.isRecycled()) {
                        return result;
                    }
                } else {
                    cachedBitmapCurrent = null;
                    cachedBitmapAll = null;
                }
            }

            result = super.getDrawingCache(autoScale);
            if (!reuseDisabled) {
                DrawingCacheInfo info = DrawingCacheInfo.of(this);
                drawingCacheHelper.put(this, info);
                if (autoScale) {
                    cachedBitmapAll = result;
                } else {
                    cachedBitmapCurrent = result;
                }
            }
        }
        return result;
    }

    @Override
    public void destroyDrawingCache() {
        // The kept bitmaps are dropped before the framework destroys its cache, so getDrawingCache
        // cannot hand them out afterwards.
        cachedBitmapCurrent = null;
        cachedBitmapAll = null;

        super.destroyDrawingCache();
    }

    @Override
    public void clearBitmapCache() {
        // Drops only the kept references; the framework's own cache is left untouched.
        cachedBitmapCurrent = null;
        cachedBitmapAll = null;
    }
}
