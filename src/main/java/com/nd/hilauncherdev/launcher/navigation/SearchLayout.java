/*
 * SearchLayout is the standalone search screen: a tab strip over a two-page pager (local, web), an
 * input box, and submit, clear and voice buttons. The constructor only caches launcher objects and
 * the voice flag. Child views are bound in onFinishInflate, because they exist only once inflation
 * has finished. The submit button routes by the current page. The web page builds a search URL,
 * opens it and records the word. The local page starts a LayoutSearchTask with a fresh id from a
 * per-target counter. Text edits go to SearchTextWatcher and page changes go to
 * SearchPagerListener, and both receive this layout.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.datamodel.AppDataHolder;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchDataSource;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchResultListView;
import com.nd.hilauncherdev.drawer.view.searchbox.helper.SearchHistoryHelper;
import com.nd.hilauncherdev.framework.view.ViewPager;
import com.nd.hilauncherdev.framework.view.ViewPagerTab;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherHost;
import com.nd.hilauncherdev.widget.baidu.BaiduSearchUrls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 独立搜索主界面
 *
 */
public class SearchLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Saved in init and used for strings, resources and opening URLs, so it is set before
     * bindViews runs.
     */
    Context context;

    ViewPagerTab tabs;

    ViewPager pager;
    private LayoutResultAdapter resultAdapter;

    Button searchButton;

    /**
     * A Handler created with no arguments binds to the Looper of the thread that constructs the
     * view, normally the UI thread.
     */
    Handler uiHandler = new Handler();

    Launcher launcher;
    LauncherHost launcherHost;
    SearchDataSource searchDataSource; // 搜索使用的数据
    DrawerMainView drawerView;
    List resultList; // 搜索结果信息列表数据

    // 搜索结果
    SearchResultListView resultListView;
    private LinearLayout localLayout;
    private RelativeLayout emptyTipLayout;

    private boolean voiceEnabled;
    private ImageView voiceButton;
    private ImageView clearButton;

    // 搜索计数器
    private long localSearchCount = 0;
    /**
     * Only nextSearchId changes these counters and they are never reset, so ids only grow for the
     * life of this view.
     */
    private long webSearchCount = 0;

    private boolean searching = false;

    SearchManager searchHelper;
    EditText searchInput;

    /**
     * The pager code below uses the literals 0 and 1 for pages, while search targets use 0 for
     * local and 2 for web, so a page index is not a search target.
     */
    private final int localTabIndex = 0;
    private final int webTabIndex = 1;

    String lastQuery = "";
    String pendingQuery = "";

    /**
     * The inflation constructor runs before the children exist, so it does no view lookups.
     */
    public SearchLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context);
    }

    /**
     * voiceEnabled is read once here; refreshButtons uses it to decide whether an empty box shows
     * the voice button.
     */
    private void init(Context context) {
        this.context = context;
        launcherHost = (LauncherHost) AppDataHolder.getLauncherHost();
        voiceEnabled = ActivityUtils.isVoiceSearchSupported(context);
        launcher = AppDataHolder.getLauncher();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Expects a layout that contains every id looked up here; findViewById returns null for a
     * missing id, and the calls that follow would then fail.
     */
    private void bindViews() {
        tabs = (ViewPagerTab) findViewById(R.id.search_tabs);
        pager = (ViewPager) findViewById(R.id.search_pager);

        searchButton = (Button) findViewById(R.id.search_submit_button);
        searchInput = (EditText) findViewById(R.id.search_input);
        // textWatcher is already non-null here because field initializers run after the
        // LinearLayout super constructor, before the constructor body.
        searchInput.addTextChangedListener(textWatcher);
        clearButton = (ImageView) findViewById(R.id.search_clear_button);
        voiceButton = (ImageView) findViewById(R.id.search_voice_button);

        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

        String[] tabTitles = new String[]{context.getString(R.string.search_tab_title_local),
                context.getString(R.string.search_tab_title_web)};
        tabs.setTitles(tabTitles);
        // 18dp is converted to pixels, e.g. 36 px on a screen with density 2.0.
        tabs.setTitleTextSize(DisplayUtils.dipToPx(context, 18.0F));
        tabs.setTabBackground(context.getResources().getDrawable(R.drawable.searchbox_tab_indicator_bg));
        tabs.setSelectedTabDrawable(context.getResources().getDrawable(R.drawable.searchbox_tab_indicator_selected));
        tabs.setIndicatorLineDrawable(context.getResources().getDrawable(R.drawable.searchbox_tab_indicator_line));

        pager.setPageListener(new SearchPagerListener(this));
    }

    /**
     * Built during field initialization with a reference to this layout before init has run, so it
     * must not use layout state at construction.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * A single static weak cache is shared by all instances; once no strong reference remains the
     * bitmap can be reclaimed, and the next call decodes it again.
     */
    private static WeakReference cachedBitmapRef;

    /**
     * 提交搜索关键词
     */
    public void submitSearch(CharSequence word) {
        // Rejects null, empty and whitespace-only input, so "  " does nothing, but a valid word is
        // passed on untrimmed.
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(word.toString().trim())) {
            openSearchUrl(word, -1);
            //保存搜索记录
            SearchHistoryHelper.saveHistory(getContext(), word.toString(), 2, 3);
            // Runs only after the URL has been opened, so a word is recorded only when a search
            // was actually sent.
            SearchRecorder.record(context, word.toString());
        }
    }

    /**
     * 打开搜索页面
     */
    private void openSearchUrl(CharSequence word, int provider) {
        // 跳转到搜索页
        String url = BaiduSearchUrls.buildSearchUrl(word.toString(), provider);
        ActivityHelper.openUrl(context, url);
    }

    /**
     * An empty box hides clear with INVISIBLE, which keeps its layout space. Typed text makes
     * voice GONE, which frees its space for the clear button.
     */
    final void refreshButtons() {
        if (StringUtils.isEmpty(searchInput.getText().toString())) {
            clearButton.setVisibility(View.INVISIBLE);
            if (voiceEnabled) {
                voiceButton.setVisibility(View.VISIBLE);
            } else {
                voiceButton.setVisibility(View.INVISIBLE);
            }
        } else {
            clearButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * 切换最近记录区与搜索结果列表的显示
     */
    private void showLocalResults(boolean showResult) {
        // When the local page is not current, the recent area is made visible but its list and tip
        // are not refreshed.
        if (showResult) {
            localLayout.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            //当前不是本地搜索界面
            if (pager.getCurrentPage() != 0) {
                return;
            }

            ArrayList result = searchDataSource.getRecentItems("zero_scr_local");
            TextView tip = (TextView) emptyTipLayout.findViewById(R.id.empty_tip);
            ImageView icon = (ImageView) emptyTipLayout.findViewById(R.id.empty_icon);

            // A null or empty recent list hides the icon and shows the no-apps tip; the adapter
            // still receives the list, even when it is null.
            if (result == null || result.size() == 0) {
                icon.setVisibility(View.GONE);
                tip.setText(context.getString(R.string.search_no_installed_app));

            } else {
                icon.setVisibility(View.VISIBLE);
                tip.setText(context.getString(R.string.search_view_installed_app));
            }
            resultAdapter.setItems(result);
        } else {
            localLayout.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据不同的page自动获取相应的searchId
     */
    private long nextSearchId(int searchFrom) {
        // Pre-increment means the first local search gets 1 and the next gets 2, while
        // currentSearchId still returns 0 before any search. Targets other than 0 and 2, e.g. 1,
        // get -100 and leave both counters unchanged.
        if (searchFrom == 0) {
            return ++localSearchCount;
        } else if (searchFrom == 2) {
            return ++webSearchCount;
        } else {
            return -100;
        }
    }

    /**
     * 获取不同的page正在显示界面的searchId
     */
    final long currentSearchId(int searchFrom) {
        // Reads a counter without changing it. Unlike nextSearchId, it throws for any target other
        // than 0 or 2.
        if (searchFrom == 0) {
            return localSearchCount;
        } else if (searchFrom == 2) {
            return webSearchCount;
        } else {
            throw new RuntimeException("Error search target value.");
        }
    }

    /**
     * The mode is checked only when decoding, so a cached bitmap is returned whatever the current
     * mode is.
     */
    final Bitmap getBackgroundBitmap() {
        Bitmap bitmap;
        if (cachedBitmapRef == null || cachedBitmapRef.get() == null) {
            if (AppDataHolder.isAlternateMode()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.search_background);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_bottom);
            }

            cachedBitmapRef = new WeakReference(bitmap);
        }
        // On a cache hit bitmap is never assigned, so the result always comes from the reference.
        return (Bitmap) cachedBitmapRef.get();
    }

    @Override
    public void onClick(View v) {
        // Page 1 submits a web search. Page 0 starts a local task only for non-empty input and
        // first swaps the recent area for the result list. Any other page does nothing.
        if (searchButton == v) {
            if (pager.getCurrentPage() == 1) {
                CharSequence word = searchInput.getText();
                submitSearch(word);
            } else if (pager.getCurrentPage() == 0) {
                String input = searchInput.getText().toString();
                if (!StringUtils.isEmpty(input)) {
                    showLocalResults(false);
                    // Each local submit takes a new id, so an id identifies one submission.
                    new LayoutSearchTask(this, input, 0, nextSearchId(0)).execute();
                }
            }
        } else if (clearButton == v) {
            // setText notifies the attached TextWatcher just as typing does, so clearing goes
            // through the same text-change path.
            searchInput.setText("");
        }
    }
}
