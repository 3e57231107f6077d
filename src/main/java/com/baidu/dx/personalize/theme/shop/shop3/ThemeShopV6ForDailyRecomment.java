/*
 * Builds a scrolling page of recommended theme series with a banner header, two waiting panels and
 * a network error panel. bindView inflates the layout and wires the list, header, scroll listener
 * and retry button through initViews. It then either shows the error panel or starts background
 * work for the loading state, the recommendation data and the first page. updateSeriesList keeps
 * the fetched groups that have enough themes, appends them to the adapter and hides the waiting
 * and error panels. Most methods use views that initViews assigns, so bindView must run before
 * them.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.adapter.DailyRecommendAdapter;
import com.baidu.dynamicloader.view.NetErrorAndSettingView;
import com.baidu.dx.personalize.theme.shop.shop3.customview.RecommendCustomThemeSeriesView;
import com.baidu.dx.personalize.theme.shop.shop3.customview.TopBannerView;
import com.baidu.dx.personalize.theme.shop.shop3.model.DailyRecommendGroup;
import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeShopV6ForDailyRecomment extends CommonAppView {

    ListView themeListView;
    TopBannerView topBannerView;
    LinearLayout waitLayout;
    LinearLayout waitLayout2;
    NetErrorAndSettingView netErrorView;
    private View refreshButton;
    boolean canLoadMore = true;
    boolean canRefresh = true;
    int pageIndex = 1;
    /**
     * Item count requested by the first page load in bindView.
     */
    int loadCount = 3;
    int itemCount = 0;
    int pageSize = 100;
    int currentCount = 0;
    int maxItemCount = 0;
    /**
     * Set when the error panel is shown and cleared once series data arrives.
     */
    boolean netErrorShown = false;
    RecommendCustomThemeSeriesView seriesView;
    public DailyRecommendAdapter adapter;
    Context context;
    List recommendList;
    private List themeSeriesList = new ArrayList();
    private HashMap cache = new HashMap();
    private LayoutInflater inflater;

    public ThemeShopV6ForDailyRecomment(Context context) {
        super(context);
        this.context = context;
    }

    public void showLoadingView() {
        waitLayout.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        ThreadUtil.execute(new LoadThemeListTask(this));
    }

    public void requestData() {
        ThreadUtil.execute(new FetchRecommendTask(this));
    }

	public void bindView(HashMap params, MyPhoneLazyViewPager viewpager) {
    	inflater = LayoutInflater.from(context);
        // Inflates the layout into this view itself, so the findViewById calls in initViews search
        // it.
        LayoutInflater.from(context).inflate(R.layout.theme_shop_v2_theme_daily_recommended, this);
        initViews(viewpager);
        // Without a network no request is started and only the error panel is shown.
        if (!BuildUtils.isNetworkAvailable(getContext())) {
            showNetErrorView();
        } else {
            showLoadingView();
            requestData();
            loadThemePage(1, loadCount);
        }
    }

    private void showNetErrorView() {
        waitLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while it is hidden.
        themeListView.setVisibility(View.INVISIBLE);
        netErrorShown = true;
    }

    private void initViews(MyPhoneLazyViewPager viewpager) {
        themeListView = (ListView) findViewById(R.id.theme_shop_theme_list_daily);

        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
        netErrorView = (NetErrorAndSettingView) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshButton.setOnClickListener(new RetryClickListener(this));

        waitLayout.setVisibility(View.VISIBLE);
        topBannerView = new TopBannerView(context);
        seriesView = (RecommendCustomThemeSeriesView) topBannerView.findViewById(R.id.theme_shop_recommend_series);
        LinearLayout selectView = (LinearLayout) topBannerView.findViewById(R.id.select_View);
        selectView.setOnClickListener(new OpenThemeDayListener(this));
        // The header is added before setAdapter, which older Android versions require. Passing
        // false makes the banner unselectable.
        themeListView.addHeaderView(topBannerView, null, false);
        themeListView.setOnScrollListener(scrollListener);

        adapter = new DailyRecommendAdapter(getContext());
        themeListView.setAdapter(adapter);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is still null if the view is attached before bindView has run.
        if (themeListView != null) {
            themeListView.post(new FocusListRunnable(this));
        }
    }

    public static int getItemWidth(Context context) {
        // Splits the screen width, less 32 dp, into three columns and scales by 1.647619. For
        // example, if the screen is 1080 px wide and 32 dp converts to 96 px, then (1080 - 96) / 3
        // = 328 and 328 * 1.647619 ≈ 540.4, which is cast to 540.
        return (int) (((DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 32.0f)) / 3) * 1.647619f);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    void loadThemePage(int pageIndex, int count) {
        ThreadUtil.execute(new FetchPageTask(this, pageIndex, count));
    }

    Handler handler = new RecommendMessageHandler(this);

    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener2(this);

    /**
     * Synchronized on this view, so two calls cannot interleave the clearing and refilling of
     * themeSeriesList.
     */
    synchronized void updateSeriesList(List seriesItemList) {
        themeListView.setVisibility(View.VISIBLE);
        netErrorShown = false;
        // For null or empty input the list is still made visible and the flag is cleared, but the
        // waiting panels stay on.
        if (seriesItemList != null && seriesItemList.size() > 0) {
            if (themeSeriesList != null) {
                // Cleared first so that series from an earlier call are not carried over.
                themeSeriesList.clear();
                // 只保留至少有6个主题的系列
                for (int i = 0; i < seriesItemList.size(); i++) {
                	DailyRecommendGroup item = (DailyRecommendGroup) seriesItemList.get(i);
                    // Null groups and groups without a theme list are dropped. A group with
                    // exactly six themes is kept.
                    if (item != null && item.themes != null && item.themes.size() >= 6) {
                        themeSeriesList.add(item);
                    }
                }
                adapter.addItems(themeSeriesList);
                adapter.notifyDataSetChanged();
                waitLayout.setVisibility(View.GONE);
                waitLayout2.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
            }
        }
    }
}
