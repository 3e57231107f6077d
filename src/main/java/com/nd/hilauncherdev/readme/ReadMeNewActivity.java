/*
 * Hosts the first-run guide in a ReadMeSlidingView whose single page is built from pageCount
 * SlidingCallbackAdapter entries, with the count chosen by device support and channel. onCreate
 * must keep its order: the empty page list exists before the view is configured, the update flag
 * is read before setUseThemePages, and pageCount is fixed before addPage builds the page. On
 * three-page channels a recommended app that is not yet installed goes to the view, and a
 * LoadDataTask starts. Selecting any page, or pressing back twice, ends the activity, and
 * destroying it kills the process.
 */
package com.nd.hilauncherdev.readme;

import android.os.Bundle;
import android.os.Handler;

import com.daldato.dxhome.R;
import com.nd.android.pandahome2.model.RecommendAppInfo;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.DrawerPaddingUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.recommend.RecommendApp;
import com.nd.hilauncherdev.recommend.RecommendAppManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;

import java.util.ArrayList;
import java.util.List;

public class ReadMeNewActivity extends HiActivity implements PageSelectListener {

    /**
     * Static, so it outlives the activity; on unsupported devices initSlidingView leaves the last
     * value set, which starts at 2.
     */
    static private int pageCount = 2;
    ReadMeSlidingView slidingView;
    private List pageList;
    private boolean fromUpdate = false;
    List<RecommendAppInfo> items = new ArrayList<RecommendAppInfo>();
    // 是否需要等待第二次确认返回
    boolean exitPending = false;
    private Handler exitHandler = new ResetHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DrawerPaddingUtil.apply(this);

        initList();

        setContentView(R.layout.readme_readme_new_activity);

        // 是否是更新过来的
        fromUpdate = this.getIntent().getBooleanExtra("update", false);

        initSlidingView();

        addPage();
    }

    private void initList() {
        pageList = new ArrayList();
    }

    private void initSlidingView() {
        slidingView = (ReadMeSlidingView) findViewById(R.id.readme_sliding_view);
        if (DeviceInfo.isSupported(this)) {
            // 按渠道决定页数，三页时加载推广
            if (PlatformChecks.getChannelMode(this) == 1 || PlatformChecks.isSecondaryChannel()) {
                pageCount = 2;
            } else {
                pageCount = 3;
                // Needs slidingView, which was assigned above, because a found promotion is passed
                // to setRecommendedApp.
                loadPromotion();
            }
        }

        slidingView.setUseThemePages(fromUpdate);
        slidingView.setDataList(pageList);
        slidingView.setEndlessScrolling(false);
        slidingView.setListener(this);

    }

    private void addPage() {
        pageList.add(createPage());
        // The sliding view keeps a copy of the list it was given, so it is handed the list again.
        slidingView.setDataList(pageList);
    }

    private CommonSlidingItem createPage() {
        List views = new ArrayList();
        for (int i = 0; i < pageCount; i++) {
            views.add(new SlidingCallbackAdapter(this));
        }
        // One config sized to the full screen that carries pageCount adapter entries, for example
        // three when the promotion page is in use.
        return new GridLayoutConfig(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this), 1, 1, views);
    }

    private void loadPromotion() {
        List<RecommendApp> apps = RecommendAppManager.getInstance().getNotInstalledApps(this);
        RecommendApp found = null;
        // Only the first not-installed app is used; a null or empty list leaves the view without a
        // promotion, but the data task below still starts.
        if (apps != null && apps.size() > 0) {
            found = apps.get(0);
        }

        if (found != null) {
            // 取到了推荐app
            RecommendAppInfo promo = new RecommendAppInfo();
            promo.name = found.title;
            promo.packageName = found.packageName;
            promo.slogan = found.description;
            promo.extra = found.extraInfo;
            promo.iconRes = found.iconRef;
            promo.downloadUrl = DownloadPathManager.getDownloadUrl(this, found.packageName, null, 7);
            slidingView.setRecommendedApp(promo, false);
        }

        ThreadUtil.execute(new LoadDataTask(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the network error dialog whenever the activity leaves the foreground.
        slidingView.dismissNetErrorDialog();
    }

    @Override
    public void onBackPressed() {

        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(this, R.string.readme_back_exit);
            // Message 0 reaches exitHandler after 2000 ms; a second press before exitPending is
            // cleared finishes the activity instead of showing the toast again.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }

    }

    @Override
    public void onPageSelected(int index) {
        // Every index finishes the activity; the index itself is not used.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            slidingView.onDestroy();
            // Kills this app's own process after the view is torn down; an exception from either
            // call is printed and swallowed.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
