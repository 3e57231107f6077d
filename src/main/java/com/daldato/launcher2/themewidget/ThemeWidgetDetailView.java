/*
 * Shows a swipeable gallery of themes with a control bar for the selected theme, and keeps each
 * theme's download or install state and its preview image in step with background work. Themes are
 * loaded from ThemeWidgetManager once, at inflate time, and wrapped in ThemeItem objects.
 * themeItems is the shared list that every index in this class refers to. Download callbacks only
 * post tasks to the UI thread, while user clicks and the download results go through
 * setThemeState, which stores the state, redraws the item and refreshes the control bar for the
 * selected item. The constructor registers with OnlineTaskManager, and release() undoes that.
 */
package com.daldato.launcher2.themewidget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.online.OnlineTaskManager;
import com.daldato.launcher2.online.model.Theme;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeWidgetDetailView extends LinearLayout implements DownloadListener {
    static String TAG = "ThemeWidgetDetailView";

    private static float ratio = 0.5f;

    private static int animDuration = 200;// 动画时间

    DetailThemeAdapter adapter;

    MyAdapterSlideView gallery;

    TextView positionLabel;

    TextView nameView;

    TextView sizeView;

    Button operationButton;

    /**
     * Raw list of ThemeItem. Its positions are gallery positions: setSelectedThemeId selects by
     * list index and refreshOutsideUI indexes it with the gallery's selected position.
     */
    List themeItems;

    /**
     * Both fade animations get their 200 ms duration in onFinishInflate, and only the hide
     * animation gets a listener.
     */
    Animation showAnimation = new AlphaAnimation(0, 1);

    Animation hideAnimation = new AlphaAnimation(1, 0);

    /** The bar with the position, name, size and operation button; it fades after a touch. */
    View controlBar;

    static final int CONTROL_BAR_DELAY = 3000;

    Runnable hideControlBarTask = new DetailShowAnimationTask(this);

    /**
     * Posted refreshDelay (1000 ms) after attaching to a window and removed again in release().
     */
    Runnable refreshRunnable = new DetailRefreshTask(this);

    static int refreshDelay = 1000;

    ThemeWidgetManager themeManager;

    LayoutInflater mInflater;

    /**
     * Ids of downloads the user cancelled. They are added in setThemeState for state 4 and
     * consumed in applyThemePath, so the failure that a cancel produces shows no failure toast.
     * The list holds boxed Integer values.
     */
    List cancelledIds = new ArrayList();

    public ThemeWidgetDetailView(Context context) {
        this(context, null);
    }

    public ThemeWidgetDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeManager = ThemeWidgetManager.getInstance(context);
        mInflater = LayoutInflater.from(context);
        // Hands this DownloadListener to OnlineTaskManager. release() hands it back through
        // onDownloadFinished, so a constructed view should be released when it is no longer used.
        OnlineTaskManager.getInstance(context).onDownloadStarted(this);
    }

    /**
     * Stores the percentage on the matching theme and redraws only its item view. Ids that are not
     * in themeItems are ignored. The control bar is not refreshed from here.
     */
    void updateDownloadProgress(int _id, long downloadedSize,
            long totalSize) {
        int index = findThemeIndex(_id);
        if (index != -1) {
            // Percentage computed in long arithmetic before the cast, e.g. 512 of 2048 bytes gives
            // 25. An unknown total (0) gives 0.
            int percent = totalSize > 0 ? (int)(downloadedSize * 100 / totalSize) : 0;
            Theme info = ((ThemeItem)themeItems.get(index)).theme;
            info.progress = percent;
            updateItemView(index, null);
        }
    }

    /**
     * Finishes a download. Progress is always reset. On failure the state goes back to 0, with a
     * toast unless the user cancelled that id. On success the state becomes 5, and a
     * ThemeStateRunnable is posted for 5000 ms later.
     */
    void applyThemePath(int _id, String path, boolean success, boolean interrupted) {
        int index = findThemeIndex(_id);

        if (index != -1) {
            ThemeItem item = (ThemeItem)themeItems.get(index);
            item.theme.progress = 0;
            if (!success) {
                setThemeState(index, 0, false);
                // contains autoboxes _id. remove uses Integer.valueOf so that remove(Object) is
                // chosen; remove(int) would remove by position instead.
                if (cancelledIds.contains(_id)) {
                    cancelledIds.remove(Integer.valueOf(_id));
                } else {
                    ToastUtil.showToastResource(getContext(), R.string.theme_download_fail, Toast.LENGTH_SHORT);
                }
            } else {
                setThemeState(index, 5, false);
                postDelayed(new ThemeStateRunnable(this, item, index), 5000);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // themeItems must be filled before the adapter, which is built on this view, is attached
        // to the gallery.
        loadThemes();

        showAnimation.setDuration(animDuration);
        hideAnimation.setDuration(animDuration);

        hideAnimation.setAnimationListener(new HideAnimationListener(this));

        // Views are looked up before any listener or adapter that uses them is set.
        gallery = (MyAdapterSlideView)findViewById(R.id.gallery);
        positionLabel = (TextView)findViewById(R.id.txtCurrPositonLabel);
        nameView = (TextView)findViewById(R.id.txtName);
        sizeView = (TextView)findViewById(R.id.txtSize);
        operationButton = (Button)findViewById(R.id.btnOperation);
        controlBar = findViewById(R.id.controlBar);

        adapter = new DetailThemeAdapter(this);
        gallery.setAdapter(adapter);

        gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        gallery.setOnTouchListener(new DetailTouchListener(this));

        operationButton.setOnClickListener(new DetailStateClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        postDelayed(refreshRunnable, refreshDelay);

        // The "package" data scheme is needed because package broadcasts carry package: URIs, and
        // a filter without a scheme would not match them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in onAttachedToWindow, so attach and detach must alternate.
        getContext().unregisterReceiver(packageReceiver);
    }

    /**
     * Selects the first item whose theme id matches. An unknown id leaves the selection unchanged.
     */
    public void setSelectedThemeId(int themeId) {
        if (ServerEnvironment.debugEnabled)
            Log.d(TAG, "setSelectedThemeId.themeId:" + themeId + ", mThemeInfos.size:" + themeItems.size());

        for (int i = 0; i < themeItems.size(); i++) {
            ThemeItem item = (ThemeItem)themeItems.get(i);
            if (item.theme.id == themeId) {
                if (ServerEnvironment.debugEnabled)
                    Log.d(TAG, "mGallery.setSelection:" + i);
                gallery.setSelection(i);
                break;
            }
        }
    }

    /**
     * Builds a fresh list on each call, so earlier ThemeItem fields such as loadCount and
     * bitmapRef are not carried over.
     */
    private void loadThemes() {
        List themes = ThemeWidgetManager.getInstance(getContext())
                .getThemes(getContext());

        themeItems = new ArrayList();
        for (final Object o : themes) {
            themeItems.add(new ThemeItem((Theme)o));
        }
    }

    // 主题状态：0未下载 1下载中 2已安装 3当前主题 4取消中 5安装中；userAction表示是否用户操作
    final void setThemeState(final int index, final int state, boolean userAction) {
        // With userAction, states 1, 4 and 3 do work first. State 1 returns early when offline.
        // State 3 always returns without storing anything. Every other path stores the state,
        // redraws the item, and refreshes the control bar only when this is the selected item.
        final ThemeItem item = (ThemeItem)themeItems.get(index);

        // 如果是用户点击触发的，需要处理下载等操作
        if (userAction) {
            switch (state) {
                case 1:
                    // Offline, the stored state is left unchanged, so the button keeps its
                    // previous look.
                    if (!BuildUtils.isNetworkAvailable(getContext())) {
                        ToastUtil.showToastResource(getContext(), R.string.themewidget_no_network, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Starts the download and reports the statistic. After the break, the stored
                    // state becomes 1.
                    themeManager.downloadApk(item.theme);
                    StatManager.reportThemeNoop(item.theme.packageName, 0);
                    break;
                case 4:
                    // A cancel is only sent while the theme is downloading. The id is recorded
                    // before cancelling so the resulting failure callback is silent. State 4 is
                    // still stored after the break, whatever the previous state was.
                    if(item.theme.state == 1) {
                        cancelledIds.add(item.theme.id);
                        themeManager.cancelDownload(item.theme.id);
                    }
                    break;
                case 3:
                    // Packages with this prefix are applied on a background thread, unless the
                    // theme is already in state 3. Any other package is opened through its
                    // launcher activity.
                    if (item.theme.packageName != null
                            && item.theme.packageName.startsWith("com.daldato.app.theme.dx_theme.")) {
                        if (item.theme.state != 3) {
                            // DX主题包：交给后台线程处理
                            final Context context = getContext();
                            new Thread(new DetailApplyThemeTask(this, context, item)).start();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setPackage(item.theme.packageName);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setAction("android.intent.action.MAIN");
                        PackageManager pm = getContext().getPackageManager();
                        // Only the first matching activity is used. If none matches, nothing
                        // happens. An exception from startActivity is printed rather than passed
                        // on.
                        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                        if (activities != null && activities.size() > 0) {
                            ResolveInfo resolveInfo = activities.get(0);
                            ComponentName name = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);

                            Intent launchIntent = new Intent();
                            launchIntent.setComponent(name);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                getContext().startActivity(launchIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Returns so that neither the stored state nor the views are touched on this
                    // path.
                    return;
            }

        }

        item.theme.state = state;
        updateItemView(index, null);
        if (index == gallery.getSelectedItemPosition()) {
            refreshOutsideUI();
        }
    }

    /**
     * Redraws one gallery child. The container is either passed in or looked up through
     * getItemView, and nothing happens when the item has no child view. Preview states 0 and 1
     * show the spinner. States 2 and 3 show the image and try the cached preview, which sets
     * loadCount to 3 when it succeeds.
     */
    final void updateItemView(int itemIndex, ViewGroup container) {
        if (container == null) {
            container = getItemView(itemIndex);
        }
        if (container != null) {
            ThemeItem item = (ThemeItem)themeItems.get(itemIndex);
            ImageView imgView = (ImageView)(container
                    .findViewById(R.id.imgView));
            ProgressBar loadingProgress = (ProgressBar)container
                    .findViewById(R.id.downloadingIndicator);
            ProgressBar progressBar = (ProgressBar)container
                    .findViewById(R.id.progressBar);

            // 预览图状态：0未加载 1下载中 2加载失败 3已加载
            switch (item.loadCount) {
                case 0:
                case 1:
                    imgView.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                    imgView.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);

                    // 尝试加载本地缓存预览图
                    tryLoadCachedPreview(itemIndex, container);
                    break;
            }

            // The progress bar shows only while downloading (1) or cancelling (4). Otherwise it is
            // INVISIBLE, so it keeps its layout space.
            if (item.theme.state == 1
                    || item.theme.state == 4) {
                progressBar.setProgress(item.theme.progress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reconciles stored states with what is installed. Any installed theme becomes 2, even one in
     * state 3. A theme that is not installed goes from 2 or 5 back to 0. States 1 and 4 are left
     * alone.
     */
    public void refreshData2() {
        if (ServerEnvironment.debugEnabled)
            Log.d(TAG, "refreshData()");
        for (int i = 0; i < themeItems.size(); i++) {
            ThemeItem item = (ThemeItem)themeItems.get(i);
            boolean installedByOtherSource = item.theme.isInstalled(getContext());
            if(installedByOtherSource) {
                setThemeState(i, 2, false);
            } else {
                if(item.theme.state == 2 ||
                        item.theme.state == 5) {
                    setThemeState(i, 0, false);
                }
            }
        }
    }

    /**
     * Loads the selected preview first, then the next and previous ones. It assumes the gallery's
     * selected position is a valid index into themeItems.
     */
    final void loadPreviewsAround() {
        int index = gallery.getSelectedItemPosition();
        loadPreview((ThemeItem)themeItems.get(index), index);
        if (index + 1 < themeItems.size()) {
            loadPreview((ThemeItem)themeItems.get(index + 1), index + 1);
        }
        if (index - 1 >= 0) {
            loadPreview((ThemeItem)themeItems.get(index - 1), index - 1);
        }
    }

    /**
     * Every branch ends in updateItemView. A value outside 0–3 throws. Example: loadCount 0 with
     * no cache and no preview URLs makes downloadPreview set 2 and call back into loadPreview.
     * That call shows the default image, so the item is redrawn twice.
     */
    private void loadPreview(ThemeItem item, int itemIndex) {
        switch (item.loadCount) {
            // 未知状态的（第一次显示）只加载缓存预览图；没有的话去下载。
            case 0:
                if (!tryLoadCachedPreview(itemIndex, null)) {
                    downloadPreview(item, itemIndex);
                }
                break;
            // 已经请求下载预览图的不做任何动作，等着收到下载完成回调就好了。
            case 1:
                break;
            // 下载失败和加载失败的统一当作加载失败处理，都只尝试加载缓存的预览图。
            case 3:
            case 2:
                // Failed previews still retry the cache first. Only if the cache misses and the
                // view exists is the bordered default image shown.
                if (!tryLoadCachedPreview(itemIndex, null)) {
                    ViewGroup container = getItemView(itemIndex);
                    if (container != null) {
                        ViewGroup imgContainer = (ViewGroup)container
                                .findViewById(R.id.imgViewContainer);
                        ImageView imgView = (ImageView)(container
                                .findViewById(R.id.imgView));
                        imgContainer
                                .setBackgroundResource(R.drawable.dx_themewidget_solid_border);
                        imgView.setImageResource(R.drawable.themewidget_default_detail);
                        imgView.setScaleType(ImageView.ScaleType.CENTER);
                    }
                }
                break;
            default:
                throw new RuntimeException("unknown ThemeInfo.previewImageState:" + item.loadCount);
        }
        updateItemView(itemIndex, null);
    }

    /**
     * Marks the item as failed (2) when there is nothing to fetch or no network, and re-enters
     * loadPreview to draw the fallback. Otherwise it marks the item as requested (1) so later
     * loadPreview calls wait. The selected position is passed to the manager, while the callback
     * keeps itemIndex.
     */
    private void downloadPreview(ThemeItem item, int itemIndex) {
        if (item.theme.previewImages == null
                || item.theme.previewImages.length == 0
                || !BuildUtils.isNetworkAvailable(getContext())) {
            item.loadCount = 2;
            loadPreview(item, itemIndex);
        } else {
            item.loadCount = 1;
            themeManager.downloadPreview(item.theme,
                    gallery.getSelectedItemPosition(),
                    new DetailBitmapCallback(this, item, itemIndex));
        }
    }

    // 读内存缓存或文件缓存加载预览图，返回加载结果。
    private boolean tryLoadCachedPreview(int itemIndex, ViewGroup container) {
        // Returns false when the item has no child view or no bitmap can be found. The memory copy
        // is a SoftReference that the garbage collector may clear, in which case the thumbnail
        // file is decoded again and re-cached.
        if (container == null) {
            container = getItemView(itemIndex);
        }
        if (container == null) {
            return false;
        }

        ImageView imgView = (ImageView)(container.findViewById(R.id.imgView));
        ThemeItem item = (ThemeItem)themeItems.get(itemIndex);
        Bitmap bitmap = null;

        // 读内存缓存
        if (item.bitmapRef != null) {
            bitmap = (Bitmap)item.bitmapRef.get();
        }

        // 读文件缓存
        if (bitmap == null) {
            String previewPath = ThemeWidgetManager
                    .getThumbnailPath(item.theme.id);
            if (new File(previewPath).exists()) {
                bitmap = BitmapFactory.decodeFile(previewPath);
            }
            if (bitmap != null) {
                item.bitmapRef = new SoftReference(bitmap);
            } else {
                return false;
            }
        }

        // 加载到控件
        item.loadCount = 3;
        // Expects the image view to hold a BitmapDrawable or nothing. The image is set only when
        // it is not already this exact bitmap, which avoids resetting it on every redraw.
        BitmapDrawable drawable = ((BitmapDrawable)imgView.getDrawable());
        if (drawable == null || drawable.getBitmap() != bitmap) {
            imgView.setImageBitmap(bitmap);
        }
        return true;
    }

    /**
     * Fills the bar for the selected theme. The label is 1-based: position 0 of 8 themes shows
     * "1/8". The button is disabled only in state 4, and an unknown state throws.
     */
    final void refreshOutsideUI() {
        ThemeItem item = (ThemeItem)themeItems.get(gallery
                .getSelectedItemPosition());
        positionLabel.setText((gallery.getSelectedItemPosition() + 1) + "/"
                + themeItems.size());

        // 标题与大小
        nameView.setText(item.theme.name);
        sizeView.setText(LauncherUtils
                .formatSize(item.theme.size) + "B");

        // 主题状态
        operationButton
                .setEnabled(item.theme.state != 4);
        
        switch (item.theme.state) {
            case 0:
                operationButton.setText(R.string.theme_download);
                operationButton.setCompoundDrawablesWithIntrinsicBounds(getContext()
                        .getResources()
                        .getDrawable(R.drawable.themewidget_button_download), null, null, null);
                break;
            case 1:
            case 4:
                operationButton.setText(R.string.theme_cancel);
                operationButton.setCompoundDrawablesWithIntrinsicBounds(getContext()
                        .getResources()
                        .getDrawable(R.drawable.themewidget_button_cancel), null, null, null);
                break;
            case 2:
            case 3:
                // Uses the same package prefix test as setThemeState state 3, so the "apply" text
                // matches the in-place apply path and "open" matches launching an app.
                if (item.theme.packageName != null
                        && item.theme.packageName.startsWith("com.daldato.app.theme.dx_theme.")) {
                    operationButton.setText(R.string.theme_apply);
                } else {
                    operationButton.setText(R.string.theme_open);
                }
                operationButton.setCompoundDrawablesWithIntrinsicBounds(getContext()
                        .getResources()
                        .getDrawable(R.drawable.themewidget_button_apply), null, null, null);
                break;
            case 5:
                operationButton.setText(R.string.theme_installing);
                operationButton.setCompoundDrawablesWithIntrinsicBounds(getContext()
                        .getResources()
                        .getDrawable(R.drawable.themewidget_button_apply), null, null, null);
                break;
            default:
                throw new RuntimeException("unknown theme state:" + item.theme.state);
        }
        
        if (ServerEnvironment.debugEnabled)
            Log.d(TAG, "refreshOutsideUI. btn text:" + operationButton.getText().toString());
    }

    /**
     * Uses the item index directly as the gallery child index and returns null when that is
     * outside the child range. Callers skip drawing on null.
     */
    final ViewGroup getItemView(int itemIndex) {
        int visibleIndex = itemIndex;
        return visibleIndex >= 0 && visibleIndex < gallery.getChildCount() ? (ViewGroup)gallery
                .getChildAt(visibleIndex) : null;
    }

    /**
     * Linear search that returns the first matching index, or -1 when there is none.
     */
    private int findThemeIndex(int themeId) {
        for (int i = 0; i < themeItems.size(); i++) {
            ThemeItem item = (ThemeItem)themeItems.get(i);
            if (item.theme.id == themeId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each download callback only posts a task to this view's queue, so the handling runs on the
     * UI thread rather than in the caller.
     */
    @Override
    public void onDownloadStarted(Context context, String downloadId,
            long downloadedSize, long totalSize) {
        post(new DetailParseIdTask(this, downloadId, downloadedSize, totalSize));
    }

    @Override
    public void onDownloadProgress(Context context, String downloadId,
            long downloadedSize, long totalSize) {
        post(new DetailParseIdTask2(this, downloadId, downloadedSize, totalSize));
    }

    @Override
    public void onDownloadEnded(Context context, String downloadId,
            String filepath, boolean success, boolean interrupted) {
        post(new DetailApplyPathTask(this, downloadId, filepath, success, interrupted));
    }

    /**
     * Stops the periodic refresh and unregisters from download callbacks. The package receiver is
     * handled separately by the attach and detach methods.
     */
    public void release() {
        removeCallbacks(refreshRunnable);
        OnlineTaskManager.getInstance(getContext()).onDownloadFinished(this);
    }

    /**
     * Initialised during construction, before onAttachedToWindow registers it.
     */
    private BroadcastReceiver packageReceiver = new UninstallReceiver(this);
}
