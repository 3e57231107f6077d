/*
 * Entry screen for search: an optional "keyword" extra fills in the toolbar, the toolbar is linked
 * to the results view, and the first resume starts a search. Later lifecycle callbacks go to the
 * toolbar so it can pause, stop and release its work along with the activity.
 */
package com.baidu.dx.personalize.search.activity;

import android.os.Bundle;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.search.view.SearchAppleView;
import com.baidu.dx.personalize.search.view.SearchToolbar;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.StringUtils;

/**
 * 搜索功能入口
 */
public class ThemeShopSearchActivity extends HiActivity {
    private SearchAppleView appleView;
    private SearchToolbar toolbar;
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_shop_search_activity);

        String extra = getIntent().getStringExtra("keyword");

        toolbar = (SearchToolbar) findViewById(R.id.search_toolbar);
        // A null or empty extra leaves the toolbar's keyword untouched.
        if (!StringUtils.isEmpty((CharSequence) extra)) {
            toolbar.setKeyword(extra);
        }

        appleView = (SearchAppleView) findViewById(R.id.search_appleview);
        toolbar.setAppleView(appleView);
        toolbar.setSearchType(1);
        StatisticsReporter.submitEventLabel(this, 15051301, "enter");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits the automatic search to the first resume, so returning from another
        // screen does not repeat it; the search runs even without a keyword.
        if (firstResume) {
            toolbar.startSearch();
            firstResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        toolbar.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        toolbar.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toolbar.destroy();
    }
}
