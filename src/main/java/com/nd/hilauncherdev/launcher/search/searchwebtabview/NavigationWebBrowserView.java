package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

/**
 * The search screen's browser: shows the search engine's results for the word (the word is kept
 * in the searched words); back goes back a page, and from the first page back to the hot words.
 */
public class NavigationWebBrowserView extends FrameLayout {

    final Context context;
    final NavigationSearchView searchView;
    final WebView webView;

    public NavigationWebBrowserView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void search(String query) {
        if (query == null || query.trim().length() == 0) {
            return;
        }
        NavigationHelper.addSearchHistory(context, query);
        int engine = ThemeDataManager.isChineseVersion() ? LauncherPrefs.getInstance().getWidgetSearchEngine() : 3;
        webView.loadUrl(SearchManager.buildSearchUrl(query, engine));
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            searchView.switchMode(searchView.modeHotWords, "");
        }
    }
}
