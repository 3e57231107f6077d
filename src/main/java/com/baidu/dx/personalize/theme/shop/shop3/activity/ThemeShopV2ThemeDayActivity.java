/*
 * Shows a paged grid of themes from one of three sources chosen by the TagId extra: a default
 * list, a special list, or a numeric tag. onCreate binds views, picks tag and title, then queues
 * the first load. Background tasks call loadByTag, which routes to a synchronized fetch method.
 * Each fetch advances nextPage on success and posts its results to ThemeDayHandler, which updates
 * the views. canLoadMore, lastVisibleItem and totalCount are shared with the scroll listener to
 * gate further requests.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.adapter.ThemeDayGridAdapter;
import com.baidu.dynamicloader.view.NetErrorAndSettingView;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.io.Serializable;

/**
 * 主题日报、专题合辑及标签合辑的主题列表
 */
public class ThemeShopV2ThemeDayActivity extends Activity {

    /**
     * Tag value selecting the special list; matched by string against the intent extra and in
     * loadByTag.
     */
    public static String SPECIAL_TAG_ID = "-1";

    private HeaderView headerView;
    GridView gridView;
    LinearLayout waitLayout;//加载中
    LinearLayout loadMoreLayout;//加载更多
    NetErrorAndSettingView netErrorView;//网络连接错误
    private View refreshButton;//刷新按钮
    ThemeDayGridAdapter adapter;
    /**
     * Index just past the last visible grid item, written by the scroll listener's onScroll.
     */
    int lastVisibleItem = 0;
    private String defaultTagId = "0";
    int totalCount = 0;
    /**
     * Page the next fetch requests. It starts at 1 and becomes the returned page plus one after
     * each successful fetch, so a failed fetch repeats the same page.
     */
    private int nextPage = 1;
    private int pageSize = 15;

    String tagId = SPECIAL_TAG_ID;
    boolean canLoadMore = true;
    int messageWhat = 1;
    /**
     * Created while the activity is constructed, so it binds to the main looper and handleMessage
     * runs there, not on the fetch threads.
     */
    private Handler handler = new ThemeDayHandler(this);
    private AbsListView.OnScrollListener scrollListener = new ThemeDayScrollListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_v2_theme_day);

        // Read here but applied only after initViews, because setupTitleAndTag writes to
        // headerView.
        Serializable tagSer = getIntent().getSerializableExtra("TagId");
        initViews();
        setupTitleAndTag(tagSer);
        reloadData();
        // The load is queued even offline; the error view is then shown at once while that load
        // runs.
        if (!BuildUtils.isNetworkAvailable(this)) {
            showNetError();
        }
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        gridView = (GridView) findViewById(R.id.theme_shop_theme_list_grid);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        loadMoreLayout = (LinearLayout) findViewById(R.id.wait_layout2);
        netErrorView = (NetErrorAndSettingView) findViewById(R.id.neterror_layout);
        refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        waitLayout.setVisibility(View.VISIBLE);
        headerView.setGoBackListener(new FinishClickListener(this));
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOnScrollListener(scrollListener);
        adapter = new ThemeDayGridAdapter(this);
        gridView.setAdapter(adapter);
    }

    /**
     * A null extra selects the default tag. A value equal to SPECIAL_TAG_ID selects the special
     * list. Any other value is kept as the tag, titled from the TagName extra or a fixed title.
     */
    private void setupTitleAndTag(Serializable tagSer) {
        if (tagSer == null) {
            tagId = defaultTagId;
            headerView.setTitle(getString(R.string.theme_shop_theme_day_title));
        }else if(tagSer.toString().equals(ThemeShopV2ThemeDayActivity.SPECIAL_TAG_ID)){
            tagId = ThemeShopV2ThemeDayActivity.SPECIAL_TAG_ID;
            headerView.setTitle(getString(R.string.theme_shop_theme_special_title));
        } else {
            tagId = tagSer.toString();
            Serializable temp = getIntent().getSerializableExtra("TagName");
            if (temp != null) {
                headerView.setTitle(temp.toString());
            }else{
                headerView.setTitle("精选合辑");
            }
        }
    }

    /**
     * Every route requests nextPage with pageSize items, so repeated calls walk through pages in
     * order.
     */
    void loadByTag(String tagId) {
        if (tagId.equals(defaultTagId)) {
            fetchPage(nextPage, pageSize);
        }else if(tagId.equals(ThemeShopV2ThemeDayActivity.SPECIAL_TAG_ID)){
            fetchSpecialPage(nextPage,pageSize);
        } else {
            // Tags other than the default and special values must parse as an int, or parseInt
            // throws NumberFormatException.
            fetchTaggedPage(nextPage, pageSize, Integer.parseInt(this.tagId));
        }
    }

    /**
     * 显示网络错误
     */
    private void showNetError() {
        waitLayout.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);
    }

    /**
     * 重新载入数据
     */
    public void reloadData() {
        waitLayout.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        ThreadUtil.execute(new InitialLoadTask(this));
    }

    /**
     * 获取主类型页   非标签页
     */
    private synchronized void fetchPage(int page, int limit) {
        // Synchronized on the activity, so a refresh and a load-more run one at a time and do not
        // interleave their nextPage updates.
        PageInfo pageInfo = null;
        ShopItemDetail listDetail = ThemeDataLoader.getThemeDayList(getBaseContext().getApplicationContext(), page,
                limit);
        if (listDetail != null && listDetail.getInfo().isSuccess()) {
            pageInfo = listDetail.getState();
            // Example: a response reporting page 2 sets nextPage to 3.
            nextPage = pageInfo.page + 1;
        }
        // Items are null when the response is null; the handler then shows an error and uses
        // listDetail to choose its message.
        handler.obtainMessage(messageWhat, new Object[]{listDetail == null ? null : listDetail.items, pageInfo, listDetail}).sendToTarget();
    }

    /**
     * 获取主类型页   制定 TagId的主题
     */
    private synchronized void fetchTaggedPage(int page, int limit, int tagId) {
        PageInfo pageInfo = null;
        ShopItemDetail listDetail = ThemeDataLoader.getTagThemeList(this, tagId, page, limit);
        if (listDetail != null && listDetail.getInfo().isSuccess()) {
            pageInfo = listDetail.getState();
            nextPage = pageInfo.page + 1;
        }
        handler.obtainMessage(messageWhat, new Object[]{listDetail == null ? null : listDetail.items, pageInfo, listDetail}).sendToTarget();
    }

    /**
     * 获取专题页
     */
    private synchronized void fetchSpecialPage(int page, int limit) {
        PageInfo pageInfo = null;
        ShopItemDetail listDetail = ThemeDataLoader.getSpecialThemeList(this,page,limit);
        if(listDetail!=null&&listDetail.getInfo().isSuccess()){
            pageInfo = listDetail.getState();
            nextPage = pageInfo.page + 1;
        }
        handler.obtainMessage(messageWhat, new Object[]{listDetail == null ? null : listDetail.items, pageInfo, listDetail}).sendToTarget();
    }

    /**
     * The stored total is what the scroll listener compares with lastVisibleItem to stop
     * requesting pages.
     */
    void applyPageInfo(PageInfo pageInfo) {
        totalCount = pageInfo.total;
    }

}
