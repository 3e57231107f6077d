package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.launcher.search.inapp.InappData;
import com.nd.hilauncherdev.launcher.search.inapp.InappManager;

/**
 * The search screen's browser: shows the search engine's results for the word (the word is kept
 * in the searched words), with a video of the phone whose name holds the word above them; page 1
 * shows what the phone holds for the word instead. Back goes back a web page, and from the first
 * page back to the hot words.
 */
public class NavigationWebBrowserView extends LinearLayout {

    final Context context;
    final NavigationSearchView searchView;
    final WebView webView;
    final InappManager inappSearcher = new InappManager();
    volatile InappData inappResult;
    final Handler handler = new Handler(new WebBrowserMessageHandler(this));
    final LinearLayout videoPanel;
    final LinearLayout videoContainer;
    final LinearLayout inappContainer;

    public NavigationWebBrowserView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        setOrientation(VERTICAL);

        videoPanel = new LinearLayout(context);
        videoPanel.setVisibility(View.GONE);
        videoContainer = new LinearLayout(context);
        videoContainer.setOrientation(VERTICAL);
        videoPanel.addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(videoPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout pages = new FrameLayout(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        pages.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inappContainer = new LinearLayout(context);
        inappContainer.setOrientation(VERTICAL);
        inappContainer.setVisibility(View.GONE);
        pages.addView(inappContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void search(String query) {
        if (query == null || query.trim().length() == 0) {
            return;
        }
        NavigationHelper.addSearchHistory(context, query);
        int engine = ThemeDataManager.isChineseVersion() ? LauncherPrefs.getInstance().getWidgetSearchEngine() : 3;
        showPage(0);
        webView.loadUrl(SearchManager.buildSearchUrl(query, engine));
        ThreadUtil.execute(new LoadPageTask(this, query));
    }

    /** Page 0: the web page; page 1: what the phone holds for the word. */
    void showPage(int page) {
        webView.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        inappContainer.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
    }

    public void goBack() {
        if (inappContainer.getVisibility() == View.VISIBLE) {
            showPage(0);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            searchView.switchMode(searchView.modeHotWords, "");
        }
    }
}
