/*
 * Runs the game search screen: it first shows a hot-word list and a related-games grid, then pages
 * of search results for a typed keyword, and showState switches the layout among loading, hot
 * words, results, no results and network error. Hot words go out with request code 10001 and
 * searches with 10002 through sendRequestSilently, and each reply goes to whatever requestHandler
 * held when it was sent. Handler, listener and thread classes get this activity and call back
 * through the static accessors to change state, read resultItems or clear the searching flag. The
 * size of resultItems is the offset of the next page, so clearing it restarts paging.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dm.common.gamecenter.bean.c2s.C2sSearchGameInfo;
import cn.dm.common.gamecenter.view.ClearEditText;
import cn.dm.common.gamecenter.view.MyGameListView;
import cn.dm.download.bean.DownloadAppInfo;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppManager;
import com.daldato.launcher.exported.GameListItem;
import com.daldato.launcher.exported.GameSearchLoadThread;
import com.daldato.launcher.exported.HotWordAdapter;
import com.daldato.launcher.exported.HotWordItemClickListener;
import com.daldato.launcher.exported.NetErrorClickListener;
import com.daldato.launcher.exported.NetworkUtil;
import com.daldato.launcher.exported.ListBorderListener;
import com.daldato.launcher.exported.OnEditTextChangeZeroListener;
import com.daldato.launcher.exported.RelatedGameAdapter;
import com.daldato.launcher.exported.RelatedItemClickListener;
import com.daldato.launcher.exported.RequestParams;
import com.daldato.launcher.exported.ResponseParams;
import com.daldato.launcher.exported.SearchBorderListener;
import com.daldato.launcher.exported.SearchRefreshHandler;
import com.daldato.launcher.exported.SearchRequestHandler;
import com.daldato.launcher.exported.SearchResultAdapter;
import com.daldato.launcher.exported.SearchResultItemClickListener;
import com.daldato.launcher.exported.SearchTextClearedListener;
import com.daldato.launcher.exported.SearchUpdateHandler;
import com.daldato.launcher.exported.ServerResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主页面
 */
public class GameSearchActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView backImage;
    private ClearEditText searchEdit;
    private Button searchButton;
    private LayoutInflater layoutInflater;

    private LinearLayout hotSearchLayout;
    private ListView hotSearchList;
    /**
     * Stays null until setHotWordRequest stores a hot-word reply; onBackPressed reloads hot words
     * only while it is null.
     */
    private ServerResult hotWordRequest;

    private GridView relatedGrid;
    private RelatedGameAdapter relatedAdapter;
    /**
     * Set by setGameListRequest and passed to a new RelatedGameAdapter each time it is set.
     */
    private ServerResult gameListRequest;


    /**
     * Checked in onCreate and in the search tap; startInitialLoad runs only while it is false.
     */
    private boolean loadingHotWords = false;

    private LinearLayout searchResultLayout;//搜索结果页面
    private LinearLayout noResultLayout;//无匹配结果
    private MyGameListView searchResultList;//搜索结果列表

    private View netErrorView;//网络错误页面
    private TextView networkStatusContent;
    private TextView networkStatusClick;
    private View networkStatusProgress;

    private View footerView;//列表底部刷新按钮
    private View footerLayout;
    private TextView footerLoadingText;
    private TextView footerRefreshText;

    /**
     * Chooses where STATE_NETWORK_ERROR shows: true puts the error text in the list footer so the
     * loaded results stay visible, false shows the full-page error view with its retry text.
     * Cleared on each new search and on going back to hot words.
     */
    private boolean searchFailed = false;//判断是否搜索失败

    /**
     * Shared with the handlers through getResultItems; its size is the offset sent with the next
     * page, and onActivityResult indexes it by request code.
     */
    private List resultItems; //搜索结果数据
    private ServerResult searchRequest;//搜索
    private SearchResultAdapter resultLoader;
    private HotWordAdapter searchLoader; //搜索

    private AppManager appManager;
    private RelativeLayout mainLayout;

    /**
     * 网络请求结果处理
     */
    public Handler requestHandler = new SearchRequestHandler(this);

    public Handler updateHandler = new SearchUpdateHandler(this);

    public Handler refreshHandler = new SearchRefreshHandler(this);

    /**
     * LISTVIEW滑动监听
     */
    ListBorderListener borderListener = new SearchBorderListener(this);

    /**
     * 网络错误页面和列表底部的点击事件
     */
    View.OnClickListener clickListener = new NetErrorClickListener(this);

    /**
     * 编辑框清空时的监听
     */
    OnEditTextChangeZeroListener emptyTextListener = new SearchTextClearedListener(this);

    /**
     * 界面形态
     */
    private static final int STATE_LOADING = 1; // 加载中
    private static final int STATE_HOT_WORDS = 2; // 热词页面
    private static final int STATE_RESULT_LOADING = 3; // 搜索结果
    private static final int STATE_RESULT_EMPTY = 4; // 无搜索结果
    private static final int STATE_NETWORK_ERROR = 5; // 网络出错

    /**
     * startSearch sends nothing while this is true, so a repeated scroll or footer tap cannot queue
     * a second page request. A tap on search clears it and starts the new search.
     */
    private boolean searching = false; // 正在搜索行为
    /**
     * Sent as the limit of each search request; because the offset equals the held count, a first
     * page of 24 items makes the next request ask from offset 24.
     */
    private static final int MAX_ROWNUM = 24;// 每次请求的结果数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_search_main);
        appManager = AppManager.getInstance(this);
        layoutInflater = LayoutInflater.from(this);
        // Created before initViews and before any request, so startSearch and the handlers can
        // read its size; later searches clear this same list rather than replacing it.
        resultItems = new ArrayList();
        initViews();

        // Network type 0 is treated as no connection: the user is notified and the full-page error
        // view shows, with no request sent; otherwise the hot words load first.
        if (NetworkUtil.getNetworkType(activity) == 0) {
            NetworkUtil.notifyNoNetwork(activity);
            showState(STATE_NETWORK_ERROR);
        } else {
            loadHotWords();
            if (!loadingHotWords) {
                startInitialLoad();
            }
        }
    }

    /**
     * Starts GameSearchLoadThread with this activity; used at creation and after each search tap,
     * each time only while no hot-word load is flagged.
     */
    private void startInitialLoad() {
        Thread thread = new GameSearchLoadThread(this);
        thread.start();
    }


    /**
     * Rebuilds the related-games grid from gameListRequest, installing a new adapter and item
     * click listener on each call, so the field must be set first.
     */
    private void setupRelatedGrid() {
        relatedAdapter = new RelatedGameAdapter(activity, gameListRequest);
        relatedGrid.setAdapter(relatedAdapter);
        relatedGrid.setOnItemClickListener(new RelatedItemClickListener(this));
    }


    /**
     * 改变页面状态显示
     *
     * @param stateFlag
     */

    private void showState(int stateFlag) {
        // Each case sets only the views it names; any view a case does not touch keeps its
        // previous visibility.
        switch (stateFlag) {
            // Reuses the full-page error view as a loading panel: the point_1 text with a progress
            // bar and no retry text, on a grey background.
            case STATE_LOADING:
                mainLayout.setBackgroundColor(Color.parseColor("#d8d8d8"));
                netErrorView.setVisibility(View.VISIBLE);
                hotSearchLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);

                networkStatusContent.setText(R.string.network_status_point_1);
                networkStatusClick.setVisibility(View.GONE);
                networkStatusProgress.setVisibility(View.VISIBLE);
                break;

            case STATE_HOT_WORDS:
                // Going back to hot words discards the result list and drops resultLoader, so the
                // next search starts at offset 0.
                if (resultItems != null) {
                    resultItems.clear();
                    resultLoader = null;
                }
                mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                netErrorView.setVisibility(View.GONE);
                hotSearchLayout.setVisibility(View.VISIBLE);//热词
                noResultLayout.setVisibility(View.GONE);//没有搜索结果
                searchResultLayout.setVisibility(View.GONE);//是否是加载结果列表

                break;
            case STATE_RESULT_LOADING:
                mainLayout.setBackgroundColor(Color.parseColor("#d8d8d8"));
                netErrorView.setVisibility(View.GONE);
                hotSearchLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);

                searchResultLayout.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.VISIBLE);
                break;
            // Keeps the result container visible but swaps the list for the no-result layout
            // inside it.
            case STATE_RESULT_EMPTY:
                mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                netErrorView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                hotSearchLayout.setVisibility(View.GONE);

                noResultLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.VISIBLE);
                break;
            // Leaves the background and the hot-word and result layouts as they were.
            case STATE_NETWORK_ERROR:
                // During paging the error goes to the list footer, whose layout takes the retry
                // tap through clickListener.
                if (searchFailed) {
                    footerRefreshText.setText(R.string.network_status_point_3);
                    footerLoadingText.setText(R.string.network_status_point_2);
                    footerRefreshText.setVisibility(View.VISIBLE);
                } else {
                    netErrorView.setVisibility(View.VISIBLE);
                    networkStatusContent.setVisibility(View.VISIBLE);
                    networkStatusContent.setText(R.string.network_status_point_2);
                    networkStatusProgress.setVisibility(View.GONE);
                    networkStatusClick.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Shows the loading panel, then sends the hot-word request with code 10001; the
     * S2cHotSearchInfo reply goes to the requestHandler held at this moment.
     */
    private void loadHotWords() { // 加载热词
        showState(STATE_LOADING);
        String url = "/game/hotword";
        sendRequestSilently(new RequestParams(url, "", 1), new ResponseParams(10001, "", "cn.dm.common.gamecenter.bean.s2c.S2cHotSearchInfo", requestHandler));
    }

    /**
     * Looks up every view and binds the click, border and text-cleared listeners; netErrorView and
     * the list footer share clickListener.
     */
    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_gamesearch_main);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        searchEdit.setOnEditextChangeZeroListener(emptyTextListener);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);

        hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hotsearch_list);
        hotSearchList = (ListView) findViewById(R.id.lv_hotsearch_list);
        relatedGrid = (GridView) findViewById(R.id.gv_related);
        hotSearchList.setOnItemClickListener(new HotWordItemClickListener(this));

        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_nosearch_result);
        searchResultList = (MyGameListView) findViewById(R.id.lv_search_result_list);
        searchResultList.setOnBorderListener(borderListener);
        searchResultList.setOnItemClickListener(new SearchResultItemClickListener(this));

        netErrorView = findViewById(R.id.rl_net_error);
        networkStatusContent = (TextView) findViewById(R.id.network_status_point_content);
        networkStatusClick = (TextView) findViewById(R.id.network_status_point_click);
        networkStatusProgress = findViewById(R.id.network_status_point_progressbar);
        netErrorView.setOnClickListener(clickListener);

        // footer
        footerView = layoutInflater.inflate(R.layout.listview_footer_layout, null);
        // The footer is inflated without a parent and added to the result list, so it shows below
        // the loaded items.
        searchResultList.addFooterView(footerView);
        footerLayout = footerView.findViewById(R.id.listView_footer_layout);
        footerLoadingText = (TextView) footerView.findViewById(R.id.listView_footer_loading);
        footerRefreshText = (TextView) footerView.findViewById(R.id.listView_footer_refresh);
        footerLayout.setOnClickListener(clickListener);

        // resultLoader is still null on first creation, so the error view starts out showing the
        // point_1 text with no retry text.
        if (resultLoader == null) {
            netErrorView.setVisibility(View.VISIBLE);
            networkStatusContent.setVisibility(View.VISIBLE);
            networkStatusContent.setText(R.string.network_status_point_1);
            networkStatusClick.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is used as a position in resultItems: with 5 items, code 3 updates item
        // 3 and code 7 is skipped by the size check.
        if (data != null) {
            DownloadAppInfo mFetchDownloadAppInfo = (DownloadAppInfo) data.getExtras().getSerializable("downloadappinfo");
            if (resultItems != null) {
                if (resultItems.size() > requestCode) {
                    ((GameListItem) resultItems.get(requestCode)).setDownloadAppInfo(mFetchDownloadAppInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.btn_search) {
            // Surrounding spaces are trimmed, so a query of only spaces counts as empty and shows
            // the toast instead of searching.
            String query = searchEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(query)) {
                hideKeyboard();
                searchFailed = false;
                showState(STATE_LOADING);
                // Emptying the list before startSearch makes the new search ask from offset 0.
                resultItems.clear();
                // A pending search or page is dropped: its reply goes to the old handler.
                searching = false;
                requestHandler = new SearchRequestHandler(this);
                // startSearch reads requestHandler at send time, so this search replies to the
                // handler just created.
                startSearch(query);
                if (!loadingHotWords) {
                    startInitialLoad();
                }
            } else {

                Toast toast = Toast.makeText(activity, "输入的关键字不能为空！", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // From results, back returns to the hot-word page instead of leaving; the hot words are
        // requested again only when none have been stored.
        if (searchResultLayout.getVisibility() == View.VISIBLE) {
            searchFailed = false;
            resultItems.clear();
            showState(STATE_HOT_WORDS);
            if (hotWordRequest == null) {
                loadHotWords();
            }
        } else {
            finishActivity();
        }
    }

    /**
     * Sends nothing while a search is in flight; otherwise marks one in flight and asks for
     * MAX_ROWNUM items of the keyword starting at the current result count.
     */
    private void startSearch(String keyWord) {
        if (!searching) {
            searching = true;
            String url = "game2/search";
            C2sSearchGameInfo c2sSearchGameInfo = new C2sSearchGameInfo();
            int offset = resultItems != null ? resultItems.size() : 0;
            c2sSearchGameInfo.setLimit(MAX_ROWNUM);
            c2sSearchGameInfo.setW(keyWord);
            c2sSearchGameInfo.setOffset(offset);
            // Code 10002 with the S2cGameListAppInfo class; the reply goes to requestHandler as it
            // stands now.
            sendRequestSilently(new RequestParams(url, "", c2sSearchGameInfo, 1), new ResponseParams(10002, "", "cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo", requestHandler));

        }
    }


    // Static accessors used by the handlers and listeners of this screen
    public static void showState(GameSearchActivity activity, int stateFlag) {
        activity.showState(stateFlag);
    }

    public static List getResultItems(GameSearchActivity activity) {
        return activity.resultItems;
    }

    /**
     * Besides a search tap, this is the only path that clears the in-flight flag; while it stays
     * true, searchMore sends nothing.
     */
    public static void setSearching(GameSearchActivity activity, boolean searching) {
        activity.searching = searching;
    }

    public static void setSearchFailed(GameSearchActivity activity, boolean searchFailed) {
        activity.searchFailed = searchFailed;
    }

    public static void setHotWordRequest(GameSearchActivity activity, ServerResult hotWordRequest) {
        activity.hotWordRequest = hotWordRequest;
    }

    public static void setGameListRequest(GameSearchActivity activity, ServerResult gameListRequest) {
        activity.gameListRequest = gameListRequest;
        // Storing the result rebuilds the related grid at once, so this has to run on the UI
        // thread.
        activity.setupRelatedGrid();
    }

    /**
     * Re-reads the keyword from the edit box rather than keeping the searched one, and asks from
     * the current result count, so it fetches the next page.
     */
    public static void searchMore(GameSearchActivity activity) {
        activity.startSearch(activity.searchEdit.getText().toString().trim());
    }

    public static void loadHotWords(GameSearchActivity activity) {
        activity.loadHotWords();
    }
}
