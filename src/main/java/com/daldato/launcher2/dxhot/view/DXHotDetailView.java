/*
 * Shows a swipeable pager of hot items (APKs, images and ads) and runs each item's action:
 * download, launch, theme apply or wallpaper set. initialize seeds the list with one focused
 * holder and requests its details. loadItems later replaces the list, either from a
 * caller-supplied list when listType is 6 or from a server fetch, and bindItemView fills the
 * shared text views for the selected page. Download callbacks from DXHotManager2 update
 * DXHotItemHolder progress fields and send what-coded messages to mHandler. Images pass through
 * loadItemImage or showLocalImage into applyLoadedImage, which stores a scaled bitmap and sends
 * message 24. release recycles thumbnails, drops queued messages and unregisters the package
 * receiver set up in onFinishInflate.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.dxservices.utils.Helper;

import com.daldato.launcher2.icon.IconUtilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.DXHotHelper;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.activity.DXHotDetailActivity;
import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotImage;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;
import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.recommend.UmengRecommendActivity;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.themewidget.MyAdapterSlideView;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.dxhot.HotLoadListener;
import android.view.View.OnClickListener;
import com.daldato.launcher2.util.UrlBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Swipeable detail pager for hot items. It also receives download callbacks from DXHotManager2,
 * which can arrive on other threads, so those entry points are synchronized.
 */
public class DXHotDetailView extends LinearLayout implements OnClickListener, DownloadListener {

    /**
     * Shared formatter used only by formatDate; it renders a four-digit year, a two-digit month
     * and a two-digit day joined by hyphens.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static int thumbnailMaxSize = 200;

    private static int fullImageMaxSize = 1000;

    /**
     * Extra positions on each side, beyond the direct neighbours, whose details
     * preloadNeighborsAround requests.
     */
    private static int preloadRange = 2;

    /**
     * Static, so it is shared by every instance; when true, the page counter turns red on the
     * first and last page. Each constructor call resets it to false.
     */
    public static boolean highlightEdges = false;

    static boolean hintShown = false;

    /** A theme is being applied; image actions wait until it is done. */
    static boolean sInstalling = false;

    private LinearLayout contentLayout = null;

    private ImageView placeholderImage = null;

    private AnimationDrawable loadingAnimation = null;

    private Activity activity = null;

    LayoutInflater mInflater = null;

    private DetailAdapter adapter = null;

    /**
     * Singleton obtained in onFinishInflate; it serves content and image requests and delivers
     * download callbacks to this view once addListener runs.
     */
    DXHotManager2 dataManager = null;

    /**
     * Id of the item the view was opened on; loadItems searches the source list for it to set
     * currentPosition.
     */
    long focusItemId = -1;

    DXHotBaseItem currentItem = null;

    /**
     * Index of the focused item in the loaded list, -1 until loadItems finds it.
     * preloadNeighborsAround centres on it.
     */
    int currentPosition = -1;

    DXHotTab currentTab = null;

    /**
     * When null, the back key finishes the activity instead of opening the grid screen.
     */
    DXHotTabList tabList = null;

    private String referer = null;

    private DXHotCategory category = null;

    /**
     * False while a finger is down. updateDownloadProgress still records progress in the holder,
     * but sends the UI message only while this is true, so swipes are not disturbed.
     */
    private boolean isIdle = true;

    /**
     * Raw list read only when listType is 6; each element is cast to DXHotBaseItem.
     */
    private List sourceItems = null;

    private int pageOffset = 0;

    /**
     * Forwarded unchanged as the position argument of every detail URL.
     */
    private int mPosition = -1;

    private TextView titleView;

    private TextView descriptionView;

    private TextView sizeView;

    private TextView dateView;

    private TextView pageCounter;

    MyAdapterSlideView slideView;

    ImageView leftShadow = null;

    ImageView rightShadow = null;

    private Animation fadeInAnimation, fadeOutAnimation;

    private AnimationSet fadeAnimationSet;

    private Bitmap placeholderBitmap = null;

    private BroadcastReceiver packageReceiver = null;

    private ImageButton recommendButton;

    private ImageButton favoriteButton;

    ImageButton actionButton;

    TextView statusText;

    /**
     * One holder per page. List indices double as page positions for getChildViewAt and the
     * selected-position lookups, so the order must match the adapter.
     */
    List<DXHotItemHolder> items;

    /**
     * Set by loadItems once the full list is built from sourceItems; updateActionButton picks its
     * default drawable from it.
     */
    boolean isLoaded = false;

    private boolean isPaused = false;

    /**
     * At most one dialog is referenced; each new dialog is shown only after the previous one is
     * dismissed.
     */
    ProgressDialog progressDialog = null;

    /**
     * Action code read by onPrimaryAction. updateActionButton sets 1 to 4 by item kind,
     * setItemDownloading and initialize set 6 for a download in progress, and resetDownloadState
     * sets 0. A click while it is 6 and the holder is downloading cancels the download.
     */
    private int state;

    private boolean isLowDensity = false;

    /**
     * 1.0 by default and 0.7 on 120 dpi screens; applyLoadedImage multiplies scaled image sizes by
     * it.
     */
    private float densityScale = 1.0f;

    /**
     * DetailHandler keeps a reference to this view. Work is identified by the message what codes,
     * and release removes each code this class sends.
     */
    Handler mHandler = new DetailHandler(this);

    /**
     * When true, the first holder starts as downloading and the back key only finishes the
     * activity.
     */
    private boolean isStandalone;

    /**
     * A value of 6 means the items come from sourceItems rather than from a server fetch.
     */
    int listType;

    public DXHotDetailView(Context context) {
        this(context, null);
    }

    /**
     * Clearing the static highlightEdges here affects every live instance, not just this one.
     */
    public DXHotDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        highlightEdges = false;
    }

    /**
     * Empty: nothing in this view reacts to the start callback.
     */
    @Override
    public void onDownloadStarted(Context context, String id, long downloaded, long total) {

    }

    /**
     * Resets the button visuals, adds the referer to the item's URL and asks dataManager for a
     * notified download. The id is passed as a string so that the progress and end callbacks can
     * parse it back. It then calls onDownloadFinished at once, which zeroes the holder's progress
     * and shows the notification. Items that are neither APK nor image get only the button reset.
     */
    private void startDownload(long id, DXHotBaseItem item) {

        resetActionButton();
        if (item instanceof DXHotAPK) {
            DXHotAPK apk = (DXHotAPK) item;
            StringBuilder urlBuilder = new StringBuilder(apk.downloadUrl);
            // indexOf("?") < 0 is true for a URL with no query string, for example one ending in
            // a.apk. That tells appendParam that referer is the first parameter.
            UrlBuilder.appendParam(urlBuilder, urlBuilder.indexOf("?") < 0, "referer", referer);
            dataManager.startDownloadWithNotification(String.valueOf(id), apk.size, apk.title, urlBuilder.toString(), apk.pkg);
            onDownloadFinished(id, apk.size);
        } else if (item instanceof DXHotImage) {
            DXHotImage image = (DXHotImage) item;
            StringBuilder urlBuilder = new StringBuilder(image.url);
            UrlBuilder.appendParam(urlBuilder, urlBuilder.indexOf("?") < 0, "referer", referer);
            dataManager.startDownloadWithNotification(String.valueOf(id), image.size, image.title, urlBuilder.toString(), null);
            onDownloadFinished(id, image.size);
        }

    }

    /**
     * Passing 0 as downloaded makes updateDownloadProgress compute 0 percent. The extra index <
     * size check guards the notification lookup.
     */
    private void onDownloadFinished(long id, long size) {
        updateDownloadProgress(id, 0, size);
        int index = indexOfItem(id);
        if (index != -1 && index < items.size()) {
            dataManager.showDownloadNotification(items.get(index), currentTab, category);
        }
    }

    /**
     * Synchronized on this view, like onDownloadProgress and bindItemView, because the manager may
     * call it from other threads. The toast goes through post so that it runs on the UI thread. An
     * id that is not numeric, or is outside int range, throws in parseInt and the callback is
     * dropped.
     */
    @Override
    public synchronized void onDownloadEnded(Context context, String id, String result,
            boolean advance, boolean success) {
        if (!advance) {
            if (!Helper.isNetworkAvailable(getContext())) {
                post(new ShowToastRunnable(this));
            }
        }
        int intId = -1;
        try {
            intId = Integer.parseInt(id);
        } catch (Throwable t) {
            return;
        }
        int index = indexOfItem(intId);
        if (index != -1) {
            DXHotItemHolder detail = items.get(index);
            resetDownloadState(detail, index);
        }
    }

    /**
     * Clears the holder's flags and the action state, then sends message 96 with downloading false
     * and the page position, followed by empty message 48. Messages sent this way are delivered in
     * order, so 96 is handled before 48. A null holder changes nothing.
     */
    private void resetDownloadState(DXHotItemHolder detail, int index) {

        if (detail != null) {
            detail.downloading = false;
            detail.progress = 0;
            state = 0;
            Message msg = Message.obtain(mHandler, 96);
            Bundle args = new Bundle();
            args.putBoolean("downloading", false);
            args.putInt("position", index);
            msg.setData(args);
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(48);
        }

    }

    /**
     * Picks a drawable resource and a status string resource for the selected page, then posts
     * ButtonStateRunnable to apply them. A download in progress or a nonzero progress wins over
     * everything else. An installed, current APK sets state 1, 2 or 3 by type, and an image sets
     * 4. Every other branch keeps the previous state value. Nothing happens when the selected
     * position has no child view.
     */
    final void updateActionButton() {

        View itemView = slideView.getChildAt(slideView.getSelectedItemPosition());
        if (itemView != null) {
            DXHotItemHolder detail = (DXHotItemHolder) itemView.getTag();
            // Default drawable; the branches below replace it in the cases they recognise.
            int actionDrawable = !isLoaded ? 2130837658 : 2130837666;
            int status;
            if (detail.downloading || detail.progress != 0) {
                // Downloading
                actionDrawable = 2130837657;
                status = 2131427873;
            } else {
                if (detail.item instanceof DXHotAPK) {
                    String type = ((DXHotAPK) detail.item).typeName;
                    if (type == null || "".equals(type)) {
                        status = 2131427871;
                    } else {
                        if ("theme".equals(type)) {
                            if (!(detail.item instanceof DXHotAPK)) {
                                return;
                            }

                            // Only an installed, up-to-date theme gets the apply drawable and
                            // state 1; a missing or outdated one keeps the default status.
                            if (!needsUpdate(detail)) {
                                actionDrawable = 2130837653;
                                state = 1;
                                status = 2131427875;
                            } else {
                                status = 2131427871;
                            }

                        } else if ("plugin".equals(type)) {
                            if (!needsUpdate(detail)) {
                                actionDrawable = 2130837647;
                                state = 2;
                                status = 2131427874;
                            } else {
                                status = 2131427871;
                            }

                        } else {
                            // Any other non-blank type, such as lockscreen, clock or weather,
                            // lands here and uses state 3 when installed and current.
                            if (!needsUpdate(detail)) {
                                actionDrawable = 2130837656;
                                state = 3;
                                status = 2131427872;
                            } else {
                                status = 2131427871;
                            }

                        }
                    }
                } else if (detail.item instanceof DXHotImage) {

                    actionDrawable = !isLoaded ? 2130837650 : 2130837653;
                    state = 4;
                    status = 2131427876;

                } else {
                    status = 2131427871;
                }
            }
            mHandler.post(new ButtonStateRunnable(this, detail, status, actionDrawable));
        }

    }

    // True when the package is missing or an older version is installed (lockscreen packages never update)
    private boolean needsUpdate(DXHotItemHolder detail) {

        String pkg = ((DXHotAPK) detail.item).pkg;
        int remoteVersion = ((DXHotAPK) detail.item).versionCode;

        // A package that is not installed always needs a download, including lockscreen packages,
        // because this check runs first.
        if (!ThemeUtils.isPackageInstalled(getContext(), pkg)) {
            return true;
        }

        if (isLockscreenApk((DXHotAPK) detail.item)) {
            return false;
        }

        // For example, remote versionCode 12 against installed 10 gives true, and equal values
        // give false.
        return remoteVersion > Utils.getPackageVersionCode(getContext(), pkg);

    }

    /**
     * Synchronized with the other callbacks. A non-numeric id is ignored; otherwise the values are
     * forwarded to be turned into a percentage.
     */
    @Override
    public synchronized void onDownloadProgress(Context context, String id, long downloaded,
            long total) {
        int intId = -1;
        try {
            intId = Integer.parseInt(id);
        } catch (Throwable t) {
            return;
        }

        updateDownloadProgress(intId, downloaded, total);
    }

    /**
     * onFinishInflate runs while inflate builds the layout, so the returned view already has its
     * children and listeners wired, but it has no parent yet. The cast requires the layout's root
     * element to be this class.
     */
    public static DXHotDetailView createView(Context context) {

        DXHotDetailView view = (DXHotDetailView) LayoutInflater.from(context).inflate(
                2130903068, null);
        return view;

    }

    /**
     * Disabled items ignore the click. While a download is in progress in state 6, the click
     * cancels the notification and resets the page. Otherwise images go to the handler and APKs to
     * launchOrInstallApk.
     */
    private void onPrimaryAction() {

        DXHotItemHolder detail = items.get(slideView.getSelectedItemPosition());

        if (detail.item.enabled) {
            if (state == 6 && detail.downloading) {
                // action button clicked when downloading
                dataManager.cancelDownloadNotification(String.valueOf(detail.item.id));
                resetDownloadState(detail, slideView.getSelectedItemPosition());
            } else {
                if (detail.item instanceof DXHotImage) {
                    requestImageDisplay(detail);
                } else if (detail.item instanceof DXHotAPK) {
                    launchOrInstallApk(detail);
                }
            }
        }

    }

    /**
     * An installed package that is a lockscreen, or whose local version is at least the remote
     * one, is used in place. Anything else is downloaded when the network is up, or a toast is
     * shown when it is not. For example, remote 5 against installed 5 is used in place, and remote
     * 6 is downloaded.
     */
    private void launchOrInstallApk(DXHotItemHolder detail) {

        DXHotAPK apk = ((DXHotAPK) detail.item);
        if (ThemeUtils.isPackageInstalled(getContext().getApplicationContext(), apk.pkg)) {

            if (isLockscreenApk(apk) || apk.versionCode <= Utils.getPackageVersionCode(getContext(), apk.pkg)) {
                // themes are applied, everything else is launched
                boolean isPlugin = true;

                if ("plugin".equals(apk.typeName)) {
                    isPlugin = true;
                } else if ("theme".equals(apk.typeName)) {
                    isPlugin = false;
                }

                if (isPlugin) {

                    Intent mainIntent = new Intent();
                    mainIntent.setPackage(apk.pkg);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setAction(Intent.ACTION_MAIN);
                    List<ResolveInfo> list = getContext().getPackageManager()
                            .queryIntentActivities(mainIntent, 0);
                    // The first launcher activity returned is started in a new task; if none
                    // resolves, nothing happens. Start failures are only printed.
                    if (list != null && list.size() > 0) {

                        ResolveInfo resolveInfo = list.get(0);
                        ComponentName componentName = new ComponentName(
                                resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name);
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // apply theme
                    Utils.dismissProgressDialog(progressDialog);
                    // The old dialog is dismissed first so that only the newest one stays
                    // referenced. DXHotHelper is given mHandler for its result.
                    progressDialog = Utils.showProgressDialog(getContext(), getResources().getString(
                            2131427578), getResources().getString(
                            2131427579), true, false);
                    DXHotHelper.applyThemeAndNotify(getContext(), apk, mHandler);
                }
            } else {
                if (Helper.isNetworkAvailable(getContext())) {
                    startDownload(detail.item.id, apk);
                } else {
                    ToastUtil.showToastResource(getContext(), 2131427879, Toast.LENGTH_SHORT);
                }
            }
        } else {
            if (Helper.isNetworkAvailable(getContext())) {
                startDownload(detail.item.id, apk);
            } else {
                ToastUtil.showToastResource(getContext(), 2131427879, Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Exact, case-sensitive match on the type name.
     */
    private boolean isLockscreenApk(DXHotAPK apk) {
        return "lockscreen".equals(apk.typeName);
    }

    /**
     * Shows the same drawable and status pair that updateActionButton uses while a download runs.
     */
    private void resetActionButton() {
        actionButton.setBackgroundResource(2130837657);
        statusText.setText(2131427873);
    }

    /**
     * The holder travels as msg.obj under code 10, so the image action runs from the handler
     * rather than inside the click.
     */
    private void requestImageDisplay(DXHotItemHolder detail) {

        Message msg = mHandler.obtainMessage();
        msg.obj = detail;
        msg.what = 10;
        mHandler.sendMessage(msg);

    }

    /**
     * Shows a fresh progress dialog, then hands the image and mHandler to DXHotHelper with the
     * application context.
     */
    void downloadImage(DXHotItemHolder detail) {

        Utils.dismissProgressDialog(progressDialog);
        progressDialog = Utils.showProgressDialog(getContext(), getResources().getString(
                2131427580), getResources().getString(2131427581),
                true, false);
        DXHotHelper.loadWallpaper((DXHotImage) detail.item, mHandler, getContext().getApplicationContext());

    }

    void startDownloadIfOnline(DXHotItemHolder detail) {
        if (Helper.isNetworkAvailable(getContext())) {
            startDownload(detail.item.id, detail.item);
        } else {
            ToastUtil.showToastResource(getContext(), 2131427879, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Decodes bounds only, so no pixel memory is used. A file that exists but yields zero width or
     * height, such as a truncated image, counts as not cached. The id is narrowed to int for the
     * path.
     */
    boolean hasCachedImage(DXHotBaseItem item) {

        String imagePath = DXHotManager2.wallpaperPath((int) item.id);
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opt);
            if (opt.outHeight > 0 && opt.outWidth > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Wires the views, creates the adapter and registers both the package receiver and the
     * download listener. The favorite button starts with no click listener until bindItemView
     * enables it. The recommend row is hidden or shown from the stored preference, and items
     * starts empty for initialize to fill.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        isLoaded = false;
        dataManager = DXHotManager2.getInstance(getContext());
        items = new ArrayList();
        pageCounter = (TextView) findViewById(2131230798);
        titleView = (TextView) findViewById(2131230802);
        descriptionView = (TextView) findViewById(2131230803);
        sizeView = (TextView) findViewById(2131230804);
        dateView = (TextView) findViewById(2131230805);
        slideView = (MyAdapterSlideView) findViewById(R.id.gallery);
        adapter = new DetailAdapter(this);
        slideView.setAdapter(adapter);
        actionButton = (ImageButton) findViewById(R.id.action_button);
        recommendButton = (ImageButton) findViewById(R.id.show_future);
        favoriteButton = (ImageButton) findViewById(R.id.favorite);
        favoriteButton.setBackgroundResource(2130837661);
        statusText = (TextView) findViewById(R.id.button_text);
        leftShadow = (ImageView) findViewById(R.id.left_shadow);
        rightShadow = (ImageView) findViewById(R.id.right_shadow);
        recommendButton.setOnClickListener(this);
        findViewById(R.id.buttonlayout).setVisibility(
                AppPrefs.isRecommendEnabled(getContext()) ? VISIBLE : INVISIBLE);
        slideView.setOnItemSelectedListener(new DetailItemSelectedListener(this));

        setOnTouchListener(touchListener);
        slideView.setOnTouchListener(touchListener);
        slideView.setDetailView(this);

        registerPackageReceiver();
        dataManager.addListener(this);
    }

    /**
     * Removes the listener added in onFinishInflate; nothing in this class adds it back on
     * reattachment.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataManager.removeListener(this);
    };

    /**
     * The "package" data scheme is required because package broadcasts carry a package: data URI;
     * without it the filter matches nothing. If registration throws, packageReceiver stays set and
     * the error is ignored.
     */
    private void registerPackageReceiver() {
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        try {
            getContext().registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    /**
     * Called from the favorite click with the cached file's Uri, or with null when no cached file
     * exists. SetWallpaperRunnable receives the Uri as given.
     */
    public void applyWallpaper(final Uri wallpaperUri) {

        // Does nothing when Launcher.instance is null. Otherwise the wallpaper is set on a new
        // thread.
        final Launcher launcher = Launcher.instance;
        if (launcher != null) {
            new Thread(new SetWallpaperRunnable(this, launcher, wallpaperUri)).start();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // getAction is compared unmasked, so only plain single-pointer down, up, cancel and
        // outside events change isIdle.
        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            isIdle = false;
            break;

        case MotionEvent.ACTION_UP:
            isIdle = true;
            break;

        case MotionEvent.ACTION_CANCEL:
            isIdle = true;
            break;

        case MotionEvent.ACTION_OUTSIDE:
            isIdle = true;
            break;

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Initialized during construction, before onFinishInflate attaches it to both this view and
     * slideView.
     */
    private View.OnTouchListener touchListener = new DetailTouchListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches whose raw Y is no further down than IconUtilities.dipToPx(36) are refused. All
        // other touches are forwarded to slideView.
        if (event.getRawY() <= IconUtilities.dipToPx(36)) {
            return false;
        }
        return slideView.onTouchEvent(event);
    }

    /**
     * The percentage uses long math before narrowing to int; for example, 350 of 1000 bytes gives
     * 35. A total of 0 or less gives 0, which avoids division by zero. Unknown ids are ignored.
     */
    private void updateDownloadProgress(long id, long downloaded, long total) {
        int index = indexOfItem(id);

        if (index != -1) {
            int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
            DXHotItemHolder detail = items.get(index);
            detail.progress = progress;

            if (isIdle) {
                Message msg = Message.obtain(mHandler, 96);
                Bundle args = new Bundle();
                args.putBoolean("downloading", true);
                args.putInt("position", index);
                msg.setData(args);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * first is fixed at 0, so child index equals item index. Indices outside the attached children
     * return null.
     */
    private ViewGroup getChildViewAt(int index) {
        int first = 0;
        int diff = index - first;

        if (diff >= 0 && diff < slideView.getChildCount()) {
            return (ViewGroup) slideView.getChildAt(diff);
        }

        return null;
    }

    /**
     * Returns without touching the holder when the page has no child view. Otherwise it syncs the
     * holder flag and the progress bar, and moves the bar to the front inside a FrameLayout. State
     * becomes 6 only for the selected page and is never cleared here.
     */
    void setItemDownloading(int index, boolean isDownloading) {
        ViewGroup view = getChildViewAt(index);
        if (view != null) {
            DXHotItemHolder detail = items.get(index);
            detail.downloading = isDownloading;

            DXHotDetailImageView imageView = (DXHotDetailImageView) view
                    .findViewById(R.id.image_view);

            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

            if (detail.downloading) {
                progressBar.setProgress(detail.progress);
                progressBar.setVisibility(VISIBLE);
                if (view instanceof FrameLayout) {
                    // in case the progress bar is behind the image view
                    ((FrameLayout) view).bringChildToFront(progressBar);
                }
            } else {
                progressBar.setVisibility(INVISIBLE);
            }

            if (index == slideView.getSelectedItemPosition()) {
                if (detail.downloading || detail.progress != 0) {
                    state = 6;
                }
            }
        }
    }

    /**
     * Linear search that returns the first match, or -1 when the id is absent; a duplicate id
     * resolves to its earliest page.
     */
    private int indexOfItem(long id) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            DXHotItemHolder detail = items.get(i);
            if (detail.item.id == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Rebinds only when the adapter has pages and the selected index fits items; the child is
     * looked up by the same index.
     */
    final void refreshCurrentItem() {
        if (adapter.getCount() != 0) {
            int index = slideView.getSelectedItemPosition();
            if (index < items.size() && index >= 0) {
                bindItemView(slideView.getChildAt(index), items.get(index), index);
            }
        }
    }

    /**
     * Uses the same color values as bindItemView, so edge highlighting looks the same from either
     * path.
     */
    public void updateCounterColor() {
        if (highlightEdges) {
            pageCounter.setTextColor(Color.RED);
        } else {
            pageCounter.setTextColor(2131296273);
        }
    }

    /**
     * Synchronized with the download callbacks. It fills the shared title, description, size, date
     * and counter views from one holder, then refreshes the action button. A null view or holder
     * leaves everything unchanged. updateActionButton reads the selected page, which may differ
     * from the one passed in.
     */
    final synchronized void bindItemView(View itemView, DXHotItemHolder detail, int position) {
        if (itemView == null) {
            return;
        }

        if (detail == null) {
            return;
        }

        DXHotDetailImageView imageView = (DXHotDetailImageView) itemView
                .findViewById(R.id.image_view);

        // Position 2 of 5 pages shows "3/5". With a single page the counter text is left as it
        // was.
        if (adapter.getCount() > 1) {
            pageCounter.setText((position + 1) + "/" + adapter.getCount());
        }

        if (highlightEdges && (position == 0 || position == adapter.getCount() - 1)) {
            pageCounter.setTextColor(Color.RED);
        } else {
            pageCounter.setTextColor(2131296273);
        }

        // The listener is removed when wallpapers are not allowed, so the favorite branch of
        // onClick can only run for items that allow them.
        if (detail.canSetWallpaper) {
            favoriteButton.setBackgroundResource(2130837667);
            favoriteButton.setOnClickListener(this);
        } else {
            favoriteButton.setBackgroundResource(2130837661);
            favoriteButton.setOnClickListener(null);
        }

        titleView.setText(detail.item.title.trim());

        String str = detail.item.description;
        if (str == null || "".equals(str)) {
            descriptionView.setText(" ");
        } else {
            descriptionView.setText(str.trim());
        }

        long size = 0;
        if (detail.item instanceof DXHotAPK) {
            size = ((DXHotAPK) detail.item).size;
        } else if (detail.item instanceof DXHotImage) {
            size = ((DXHotImage) detail.item).size;
        }

        // A size of zero or less clears the field; otherwise the text is the formatted size with a
        // "B" suffix.
        if (size <= 0) {
            sizeView.setText(null);
        } else {
            sizeView.setText(Utils.formatMegabytes(size) + "B");
        }

        // A modifiedTime of 0 means the date is unknown, so the field is cleared.
        if (detail.item.modifiedTime == 0) {
            dateView.setText(null);
        } else {
            dateView.setText(formatDate(detail.item.modifiedTime));
        }

        updateActionButton();

    }

    /**
     * The result comes from the shared dateFormat applied to the millisecond value, in the default
     * time zone.
     */
    String formatDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        StringBuffer str = new StringBuffer();
        return dateFormat.format(time);
    }

    /**
     * Must run after inflation, because it uses items and dataManager from onFinishInflate. It
     * stores the arguments, seeds items with one holder for the focused item and sends message 6.
     * It then requests that holder's details with image loading and fetches the project text. The
     * density check runs last, and its scale is used once images arrive in applyLoadedImage.
     */
    public void initialize(int listType, DXHotTab tab, DXHotCategory category, DXHotBaseItem item,
            List sourceItems, int pageOffset, int position, boolean isStandalone, String referer) {

        this.listType = listType;
        this.currentTab = tab;
        this.category = category;
        this.currentItem = item;
        this.sourceItems = sourceItems;
        this.pageOffset = pageOffset;
        this.mPosition = position;
        this.isStandalone = isStandalone;
        this.referer = referer;

        DXHotItemHolder detail = new DXHotItemHolder(currentItem);
        this.focusItemId = currentItem.id;
        if (isStandalone) {
            state = 6;
            detail.downloading = true;
        }
        items.add(detail);

        mHandler.sendEmptyMessage(6);

        loadFirstItem();

        dataManager.getContentWithFallback(0, DXHotUrls.getProjectUrl(), new DetailTextCallback(this));
        // 120 dpi is the low-density bucket; only there are loaded images shrunk to 70 percent.
        isLowDensity = getContext().getResources().getDisplayMetrics().densityDpi == 120;
        if (isLowDensity) {
            densityScale = 0.7f;
        }

    }

    /**
     * Loads the image and details of the selected page and its direct neighbours, then recycles
     * thumbnails on pages more than one away. With 6 pages and page 3 selected, pages 2, 3 and 4
     * keep their bitmaps, while 0, 1 and 5 are released. The loop returns as soon as a page has no
     * attached child view.
     */
    final void preloadNeighbors() {
        int index = slideView.getSelectedItemPosition();
        if (index < items.size()) {
            DXHotItemHolder current = items.get(index);
            preloadItem(current, index);

            if (index + 1 < items.size()) {
                DXHotItemHolder detail = items.get(index + 1);
                preloadItem(detail, index + 1);
            }

            if (index - 1 >= 0) {
                DXHotItemHolder detail = items.get(index - 1);
                preloadItem(detail, index - 1);
            }

            boolean isWifi = Helper.isWifiAvailable(getContext());

            for (int i = 0; i < items.size(); i++) {
                if (Math.abs(i - index) > 1) {

                    ViewGroup view = getChildViewAt(i);
                    if (view == null) {
                        return;
                    }
                    ImageView image = (ImageView) view.findViewById(R.id.image_view);

                    String imageUrl = items.get(i).item.getImageUrl(getContext());
                    if (items.get(i).thumbnail != null
                            && !items.get(i).thumbnail.isRecycled()) {

                        items.get(i).thumbnail.recycle();
                        items.get(i).thumbnail = null;

                        // Without wifi, a page that was showing a thumbnail gets a drawable
                        // resource; otherwise the image is cleared to null.
                        if (!isWifi && items.get(i).showingThumbnail) {
                            image.setImageResource(2130837748);
                        } else {
                            image.setImageBitmap(null);
                        }

                    }
                }
            }

        }
    }

    private void preloadItem(DXHotItemHolder item, int position) {

        loadItemImage(item, position);
        loadItemDetails(position, false);

    }

    /**
     * Marks the holder as loading (imageState 1). Work is needed only when no usable bitmap
     * exists, or when a thumbnail is showing for an item without one; otherwise the existing
     * bitmap is redrawn. Ads skip loading and go straight to message 24. The cache check always
     * uses the full image URL, even when the thumbnail URL is the one requested.
     */
    private void loadItemImage(DXHotItemHolder item, int position) {
        item.imageState = 1;
        if (item.thumbnail == null || item.thumbnail.isRecycled() || (!item.hasThumbnail && item.showingThumbnail)) {

            String url = null;
            boolean useThumbnail = false;

            if (item.item instanceof DXHotAds) {
                item.imageState = 2;
                Message msg = Message.obtain(mHandler, 24);
                msg.obj = item;
                mHandler.sendMessage(msg);
                return;
            }

            // without wifi, items that have a thumbnail load the thumbnail instead
            if (!Helper.isWifiAvailable(getContext()) && item.hasThumbnail) {
                url = item.item.thumbUrl;
                useThumbnail = true;
            } else {
                url = item.item.getImageUrl(getContext());
                useThumbnail = false;
            }

            ViewGroup view = getChildViewAt(position);

            if (view != null) {
                // refreshPending is true only when the full image is requested, so a later pass
                // can tell that a thumbnail still awaits replacement.
                item.refreshPending = !useThumbnail;

                HotLoadListener imageView = (HotLoadListener) view.findViewById(R.id.image_view);
                TextView size = (TextView) view.findViewById(R.id.size_indicator);

                if (imageView != null) {
                    if (!useThumbnail) {
                        imageView.onLoadStart();
                    }
                }

                dataManager.getCachedImage(item.item.getImageUrl(getContext()));
                if (hasLocalImage(item)) {
                    showLocalImage(item);
                } else {
                    // pendingUrls stops the same URL from being requested twice; nothing in this
                    // method removes an entry.
                    if (!pendingUrls.contains(url)) {
                        pendingUrls.add(url);
                        DXHotManager2.getInstance(getContext().getApplicationContext()).getImage(item.item.id,
                                url, new ImageLoadCallback(this, item, useThumbnail, imageView));
                    }
                }
            }

        } else {
            updateItemImage(item);
        }
    }

    /**
     * Looks up the page by the holder's list index. Failed loads show a drawable resource, and
     * others show the stored thumbnail, which may be null.
     */
    protected void updateItemImage(DXHotItemHolder item) {
        if (items.contains(item)) {
            ViewGroup view = getChildViewAt(items.indexOf(item));
            if (view != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                if (imageView != null) {
                    if (item.failed) {
                        imageView.setImageResource(2130837983);
                    } else {
                        imageView.setImageBitmap(item.thumbnail);
                    }
                }
            }
        }

    }

    /**
     * The path comes from the manager's cache entry for the full image URL, and the file must
     * still exist on disk.
     */
    final boolean hasLocalImage(DXHotItemHolder item) {

        String filepath = dataManager.getCachedImage(item.item.getImageUrl(getContext()));
        if (filepath != null) {
            File file = new File(filepath);
            return file.exists();
        }

        return false;
    }

    /**
     * Prefers the cached file: it decodes it, scales it, marks the holder loaded and sends message
     * 24. When the holder is no longer listed, the page is not attached, the file is missing or
     * decoding fails, it requests the URL through the manager instead, unless that URL is already
     * pending.
     */
    final void showLocalImage(DXHotItemHolder item) {

        String url = item.item.getImageUrl(getContext());
        int position = items.indexOf(item);
        if (position != -1) {

            ViewGroup view = getChildViewAt(position);

            if (view != null) {

                // A null image URL on content type -200 falls back to thumbUrl for the network
                // request below.
                if (url == null && item.item.contentType == -200 && item.item.thumbUrl != null) {
                    url = item.item.thumbUrl;
                }

                final HotLoadListener imageView = (HotLoadListener) view.findViewById(R.id.image_view);
                TextView size = (TextView) view.findViewById(R.id.size_indicator);

                if (imageView != null) {
                    imageView.onLoadStart();
                }

                String filepath = dataManager.getCachedImage(item.item.getImageUrl(getContext()));
                if (hasLocalImage(item)) {

                    Bitmap thumb = BitmapFactory.decodeFile(filepath);

                    final int width = getResources().getDisplayMetrics().widthPixels;

                    if (thumb != null) {
                        // The cached file is scaled to the screen width by 11/12 of that width.
                        // For example, a 720px screen gives 720x660. The decoded original is
                        // recycled once a separate scaled copy exists.
                        Bitmap finAb = Bitmap.createScaledBitmap(thumb, width, width * 11 / 12, true);
                        if (finAb != thumb) {
                            thumb.recycle();
                        }
                        item.thumbnail = finAb;
                        item.showingThumbnail = false;
                        item.refreshPending = false;
                        item.imageState = 2;
                        // Queued on mHandler ahead of message 24, so the loading indicator and
                        // size label are handled before the holder update.
                        mHandler.post(new DetailHideRunnable(this, imageView, size));
                        Message msg = Message.obtain(mHandler, 24);
                        msg.obj = item;
                        mHandler.sendMessage(msg);
                        return;
                    }
                }

                if (!pendingUrls.contains(url)) {
                    pendingUrls.add(url);
                    DXHotManager2.getInstance(getContext().getApplicationContext()).getImage(item.item.id, url,
                            new DetailImageCallback(this, item, imageView));
                }
            }
        }
    }

    /**
     * Raw set of URLs already requested. HashSet accepts null, so a missing URL is stored and
     * tracked like any other.
     */
    HashSet pendingUrls = new HashSet();

    private int pendingPosition = -1;

    /**
     * With listType 6, it wraps every source element in a new holder and locates focusItemId. For
     * a source [A,B,C] with focus B, items becomes [A,B,C] at position 1 and the seed holder is
     * dropped. With focus D it becomes [D,A,B,C] at position 0, keeping the seed holder. It then
     * posts a refresh and messages 6 (arg1 is the position) and 12. Other list types fetch the
     * list from the server instead.
     */
    final void loadItems() {

        if (listType == 6) {
            List items = new ArrayList();
            int size = sourceItems.size();

            for (int i = 0; i < sourceItems.size(); i++) {
                DXHotBaseItem itemInList = (DXHotBaseItem) sourceItems.get(i);
                if (itemInList.id == focusItemId) {
                    currentPosition = i;
                }
                items.add(new DXHotItemHolder(itemInList));
            }

            if (currentPosition != -1) {
                DXHotItemHolder detail = this.items.remove(0);
                this.items = items;
            } else {
                currentPosition = 0;
                items.add(currentPosition, this.items.get(currentPosition));
                this.items = items;
            }

            isLoaded = true;

            this.post(new DetailRefreshRunnable(this));
            Message message = Message.obtain(mHandler, 6);
            message.arg1 = currentPosition;
            mHandler.sendMessage(message);

            Message msg = Message.obtain(mHandler, 12);
            mHandler.sendMessage(msg);
        } else {

            updateButtonListener();

            // Falls back to the tab's default category; a still-null category is sent as id -1.
            if (this.category == null) {
                this.category = currentTab.getDefaultCategory();
            }
            long categoryId = category != null ? category.id : -1;

            String url = DXHotUrls.getMaterialsUrl(currentTab.id, categoryId);
            dataManager.getContentWithFallback(0, url, new DetailListCallback(this));

        }

    }

    /**
     * Can only remove the action listener; enableButtonClick is what attaches it. APKs are
     * disabled when their type is blank or they need an update. Images are disabled unless a
     * decodable cached file exists. A missing child view or holder also disables the button.
     */
    public void updateButtonListener() {
        boolean disableButton;
        View itemView = slideView.getChildAt(slideView.getSelectedItemPosition());
        if (itemView != null) {
            DXHotItemHolder detail = (DXHotItemHolder) itemView.getTag();
            if (detail != null && detail.item instanceof DXHotAPK) {
                disableButton = isBlank(((DXHotAPK) detail.item).typeName) || needsUpdate(detail);
            } else if (detail != null && detail.item instanceof DXHotImage) {
                disableButton = !hasCachedImage(detail.item);
            } else {
                disableButton = true;
            }
        } else {
            disableButton = true;
        }

        if (disableButton) {
            actionButton.setOnClickListener(null);
        }
    }

    private boolean isBlank(String str) {
        return str == null || str.trim().equals("");
    }

    public void enableButtonClick() {
        actionButton.setOnClickListener(this);
    }

    /**
     * Setting the adapter again rebuilds the children before the selection is applied. A position
     * of -1 keeps the default selection, and the selected page is rebound afterwards.
     */
    public void restorePosition(int position) {
        slideView.setSelectedThemeId(currentItem.id);
        slideView.setAdapter(adapter);
        if (position != -1) {
            slideView.setSelection(position);
        }
        refreshCurrentItem();
    }

    /**
     * Position 0 holds the seed holder at this point; it is the only caller that passes true for
     * image loading.
     */
    private void loadFirstItem() {
        loadItemDetails(0, true);
    }

    /**
     * Does nothing when details were already requested or the item is already enabled. Ads request
     * details for their target item's id and type, but the request is keyed by the ad's own id.
     * detailsRequested is set as soon as the request is issued, so a second call before the reply
     * sends nothing.
     */
    private void loadItemDetails(final int position, boolean shouldLoadImage) {

        final DXHotItemHolder detail = items.get(position);

        if (detail.detailsRequested || detail.item.enabled) {
            return;
        }

        String url = null;
        final DXHotBaseItem item = detail.item;
        // ads point at another item, so request that item's details
        long itemId = item.contentType == 2 ? ((DXHotAds) item).targetId : item.id;
        int itemType = item.contentType == 2 ? ((DXHotAds) item).targetType
                : item.contentType;

        if (this.category == null) {
            this.category = currentTab.getDefaultCategory();
        }

        long categoryId = category != null ? category.id : -1;

        url = DXHotUrls.getDetailUrl(currentTab.id, categoryId, itemId, itemType, mPosition);

        dataManager.getContentWithFallback(item.id, url, new DetailItemCallback(this, itemType, position, shouldLoadImage));

        detail.detailsRequested = true;

    }

    public void preloadNeighborsAround() {
        int itemCount = items.size();
        int low = currentPosition - 1;
        int high = currentPosition + 1;

        // The lower bound is clamped to 0 and the upper bound to itemCount.
        int preloadLow = low - preloadRange >= 0 ? low - preloadRange : 0;
        int preloadHigh = high + preloadRange >= itemCount ? itemCount : high + preloadRange;

        // With 20 items, currentPosition 5 and range 2, this requests pages 4, 6, 3, 7, 2 and 8 in
        // that order. The high side is limited by itemCount inside the loop, so it can pass
        // preloadHigh by one step. Both indices move one step per pass, so the loop ends.
        while (low >= preloadLow || high < preloadHigh) {
            if (low >= 0) {
                loadItemDetails(low, false);
                low--;
            }
            if (high < itemCount) {
                loadItemDetails(high, false);
                high++;
            }
        }
    }

    /**
     * Static, so one click throttle covers every button of every instance.
     */
    private static long lastClickTime = -1;

    @Override
    public void onClick(View v) {

        // Clicks within 2000 ms of the last accepted click are dropped and do not reset the timer.
        // A click at 1000 is accepted, one at 2500 is dropped, and one at 3000 is accepted again.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {

        case R.id.action_button:
            onPrimaryAction();
            return;

        // Ignored while the item is disabled. The wallpaper comes from the cached file's Uri when
        // one exists, and the bitmap decoded here is recycled right after the wallpaper thread
        // starts. The apply statistic is reported in both cases.
        case R.id.favorite: {

            View current = slideView.getChildAt(slideView.getSelectedItemPosition());
            DXHotItemHolder item = (DXHotItemHolder) current.getTag();
            if (!item.item.enabled) {
                return;
            }

            if (hasLocalImage(item)) {

                String filepath = dataManager.getCachedImage(item.item.getImageUrl(getContext()));
                Bitmap wallpaper = BitmapFactory.decodeFile(filepath);
                this.applyWallpaper(Uri.fromFile(new File(filepath)));
                if (wallpaper != null) {
                    wallpaper.recycle();
                }

            } else {
                this.applyWallpaper((Uri) null);
            }

            StatManager.reportThemeApply(null, 1);

            return;

        }

        case R.id.show_future: {

            Intent intent = new Intent(getContext(), UmengRecommendActivity.class);
            getContext().startActivity(intent);
            StatManager.reportHotRecommend();
        }

        }

    }

    /**
     * The back key is always consumed. Standalone views, or views without a tabList, finish the
     * activity; otherwise the grid screen opens. setActivity must have been called first.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isStandalone) {
                activity.finish();
            } else {
                if (tabList != null) {
                    openGridActivity();
                } else {
                    activity.finish();
                }
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    /**
     * Lockscreen, clock and weather items share the plugin tab. Returns the first tab whose
     * typeName matches, or null when the list is absent, empty or has no match.
     */
    private DXHotTab findTabByType(String type) {

        if (type.equals("lockscreen") || type.equals("clock")
                || type.equals("weather")) {
            type = "plugin";
        }

        if (tabList != null && tabList.tabs != null && tabList.tabs.size() > 0) {
            for (Object object : tabList.tabs) {
                DXHotTab tab = (DXHotTab) object;
                if (type.equals(tab.typeName)) {
                    return tab;
                }
            }
        }

        return null;

    }

    private void openGridActivity() {
        DXHotTab tab = null;
        Intent intent = new Intent();
        intent.setClass(getContext(), DXHotGridActivity.class);

        // On the ads tab, the grid tab is chosen from the selected item's kind; on any other tab,
        // the current tab is reused.
        if ("ads".equals(currentTab.typeName)) {
            DXHotItemHolder detail = items.get(slideView.getSelectedItemPosition());
            if (detail != null) {
                if (detail.item instanceof DXHotAPK) {
                    tab = findTabByType(((DXHotAPK) detail.item).typeName);
                } else if (detail.item instanceof DXHotImage) {
                    tab = findTabByType("wallpaper");
                }
            }
        } else {
            tab = currentTab;
        }

        if (tab != null) {
            intent.putExtra("item", tab);
            intent.putExtra("tabList", tabList);
            intent.putExtra("from", "da");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        // The activity finishes even when no matching tab was found and no grid screen opened.
        activity.finish();
    }

    /**
     * Recycles every live thumbnail and removes each message code this class sends. It then
     * unregisters the receiver; unregisterReceiver throws for a receiver that is not registered,
     * so a second call fails.
     */
    public void release() {

        if (items != null && items.size() > 0) {
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                DXHotItemHolder detail = (DXHotItemHolder) iter.next();
                if (detail.thumbnail != null && !detail.thumbnail.isRecycled()) {
                    detail.thumbnail.recycle();
                    detail.thumbnail = null;
                }
            }
        }

        mHandler.removeMessages(0);
        mHandler.removeMessages(12);
        mHandler.removeMessages(6);
        mHandler.removeMessages(24);
        mHandler.removeMessages(48);
        mHandler.removeMessages(96);
        mHandler.removeMessages(192);
        mHandler.removeMessages(384);
        mHandler.removeMessages(10);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        mHandler.removeMessages(5);
        mHandler.removeMessages(8);
        getContext().unregisterReceiver(packageReceiver);

    }

    /** Ends the edge hint: both shadows stop and hide. */
    final void clearItemAnimation() {
        leftShadow.clearAnimation();
        rightShadow.clearAnimation();
        leftShadow.setVisibility(INVISIBLE);
        rightShadow.setVisibility(INVISIBLE);
    }

    /**
     * Shows the edge hint shadows, sized to the pager's height. It is skipped while message 192 is
     * queued or when there is at most one child. The first page fades in the right shadow, the
     * last page the left one, and middle pages both.
     */
    final void playHintAnimation() {

        if (mHandler.hasMessages(192)) {
            return;
        }

        int selectedPosition = slideView.getSelectedItemPosition();
        int count = slideView.getChildCount();

        if (count <= 1) {
            return;
        }

        ViewGroup.LayoutParams lp_left = leftShadow.getLayoutParams();
        lp_left.height = slideView.getHeight();
        leftShadow.setLayoutParams(lp_left);

        ViewGroup.LayoutParams lp_right = rightShadow.getLayoutParams();
        lp_right.height = slideView.getHeight();
        rightShadow.setLayoutParams(lp_right);

        // Built once and shared by both shadows: an 800 ms fade in, then an 800 ms fade out
        // starting at 800 ms, for 1600 ms in total. HintAnimationListener receives its events.
        if (fadeAnimationSet == null) {
            fadeAnimationSet = new AnimationSet(false);
            fadeInAnimation = new AlphaAnimation(0, 1);
            fadeOutAnimation = new AlphaAnimation(1, 0);

            fadeInAnimation.setDuration(800);
            fadeOutAnimation.setDuration(800);
            fadeOutAnimation.setStartOffset(800);
            fadeAnimationSet.addAnimation(fadeInAnimation);
            fadeAnimationSet.addAnimation(fadeOutAnimation);
            fadeAnimationSet.setAnimationListener(new HintAnimationListener(this));
        }

        if (selectedPosition == 0) {
            rightShadow.setVisibility(VISIBLE);
            rightShadow.startAnimation(fadeAnimationSet);
        } else if ((selectedPosition + 1) == count) {
            leftShadow.setVisibility(VISIBLE);
            leftShadow.startAnimation(fadeAnimationSet);
        } else {
            if (count == 1) {
                return;
            }
            leftShadow.setVisibility(VISIBLE);
            rightShadow.setVisibility(VISIBLE);

            rightShadow.startAnimation(fadeAnimationSet);
            leftShadow.startAnimation(fadeAnimationSet);
        }

    }

    /**
     * Required before onKeyUp or openGridActivity, which call finish on this activity.
     */
    public void setActivity(DXHotDetailActivity activity) {
        this.activity = activity;

    }

    /**
     * Entry point for the non-ad path, so the bitmap is scaled to the screen.
     */
    void onImageLoaded(DXHotItemHolder detail, HotLoadListener imageView, long itemId, Bitmap bitmap) {

        applyLoadedImage(detail, false, imageView, itemId, bitmap);

    }

    /**
     * Recycles and drops a bitmap whose item is no longer listed. Regular images are scaled to the
     * screen width and stored as full images. Ads keep the bitmap, squared only on low density,
     * and are marked as thumbnails awaiting refresh. A null bitmap marks the load as failed.
     * Message 24 is sent in every case except the dropped one.
     */
    void applyLoadedImage(DXHotItemHolder detail, boolean isAd, HotLoadListener imageView,
            long itemId, Bitmap bitmap) {

        boolean onPage = false;
        if (bitmap != null) {

            for (Object object : items) {
                if (((DXHotItemHolder) object).item.id == itemId) {
                    onPage = true;
                    break;
                }
            }

            if (!onPage) {
                bitmap.recycle();
                return;
            }

            if (!isAd) {

                final int width = getResources().getDisplayMetrics().widthPixels;
                // width * 11 / 12 is computed in int before the scale. A 480 px screen at 0.7
                // gives 336 by 308, and at 1.0 gives 480 by 440.
                final Bitmap thumb = Bitmap.createScaledBitmap(bitmap, (int) (width * densityScale),
                        (int) (width * 11 / 12 * densityScale), true);
                if (thumb != bitmap) {
                    bitmap.recycle();
                }
                detail.thumbnail = thumb;
                detail.showingThumbnail = false;
                detail.refreshPending = false;

            } else {

                if (densityScale != 1.0f) {
                    // scale down for low-density screens
                    final int width = getResources().getDisplayMetrics().widthPixels;
                    // Both sides use the bitmap's width, so a 300 px wide ad at 0.7 becomes 210 by
                    // 210.
                    detail.thumbnail = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * densityScale),
                            (int) (bitmap.getWidth() * densityScale), true);
                } else {
                    detail.thumbnail = bitmap;
                }

                detail.showingThumbnail = true;
                detail.refreshPending = true;

            }

            detail.imageState = 2;
            detail.failed = false;

        } else {

            detail.imageState = 2;
            detail.failed = true;
            detail.refreshPending = false;

        }

        // The DetailTaskRunnable is posted only for non-ad images; ads go straight to message 24.
        if (!isAd) {
            mHandler.post(new DetailTaskRunnable(this, imageView));
        }

        Message msg = Message.obtain(mHandler, 24);
        msg.obj = detail;
        mHandler.sendMessage(msg);

    }

}
