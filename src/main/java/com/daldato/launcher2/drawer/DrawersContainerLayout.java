/*
 * Holds the app drawer and shows or hides it, either with a fade animation or by drawing a
 * captured snapshot through a bitmap mesh that squeezes toward the dock's all-apps handle; it also
 * manages a market logo and popup. show2 and hide set state, animStartTime and the snapshot.
 * drawChild then redraws every frame from the elapsed time until progress reaches its end, and
 * finishHide resets state to 0 and tells the launcher. updateMarketLogo and collectMarketItems
 * match server market items against installed apps, and a touch outside the market popup removes
 * it.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.config.ServerEnvironment;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher.download.DownloadUtils;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.market.MarketHelper;
import com.daldato.launcher2.market.MarketPortList;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 应用抽屉的容器
 */
public class DrawersContainerLayout extends FrameLayout {

    /** 0: idle, 1: showing, 2: hiding */
    public int state = 0;

    /**
     * Start time of the 350 ms mesh animation. show2 and hide shift it when a transition reverses
     * partway, so progress continues from the current point.
     */
    public long animStartTime;

    /**
     * Static, and set to 200dp by every constructor. In applyCurl, mesh rows within this many
     * pixels of the top keep the full snapshot width.
     */
    static int curlSize;

    /**
     * Width in pixels of the column that the snapshot squeezes into.
     */
    static int gapWidth = 1;

    public Launcher launcher;

    /**
     * A soft reference lets the snapshot bitmap be reclaimed under memory pressure; drawChild
     * captures it again whenever the reference has been cleared.
     */
    SoftReference cachedSnapshot;

    // 11 rows x 3 columns of mesh vertices, two floats each
    private float[] meshPoints = new float[66];

    DXAllAppsContainer allAppsWrapper;

    DXAllAppList allAppsList;

    MarketPortList marketPortView;

    ImageView marketLogo;

    /**
     * Result of collectMarketItems: a mix of installed AppInfo entries and ShortcutInfo links,
     * which is why the list is raw.
     */
    public ArrayList marketItems;

    /**
     * Set by updateMarketLogo to the first isMarket APK only when no market item is installed;
     * this class never resets it to null.
     */
    public DXHotAPK marketApk = null;

    /**
     * drawChild posts this on SDK levels below 14 instead of calling finishHide inside the draw
     * pass.
     */
    Runnable finishRunnable = new ContainerRefreshTask(this);

    public DrawersContainerLayout(Context context) {
        this(context, null);
    }

    public DrawersContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawersContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires that this view is inflated with a Launcher activity as its context.
        launcher = (Launcher) context;
        curlSize = DisplayUtils.dpToPx(200);
    }

    public void removeMarketView() {
        if (hasMarketView()) {
            removeView(marketPortView);
            // The view is released and the field set to null, so hasMarketView reports false
            // afterwards.
            marketPortView.release();
            marketPortView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the market popup exists, touches are never intercepted. A touch outside the
        // popup's hit rectangle removes it first, and the touch still goes on to the children.
        if (hasMarketView()) {

            float screenX = ev.getX();
            // The hit rect is in this layout's coordinates, the same space as the touch.
            float screenY = ev.getY();
            Rect rcPort = new Rect();
            marketPortView.getHitRect(rcPort);

            if (!rcPort.contains((int) screenX, (int) screenY)) {
                // a touch outside the market view closes it
                removeMarketView();
                return false;
            } else {

                return false;
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public boolean hasMarketView() {
        return marketPortView != null;
    }

    public void updateMarketLogo() {
        // The logo is set to INVISIBLE when the drawer container is off.
        if (!launcher.useDrawerContainer) {
            marketLogo.setVisibility(View.INVISIBLE);
            return;
        }
        // While hiding (state 2), the visibility is left as it is.
        if (state != 2) {
            marketLogo.setVisibility(View.VISIBLE);
        }
        marketItems = collectMarketItems();
        // If no market item is installed, the first isMarket APK from the server list is
        // remembered, and the logo is set to GONE when there is none or the list is null. If
        // anything matched, the logo keeps its visibility.
        if (marketItems.size() == 0) {
            ArrayList<DXHotBaseItem> apps = MarketHelper.getMarketItems(launcher);
            if (apps != null) {
                int size = apps.size();
                for (int i = 0; i < size; i++) {
                    DXHotBaseItem app = apps.get(i);
                    if (app instanceof DXHotAPK) {
                        DXHotAPK apk = (DXHotAPK) app;
                        if (marketApk == null && apk.isMarket) {
                            marketApk = apk;
                            break;
                        }
                    }
                }
                if (marketApk == null) {
                    marketLogo.setVisibility(View.GONE);
                }
            } else {
                marketLogo.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        allAppsWrapper = (DXAllAppsContainer) findViewById(R.id.drawer_wrapper);
        allAppsList = (DXAllAppList) findViewById(R.id.list_drawer);
        marketLogo = (ImageView) findViewById(R.id.market_logo);
        marketLogo.setOnClickListener(new MarketButtonClickListener(this));
    }

    @SuppressWarnings("deprecation")
    void showInstallDialog(final DXHotAPK marketApk) {
        final Resources r = getResources();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // The title is the APK title followed by the not-installed string; the positive button
        // passes the APK to MarketDialogClickListener.
        alertDialog.setMessage(marketApk.description).setTitle(marketApk.title + r.getString(R.string.dxwidget_not_installed))
                .setCancelable(true).setIcon(R.drawable.market_logo)
                .setPositiveButton(R.string.dxwidget_app_download, new MarketDialogClickListener(this, marketApk));

        AlertDialog dlg = alertDialog.create();
        dlg.show();
    }

    final void downloadMarketApk(Uri uri, String name) {
        // The download starts only when both storage and network are available; otherwise the
        // method returns silently. It uses the "market_entrance" category.
        if (!DownloadUtils.isStorageUnavailable(getContext()) && !DownloadUtils.isNetworkUnavailable(getContext())) {
            DownloadController.getInstance(getContext()).startDownload(uri.toString(), name,
                    "market_entrance", true);
        }
    }

    /**
     * Builds the market popup entries. For each DXHotAPK it adds the first installed app with the
     * same package, loading the icon from IconCache if it is missing. For each DXHotAds with
     * origin 3 and a URL it adds a ShortcutInfo that opens that URL. The result is empty when
     * nothing matches or the server list is null.
     */
    final ArrayList collectMarketItems() {
        ArrayList installedMarket = new ArrayList();
        ArrayList<DXHotBaseItem> items = MarketHelper.getMarketItems(launcher);
        DXHotAPK tmpAPK = null;
        if (items != null) {
            ArrayList<AppInfo> allApps = launcher.model.getAllAppsList().getApps();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                DXHotBaseItem item = items.get(i);
                if (item instanceof DXHotAPK) {
                    DXHotAPK apk = (DXHotAPK) item;

                    for (AppInfo app : allApps) {
                        if (apk != null && apk.pkg != null && app != null && app.componentName != null
                                && apk.pkg.equals(app.componentName.getPackageName())) {
                            installedMarket.add(app);

                            if (app.iconBitmap == null) {
                                app.iconBitmap = IconCache.getInstance(launcher).getIcon(app.intent);
                            }
                            break;
                        }
                    }
                    if (tmpAPK == null && apk.isMarket) {
                        tmpAPK = apk;
                    }

                } else if (item instanceof DXHotAds) {
                    DXHotAds dxHotAds = (DXHotAds) item;
                    if (dxHotAds.origin == 3) {
                        ShortcutInfo shortcutInfo = new ShortcutInfo();
                        if (dxHotAds.url != null) {

                            // Ads for the package named in the literal get an action intent
                            // limited to that package, carrying the URL and two flags. Any other
                            // ad gets ACTION_VIEW on the parsed URL.
                            if (dxHotAds.packageName != null && dxHotAds.packageName.equals("com.daldato.dxhome")) {
                                shortcutInfo.intent = new Intent("com.daldato.dxhot.action.openNewWindow");
                                shortcutInfo.intent.setPackage(dxHotAds.packageName);
                                shortcutInfo.intent.putExtra("url", dxHotAds.url);
                                shortcutInfo.intent.putExtra("dxinfo", true);
                                shortcutInfo.intent.putExtra("activity_start_from_home", true);

                            } else {
                                Uri url = Uri.parse(dxHotAds.url);
                                shortcutInfo.intent = new Intent(Intent.ACTION_VIEW, url);
                            }
                            shortcutInfo.title = dxHotAds.title;
                            shortcutInfo.iconUrl = dxHotAds.iconUrl;
                            installedMarket.add(shortcutInfo);
                        }

                    }
                }
            }

        }
        // Runs after the server items, and this loop adds at most one app: the first one from the
        // package named in the literal.
        for (AppInfo app : launcher.model.getAllAppsList().getApps()) {
            if ("com.android.vending" != null && app != null && app.componentName != null
                    && "com.android.vending".equals(app.componentName.getPackageName())) {
                installedMarket.add(app);
                break;
            }
        }
        if (ServerEnvironment.debugEnabled) {
            Log.i("XXL", "getRealMarket = " + installedMarket.toString());
        }
        return installedMarket;
    }

    public void hide(boolean animated) {
        // The market popup is always removed, even when no animation runs.
        removeMarketView();

        if (animated) {

            // Effect 1 uses the fade-out animation. Any other effect captures the visible drawer
            // view as an RGB_565 snapshot for the mesh, and returns without changing state when no
            // drawer view is visible.
            if (AppPrefs.getDrawerEffect(getContext()) == 1) {
                Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out);
                an.setAnimationListener(new HideAnimationListener(this));
                startAnimation(an);
            } else {
                View view = getSnapshotView();
                if (view == null) {
                    return;
                }
                cachedSnapshot = new SoftReference(BitmapUtils.captureView(view,
                        Bitmap.Config.RGB_565));
            }
        }

        if (state == 1) {
            // Reversing a show partway: the start time is moved back so that the hide resumes at
            // the same progress. Example: 100 ms into a show, progress is 100/350≈0.29. The new
            // start is now minus 250 ms, and hide's 1-250/350 is also ≈0.29.
            animStartTime = System.currentTimeMillis() - (350L - (System.currentTimeMillis() - animStartTime));
        } else {
            animStartTime = System.currentTimeMillis();
        }

        state = 2;
        // With animation, drawChild drives the rest; without it, finishHide runs at once and the
        // container goes GONE.
        if (animated) {
            invalidate();
        } else {
            finishHide();
        }
    }

    /**
     * Prepare application drawers if needed and trigger animation if needed.
     *
     * @param animated whether to animate the drawer in
     */
    public void show2(boolean animated) {
        setVisibility(View.VISIBLE);
        // launcher.useDrawerContainer picks either the container wrapper or the plain list; the
        // other one is set to GONE.
        if (launcher.useDrawerContainer) {
            allAppsWrapper.setVisibility(View.VISIBLE);
            allAppsList.setVisibility(View.GONE);
        } else {
            allAppsWrapper.setVisibility(View.GONE);
            allAppsList.setVisibility(View.VISIBLE);
        }
        if (animated) {
            if (AppPrefs.getDrawerEffect(getContext()) == 1) {
                Animation an = AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in);
                an.setAnimationListener(new ShowAnimationListener(this));
                startAnimation(an);
            } else {
                // The snapshot is taken right after the visibility change, so it shows whichever
                // drawer view was just chosen.
                cachedSnapshot = new SoftReference(BitmapUtils.captureView(getSnapshotView(),
                        Bitmap.Config.RGB_565));
            }
        }
        // still animating out
        if (state == 2) {
            animStartTime = System.currentTimeMillis() - (350L - (System.currentTimeMillis() - animStartTime));
        } else {
            animStartTime = System.currentTimeMillis();
        }

        state = 1;
        if (animated) {
            invalidate();
        } else {
            // Without animation, finishHide runs with state 1, so it refreshes the market logo
            // when MarketHelper.enabled is set and reports the drawer as shown.
            finishHide();
        }
    }

    public boolean isMarketVisible() {
        return getVisibility() == View.VISIBLE;
    }

    void finishHide() {
        // After a hide the container goes GONE; after a show the market logo is refreshed when the
        // market is enabled. The launcher is told whether the drawer ended shown before state
        // returns to 0. Garbage collection and finalization are then requested.
        if (state == 2) {
            setVisibility(View.GONE);
        } else if (MarketHelper.enabled) {
            updateMarketLogo();
        }
        launcher.onDrawerAnimationEnd(state == 1);
        state = 0;

        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
    }

    private View getSnapshotView() {
        // The wrapper is chosen when both views report visible; null means there is nothing to
        // snapshot.
        if (allAppsWrapper.isVisibleState()) {
            return allAppsWrapper;
        } else if (allAppsList.isVisible()) {
            return allAppsList;
        } else {
            return null;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        try {
            if (AppPrefs.getDrawerEffect(getContext()) == 0 && state != 0 && getSnapshotView() == child) {
                float progress = ((int) (System.currentTimeMillis() - animStartTime)) / 350.0F;
                if (state == 2) {
                    progress = 1 - progress;
                }
                // When a show ends, the real child is drawn this frame; when a hide ends, nothing
                // is drawn and true is returned. On SDK 14 and up finishHide runs inside the draw;
                // below that it is posted, and removing pending callbacks first keeps only one
                // copy queued.
                if (state == 1 && progress >= 1) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        finishHide();

                    } else {
                        removeCallbacks(finishRunnable);
                        post(finishRunnable);
                    }
                    return super.drawChild(canvas, child, drawingTime);
                } else if (state == 2 && progress <= 0) {
                    if (Build.VERSION.SDK_INT >= 14) {
                        finishHide();

                    } else {
                        removeCallbacks(finishRunnable);
                        post(finishRunnable);
                    }
                    return true;
                }

                // Asking for another frame keeps the animation running without a timer.
                invalidate();

                Bitmap bmp = null;
                // The cached snapshot is reused unless its soft reference was cleared, in which
                // case it is captured again. The reference is replaced on every frame.
                bmp = cachedSnapshot == null ? null : (Bitmap) cachedSnapshot.get();
                if (null == bmp) {
                    bmp = BitmapUtils.captureView(getSnapshotView(), Bitmap.Config.RGB_565);
                }
                cachedSnapshot = new SoftReference(bmp);
                int[] xy = new int[2];
                launcher.dockbar.allAppsHandle.getLocationInWindow(xy);
                // The target column is centered on the dock's all-apps handle, using window
                // coordinates.
                applyCurl(meshPoints, bmp,
                        xy[0] + (launcher.dockbar.allAppsHandle.getWidth() - gapWidth) / 2, gapWidth, progress);

                int left = child.getLeft();
                int top = child.getTop();
                int right = child.getRight();
                int bottom = child.getBottom();

                canvas.save();
                canvas.translate(left, top);

                // A 2 x 10 cell mesh uses (2+1)*(10+1)=33 vertices, which are exactly the 66
                // floats that applyCurl writes.
                canvas.drawBitmapMesh(bmp, 2, 10,
                        meshPoints, 0, null, 0, DisplayUtils.bitmapPaint);

                canvas.restore();
                return true;
            } else {
                return super.drawChild(canvas, child, drawingTime);

            }
        } catch (Exception e) {
            // in case any draw error
            Log.e("DrawersContainerLayout", "draw child failed.", e);
            // Any exception while drawing is logged and the child is reported as not drawn, so the
            // error does not leave this method.
            return false;
        }
    }

    /**
     * Fills an 11 x 3 mesh that shrinks the snapshot toward the column at {@code left}.
     */
    private static void applyCurl(float[] arr, Bitmap source, int left,
            int width, float progress) {
        // curlTime falls from 1 to 0 as progress goes from 0 to 0.7 and stays at 0 after that.
        // zoomTime stays at 1 up to 0.7 and then falls to 0 at progress 1, so at progress 1 the
        // mesh is the full, unshifted rectangle.
        float curlTime = Math.max(0.0F, (0.7F - progress) / 0.7F);

        float zoomTime = 1.0F - Math.max(0.0F, progress - 0.7F) / 0.3F;

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        // Every row is shifted down by curl, up to the full snapshot height, so at progress 0 the
        // whole mesh sits below the bitmap's height.
        int curl = (int) (curlTime * srcHeight);
        // active is how far the left edge can be pushed in, and srcWidth-rightActive is the same
        // for the right edge. Example: width 480, left 239, gap 1, zoomTime 1 gives active 239 and
        // rightActive 240; at zoomTime 0 both pushes are 0.
        float active = left * zoomTime;
        float rightActive = srcWidth - zoomTime * (srcWidth - left - width);
        float steps = srcHeight / 10.0F;

        float curlRange = srcHeight - curlSize;
        float halfRange = curlRange / 2.0F;
        // These ratios turn the vertical distance past curlSize into a horizontal inset. When
        // active or the right push is 0, the float division gives an infinite ratio, and the inset
        // becomes 0.
        float leftRatio = curlRange / active;
        float rightRatio = curlRange / (srcWidth - rightActive);
        for (int index = 0; index < 11; index++) {
            float oy = index * steps + curl;
            float h = Math.max(0.0F, oy - curlSize);
            float leftX;
            float rightX;
            // The first half of curlRange eases in quadratically up to half the inset, and the
            // second half eases out until the edges reach active and rightActive at h=curlRange.
            // Example: h=halfRange/2 gives tmp=0.5, so
            // leftX=0.25*halfRange*active/curlRange=active/8.
            if (h < halfRange) {
                float tmp = h / halfRange;
                leftX = tmp * tmp * halfRange / leftRatio;
                rightX = srcWidth - tmp * tmp * halfRange / rightRatio;
            } else {
                float tmp = (h - halfRange) / halfRange;
                float eased = 1.0F - (1.0F - tmp) * (1.0F - tmp);
                leftX = active / 2.0F + eased * halfRange / leftRatio;
                rightX = srcWidth - eased * halfRange / rightRatio - (srcWidth - rightActive) / 2.0F;
            }

            // Each row gets three evenly spaced vertices: leftX, the midpoint and rightX.
            float rightUnit = (rightX - leftX) / 2.0F;

            for (int jndex = 0; jndex < 3; jndex++) {
                // Vertices are stored row by row as x then y, so vertex (index, jndex) starts at
                // (index*3+jndex)*2. Example: row 10, column 2 uses floats 64 and 65, the last
                // pair in the array.
                int offset = (index * 3 + jndex) * 2;
                arr[offset] = jndex * rightUnit + leftX;
                arr[offset + 1] = oy;
            }
        }
    }
}
