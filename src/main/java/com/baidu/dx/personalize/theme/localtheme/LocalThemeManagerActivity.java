/*
 * Lists the locally installed themes in a grid where the user can open, add or check them.
 * onCreate registers two receivers and starts loading off the main thread. reloadThemes builds a
 * new list (default theme, repository themes, package-based local themes, then an optional "more"
 * tile) and sends it through the handler. ThemeGridAdapter draws that list with name, badges and
 * thumbnail. onResume re-checks queued and pending removals against installed packages and drops
 * themes whose package is gone, keeping usingThemeIndex aligned with the list.
 */
package com.baidu.dx.personalize.theme.localtheme;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.assit.ThemeScanner;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectDialog;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectListener;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地主题管理界面
 */
public class LocalThemeManagerActivity extends HiActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FileSelectListener {

    private View themeMarketButton;

    /**
     * Set to this activity in onCreate; the adapter and the package checks use it for resources
     * and package lookups.
     */
    Context context;
    ThemeGridAdapter adapter;
    GridView gridView;
    LoadingDialog loadingDialog;

    /**
     * The same list object is handed to the adapter, so findThemeByPackage searches exactly what
     * the grid shows.
     */
    List themeList = new ArrayList();
    private ArrayList themeNames = new ArrayList();
    /**
     * When set, the next onResume checks that this theme's package still exists and removes the
     * theme if it does not, then clears the field.
     */
    private ThemeInfo pendingTheme = null;
    /**
     * Grid position of the theme in use; -1 means none. reloadThemes recomputes it, and the
     * adapter's removeTheme shifts it.
     */
    int usingThemeIndex = -1;

    /**
     * 记录uninstall的packageName
     */
    ArrayList removedPackages = new ArrayList();

    /**
     * Created with the activity, so its messages run on the thread that built the activity;
     * reloadThemes posts to it instead of touching the adapter directly.
     */
    Handler handler = new ReloadHandler(this);

    /**
     * True when the activity is opened with "myfile_open"; it hides the bottom bar and leaves the
     * trailing "more" tile out.
     */
    private boolean fromMyFile;

    /**
     * Restricts the file-select dialog to theme files; used only when dialog 0 is created.
     */
    private FileFilter fileFilter = new ThemeFileFilter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_local_manager_activity);

        context = LocalThemeManagerActivity.this;

        // The repository is initialised before any load starts, because reloadThemes reads themes
        // from it.
        ThemeRepository.init(this);

        initViews();

        // Install and refresh broadcasts share one receiver; delete notices from the detail screen
        // go to a second one. onDestroy unregisters both.
        IntentFilter installFilter = new IntentFilter(ThemeBroadcasts.THEME_INSTALL_ACTION);
        installFilter.addAction(ThemeBroadcasts.REFRESH_ACTION);
        registerReceiver(themeChangeReceiver, installFilter);

        registerReceiver(themeDeleteReceiver,
                new IntentFilter("com.daldato.dxhome.theme.del.fromThemeDetailActivity"));

        // Read before the load task starts, because reloadThemes uses it to decide whether to
        // append the "more" tile.
        fromMyFile = getIntent().getBooleanExtra("myfile_open", false);

        if (fromMyFile) {
            findViewById(R.id.theme_bottom_layout).setVisibility(View.GONE);
        }

        // Loading runs on a worker thread so package scanning and theme parsing stay off the UI
        // thread.
        ThreadUtil.execute(new LoadThemesTask(this));

        // Starts an upgrade scan; the true argument is passed straight to ThemeScanner.startScan.
        checkThemeUpdates();
    }

    private void initViews() {

        gridView = (GridView) findViewById(R.id.local_theme_gridview);

        adapter = new ThemeGridAdapter(themeList, gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        themeMarketButton = findViewById(R.id.theme_market);
        themeMarketButton.setOnClickListener(this);

        findViewById(R.id.title_back_btn).setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending theme is checked before the queued removals; both may shrink the shared
        // list, so the grid is refreshed only after both have run.
        checkPendingTheme();
        checkRemovedPackages();

        adapter.notifyDataSetChanged();

	}

    @Override
    public void onClick(View v) {
    }

    private void onMoreClicked() {
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers from the same context that registered them in onCreate;
        // unregistering one that was never registered would throw.
        context.unregisterReceiver(themeChangeReceiver);
        context.unregisterReceiver(themeDeleteReceiver);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Detaches drawable callbacks before the list is emptied so the thumbnails no longer point
        // back at views of this activity.
        adapter.clearThemes();
    }


	class ThemeViewHolder {
        ImageView thumbBackground;
        ImageView themeThumb;
        ImageView usingBadge;
        ImageView upgradeBadge;
        ImageView seriesMask;
        TextView nameText;
    }

	/**
	 * Grid adapter over the shared theme list. It reads the outer usingThemeIndex to place the "in
	 * use" badge and loads thumbnails through an ImageCache.
	 */
	class ThemeGridAdapter extends BaseAdapter {

        private ImageCache shopHelper;
        GridView gridView;

        public ThemeGridAdapter(List themes, GridView gridView) {
            this.gridView = gridView;
            shopHelper = new ImageCache();
            // Field initialisers run before the constructor body, so this assignment replaces the
            // empty default list with the shared themeList.
            this.themes = themes;
        }

		/**
		 * Removes a theme and keeps usingThemeIndex pointing at the same entry. With using index
		 * 2, removing index 1 makes it 1. Removing the using entry itself sets it to -1. A theme
		 * not in the list changes nothing unless the index was already -1.
		 */
		public void removeTheme(ThemeInfo themeInfo) {
            int removeIndex = themes.indexOf(themeInfo);
            themes.remove(themeInfo);

            if (-1 != removeIndex && usingThemeIndex > removeIndex) {
                usingThemeIndex--;
            } else if (usingThemeIndex == removeIndex) {
                usingThemeIndex = -1;
            }
        }

		/**
		 * Default value only; the constructor always replaces it.
		 */
		private List themes = new ArrayList();

        @Override
        public int getCount() {
            return themes.size();
        }


        /**
         * Callbacks are cleared one by one before the clear, so no drawable keeps a reference to a
         * recycled ImageView.
         */
        public void clearThemes() {
            for (int i = 0; i < themes.size(); i++) {
                ThemeInfo info = (ThemeInfo) themes.get(i);
                Drawable dw = info.thumbnail;
                if (dw != null) {
                    if (dw != null)
                        dw.setCallback(null);
                }
            }
            themes.clear();
        }

        /**
         * A position at or past the end returns null rather than throwing; getView skips binding
         * in that case.
         */
        public ThemeInfo getTheme(int position) {
            if (position >= themes.size()) {

                return null;

            }
            return (ThemeInfo) themes.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getTheme(position);
        }



        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ThemeViewHolder holder;
            // Standard holder recycling: a new row inflates the layout and caches its views in the
            // tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.theme_local_grid_item, null);
                holder = new ThemeViewHolder();
                holder.thumbBackground = (ImageView) convertView.findViewById(R.id.thumb_bg);
                holder.themeThumb = (ImageView) convertView.findViewById(R.id.theme_thumb);
                holder.usingBadge = (ImageView) convertView.findViewById(R.id.theme_using);
                holder.upgradeBadge = (ImageView) convertView.findViewById(R.id.theme_upgradeable);
                holder.seriesMask = (ImageView) convertView.findViewById(R.id.theme_series_mask);
                holder.nameText = (TextView) convertView.findViewById(R.id.theme_name);
                convertView.setTag(holder);
            } else {
                holder = (ThemeViewHolder) convertView.getTag();
            }

            ThemeInfo theme = getTheme(position);

            // The Chinese locale shows name, any other locale shows englishName; the default,
            // "more" and package-based entries set both to the same text.
            if (theme != null) {
                // 显示主题名称
                if (ShopUtils.isZh()) {
                    holder.nameText.setText(theme.name);
                } else {
                    holder.nameText.setText(theme.englishName);
                }

                // 设置系列主题和正在使用的标记显示
                holder.thumbBackground.setImageResource(R.drawable.theme_thumb_bg);
                // Type 3 marks a series theme; it gets the series overlay here and opens the
                // series detail screen on click.
                if (3 == theme.type) {
                    holder.seriesMask.setVisibility(View.VISIBLE);
                } else {
                    holder.seriesMask.setVisibility(View.INVISIBLE);
                }

                // Because positions follow the list, usingThemeIndex must be updated whenever
                // entries are removed, or the badge lands on the wrong row.
                if (usingThemeIndex == position) {
                    holder.usingBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.usingBadge.setVisibility(View.INVISIBLE);
                }

                // 设置主题预览图
                if (position == 0) {

                    holder.themeThumb
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.theme_default_thumb));

                } else {
                    String thumbnailPath = "";
                    // Type 0 reads the thumbnail from the theme's own directory under the themes
                    // folder, and type 2 reads a cached thumbnail named by id. For example, id
                    // "42" gives THEME_THUMB_CACHE_DIR + "42.b".
                    if (theme.type == 0) {
                        thumbnailPath = LauncherPaths.THEMES_DIR + theme.dirName + "res/drawable/thumbnail.b";
                    } else if (theme.type == 2) {
                        thumbnailPath = LauncherPaths.THEME_THUMB_CACHE_DIR + theme.id + ".b";
                    }
                    holder.themeThumb.setTag(thumbnailPath);
                    Drawable d = null;
                    // Type 100 is the marker set by loadLocalThemes; those thumbnails are loaded
                    // by theme id, not by file path, and the tag records the id.
                    if (theme.type == 100) {
                        holder.themeThumb.setTag(theme.id);
                        d = shopHelper.loadLocalThumb(context, theme.id, new ThumbnailLoadCallback(this));
                    } else {
                        holder.themeThumb.setTag(thumbnailPath);
                        d = shopHelper.loadThumbnail(thumbnailPath, theme.id,
                                new ThumbnailFallbackCallback(this));

                    }

                    // A null result leaves the view's current image in place; the callback passed
                    // to the loader is handed the image once it is ready.
                    if (d != null) {
                        holder.themeThumb.setImageDrawable(d);
                    }

                }
            }

            return convertView;
        }
    }

    /**
     * 重新加载主题
     */
    final synchronized void reloadThemes() {

        // Rebuild order: default theme first, then installed and PANDORA themes, then the name and using-index
        // scan, then the "more" tile last. The tile is added after the scan, so it never enters
        // themeNames and never becomes the using theme. The new list is built apart and handed to
        // the main thread, which fills the shown list with it (message 2) and clears the queued
        // removals (message 3).
        List themes = new ArrayList();
        // Clearing the id list and sending message 3 happen before the rebuild, so stale entries
        // cannot be matched against the new list.
        themeNames.clear();
        handler.sendEmptyMessage(3);

        themes.add(createDefaultTheme());
        themes.addAll(ThemeRepository.getThemes("-1", false, true));

        loadLocalThemes(themes);

        // Reset first so that, if no entry matches the configured theme id, no row shows the "in
        // use" badge.
        usingThemeIndex = -1;
        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo tmpTheme = (ThemeInfo) themes.get(i);
            themeNames.add(tmpTheme.id);

            // Case-insensitive comparison with the configured id. If several entries matched, the
            // last one would win. The default entry has id "0", so a configured id of "0" badges
            // position 0.
            if (ThemeConfig.getInstance(LocalThemeManagerActivity.this).getCurrentThemeId()
                    .equalsIgnoreCase(tmpTheme.id)) {
                usingThemeIndex = i;
            }
        }

        // This tile is what onItemClick treats as the last position, so it must stay appended only
        // when fromMyFile is false.
        if (!fromMyFile) {
            themes.add(createMoreItem());
        }

        handler.obtainMessage(2, themes).sendToTarget();
    }

    /**
     * 加入默认主题
     */
    private ThemeInfo createDefaultTheme() {
        // Has no type set, so its thumbnail is never looked up; getView uses the built-in image
        // for position 0.
        ThemeInfo defaultTheme = new ThemeInfo();
        // 包名为0表示默认主题
        defaultTheme.id = "0";
        defaultTheme.name = context.getResources().getString(R.string.theme_default_name);
        defaultTheme.englishName = context.getResources().getString(R.string.theme_default_name);
        return defaultTheme;
    }

    private void loadLocalThemes(List themes) {
        // PANDORA 主题
        ArrayList pandoraPackages = ThemeFileManager.listPandoraThemes(false);
        // Each package-based theme is loaded only to read its display name, which fills both name
        // fields. Its package name becomes the id.
        if (pandoraPackages.size() > 0) {
            String packageName = null;
            for (String s : (ArrayList<String>) pandoraPackages) {
                ThemeInfo info = new ThemeInfo();
                packageName = s;
                // Runs synchronously inside reloadThemes, so a slow load delays the whole list.
                ThemeLoadResult result = ThemeLoader.load(this.context, packageName, false, false);
                info.name = result.getName();
                info.englishName = result.getName();
                info.id = packageName;

                // Type 100 routes the thumbnail through ImageCache.loadLocalThumb in getView.
                info.type = 100;
                themes.add(info);
            }
        }
    }

    /**
     * The tile has no id or type; it is recognised only by its last position in the grid.
     */
    private ThemeInfo createMoreItem() {
        ThemeInfo moreItem = new ThemeInfo();
        moreItem.name = context.getResources().getString(R.string.theme_more);
        moreItem.englishName = context.getResources().getString(R.string.theme_more);
        return moreItem;
    }

    private void checkThemeUpdates() {
        // 检测是否有主题升级
        new ThemeScanner(LocalThemeManagerActivity.this, false).startScan(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the only menu entry; onOptionsItemSelected maps it to dialog 0.
        menu.add(0, 1, 0, context.getResources().getString(R.string.theme_manage_menu_add_theme));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            // Uses the managed-dialog API, so onCreateDialog(0) is called once and the dialog is
            // reused afterwards.
            showDialog(0);
            return true;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        String title = getResources().getString(R.string.theme_manage_select_theme);
        // The file browser starts at the external storage root and filters files with fileFilter.
        String rootPath = Environment.getExternalStorageDirectory().toString();
        switch (id) {
        case 0:
            dialog = new FileSelectDialog(this, title, rootPath, fileFilter);
            break;
        default:
            dialog = super.onCreateDialog(id, null);
        }
        return dialog;
    }

    @Override
    public Object onFileSelected(View view, Object model) {
        String titleText = getText(R.string.unzip_theme).toString();
        String summaryText = getText(R.string.unzip_theme_waiting).toString();
        // The dialog is built with the view's context and an InstallCallback holding the chosen
        // file. Keeping the reference lets onDestroy dismiss it.
        loadingDialog = new LoadingDialog(view.getContext(), titleText, summaryText, new InstallCallback(this, model));
        return null;
    }

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position is the "more" tile only when it was appended, that is, when fromMyFile
        // is false; otherwise the last position is a real theme.
        if (!fromMyFile && position == adapter.getCount() - 1) {
            // 最后一项为“更多”
            onMoreClicked();
        } else {
            ThemeInfo themeInfo = adapter.getTheme(position);
            // Recommended entries open the shop detail screen by server id, with an analytics
            // entry marking the local-theme origin.
            if (themeInfo.isRecommend) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ThemeShopV2ThemeDetailNewActivity.class);
                mIntent.putExtra("themeid", themeInfo.serverThemeId);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("extra_entry",
                        new AnalysisConstants.AnalyticsTracker(themeInfo.serverThemeId, AnalysisConstants.ENTRY_LOCAL_THEME));
                context.startActivity(mIntent);
            } else {
                // Series themes open LocalThemeSeriesDetailActivity with the series id. Other
                // themes open the detail screen with request code 1, passing the id as the
                // package.
                if (3 == themeInfo.type) {
                    // 系列主题
                    Intent intent = new Intent(context, LocalThemeSeriesDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("seriesId", themeInfo.id);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ThemeDetailActivity.class);
                    // The theme id is used as the intent's package and as the selected-package
                    // extra, so the detail screen receives the package-based id.
                    intent.setPackage(themeInfo.id);
                    intent.putExtra("extra_seleItem_PgkName", themeInfo.id);
                    intent.putExtra("start_from_dxhot", isFromCategory());
                    intent.putExtra("fromLauncher", true);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    protected boolean isFromCategory() {
        return getIntent().getBooleanExtra("fromCategory", false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        return false;
    }

    /**
     * Called from onResume. It removes the pending theme when its package can no longer be
     * resolved and always clears pendingTheme afterwards.
     */
    public void checkPendingTheme() {
        // 检测该主题包是否仍然存在
        if (pendingTheme != null) {
            // 获得主题包的包名，如果带#PANDORA后缀，则截取
            String packageName = pendingTheme.id;
            boolean isPandoraPackage = ThemeFileManager.isPandoraPackage(packageName);
            // Ids of package-based themes carry the "#PANDORA" suffix, which is stripped to get
            // the installed package name. For example, "abc#PANDORA" becomes "abc".
            packageName = isPandoraPackage ? packageName
                    .substring(0, packageName.length() - "#PANDORA".length()) : packageName;
            try {
                // 检测是否存在该包，不存在则移除该主题
                context.createPackageContext(packageName, 0);

            } catch (PackageManager.NameNotFoundException e) {
                // Removal uses the full id with its suffix, both in ThemeManager and in the shown
                // list, because that is how the theme is stored.
                ThemeManager.getInstance().removeTheme(context, pendingTheme.id);
                adapter.removeTheme(pendingTheme);
                adapter.notifyDataSetChanged();
            }
            // Cleared in both outcomes, so each pending theme is checked only once.
            pendingTheme = null;
        }
    }

    /**
     * 检测是否收到了删除主题的消息
     */
    private void checkRemovedPackages() {
        // An empty queue returns early without touching the adapter.
        if (removedPackages.size() < 1)
            return;

        // Each queued id is checked against installed packages. Ids whose package still resolves
        // are kept in the list, but the queue is still cleared at the end.
        for (String packge : (ArrayList<String>) removedPackages) {
            // 获得主题包的包名，如果带#PANDORA后缀，则截取
            boolean isPandoraPackage = ThemeFileManager.isPandoraPackage(packge);
            String packageName = isPandoraPackage
                    ? packge.substring(0, packge.length() - "#PANDORA".length())
                    : packge;

            try {
                // 检测是否存在该包，不存在则移除该主题
                context.createPackageContext(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The removed entry is looked up by its full id in the shared list. A null result
                // makes adapter.removeTheme a no-op unless usingThemeIndex is already -1.
                ThemeManager.getInstance().removeTheme(context, packge);
                // Searches the same list the grid shows, because the adapter holds themeList
                // itself.
                ThemeInfo themeInfo = findThemeByPackage(packge);
                adapter.removeTheme(themeInfo);
                adapter.notifyDataSetChanged();
            }
        }
        removedPackages.clear();
    }

    /**
     * Linear scan by exact, case-sensitive id match; returns the first hit, or null for a null
     * name or no match.
     */
    private ThemeInfo findThemeByPackage(String packageName) {
        ThemeInfo result = null;
        if (null != packageName) {
            Iterator itr = themeList.iterator();
            while (itr.hasNext()) {
                ThemeInfo ti = (ThemeInfo) itr.next();
                if (packageName.equals(ti.id)) {
                    result = ti;
                    break;
                }
            }
        }
        return result;
    }

	/**
	 * Created with the activity, so they are non-null by the time onCreate registers them.
	 */
	private BroadcastReceiver themeChangeReceiver = new ThemeChangeReceiver(this);
	private BroadcastReceiver themeDeleteReceiver = new ThemeDeleteReceiver(this);
}
