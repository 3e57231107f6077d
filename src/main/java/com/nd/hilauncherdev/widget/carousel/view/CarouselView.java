/*
 * Launcher widget view that slides through campaign items, with a caption showing the current
 * item's name, description and type icon. Items load on a background thread, replace the contents
 * of the items list the adapter shares, and then a message is sent to the handler. Screen changes
 * rebind the caption. While attached, it listens for a refresh broadcast and theme changes, and
 * autoPlayRunnable is posted on the handler 4000 ms after each startAutoPlay; touch and long press
 * cancel it. Taps dispatch on the item's numeric type, 101 to 106, to launch or install an app or
 * to open theme, tag, wallpaper, module or web pages, with a click debounce.
 */
package com.nd.hilauncherdev.widget.carousel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.common.bean.CampaignItem;
import com.baidu.dx.personalize.common.module.ThemeShopV6ModuleDetailActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2TagActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.datamodel.WatermarkManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.VerticalNestedSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.theme.core.ThemeChangeListener;
import com.nd.hilauncherdev.theme.core.ThemeManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.widget.carousel.CarouselManager;
import com.nd.hilauncherdev.widget.carousel.image.CarouselState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarouselView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        VerticalNestedSlidingView.OnItemClickListener, VerticalNestedSlidingView.OnItemLongClickListener,
        VerticalNestedSlidingView.OnScreenChangeListener, ThemeChangeListener {
    /**
     * Single sliding config built in initViews; its data list is the items list below.
     */
    GridLayoutConfig adapter;
    private ImageView typeImage = null;
    private ImageView refreshImage = null;
    private TextView descView = null;
    private TextView nameView = null;
    CarouselDataView dataView = null;
    private View detailLayout = null;

    /**
     * Read from the view tag on attach. autoScrollTick dereferences its screen, so ticks rely on
     * the view having been attached first.
     */
    private WidgetInfo itemInfo = null;
    /**
     * Same instance handed to the adapter, so updateItems changes the adapter's data in place.
     */
    private ArrayList items = new ArrayList();
    /**
     * Set on every resize and cleared by the next qualifying tick.
     */
    private boolean sizeChanged = false;
    /**
     * Time of the last accepted item click, used by handleItemClick's debounce; 0 means no click
     * yet.
     */
    private long lastClickTime = 0;
    /**
     * Direction for autoScrollTick: true scrolls to the next item, false to the previous one.
     */
    private boolean autoPlay = true;
    /**
     * When false, startAutoPlay and stopAutoPlay do nothing.
     */
    private boolean canAutoPlay = true;
    /**
     * Auto-play period in milliseconds; startAutoPlay posts with the same 4000 ms delay.
     */
    private final int autoPlayInterval = 4000;
    Context context;
    /**
     * List re-applied by onThemeChanged; null or empty leaves the current items untouched.
     */
    ArrayList pendingList = null;
    Handler handler = new CarouselHandler(this);

    Runnable autoPlayRunnable = new AutoPlayRunnable(this);

    /**
     * Listens for "action_refresh_carousel_widget"; registered on attach and unregistered on
     * detach.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

    public CarouselView(Context context) {
        super(context);
        this.context = context;
    }

    public CarouselView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so lookups and wiring happen here, not in the
        // constructors.
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        this.dataView = (CarouselDataView) findViewById(R.id.presonal_compaign_mainview_header_slidingview);
        this.detailLayout = findViewById(R.id.detail_layout);
        this.descView = (TextView) findViewById(R.id.txtCarouselDesc);
        this.typeImage = (ImageView) findViewById(R.id.imgCarouselType);
        this.refreshImage = (ImageView) findViewById(R.id.imgRefresh);
        this.nameView = (TextView) findViewById(R.id.txtCarouselName);
        this.detailLayout.setOnLongClickListener(this);
        // Long presses on items and on the caption area are both forwarded to the parent view.
        this.dataView.setOnItemLongClickListener((VerticalNestedSlidingView.OnItemLongClickListener) this);
        this.dataView.setOnClickListener(this);
        this.dataView.setOnItemClickListener((VerticalNestedSlidingView.OnItemClickListener) this);
        // dataView and refreshImage share onClick, so tapping either one triggers a refresh.
        this.refreshImage.setOnClickListener(this);
        List commonSlidingConfigs = new ArrayList();
        int screenWidth = DisplayUtils.getScreenWidth(this.context);
        int screenHeight = DisplayUtils.getScreenHeight(this.context);
        // Sized to the full screen with 1 and 1 as its grid arguments, starting with an empty list
        // that updateItems fills.
        this.adapter = new GridLayoutConfig(screenWidth, screenHeight, 1, 1, new ArrayList());
        commonSlidingConfigs.add(this.adapter);
        this.dataView.setList(commonSlidingConfigs);
        this.dataView.setOnScreenChangeListener((VerticalNestedSlidingView.OnScreenChangeListener) this);
        // Runs last, once the adapter and listeners exist, so loaded data has somewhere to go.
        loadData();
    }

    final void loadData() {
        ThreadUtil.runInBackground(new LoadDataRunnable(this));
    }

    /**
     * A null or empty list is ignored and the current items stay. Otherwise the contents are
     * swapped in place and message 1 goes to the handler.
     */
    private void updateItems(ArrayList arrayList) {
        if (!(arrayList == null || arrayList.size() <= 0)) {
            this.items.clear();
            this.items.addAll(arrayList);
            this.adapter.setDataList(this.items);
            Message message = new Message();
            message.what = 1;
            this.handler.sendMessage(message);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.sizeChanged = true;
    }

    /**
     * Scrolls only while the carousel is active, its screen is the current one, nothing is being
     * dragged, the workspace is not being edited and is visible. The first
     * tick after a resize only clears the flag.
     */
    final void autoScrollTick() {
        if (CarouselState.foreground && this.itemInfo.screen == ThemeDataManager.getLauncher().getWorkspace().getCurrentScreen() && !ThemeDataManager.getLauncher().getDragController().isDragging() && !ThemeDataManager.getLauncher().getWorkspace().isEditing() && ThemeDataManager.getLauncher().getWorkspace().getVisibility() == View.VISIBLE) {
            if (this.sizeChanged) {
                this.sizeChanged = false;
            } else if (this.autoPlay) {
                this.dataView.scrollToNext();
            } else {
                this.dataView.scrollToPrevious();
            }
        }
    }

    /**
     * Removes a pending tick that has not run yet.
     */
    public void stopAutoPlay() {
        if (this.canAutoPlay) {
            this.handler.removeCallbacks(this.autoPlayRunnable);
        }
    }

    public void startAutoPlay() {
        if (this.canAutoPlay) {
            // Removing first keeps only one pending tick. For example, two quick ACTION_UP events
            // still yield one tick, 4000 ms after the second.
            this.handler.removeCallbacks(this.autoPlayRunnable);
            this.handler.postDelayed(this.autoPlayRunnable, 4000);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean onInterceptTouchEvent;
        // Auto-play pauses while a finger is on the view and resumes on release. The result of
        // super is returned unchanged, so event routing is unaffected.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoPlay();
                break;
        }
        onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        return onInterceptTouchEvent;
    }

    @Override
    protected void onAttachedToWindow() {
        // Set before startAutoPlay so a tick can read the widget's screen.
        this.itemInfo = (WidgetInfo) getTag();
        startAutoPlay();
        super.onAttachedToWindow();
        // Paired with the unregister and removeListener calls in onDetachedFromWindow; a second
        // attach without a detach would register the receiver twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_carousel_widget");
        getContext().registerReceiver(this.refreshReceiver, intentFilter);
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.refreshReceiver);
        ThemeManager.getInstance().removeListener(this);
    }

    @Override
    public void onScreenChanged(List list, int oldScreen, int newScreen) {
        // Requires the first config to hold data. newScreen is then used directly as the item
        // index into that list, so moving to screen 2 binds item 2.
        if (list != null && !list.isEmpty() && list.size() > 0 && ((CommonSlidingItem) list.get(0)).getDataList().size() > 0) {
            bindItem((CampaignItem) ((CommonSlidingItem) list.get(0)).getDataList().get(newScreen));
        }
    }

    /**
     * Type codes pick a watermark icon: 102 and 103 share the theme icon, and any other unknown
     * code gets the default icon.
     */
    private void updateTypeIcon(int type) {
        switch (type) {
            case 101:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getAppIcon(getContext()));
                return;
            case 102:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getThemeIcon(getContext()));
                return;
            case 103:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getThemeIcon(getContext()));
                return;
            case 104:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getWallpaperIcon(getContext()));
                return;
            case 105:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getModuleIcon(getContext()));
                return;
            case 106:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getLinkIcon(getContext()));
                return;
            default:
                this.typeImage.setImageBitmap(WatermarkManager.getInstance().getDefaultIcon(getContext()));
                return;
        }
    }

    @Override
    public void onClick(View view) {
        CarouselManager.getInstance().refresh();
    }

    @Override
    public boolean onItemLongClick(View view, int position, int screen, int screenPosition, CommonSlidingItem commonSlidingItem) {
        // Pauses auto-play and hands the long press to the parent, returning whatever the parent
        // reports.
        stopAutoPlay();
        return ((ViewGroup) getParent()).performLongClick();
    }

    @Override
    public void onItemClick(View view, int position, int screen, int screenPosition, CommonSlidingItem commonSlidingItem) {
        // position indexes the item list. A blank or null type is ignored, and a non-numeric type
        // makes Integer.parseInt throw NumberFormatException.
        CampaignItem item = (CampaignItem) commonSlidingItem.getDataList().get(position);
        String type = item.getType();
        if (type != null && !"".equalsIgnoreCase(type.trim())) {
            handleItemClick(Integer.parseInt(type), item);
        }
    }

    private void handleItemClick(int type, CampaignItem item) {
        // Integer division by 600 means a click is accepted only 1800 ms or more after the last
        // one. For example, 1799 ms gives 2 and is dropped, while 1800 ms gives 3 and passes. The
        // first click always passes.
        if (this.lastClickTime == 0 || ((int) ((System.currentTimeMillis() - this.lastClickTime) / 600)) > 2) {
            this.lastClickTime = System.currentTimeMillis();
            switch (type) {
                case 101:
                    installApp(item);
                    break;
                case 102:
                    openThemeDetail(item);
                    break;
                case 103:
                    openTag(item);
                    break;
                case 104:
                    openWallpaperPreview(item);
                    break;
                case 105:
                    openModuleDetail(item);
                    break;
                case 106:
                    openUrl(item);
                    break;
                default:
                    // Unknown types get a dialog offering an update through UpdateClickListener,
                    // or dismissal through DismissClickListener.
                    DialogHelper.createCommonDialog(this.context, -1, this.context.getString(R.string.widget_carousel_unsupported_type_title), this.context.getString(R.string.widget_carousel_unsupported_type_message), this.context.getString(R.string.hint_update_phonemanager_btn), this.context.getString(com.baidu.dx.notify.R.string.common_button_i_know), new UpdateClickListener(this), new DismissClickListener(this)).show();
                    break;
            }
            // Each accepted click, including unknown types, is reported with the type as its
            // label, but only when a network is available.
            if (BuildUtils.isNetworkAvailable(getContext())) {
                StatisticsReporter.submitEventLabel(getContext(), 14121901, type+"");
            }
        }
    }

    private void openModuleDetail(CampaignItem item) {
        // ModuleClickTask runs in the background while the detail screen opens immediately. The
        // module id must parse as an int.
        ThreadUtil.runInBackground(new ModuleClickTask(this, item));
        Intent intent = new Intent();
        intent.setClass(getContext(), ThemeShopV6ModuleDetailActivity.class);
        intent.putExtra("moduleId", Integer.parseInt(item.getId()));
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    private void openWallpaperPreview(CampaignItem item) {
        // Wraps the single item in a one-element list so the preview opens at index 0.
        ArrayList arrayList = new ArrayList();
        WallpaperItem wallpaperItem = new WallpaperItem();
        wallpaperItem.thumbUrl = item.getIconUrl();
        wallpaperItem.downloadUrl = item.getUrl();
        wallpaperItem.id = item.getId();
        wallpaperItem.name = item.getName();
        arrayList.add(wallpaperItem);
        Intent intent = new Intent(getContext(), MyPhoneOnlineImagePreviewActivity.class);
        intent.putExtra("type", 1);
        intent.putParcelableArrayListExtra("listResult", arrayList);
        intent.putExtra("currentImageIndex", 0);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    private void openTag(CampaignItem item) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ThemeShopV2TagActivity.class);
        // Tag ids are parsed to int, while openThemeDetail passes the theme id as the raw string.
        intent.putExtra("catagory_id", Integer.parseInt(item.getId()));
        intent.putExtra("name", item.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    private void openThemeDetail(CampaignItem item) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ThemeShopV2ThemeDetailNewActivity.class);
        intent.putExtra("themeid", item.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    /**
     * An installed package is launched. Otherwise the blank-URL fallback, the cached APK check and
     * the network check decide between an install prompt, a toast and a download dialog.
     */
    private void installApp(final CampaignItem item) {
        if (IntentUtils.isAppInstalled(getContext(), item.getPackageName())) {
            PackageManager packageManager = getContext().getPackageManager();
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(item.getPackageName());
            if (launchIntentForPackage != null) {
                Intent intent = new Intent();
                // Only the component is copied from the launch intent; its action, categories and
                // flags are not carried over.
                intent.setComponent(launchIntentForPackage.getComponent());
                ActivityHelper.startActivitySafely(getContext(), intent);
            }
            return;
        }
        String url = item.getUrl();
        if (url == null || "".equals(url)) {
            // A missing URL is resolved from the package name with source code 111.
            url = DownloadPathManager.getDownloadUrl(getContext(), item.getPackageName(), null, 111);
        }
        String name = item.getName();
        String packageName = item.getPackageName();
        String description = item.getDescription();
        // The size string must be numeric; null or other text makes Long.parseLong throw
        // NumberFormatException.
        long parseLong = Long.parseLong(item.getSize());
        String iconUrl = item.getIconUrl();
        // Same file name DownloadInfoTask downloads to, so a finished download is found here on
        // the next tap.
        final File file = new File(StoragePaths.APK_DOWNLOAD_DIR, packageName + ".apk");
        // A valid APK already on disk skips the download and asks to install; otherwise a download
        // is offered.
        if (!ApkInstaller2.isValidApk(getContext(), file.getPath())) {
            if (!BuildUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.searchbox_network_not_available, Toast.LENGTH_SHORT).show();
            } else {
                StatisticsReporter.submitEventLabel(getContext(), 14079901, "cjtj");
                // The download dialog receives a CarouselDownloadTask carrying the item, the
                // resolved URL, the name and the package name.
                LauncherUtil.showDownloadDialogWithUrl(getContext(), name, description, parseLong, iconUrl, new CarouselDownloadTask(this, item, url, name, packageName), null);
            }
        } else {
            DialogHelper.createConfirmDialog(getContext(), -1, getContext().getString(com.baidu.dx.notify.R.string.common_tip), getContext().getString(R.string.recommend_install_tip_summary, new Object[]{name}), getContext().getString(com.baidu.dx.notify.R.string.common_install_now), getContext().getString(com.baidu.dx.notify.R.string.common_button_cancel), new InstallClickListener(this, file, item), new CancelInstallClickListener(this)).show();
        }
    }

    private void openUrl(CampaignItem item) {
        // Opens the item URL with the generic VIEW action, letting the system choose the handler.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(item.getUrl()));
        ActivityHelper.startActivitySafely(getContext(), intent);
    }

    @Override
    public boolean onLongClick(View view) {
        stopAutoPlay();
        return ((ViewGroup) getParent()).performLongClick();
    }

    @Override
    public void onThemeChanged() {
        updateItems(this.pendingList);
    }

    /**
     * Null fields leave the previous text in place, and a blank type leaves the previous icon.
     */
    final void bindItem(CampaignItem item) {
        String description = item.getDescription();
        if (description != null) {
            this.descView.setText(description);
        }
        String type = item.getType();
        if (type != null && type.trim().length() > 0) {
            updateTypeIcon(Integer.parseInt(type));
        }
        String name = item.getName();
        if (name != null) {
            this.nameView.setText(name);
        }
    }
}
