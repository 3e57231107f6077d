/*
 * Shows downloaded files in a tab container whose tabs come from the DownloadTab enum, whose view
 * fields are static and so shared by every instance of this activity. onCreate registers the
 * receivers and creates the DownloadTaskManager before it builds the tabs, because the categorised
 * tabs hand that manager to their adapters. refreshDownloads reads the download tasks on a
 * background thread, and distributeDownloads sorts them into tabs by file type. The results then
 * reach the adapters on the UI thread through handler, while the theme tab is filled separately
 * from ThemeDownloadStore. onResume rebuilds the tabs if another instance has taken over the
 * shared views, and onDestroy clears them only if this instance still owns them.
 */
package com.nd.hilauncherdev.menu.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadStore;

import java.util.ArrayList;
import java.util.Map;

/**
 * 下载管理
 */
public class AllDownloadManagerActivity extends Activity implements AdapterView.OnItemClickListener {
    private final String TAG = "AllDownloadManagerActivity";
    DownloadTaskManager downloadManager = null;
    Context context;
    MyphoneTabContainer tabContainer;
    private BroadcastReceiver fileReceiver;
    /**
     * Created with the activity on the main thread, so every runnable that the background refresh,
     * clear and callback paths post here runs on the UI thread.
     */
    Handler handler = new Handler();
    private BroadcastReceiver pluginReceiver = new PluginEnableReceiver(this);

    Dialog dialog;
    /**
     * Cache of DownloadTab.values(), which returns a new array on each call; the array order is
     * the tab index order used throughout.
     */
    private static DownloadTab[] tabs;

    static DownloadTab[] getTabs() {
        if (tabs == null) {
            tabs = DownloadTab.values();
        }
        return tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;

        tabContainer = new MyphoneTabContainer(context);
        setContentView(tabContainer);


        // Must run before showTab, because it creates the downloadManager that initTabView passes
        // to each DownloadTabAdapter.
        registerReceivers();

        Intent intent = getIntent();
        int tabType = -1;
        if (intent != null) {
            tabType = intent.getIntExtra("SHOW_TYPE", -1);
        }
        // SHOW_TYPE holds a tab type, not an index. For example, 5 maps to TAB_LOCK at index 4,
        // while a missing extra (-1) or an unknown type falls back to index 0, the APK tab.
        showTab(DownloadTab.indexOfType(tabType));
        tabContainer.setGoBackListener(new FinishClickListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it; only the selected tab changes
        // here, and the views are not rebuilt.
        setIntent(intent);

        int type = intent.getIntExtra("SHOW_TYPE", -1);
        // Without the extra the current tab is kept rather than reset to the first one.
        if (type != -1 && tabContainer != null) {
            tabContainer.getTabLayout().setCurrentTab(DownloadTab.indexOfType(type));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance may have replaced or cleared the shared tab views, so rebuild our own.
        if (!ownsTabViews()) {
            // Keeps the user's tab selection across the rebuild.
            int current = tabContainer.getTabLayout().getCurrentTab();
            tabContainer = new MyphoneTabContainer(context);
            setContentView(tabContainer);
            showTab(current);
            tabContainer.setGoBackListener(new FinishClickListener(this));
        }
        // Runs on every resume, including the first one after onCreate, so the lists reflect
        // changes made while the activity was hidden.
        refreshDownloads();
        refreshThemeTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the shared views first; releaseTabViews does nothing when a newer instance
            // already owns them, so that instance's tabs survive this one being destroyed.
            releaseTabViews();
            if (fileReceiver != null) {
                unregisterReceiver(fileReceiver);
                fileReceiver = null;
            }
            if (pluginReceiver != null) {
                unregisterReceiver(pluginReceiver);
                pluginReceiver = null;
            }

            downloadManager.release();

        } catch (Exception e) {
        }
    }

    private boolean ownsTabViews() {
        View container = getTabs()[0].container;
        // Only tab 0's container is checked, since showTab builds every tab's views together with
        // this same activity as context.
        return container != null && container.getContext() == this;
    }

    /**
     * 释放所有选项卡布局
     */
    private void releaseTabViews() {
        if (!ownsTabViews()) {
            return;
        }
        // Drops every view reference so the enum constants, which live as long as their class, no
        // longer hold this activity's views.
        for (DownloadTab tab : getTabs()) {
            tab.container = null;
            tab.listView = null;
            tab.adapter = null;
            tab.footer = null;
            tab.progressView = null;
            tab.emptyView = null;
        }
    }

    /**
     * 初始化所有选项卡
     *
     * @param selectedIndex 要默认选中的选项卡索引
     */
    private void showTab(int selectedIndex) {
        DownloadTab[] tabs = getTabs();

        int count = tabs.length;
        if (count > 0) {
            String[] titleArray = new String[count];
            View[] viewArray = new View[count];

            for (int i = 0; i < count; ++i) {
                DownloadTab tab = tabs[i];
                titleArray[i] = getString(tab.titleResId);
                // loadTab must run before the container is read, because loadTab is what fills
                // tab.container.
                loadTab(tab);
                viewArray[i] = tab.container;
            }
            tabContainer.initTabs(null, this.getString(R.string.personal_downloadmanager_title), viewArray, titleArray);
            // selectedIndex is a tab index; the callers have already converted it from a type
            // where needed.
            tabContainer.selectTab(selectedIndex);
        }
    }

    /**
     * 根据选项卡分类加载布局视图
     *
     * @param tab 选项卡分类对象
     */
    private void loadTab(DownloadTab tab) {
        // TAB_THEME is checked first because it is the only tab with null categories, and it needs
        // its own layout and adapter.
        if (tab == DownloadTab.TAB_THEME) {
            initThemeTab(tab);
        } else if (tab.categories != null) {
            initTabView(tab);
        }
    }

    /**
     * 对下载互联源插件状态增加监听并且注册下载完成广播监听
     */
    private void registerReceivers() {
        IntentFilter filter;
        fileReceiver = new PackageChangeReceiver(this);
        filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(fileReceiver, filter);

        IntentFilter filter2 = new IntentFilter("nd.panda.action.internal.dynamicwidget.enable_plugin");
        registerReceiver(pluginReceiver, filter2);

        downloadManager = new DownloadTaskManager(this);
        //注册下载状态回调
        downloadManager.setCallback(new DownloadResultCallback(this));
    }

    /**
     * 初始化主题的选项卡布局
     */
    private void initThemeTab(DownloadTab tab) {
        tab.container = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_downloadmanager_theme_tab_container, null);
        tab.listView = (ListView) tab.container.findViewById(R.id.download_manager_list);
        tab.adapter = new DownloadListAdapter(this, this);
        tab.listView.setAdapter(tab.adapter);

        // The theme tab gets neither a footer nor a progress view, so updateEmptyState only
        // toggles its empty view.
        tab.emptyView = DialogUtils.createStateView(this, tab.container, 5);

        // Fills the list right away, because the adapter is non-null only from this point on.
        refreshThemeTab();
    }

    /**
     * 初始化APK、锁屏、铃声、壁纸的选项卡布局
     */
    private void initTabView(DownloadTab tab) {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_downloadmanager_soft_tab_container, null);

        tab.container = parent;
        tab.footer = (FooterView) tab.container.findViewById(R.id.download_manager_footer);
        // Only TAB_APK has hasFooter set, so only the APK tab shows the clear-all button and every
        // other tab hides its footer.
        if (tab.hasFooter) {
            tab.footer.addButton(getString(R.string.download_manage_clear), -1, new ShowClearAllClickListener(this));
        } else {
            tab.footer.setVisibility(View.GONE);
        }

        tab.listView = (ListView) tab.container.findViewById(R.id.download_manager_list);
        tab.adapter = new DownloadTabAdapter(this, downloadManager);
        tab.listView.setAdapter(tab.adapter);
        // Taps go to onItemClick, which asks for confirmation before deleting the task.
        tab.listView.setOnItemClickListener(this);

        // The view kept as progressView stays visible until the first updateEmptyState call hides
        // it, and the empty view starts hidden.
        tab.progressView = DialogUtils.createStateView(this, parent, 1);
        tab.progressView.setVisibility(View.VISIBLE);
        tab.emptyView = DialogUtils.createStateView(this, parent, 5);
        tab.emptyView.setVisibility(View.GONE);
    }

    /**
     * 刷新主题的下载数据
     */
    private void refreshThemeTab() {
        DownloadTab thmemTab = DownloadTab.TAB_THEME;
        // The adapter is null before initThemeTab runs and after releaseTabViews, and in those
        // cases nothing is refreshed.
        if (thmemTab.adapter != null) {
            try {
                // Queries with type 3, the same value TAB_THEME uses as its type. setItems ignores
                // a null list, and the adapter's notifyDataSetChanged override updates the empty
                // view.
                ArrayList<ThemeDownloadInfo> themeList = ThemeDownloadStore.getInstance(AllDownloadManagerActivity.this).queryByType(3L);
                ((DownloadListAdapter) thmemTab.adapter).setItems(themeList);
                ((DownloadListAdapter) thmemTab.adapter).notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the theme tab shows its empty view, while the adapter keeps whatever
                // it held before.
                thmemTab.updateEmptyState(true);
            }
        }
    }

    /**
     * 将下载任务据分类添加到对应的选项卡数据列表中
     */
    void distributeDownloads(Map<?, ?> downloadMap) {
        // A null map leaves every tab's items from the previous refresh untouched.
        if (downloadMap != null) {
            DownloadTab[] tabs = getTabs();
            for (DownloadTab tab : tabs) {
                if (tab.categories != null) {
                    // Each refresh starts from new lists, so tasks removed since the last call no
                    // longer appear.
                    tab.items = new ArrayList<BaseDownloadInfo>();
                }
            }

            for (Map.Entry<?, ?> pair : downloadMap.entrySet()) {
                BaseDownloadInfo downloadInfo = (BaseDownloadInfo) pair.getValue();
                // Each task is wrapped in a new BaseDownloadInfo built from the stored one and
                // this activity's context.
                BaseDownloadInfo task = new BaseDownloadInfo(downloadInfo, context);

                for (DownloadTab tab : tabs) {
                    // Each task goes to the first tab, in getTabs order, whose categories contain
                    // its file type. For example, a FILE_RING task passes TAB_APK, TAB_THEME and
                    // TAB_WALLPAPER and lands in TAB_RING; a task that matches no tab is dropped.
                    if (addToTab(tab, task)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 将下载数据加入一个类型的选项卡
     *
     * @param tab 下载任务分类
     * @param item  下载任务
     */
    private boolean addToTab(DownloadTab tab, BaseDownloadInfo item) {
        if (tab.categories != null) {
            boolean accept = false;
            for (int i = 0; i < tab.categories.length; ++i) {
                // Compares each category's id with the task's file type number.
                if (tab.categories[i].getId() == item.getFileType()) {
                    accept = true;
                    break;
                }
            }
            if (accept) {
                tab.items.add(item);
                return true;
            }
        }
        // Also returned for TAB_THEME, so the caller moves on to the next tab.
        return false;
    }

    /**
     * 异步加载下载数据，并刷新到APK、锁屏、铃声、壁纸的选项卡
     */
    final synchronized void refreshDownloads() {
        // Nothing happens while the manager is not connected; DownloadResultRunnable calls this
        // again when the manager's callback reports true.
        if (downloadManager.isConnected()) {
            ThreadUtil.runInBackground(new RefreshDownloadsRunnable(this));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadTab tab = DownloadTab.getByIndex(tabContainer.getTabLayout().getCurrentTab());
        // Only categorised tabs react, so taps in the theme tab are ignored here.
        if (tab.categories != null) {
            DownloadTabAdapter adapter = (DownloadTabAdapter) tab.adapter;
            // Skips a position beyond the adapter's current size, such as one from a list that has
            // just been cleared.
            if (adapter != null && adapter.getCount() - 1 >= position) {
                final BaseDownloadInfo item = (BaseDownloadInfo) adapter.getItem(position);
                String msg = getString(R.string.download_delete_msg, item.getTitle());
                DialogUtils.createDialog(this, getString(R.string.download_delete_title), msg,
                        new DeleteItemClickListener(this, item, adapter, tab),
                        new CancelDeleteListener(this)).show();
            }
        }
    }

    /**
     * Called from ThemeDeleteClickListener, which stores the returned dialog in the dialog field
     * and shows it.
     */
    public Dialog createDeleteDialog(ThemeDownloadInfo themeInfo, ArrayList<ThemeDownloadInfo> items, int position, DownloadListAdapter adapter) {
        return DialogUtils.createConfirmDialog(this, context.getString(R.string.title_delete_theme),
                context.getString(R.string.theme_shop_v2_manage_downstate_delete_theme),
                new DeleteThemeClickListener(this, themeInfo, items, position, adapter));
    }

    /**
     * 显示确定要清空所有文件对话框
     */
    final void showClearAllDialog() {
        // Opened by the clear button in the APK tab's footer. Confirming deletes every task in the
        // tab that is selected when the background work runs, and cancelling only dismisses the
        // dialog.
        DialogUtils.createDialog(this, getString(R.string.download_delete_title),
                getString(R.string.download_task_clear),
                new ClearAllConfirmListener(this),
                new DismissClickListener(this)).show();
    }
}
