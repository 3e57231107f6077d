/*
 * Hosts the game center home: a view pager of four pages (download manager, two game lists and a
 * category page) under four tab titles, with a cursor image that slides between quarter-width tab
 * slots. onCreate finds the refresh views, registers the activity in GameCenter.mainActivity,
 * starts MainDataLoadThread, builds the pages and tabs, starts an update check and attaches the
 * download entrance; onDestroy releases the download page, detaches the entrance and clears the
 * registration. Results from other screens are routed by result code to a page, and startRefresh
 * and finishRefresh post delayed runnables guarded by pendingRefresh.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dm.common.gamecenter.viewpager.CustomViewPager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.networktool.util.deviceutils.DeviceInfo;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ActionType;
import com.daldato.launcher.exported.AppManager;
import com.daldato.launcher.exported.CategoryGamePage;
import com.daldato.launcher.exported.ContentHelper;
import com.daldato.launcher.exported.DownloadEntranceClickListener;
import com.daldato.launcher.exported.DownloadEntranceManager;
import com.daldato.launcher.exported.DownloadManagerPage;
import com.daldato.launcher.exported.GameCenter;
import com.daldato.launcher.exported.GameListPage;
import com.daldato.launcher.exported.MainDataLoadThread;
import com.daldato.launcher.exported.MainDownloadHandler;
import com.daldato.launcher.exported.MainNoticeHandler;
import com.daldato.launcher.exported.MainPageChangeListener;
import com.daldato.launcher.exported.NetworkUtil;
import com.daldato.launcher.exported.PreferencesHelper;
import com.daldato.launcher.exported.RefreshFinishRunnable;
import com.daldato.launcher.exported.RefreshStartRunnable;
import com.daldato.launcher.exported.SearchEntranceClickListener;
import com.daldato.launcher.exported.ServerResult;
import com.daldato.launcher.exported.StatisticsAgent;
import com.daldato.launcher.exported.TabClickListener;
import com.daldato.launcher.exported.UpdateCheckCallback;
import com.daldato.launcher.exported.UpdateChecker;
import com.daldato.launcher.exported.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品游戏入口
 */
public class MainActivity extends AbstractActivity {
    private AppManager appManager;
    private UpdateChecker updateChecker;
    private PreferencesHelper preferences;
    private CustomViewPager viewPager;
    private List pageViews = new ArrayList();
    private ContentHelper contentHelper;
    private List pageTitles = new ArrayList();

    private TextView fineGameTab;
    private TextView newGameTab;
    private TextView topGameTab;
    private TextView catGameTab;

    private ImageView cursorImage;//cursor image view
    private int cursorWidth;//cursor image width
    private int cursorOffset = 0;//cursor change offset
    /**
     * Index of the tab the cursor now sits on; moveCursor animates from this slot.
     */
    private int currentPage = 0;
    private int targetPage = 0;

    private RelativeLayout downloadEntry;
    private RelativeLayout searchEntry;
    private ServerResult requestTask;

    private View contentView;  //内容视图（除了正在加载和加载错误之外的所有页面）
    private View refreshView;  //正在加载页面和加载错误之后的刷新页面
    /**
     * Set by startRefresh and consumed by finishRefresh, so a finish is scheduled only after a
     * start that passed the network check.
     */
    private boolean pendingRefresh = false;

    private DownloadManagerPage downloadPage;// 下载管理
    private GameListPage firstPage;
    private GameListPage secondPage;
    private CategoryGamePage searchPage;

    private TextView noticeText;

    public Handler downloadHandler = new MainDownloadHandler(this);
    public Handler noticeHandler = new MainNoticeHandler(this);

    private View downloadPageView;
    private View firstPageView;
    private View secondPageView;
    private View searchPageView;
    private List tabTitles;
    /**
     * Self-reference used as the context for the statistics call, the pages and the cursor setup.
     */
    private MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.main, null);
        //设置游戏中心主页面布局
        setContentView(view);
        //查找刷新视图
        findRefreshViews();

        mainActivity = this;
        // Exposes this instance statically; onDestroy clears it only if it still points here.
        GameCenter.mainActivity = this;

        // Preferences and AppManager are fetched before setupPages, which records the entry
        // through appManager, and before onResume reads the notice count.
        preferences = PreferencesHelper.getInstance(this);
        appManager = AppManager.getInstance(this);
        //启动后台线程
        startBackgroundLoad();
        setupPages();
        // 应用更新
        updateChecker = new UpdateChecker(this);
        setupUpdateChecker();
        bindDownloadEntrance(view);
    }

    //查找刷新视图中的视图控件
    private void findRefreshViews() {
        refreshView = findViewById(R.id.main_tv_refresh);
        contentView = findViewById(R.id.main_rl_content);
    }

    //结束刷新
    public void finishRefresh() {
        // Clears the flag before posting, so a second call before the next start schedules
        // nothing.
        if (pendingRefresh) {
            pendingRefresh = false;
            // new Handler() binds to the calling thread's Looper, so this and startRefresh must be
            // called from a thread that has one, such as the UI thread.
            new Handler().postDelayed(new RefreshFinishRunnable(this), 1500);//延时1.5秒后执行
        }

    }

    //开始加载页面
    public void startRefresh() {
        // Network type 0 is treated as no connection; then no refresh starts and pendingRefresh
        // stays as it was.
        if (NetworkUtil.getNetworkType(this) != 0) {
            pendingRefresh = true;
            new Handler().postDelayed(new RefreshStartRunnable(this), 300);//延时0.3秒后执行
        }

    }

    private void bindDownloadEntrance(View view) {
        // The singleton manager is attached with the root view and the entrance icon, and detached
        // again in onDestroy.
        View downloadEntrance = findViewById(R.id.iv_downloadManager_entrance);
        DownloadEntranceManager.getInstance().attach(this, view, downloadEntrance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored count drives the badge: 0 hides it with INVISIBLE, which keeps its space, and
        // any other value, say 3, is shown as the text 3.
        int num = preferences.getInt("num", 0);
        if (num == 0) {
            noticeText.setVisibility(View.INVISIBLE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(num + "");
        }

    }

    private void setupUpdateChecker() {
        // 自动升级
        updateChecker.checkUpdate(new UpdateCheckCallback(this));
    }

    /**
     * 启动数据加载线程
     */
    private void startBackgroundLoad() {
        new MainDataLoadThread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            DownloadAppInfo mFetchDownloadAppInfo = (DownloadAppInfo) data.getExtras().getSerializable("downloadappinfo");
            // The result code picks a page by the index it was built with: 0 firstPage, 1
            // secondPage, 3 and 4 downloadPage; 2, the category page, and any other code are
            // ignored. The request code is passed on unchanged.
            switch (resultCode) {
                case 0:
                    firstPage.updateDownloadInfo(requestCode, mFetchDownloadAppInfo);
                    break;
                case 1:
                    secondPage.updateDownloadInfo(requestCode, mFetchDownloadAppInfo);
                    break;
                case 3:
                    // A request code of -1 makes the download page reload itself instead of
                    // updating one entry.
                    if (requestCode == -1) {
                        downloadPage.refresh();
                    } else {
                        downloadPage.updateDownloadInfo(requestCode, mFetchDownloadAppInfo, resultCode);
                    }
                    break;
                case 4:
                    downloadPage.updateDownloadInfo(requestCode, mFetchDownloadAppInfo, resultCode);
                    break;
                default:
                    break;

            }


        }
    }



    private void setupPages() {
        StatisticsAgent.getInstance(mainActivity).onEvent("open_click");
        appManager.record(ActionType.ENTRY);
        viewPager = (CustomViewPager) findViewById(R.id.main_vp_customViewPager);
        findEntryViews();
        // createPages must run before setupTabs, which takes each page's view for the pager.
        createPages();
        setupTabs();
        initCursor(mainActivity);
        downloadPage.refresh();
    }

    private void findEntryViews() {
        downloadEntry = (RelativeLayout) findViewById(R.id.rl_downloadManager_entrance);
        noticeText = (TextView) findViewById(R.id.notice_num);
        searchEntry = (RelativeLayout) findViewById(R.id.rl_search_entrance);
        downloadEntry.setOnClickListener(new DownloadEntranceClickListener(this));
        searchEntry.setOnClickListener(new SearchEntranceClickListener(this));
    }

    private void createPages() {
        // These numbers are the indices onActivityResult matches against result codes, not pager
        // positions: the download page is 3 here but first in the pager.
        downloadPage = new DownloadManagerPage(mainActivity, 3);
        firstPage = new GameListPage(mainActivity, 0);
        secondPage = new GameListPage(mainActivity, 1);
        searchPage = new CategoryGamePage(mainActivity, 2);
    }

    private void setupTabs() {
        downloadPageView = downloadPage.getView();
        firstPageView = firstPage.getView();
        secondPageView = secondPage.getView();
        searchPageView = searchPage.getView();
        List pageViews = new ArrayList();
        // Pager order is download, first list, second list, category, so position 0, set below as
        // current, is the download page.
        pageViews.add(downloadPageView);
        pageViews.add(firstPageView);
        pageViews.add(secondPageView);
        pageViews.add(searchPageView);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps all of them created while any one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

        fineGameTab = (TextView) findViewById(R.id.slide_titlebar_tv_fineGame);
        // tabClickListener is an instance field initializer, so it is already set when onCreate
        // reaches here even though it is declared further down.
        fineGameTab.setOnClickListener(tabClickListener);
        newGameTab = (TextView) findViewById(R.id.slide_titlebar_tv_newGame);
        newGameTab.setOnClickListener(tabClickListener);
        topGameTab = (TextView) findViewById(R.id.slide_titlebar_tv_topGame);
        topGameTab.setOnClickListener(tabClickListener);
        catGameTab = (TextView) findViewById(R.id.slide_titlebar_tv_catGame);
        catGameTab.setOnClickListener(tabClickListener);

        tabTitles = new ArrayList();
        tabTitles.add(fineGameTab);
        tabTitles.add(newGameTab);
        tabTitles.add(topGameTab);
        tabTitles.add(catGameTab);
    }

    /**
     * title 单击监听
     */
    View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * init cursor
     * @param context
     */
    private void initCursor(Context context) {
        cursorImage = (ImageView) findViewById(R.id.slide_titlebar_iv_cursor);
        // Decodes the cursor bitmap only to read its width.
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.slide_img).getWidth();
        // Centres the cursor in a quarter of the real screen width: with 1080 pixels and a
        // 120-pixel cursor, (270 - 120) / 2 gives 75.
        cursorOffset = (DeviceInfo.getRealScreenWidth(context) / 4 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    //translation of cursor
    private void moveCursor(int targetPage) {
        if (targetPage == -1)
            targetPage = currentPage;
        // Each tab slot is 2 * cursorOffset + cursorWidth wide, one quarter of the screen up to
        // rounding; with 75 and 120 that is 270, so moving from page 0 to page 2 slides from 0 to
        // 540.
        Animation animation = new TranslateAnimation((cursorOffset * 2 + cursorWidth) * currentPage,
                (cursorOffset * 2 + cursorWidth) * targetPage, 0, 0);
        // Fill-after keeps the cursor at the end position; currentPage is not changed here.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadPage.release();
        DownloadEntranceManager.getInstance().detach();
        // Clears the static registration only if it is still this instance, so a newer home screen
        // that registered itself is left in place.
        if (GameCenter.mainActivity == this) {
            GameCenter.mainActivity = null;
        }
    }

}
