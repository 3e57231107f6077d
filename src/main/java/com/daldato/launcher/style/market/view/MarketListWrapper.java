/*
 * Hosts a grid of market items and drives their download state. bind stores the frame and item
 * list, adjusts each item's flags, records the default icon size, creates the grid and its
 * MarketAdapter, then schedules a background load and stats preloading. While attached it listens
 * to DownloadController. startDownload sends a tap either to handleDownload or to a choice dialog;
 * handleDownload records a per-URL state in downloadStatus and posts a task, and updateStatus
 * turns that state into the item's flags and redraws the item's view.
 */
package com.daldato.launcher.style.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.AppFilter;
import com.daldato.launcher.exported.AppInfo;
import com.daldato.launcher.exported.AppUpdateListener;
import com.daldato.launcher.exported.AppUpdatedTask;
import com.daldato.launcher.exported.AppInstallChecker;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.CacheKey;
import com.daldato.launcher.exported.DataLoadingHelper;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DefaultIconHolder;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.launcher.exported.DownloadController;
import com.daldato.launcher.exported.DownloadInfo;
import com.daldato.launcher.exported.DownloadManager;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.FinishDownloadTask;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.ItemStatusCache;
import com.daldato.launcher.exported.LayoutConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.MarketAdapter;
import com.daldato.launcher.exported.MarketDataManager;
import com.daldato.launcher.exported.NetworkUtil;
import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.RefreshItemsTask;
import com.daldato.launcher.exported.ResumeDownloadTask;
import com.daldato.launcher.exported.ScheduleLoadTask;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.StartDownloadTask;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.UrlUtils;
import com.daldato.launcher.exported.VirtualCellClickListener;
import com.daldato.launcher.exported.WidgetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("NewApi")
public class MarketListWrapper extends RelativeLayout implements View.OnClickListener,
        AppUpdateListener {

    /**
     * The R.id.content child found in initViews and handed out by getAnimationView.
     */
    private View animationView = null;

    private GridView gridView = null;

    private BaseAdapter adapter = null;

    /**
     * Raw list of ItemInfo; bind keeps the caller's list itself rather than a copy, so clear()
     * empties the caller's list too.
     */
    public ArrayList items;

    private TextView titleView = null;

    private View titleWrapper = null;

    /**
     * Frame passed to bind; its bottom sets the top padding in initViews.
     */
    protected Rect bounds = new Rect();

    /**
     * Created on the first bind and reused by later binds.
     */
    private ImageLoader imageLoader = null;

    boolean pending = false;

    /**
     * Static, so every instance shares the size of the last bound default icon; 48 holds only
     * until the first bind.
     */
    private static int iconWidth = 48;
    private static int iconHeight = 48;

    private DownloadController downloader;

    /**
     * Keyed by normalized download URL. handleDownload writes 0 after a start or resume and 1
     * after a pause, and updateStatus reads it, which may happen off the main thread.
     */
    private Map downloadStatus = new ConcurrentHashMap();

    private DownloadManager downloadStore;

    private MarketDataManager dataManager;

    // Accessors used by the adapter and the posted tasks
    public static ItemInfo accessFindItem(MarketListWrapper wrapper, String url) {
        return wrapper.findItem(url);
    }

    public static Map accessDownloadStatus(MarketListWrapper wrapper) {
        return wrapper.downloadStatus;
    }

    public static void accessUpdateStatus(MarketListWrapper wrapper, ItemInfo item,
            int downloadRes, String downloadUrl) {
        wrapper.updateStatus(item, downloadRes, downloadUrl);
    }

    public static void accessStartDownload(MarketListWrapper wrapper, ItemInfo item,
            String url, String title, String type, String mAppName) {
        wrapper.startDownload(item, url, title, type, mAppName);
    }

    public static int getIconHeight() {
        return iconHeight;
    }

    public static ImageLoader accessImageLoader(MarketListWrapper wrapper) {
        return wrapper.imageLoader;
    }

    public static int getIconWidth() {
        return iconWidth;
    }

    public static MarketDataManager accessDataManager(MarketListWrapper wrapper) {
        return wrapper.dataManager;
    }

    public static BaseAdapter accessAdapter(MarketListWrapper wrapper) {
        return wrapper.adapter;
    }

    public static GridView accessGridView(MarketListWrapper wrapper) {
        return wrapper.gridView;
    }

    public static void accessScheduleLoad(MarketListWrapper wrapper) {
        wrapper.scheduleLoad();
    }

    public MarketListWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The controller and managers come from the application-wide context from AppContext, not
        // from this view's context.
        downloader = DownloadController.getInstance(AppContext.getContext());
        downloadStore = DownloadManager.getInstance(AppContext.getContext());
        dataManager = MarketDataManager.getInstance();
    }

    public void bind(Rect frame, ArrayList items) {
        // The rect is kept by reference, not copied.
        bounds = frame;
        // Flags are adjusted before initViews creates the adapter over items.
        setupData(items);

        if (imageLoader == null) {
            imageLoader = new ImageLoader(AppContext.getContext());
        }

        Bitmap defaultB;
        if (DrawerSettings.isLargeIconSize()) {
            defaultB = DefaultIconHolder.getLargeDefaultIcon();
        } else {
            defaultB = DefaultIconHolder.getDefaultIcon();
        }
        int w = defaultB.getWidth();
        int h = defaultB.getHeight();
        // Set before initViews, so anything that reads getIconWidth or getIconHeight once the
        // adapter exists gets the current size.
        iconWidth = w;
        iconHeight = h;
        initViews();

        // Hands ScheduleLoadTask to TaskExecutor, so bind returns without waiting for the load.
        scheduleLoad();
        preloadIcons();
    }

    private void preloadIcons() {
        if (items != null && items.size() > 0) {
            int size = items.size();
            ItemInfo ii;
            for (int i = 0; i < size; i++) {
                ii = (ItemInfo) items.get(i);
                if ((ii.model instanceof AppFilter) && (ii.model.component != null)) {
                    // Passes the grid position along with the model.
                    StatsReporter.preload(ii.model, i);
                }
            }
        }
    }

    private void scheduleLoad() {
        ScheduleLoadTask loadTask = new ScheduleLoadTask(this);
        TaskExecutor.execute(loadTask);
    }

    private void setupData(ArrayList items) {
        ItemInfo ii;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ii = (ItemInfo) iterator.next();

            if ((ii.model instanceof AppFilter) && (ii.model.component != null)) {
                // The low byte is replaced with 4, so flags 0x0102 become 0x0104; updateStatus
                // also writes 4 there for any status other than 0 and 1.
                ii.flags &= ~0xFF;
                ii.flags |= 4;
            } else if ((ii.model instanceof DefaultIconHolder)
                    && (ii.model.component != null)) {
                // The status is looked up by the component's flattened name.
                Integer integer = ItemStatusCache.getInstance().getStatus(
                        ii.model.component.flattenToString());
                if (integer != null && integer.intValue() == 3) {
                    // Only a cached status of 3 changes flags, replacing the second byte with
                    // 0x08, so 0x0102 becomes 0x0802; other items keep their flags.
                    ii.flags &= ~0xFF00;
                    ii.flags |= 0x800;
                }
            }
        }

        this.items = items;
    }

    private void initViews() {
        // Taps on the background reach onClick with v == this and call dataManager.dismiss().
        setOnClickListener(this);

        animationView = findViewById(R.id.content);

        gridView = (GridView) findViewById(R.id.list);
        if (DeviceUtils.supportsOverScroll()) {
            gridView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        }

        titleView = (TextView) findViewById(R.id.title);
        // Listeners on the title and its wrapper make them consume taps, so those taps do not fall
        // through to this view and dismiss it.
        titleView.setOnClickListener(this);
        titleWrapper = findViewById(R.id.title_wrapper);
        titleWrapper.setOnClickListener(this);

        // The frame's bottom, less 25 dp when the status bar is shown, becomes the top padding:
        // with bounds.bottom 300 and dpToPx(25) returning 50, the content starts 250 px down.
        int bottom = bounds.bottom - (LayoutConfig.isStatusBarHidden() ? 0 : ScreenUtils.dpToPx(25));

        setPadding(0, bottom, 0, 0);

        // Created last, once items, icon size and views are in place.
        adapter = new MarketAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
        // Focus is requested after every click, whether or not it dismissed anything.
        requestFocus();
    }

    private void handleClick(View v) {
        if (v == this) {
            dataManager.dismiss();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        // Needs bind to have run, since gridView is only set in initViews.
        gridView.setAdapter(null);
    }

    private void startDownload(ItemInfo item, String url, String title,
            String type, String mAppName) {
        // Looks up an earlier download by URL and title; an id of 0 or less means none is known.
        long downloadId = downloadStore.findDownloadId(url, title);
        if (DebugConfig.DEBUG)
            Logger.debug("url=" + url + ", downloadid=" + downloadId);
        DownloadInfo downloadInfo = null;
        if (downloadId > 0) {
            downloadInfo = downloadStore.getDownloadInfo(downloadId);
            // Status 0 goes straight to handleDownload, which pauses it.
            if (downloadInfo.status == 0) {
                handleDownload(item, downloadInfo, downloadId);
                return;
            }
            if (downloadInfo.status == 1) {
                // Status 1 is resumed by handleDownload, so a network type of 0 stops it here with
                // a toast instead.
                if (NetworkUtil.getNetworkType(getContext()) == 0) {
                    ToastUtils.show(R.string.update_prompt_network_error,
                            Toast.LENGTH_SHORT);
                    return;
                }
                handleDownload(item, downloadInfo, downloadId);
                return;
            }
        }

        // Reached with no record or with any other status; downloadInfo may be non-null here and
        // is handed on to the dialog.
        showVirtualCellDialog(item, downloadInfo, downloadId);
    }

    private void updateStatus(ItemInfo item, int downloadRes, String downloadUrl) {
        // A null item or URL leaves flags untouched.
        if (item == null || downloadUrl == null) {
            return;
        }
        // downloadStatus keys are normalized URLs, so the lookup normalizes too.
        String url = UrlUtils.normalize(downloadUrl);
        Integer ns = (Integer) downloadStatus.get(url);
        if (DebugConfig.DEBUG)
            Logger.debug("downloadUrl=" + url + ", status=" + ns);
        // URLs with no recorded status are ignored.
        if (ns != null) {
            if (DebugConfig.DEBUG)
                Logger.debug("item.getView()=" + item.getView() + ", status=" + ns);

            // A recorded 0 sets the low byte of flags to 1, a recorded 1 sets it to 2, and any
            // other value ends with 4 in the low byte.
            if (ns == 0) {
                item.flags &= ~0xFF;
                item.flags |= 1;
            } else if (ns == 1) {
                item.flags &= ~0xFF;
                item.flags |= 2;
            } else {
                item.flags &= 1;
                item.flags &= 2;
                item.flags &= ~0xFF;
                item.flags |= 4;
            }

            if (item.getView() != null) {
                // invalidate is only valid on the UI thread; from any other thread the redraw is
                // posted instead.
                if (DataLoadingHelper.isMainThread()) {
                    item.getView().invalidate();
                } else {
                    item.getView().postInvalidate();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so the controller stops calling back once the view
        // leaves the window.
        DownloadController.getInstance(AppContext.getContext()).addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadController.getInstance(AppContext.getContext()).removeListener(this);
    }

    private ItemInfo findItem(String url) {
        // url is expected to be normalized already; each item's URL is normalized before
        // comparing, and the first match wins.
        if (url == null)
            return null;

        if (items == null || items.size() == 0) {
            return null;
        }

        ItemInfo ii;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ii = (ItemInfo) iterator.next();

            // Null entries in items are skipped.
            if (ii != null) {
                if (url.equals(UrlUtils.normalize(ii.model.downloadUrl))) {
                    return ii;
                }
            }
        }
        return null;
    }

    @Override
    public void onAppUpdated(AppInfo info) {
        if (DebugConfig.DEBUG)
            Logger.debug("app.apkUrl=" + info.apkUrl);
        // An update without an APK URL gets one from the download records for its package; the
        // AppInfo passed in is changed in place.
        if (info.apkUrl == null) {
            info.apkUrl = DownloadManager.getInstance(AppContext.getContext())
                    .getApkUrl(info.packageName);
        }
        if (DebugConfig.DEBUG)
            Logger.debug("app.apkUrl=" + info.apkUrl);
        AppUpdatedTask updateTask = new AppUpdatedTask(this, info);
        // The item work is posted through TaskExecutor.post instead of running here.
        TaskExecutor.post(updateTask);
    }

    public View getAnimationView() {
        return animationView;
    }

    public void refreshItems(WidgetModel... models) {
        // Items are reloaded from MarketDataManager and their flags reset by setupData, replacing
        // the list bound earlier.
        setupData(MarketDataManager.getInstance().getItems());

        Map relatedAppMap = new HashMap();

        if (models != null && models.length > 0) {
            for (WidgetModel model : models) {
                if (model.component != null && model.component.getPackageName() != null) {
                    // Keyed by package name; if two models share a package, the later one wins.
                    relatedAppMap.put(model.component.getPackageName(), model);
                }
            }
        }

        for (Iterator it = items.iterator(); it.hasNext();) {
            ItemInfo item = (ItemInfo) it.next();
            if ((item.model instanceof AppFilter) && (item.model.component != null)) {
                String pkgName = item.model.component.getPackageName();
                // Only AppFilter items with a component are swapped, so a model for package p
                // replaces the model of every such item of p.
                if (relatedAppMap.keySet().contains(pkgName)) {
                    item.model = (WidgetModel) relatedAppMap.get(pkgName);
                }
            }
        }
        RefreshItemsTask refreshTask = new RefreshItemsTask(this);
        // The view is refreshed by a posted task after the list has been updated.
        TaskExecutor.post(refreshTask);
    }

    private void showVirtualCellDialog(ItemInfo item, DownloadInfo downloadInfo,
            long downloadId) {
        if (DebugConfig.DEBUG)
            Logger.debug("item=" + item);
        if (item == null) {
            return;
        }

        // The dialog uses the launcher as its context; without one the tap does nothing.
        Context mContext = LauncherHolder.getLauncher();
        if (mContext == null) {
            return;
        }

        Resources res = mContext.getResources();

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.commonui_dialog_virtualcell, null);
        TextView text = (TextView) view
                .findViewById(R.id.commonui_dialog_virtualcell_text);
        TextView size = (TextView) view
                .findViewById(R.id.commonui_dialog_virtualcell_size);
        TextView desc = (TextView) view
                .findViewById(R.id.commonui_dialog_virtualcell_desc);
        // Long descriptions scroll inside the dialog.
        desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        desc.setPadding(ScreenUtils.dpToPx(12), 0,
                ScreenUtils.dpToPx(12), 0);
        ImageView img = (ImageView) view
                .findViewById(R.id.commonui_dialog_virtualcell_icon);

        Drawable drawable = null;
        // Only an item with a view and an icon URL tries the cached bitmap; a cache miss, like the
        // other cases, falls back to the small default icon.
        if (item.getView() != null && item.model.iconUrl != null) {
            Bitmap icon = ImageLoader2.getInstance(getContext()).getCachedBitmap(
                    new CacheKey(item.model.iconUrl, null));
            if (icon != null) {
                drawable = new BitmapDrawable(getResources(), icon);
            }
        }

        if (drawable == null) {
            drawable = res.getDrawable(R.drawable.default_small_app_icon);
        }
        int downloadSize = item.model.size;
        // A size of 0 or less hides the line but keeps its space, since INVISIBLE still takes
        // layout room.
        if (downloadSize > 0) {
            size
                    .setText(res.getString(R.string.virtua_size)
                            + android.text.format.Formatter
                                    .formatFileSize(mContext, downloadSize));
            size.setVisibility(View.VISIBLE);
        } else {
            size.setVisibility(View.INVISIBLE);
        }

        desc.setText(item.model.description);
        text.setText(item.model.title
                + res.getString(R.string.virtua_not_installed));
        img.setImageDrawable(drawable);

        // The inflated view becomes the dialog body, under the item title as header.
        ChoiceDialog dialog = new ChoiceDialog(mContext, view);
        dialog.setHeader(item.model.title);
        // The label reads open or download depending on canOpen. Both go to the same listener,
        // which receives downloadInfo and downloadId.
        dialog.setPositiveButton(mContext
                .getString(AppInstallChecker.canOpen(mContext,
                        item.model.downloadUrl) ? R.string.virtua_open
                        : R.string.virtua_download),
                new VirtualCellClickListener(this, item, downloadInfo, downloadId),
                true);
        // Tapping outside closes the dialog without starting anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void handleDownload(ItemInfo item, DownloadInfo downloadInfo,
            long downloadId) {
        String url = item.model.downloadUrl;
        String title = String.valueOf(item.model.title);
        // No record means a fresh download, which needs a network; an id above 0 records state 0
        // and posts StartDownloadTask.
        if (downloadInfo == null) {
            if (NetworkUtil.getNetworkType(getContext()) == 0) {
                ToastUtils.show(R.string.update_prompt_network_error,
                        Toast.LENGTH_SHORT);
            } else {
                long id = downloader.download(url, title, "market",
                        true, "market");
                if (id > 0) {
                    String downloadUrl = UrlUtils.normalize(url);
                    downloadStatus.put(downloadUrl, 0);
                    StartDownloadTask task = new StartDownloadTask(this,
                            item, downloadUrl);
                    TaskExecutor.post(task);
                }
            }
        } else {
            switch (downloadInfo.status) {
                // Status 2 installs the stored file; if install returns false the file is
                // downloaded again, with no downloadStatus entry and no posted task.
                case 2:
                    if (!PackageUtils.install(
                            AppContext.getContext(), downloadInfo.filePath, "market")) {
                        downloader.download(url, title, "market", true, "market");
                    }
                    break;

                case 1:
                    // Status 1 restarts through the same download call, then records 0 and posts
                    // ResumeDownloadTask.
                    long id = downloader.download(url, title, "market",
                            true, "market");
                    if (id > 0) {
                        String downloadUrl = UrlUtils.normalize(url);
                        downloadStatus.put(downloadUrl, 0);
                        ResumeDownloadTask task = new ResumeDownloadTask(
                                this, item, downloadUrl);
                        TaskExecutor.post(task);
                    }
                    break;

                case 0:
                    // Status 0 is paused in both the store and the controller, then recorded as 1
                    // and FinishDownloadTask is posted.
                    downloadStore.pauseDownloads(true, new long[] {
                        downloadId
                    });
                    downloader.pause(downloadInfo);
                    String downloadUrl = UrlUtils.normalize(url);
                    downloadStatus.put(downloadUrl, 1);
                    FinishDownloadTask task = new FinishDownloadTask(
                            this, item, downloadUrl);
                    TaskExecutor.post(task);
                    break;

                // Any other status does nothing.
                default:
                    break;
            }
        }
    }
}
