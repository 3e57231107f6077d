/*
 * Drives the T9 search screen. The T9Keyboard reports key codes, digits are appended to inputText,
 * and each change is either shown at once as empty input or passed to T9SearchHelper, whose
 * onSearchResult callback feeds showResults. showResults switches between the hint, no-match and
 * result states and refills the single GridLayoutConfig that backs T9ResultView, ignoring results
 * whose query no longer matches the input. Taps launch the chosen app or web app, long presses
 * hand the item to the launcher's drawer for dragging, and the no-match button opens an app store
 * or offers to install one. hasTyped, hasLaunched and resultCode record the session for
 * T9SearchActivity.finish.
 */
package com.nd.hilauncherdev.drawer.t9;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.appstore.AppStoreSwitchActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.t9.search.T9SearchCallback;
import com.nd.hilauncherdev.drawer.t9.search.T9SearchHelper;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResult;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.PreloadAnalytics;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class T9Workspace extends RelativeLayout implements View.OnClickListener, T9Keyboard.KeyListener,
        T9SearchCallback, CommonSlidingView.OnItemClickListener, CommonSlidingView.OnItemLongClickListener
{

    /**
     * Every constructor sets rowCount to 4, while initSearchHelper picks columnCount from the
     * screen width.
     */
    private int rowCount;
    private int columnCount;
    private T9Keyboard keyboard; // 键盘的布局连和事件监听
    private T9ResultView resultView;
    private GridLayoutConfig gridConfig;
    private TextView inputText;

    private View noInputHint;
    private View noMatchLayout;
    private CommonLightbar lightBar;

    private T9SearchHelper searchHelper;
    private T9Hotword hotword;
    /**
     * Session flags read by T9SearchActivity.finish: hasTyped is set by the first digit and is
     * never cleared here, and hasLaunched is set only after a launch is started.
     */
    private boolean hasLaunched;
    private boolean hasTyped;
    /**
     * Starts as RESULT_CANCELED and later takes the argument passed to finishWithResult.
     */
    private int resultCode;

    public T9Workspace(Context context)
    {
        super(context);
        rowCount = 4;
        hasLaunched = false;
        hasTyped = false;
        resultCode = Activity.RESULT_CANCELED;
        initSearchHelper();
    }

    public T9Workspace(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rowCount = 4;
        hasLaunched = false;
        hasTyped = false;
        resultCode = Activity.RESULT_CANCELED;
        initSearchHelper();
    }

    public T9Workspace(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        rowCount = 4;
        hasLaunched = false;
        hasTyped = false;
        resultCode = Activity.RESULT_CANCELED;
        initSearchHelper();
    }

    /**
     * Every constructor calls this before inflation finishes, so the helper and column count exist
     * by the time onFinishInflate builds the grid.
     */
    private void initSearchHelper()
    {
        // Wide screens get 3 columns and others get 2, which gives 12 or 8 results per page with
        // the 4 rows.
        if (DisplayUtils.isWideScreen())
        {
            columnCount = 3;
        }
        else
        {
            columnCount = 2;
        }

        searchHelper = new T9SearchHelper(getContext());
        searchHelper.setCallback(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        resultView = (T9ResultView) findViewById(R.id.resultView);
        keyboard = (T9Keyboard) findViewById(R.id.keyboard);
        inputText = (TextView) findViewById(R.id.inputText);
        hotword = (T9Hotword) findViewById(R.id.hotword);
        noInputHint = findViewById(R.id.noInputHint);
        noMatchLayout = findViewById(R.id.noMatchLayout);
        // Without app store support the no-match button is hidden and gets no
        // listener, so onClick is reached only from that button.
        if (!PlatformChecks.hasAppMarket(getContext()))
        {
            noMatchLayout.findViewById(R.id.noMatchButton).setVisibility(View.GONE);
        }
        else
        {
            // The no-match button gets this listener only when an app market exists, so onClick is
            // reached only in that case.
            noMatchLayout.findViewById(R.id.noMatchButton).setOnClickListener(this);
        }
        lightBar = (CommonLightbar) findViewById(R.id.light_bar);
        lightBar.setNormalLighter(getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_normal));
        lightBar.setSelectedLighter(getResources().getDrawable(com.baidu.dx.notify.R.drawable.drawer_lightbar_checked));

        // The light bar stays hidden until showResults finds more than one page.
        lightBar.setVisibility(View.INVISIBLE);

        keyboard.setKeyListener(this);
        resultView.setOnItemClickListener((CommonSlidingView.OnItemClickListener) this);
        resultView.setOnItemLongClickListener((CommonSlidingView.OnItemLongClickListener) this);
        resultView.setEndlessScrolling(false);
        resultView.setLightbar(lightBar);
        setupResultGrid();
    }

    private void setupResultGrid()
    {
        int iconSize = getContext().getResources().getDimensionPixelSize(com.baidu.dx.notify.R.dimen.app_icon_size);
        // Each cell is 1.68 icon sizes wide and 2 icon sizes tall, so a 48px icon gives 80 by 96.
        // The empty list passed here is the one showResults later clears and refills, which means
        // the workspace and the result view share it.
        gridConfig = new GridLayoutConfig((int) (iconSize * 1.68F), iconSize * 2, rowCount, columnCount, new ArrayList());

        ArrayList gridItems = new ArrayList();
        gridItems.add(gridConfig);
        // The result view gets a single-entry list holding gridConfig, so all results live in one
        // sliding item.
        resultView.setDataList(gridItems);
    }

    private String getInputText()
    {
        return inputText.getText().toString();
    }

    /**
     * 显示过滤后的应用列表
     */
    public void showResults(String appstext, List apps)
    {
        String t9inputText = getInputText();
        //无输入界面
        if (t9inputText.length() == 0)
        {
            noInputHint.setVisibility(View.VISIBLE);
            hotword.showHotwords();
            noMatchLayout.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
        }
        else
        {
            noInputHint.setVisibility(View.GONE);
            hotword.hideHotwords();
            // An empty list for the current text means no match, while a null list for the current
            // text still shows the result view. Results whose appstext differs from the input
            // leave the visibility as it was.
            if (apps != null && apps.size() == 0 && t9inputText.equals(appstext))
            {
                //无匹配
                noMatchLayout.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
            }
            else if (t9inputText.equals(appstext))
            {
                noMatchLayout.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
            }
        }

        // The grid is rebuilt only for results that belong to the current input; with input "23",
        // a late answer for "2" is ignored. Empty input passes "" here, which matches, so the grid
        // is emptied too.
        if (t9inputText.equals(appstext))
        {
            List itemList = gridConfig.getDataList();
            itemList.clear();

            if (apps != null)
            {
                itemList.addAll(apps);
            }

            // The light bar marks pages and is shown only when the results span more than one
            // page.
            if (gridConfig.getPageCount() > 1)
            {
                lightBar.setVisibility(View.VISIBLE);
            }
            else
            {
                lightBar.setVisibility(View.INVISIBLE);
            }

            // reset runs before reLayout so that the pages are rebuilt from the refilled list,
            // starting at page 0.
            resultView.reset();
            //展示应用列表
            resultView.reLayout();
        }
    }

    @Override
    public void onKeyClick(int keyCode)
    {
        // Codes 0 to 9 are digits to append, 11 closes the screen with result 1, and 12 deletes
        // the last digit; any other code is ignored.
        if (keyCode >= 0 && keyCode <= 9)
        {
            String text = inputText.getText().toString() + String.valueOf(keyCode);
            inputText.setText(text);
            onInputChanged(text);
            hasTyped = true;
        }
        else if (keyCode == 11)
        {
            finishWithResult(1);
        }
        else if (keyCode == 12)
        {
            String text = inputText.getText().toString();
            // Deleting from empty input does nothing, so no search runs.
            if (text.length() != 0)
            {
                text = text.substring(0, text.length() - 1);
                inputText.setText(text);
                onInputChanged(text);
            }
        }
    }

    @Override
    public boolean onKeyLongClick(int keyCode)
    {
        // Long-pressing delete clears all input and shows the empty state directly without a
        // search; the press is reported as consumed either way.
        if (keyCode == 12 && inputText.getText().length() != 0)
        {
            inputText.setText("");
            showResults("", null);
        }
        return true;
    }

    private void onInputChanged(String newText)
    {
        // Empty input skips the helper and shows the hint state; any other text goes to the
        // helper, whose callback ends in showResults.
        if (newText.length() == 0)
        {
            showResults(newText, new ArrayList());
        }
        else
        {
            searchHelper.query(newText);
        }
    }

    @Override
    public void onItemClick(View view, int i, int j, int k, CommonSlidingItem slidingItem)
    {
        // The item comes from the holder tag that the sliding view set on the cell, not from the
        // position arguments.
        ShortcutInfo item = (ShortcutInfo) ((CommonViewHolder) view.getTag(com.baidu.dx.notify.R.id.common_view_holder)).item;
        if (item.intent != null)
        {
            String webApp = item.intent.getStringExtra("extra_webapp_id");
            // An item without a web-app id must name an installed component; otherwise a toast
            // appears and the screen stays open. An item with a web-app id has its intent replaced
            // by a web-app intent.
            if (StringUtil.isEmpty((CharSequence) webApp))
            {
                if (item.intent.getComponent() == null || !IntentUtils.isAppInstalled(getContext(), item.intent.getComponent().getPackageName()))
                {
                    ToastUtil.show(getContext(), R.string.t9_app_uninstalled);
                    return;
                }
            }
            else
            {
                item.intent = DrawerSpecialItem.createWebAppIntent(webApp);
            }
            ActivityHelper.startActivitySafely(getContext(), item.intent);
            // Setting hasLaunched before finishing keeps T9SearchActivity.finish from reporting a
            // failure.
            hasLaunched = true;
            StatisticsReporter.submitEventLabel(getContext(), 14121703,
                    "succ");
            finishWithResult(1);
        }
    }

    @Override
    public void onClick(View view)
    {
        // If the fixed store package is installed, the switch activity opens and the screen closes
        // with result 1; otherwise installation is offered and the screen stays open.
        if (IntentUtils.isAppInstalled(getContext(), "com.qihoo.appstore"))
        {
            Intent appstore = new Intent();
            appstore.setClass(getContext(), AppStoreSwitchActivity.class);
            appstore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(getContext(), appstore);
            finishWithResult(1);
            StatisticsReporter.submitEvent(getContext(), 14111702);
        }
        else
        {
            promptAppStoreInstall();
        }
    }

    /**
     * 提示安装市场
     */
    private void promptAppStoreInstall()
    {
        WifiPreloadManager preloadManager = WifiPreloadManager.getInstance();
        String pkg = "com.qihoo.appstore";

        // A preloaded package gets the preload manager's install dialog. Otherwise, a valid APK
        // already in the download directory gets an install-now dialog, and without one a download
        // dialog is shown.
        boolean preloaded = preloadManager.isPreloaded(pkg);

        if (preloaded)
        {
            preloadManager.showInstallDialog(getContext(), pkg, getContext().getResources().getString(R.string.panda_360_appstore), getContext().getString(R.string.folder_update_360appstore_download_msg), "drawer");
        }
        else
        {
            PreloadAnalytics.logPreInstall(getContext(), pkg, "drawer");

            // The downloaded APK is looked for as <downloadDir>/<package>.apk.
            File file = new File(LauncherPaths.downloadDir, pkg + ".apk");

            if (ApkInstaller2.isValidApk(getContext(), file.getPath()))
            {
                DialogHelper.createCommonDialog(getContext(), -1, getContext().getString(com.baidu.dx.notify.R.string.common_tip), getContext().getString(R.string.recommend_install_tip_summary, getContext().getResources().getString(R.string.panda_360_appstore)), getContext().getString(com.baidu.dx.notify.R.string.common_install_now), getContext().getString(com.baidu.dx.notify.R.string.common_button_cancel), new InstallApkClickListener(this, file), new InstallCancelListener(this)).show();
            }
            else
            {
                DialogHelper.createCommonDialog(getContext(), -1, getContext().getString(R.string.panda_360_appstore), getContext().getString(R.string.folder_update_360appstore_download_msg), getContext().getString(com.baidu.dx.notify.R.string.common_button_download), getContext().getString(com.baidu.dx.notify.R.string.common_button_cancel), new DownloadClickListener(this), new DownloadCancelListener(this)).show();
            }
        }
    }

    public void finishWithResult(int resultCode)
    {
        this.resultCode = resultCode;
        // The context is cast to Activity, so this view has to be hosted inside an activity.
        inputText.setText("");
        ((Activity) getContext()).finish();
    }

    public int getResultCode()
    {
        return resultCode;
    }

    @Override
    public void onSearchResult(String appstext, List apps)
    {
        // Results can arrive for an older query; showResults ignores those whose text differs from
        // the current input.
        showResults(appstext, apps);
    }

    /** Looks the typed digits up again (after an app was installed or removed). */
    public void refreshResults()
    {
        // With empty input this shows the hint state instead of querying.
        onInputChanged(getInputText());
    }

    public void search(String appstext)
    {
        // Both forwarders do nothing while searchHelper is null, but every constructor creates it.
        if (searchHelper != null)
        {
            searchHelper.search(appstext);
        }
    }

    public void suggest(String appstext)
    {
        if (searchHelper != null)
        {
            searchHelper.suggest(appstext);
        }
    }

    public boolean isLaunched()
    {
        return hasLaunched;
    }

    public boolean hasTyped()
    {
        return hasTyped;
    }

    @Override
    public boolean onItemLongClick(View view, int i, int j, int k, CommonSlidingItem slidingItem)
    {
        // This reads the item from the sliding item's data at index i, whereas onItemClick reads
        // it from the view's holder tag.
        SlidingItem item = (SlidingItem) slidingItem.getDataList().get(i);
        if (item != null)
        {
            final ShortcutInfo shortcutInfo = (ShortcutInfo) item;
            final Launcher launcher = ThemeDataManager.getLauncher();
            if (launcher != null)
            {
                final DrawerMainView drawerMainView = (DrawerMainView) launcher.drawerView;
                if (drawerMainView != null)
                {
                    // Pending drawer changes are flushed before the search result is built from
                    // the drawer's app data. The drag starts 250 ms later through postDelayed, and
                    // the long press is reported as consumed whether or not a drag is scheduled.
                    drawerMainView.flushPendingList();
                    SearchResult searchItem = new SearchResult(shortcutInfo, drawerMainView.getAppsData());
                    postDelayed(new DragItemRunnable(this, drawerMainView, searchItem, launcher), 250L);
                    return true;
                }
            }
        }
        return true;
    }
}
