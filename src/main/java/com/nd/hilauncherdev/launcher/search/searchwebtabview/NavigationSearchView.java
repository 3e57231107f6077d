/*
 * Holds the search screen and swaps its single content child between hot-word, guessing, wait,
 * full-search and web-browser views. The host must call setSearchInput and setActivity, then init,
 * which fetches the SearchManager and shows hot words. Non-blank typing moves to guessing unless
 * the browser is showing, and submitting moves to the browser. Wait mode shows a wait view while
 * starting the full search. Child views are built lazily through NavigationViewFactory and kept
 * for reuse, while the static result sets and cached groups are shared by every instance.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultSet;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.AppInfoBinder;
import com.nd.hilauncherdev.launcher.search.common.SearchWaitView;

/**
 *
 * 搜索框的容器
 *
 */
public class NavigationSearchView extends FrameLayout {

    private Context context;

    /**
     * These fields are static, so their contents outlive this view and are shared with any other
     * instance.
     */
    public static SearchResultSet hotWordItems;

    public static SearchResultSet guessItems;
    public static SearchResultSet advancedItems;
    /**
     * Set by init from the theme model. The cast throws ClassCastException if that model is not an
     * AppInfoBinder.
     */
    public static AppInfoBinder launcherDataModel;
    private LinearLayout contentLayout;
    public EditText searchInput;

    private NavigationHotWordAndHistoryView hotWordView;

    private GuessingWordView guessingView;

    private NavigationAdvancedSearchView advancedView;

    private NavigationWebBrowserView webBrowserView;
    public SearchManager searchManager;

    /** The last search's app, history and novel groups, kept for the next search's first results. */
    public static SearchResultGroup cachedAppGroup;
    public static SearchResultGroup cachedHistoryGroup;
    public static SearchResultGroup cachedNovelGroup;
    public Activity hostActivity;

    private SearchWaitView waitView;

    /**
     * Final fields with constant initializers are compile-time constants, which lets switchMode
     * and onKeyDown use them as case labels.
     */
    public final int modeHotWords = 1;
    public final int modeGuessing = 2;
    public final int modeAdvanced = 3;
    public final int modeWebBrowser = 4;
    public final int modeWait = 5;

    /**
     * Starts in hot-word mode, matching the view that init shows.
     */
    private int currentMode = modeHotWords;

    public NavigationSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public NavigationSearchView(Context context) {
        super(context);
        this.context = context;
    }

    public void init() {
        searchManager = SearchManager.getInstance(context);
        launcherDataModel = (AppInfoBinder) ThemeDataManager.getModel();
        // The layout must already contain content_linearlayout. switchMode below calls
        // searchInput.setText without a null check, so setSearchInput must be called first.
        contentLayout = (LinearLayout) findViewById(R.id.content_linearlayout);
        switchMode(modeHotWords, "");
    }

    public void onTextSubmitted(CharSequence keyWord) {
        // Blank input such as "   " is ignored. Otherwise the untrimmed text goes to the browser
        // and into the input box.
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWord.toString().trim())) {
            return;
        }

        switchMode(modeWebBrowser, keyWord.toString());
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "  cat " becomes "cat" and starts a guessing search, while whitespace-only
        // text gives an empty query and changes nothing. While the browser is showing, typing does
        // not leave it.
        String query = TextUtils.isEmpty(s) ? null : s.toString().trim();

        if (!TextUtils.isEmpty(query) && modeWebBrowser != currentMode) {
            switchMode(modeGuessing, query.toString());
        }
    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public void setSearchInput(EditText searchInput) {
        this.searchInput = searchInput;
    }

    public String getQuery() {
        return searchInput.getText().toString();
    }

    /**
     * Drops only the reference, so the next switch to browser mode builds a new view through the
     * factory.
     */
    public synchronized void releaseWebBrowser() {
        if (webBrowserView != null ) {
            webBrowserView = null;
        }
    }

    public synchronized void switchMode(int mode, String query) {
        // The full-search view is shown only when coming from wait mode. Any other request returns
        // before the content is cleared, so the current view stays.
        if (mode == modeAdvanced && currentMode != modeWait) {
            return;
        }
        // Only one child is attached at a time. The previous one is detached but kept in its field
        // for reuse.
        contentLayout.removeAllViews();
        switch (mode) {
            case modeHotWords: //显示热词界面
                if (hotWordView == null) {
                    hotWordView = NavigationViewFactory.createHotWordView(context, this);
                }

                // The input box is emptied whenever hot words are shown, including after a back
                // press.
                hotWordView.refresh();
                searchInput.setText("");

                currentMode = modeHotWords;
                contentLayout.addView(hotWordView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                break;
            case modeGuessing: // 显示猜你想搜的词
                if (guessingView == null) {
                    guessingView = NavigationViewFactory.createGuessingView(context, this);
                }

                // A new search starts on every call, so each text change in guessing mode launches
                // another task.
                guessingView.search(query);

                contentLayout.addView(guessingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                currentMode = modeGuessing;
                break;
            case modeAdvanced: // 全面搜索
                if (advancedView == null) {
                    advancedView = NavigationViewFactory.createAdvancedView(context, this);
                }

                contentLayout.addView(advancedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                currentMode = modeAdvanced;
                break;
            case modeWebBrowser:
                if (webBrowserView == null) {
                    webBrowserView = NavigationViewFactory.createWebBrowserView(context, this);
                }

                // currentMode is set before the input text changes. If onTextChanged is called for
                // this change, it sees browser mode and does not switch to guessing.
                currentMode = modeWebBrowser;
                webBrowserView.search(query);
                if(searchInput != null) {
                    searchInput.setText(query);
                    searchInput.setSelection(query.length());
                }
                contentLayout.addView(webBrowserView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

                StatisticsReporter.submitEventLabel( context, 59011815, "0p");

                break;
            case modeWait:
                // Attaches the wait view and starts the full search in the same call. The
                // full-search view itself is attached only by a later switchMode to modeAdvanced
                // while this mode is current.
                if (waitView == null) {
                    waitView = new SearchWaitView(context);
                }

                contentLayout.addView(waitView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

                if (advancedView == null) {
                    advancedView = NavigationViewFactory.createAdvancedView(context, this);
                }
                advancedView.search(query);

                currentMode = modeWait;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // In hot-word mode, back gets the default handling. In browser mode it navigates the
        // browser back and consumes the key. Every other mode returns to hot words and consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentMode) {
                case modeHotWords:
                    b = super.onKeyDown(keyCode, event);
                    break;
                case modeWebBrowser:
                    webBrowserView.goBack();
                    break;
                default:
                    switchMode(modeHotWords, "");
                    break;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Creates the hot-word view if needed and loads hot words without changing mode or attaching
     * the view.
     */
    public void showHotWords() {
        if (hotWordView == null) {
            hotWordView = NavigationViewFactory.createHotWordView(context, this);
        }
        hotWordView.loadHotWords();
    }
}
