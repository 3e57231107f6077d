/*
 * Ad banner that shows ads in a DXHotAdGallery, with a DXHotAdIndicator row of dots over its
 * bottom edge on a translucent black strip. bindData takes the ad list, requests every ad image
 * from DXHotManager2 with imageCallback when auto-scroll is on, attaches an AdPagerAdapter and
 * resets the dots to the first ad. Auto-scrolling uses message 0 on mHandler: startAutoScroll
 * posts it after 4000 ms, and stopAutoScroll and onDestroy remove it. onDestroy recycles bitmaps
 * held through bitmapCache.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotTab;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class DXHotAdView extends RelativeLayout {

    DXHotManager2 imageLoader;

    Context context;

    AdPagerAdapter adapter;

    DXHotAdIndicator indicator;

    DXHotAdGallery gallery;

    /**
     * 记录加载过的标号
     */
    List loadedIndices;

    /**
     * 记录加载过的标号
     */
    boolean[] loadedFlags;

    ImageView currentView;

    boolean autoScrollEnabled;

    List list;

    /**
     * 广告切换时间
     */
    private final int switchInterval = 4000;

    private final int startIndex = 0 + 1;

    private final int firstIndex = 0;

    DXHotTab tab;

    public void setAutoScroll(boolean autoScroll) {
        this.autoScrollEnabled = autoScroll;
    }

    public DXHotAdView(Context context) {
        this(context, null);
    }

    public DXHotAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RelativeLayout indicatorContainer;

    /**
     * Values are SoftReferences to Bitmaps, as onDestroy reads them; the WeakHashMap also drops
     * entries whose keys are no longer referenced.
     */
    WeakHashMap bitmapCache = new WeakHashMap();

    ContentCallback imageCallback = new AdImageCallback(this);

    /**
     * The one- and two-argument constructors chain here, and field initializers such as mHandler
     * and imageCallback have run before initViews builds the child views.
     */
    public DXHotAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.loadedIndices = new ArrayList();
        this.imageLoader = DXHotManager2.getInstance(context);
        initViews();
    }

    public void bindData(List list, DXHotTab tab) {
        // list and tab are stored as given; a null or empty list returns before any flag, view or
        // dot changes.
        this.list = list;
        this.tab = tab;
        if (list == null || list.size() < 1) {
            return;
        }

        // Only the local list is cut: more than 10 ads keeps the first 9 for the flags, requests,
        // selection and dots, while the field keeps the full list; e.g. 12 ads give 9 dots.
        if (list.size() > 10) {
            list = list.subList(0, 9);
        }

        this.loadedFlags = new boolean[list.size()];

        // Images are requested up front only with auto-scroll on, and loadedIndices stops an index
        // being requested twice across calls; getImage gets the index so the callback knows which
        // ad the image is for.
        if (autoScrollEnabled) {
            for (int i = 0; i < list.size(); i++) {
                if (!loadedIndices.contains(i)) {
                    loadedIndices.add(i);
                    imageLoader.getImage(i, ((DXHotAds) list.get(i)).getImageUrl(context),
                            imageCallback);
                }
            }
        }

        adapter = new AdPagerAdapter(this);
        gallery.setAdapter(adapter);
        // Starts at a large multiple of the ad count, e.g. 500 for 5 ads, so the position modulo
        // the count is 0, matching the dot selected next.
        gallery.setSelection(list.size() * 100);

        indicator.initDots(list.size(), 0);

        // Clears any pending auto-scroll message left from before the rebind.
        stopAutoScroll();
    }

    public void setCurrentView(ImageView imageView) {
        this.currentView = imageView;
    }

    /**
     * The gallery fills the view; the indicator strip is added after it so it draws on top at the
     * bottom, with the dots right-aligned inside.
     */
    private void initViews() {
        gallery = new DXHotAdGallery(context);
        gallery.setSpacing(0);
        gallery.setHorizontalFadingEdgeEnabled(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        gallery.setOnTouchListener(new AdTouchListener(this));

        gallery.setAnimationCacheEnabled(false);
        gallery.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);

        // 监听是否选中
        gallery.setOnItemSelectedListener(new AdItemSelectedListener(this));
        // 点击跳转事件
        gallery.setOnItemClickListener(new AdItemClickListener(this));

        addView(gallery, params);

        indicatorContainer = new RelativeLayout(context);
        LayoutParams indicatorContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        indicatorContainerParams.addRule(ALIGN_PARENT_RIGHT);
        indicatorContainerParams.addRule(ALIGN_PARENT_BOTTOM);
        // Black with alpha 0x84, about half opaque.
        indicatorContainer.setBackgroundColor(Color.argb(0x84, 0x00, 0x00, 0x00));

        addView(indicatorContainer, indicatorContainerParams);

        indicator = new DXHotAdIndicator(context);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        indicatorContainer.addView(indicator, indicatorParams);
    }

    Handler mHandler = new AdViewHandler(this);

    final void stopAutoScroll() {
        // Both methods check mHandler for null; startAutoScroll posts message 0 a single time
        // after switchInterval, 4000 ms.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    final void startAutoScroll() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, switchInterval);
        }
    }

    /**
     * Clears the gallery images first, then recycles bitmaps that the soft references still hold
     * and that are not yet recycled, then clears the bookkeeping and removes messages 0 and 1.
     */
    public void onDestroy() {

        for (int i = 0; i < gallery.getChildCount(); i++) {
            ((ImageView) gallery.getChildAt(i)).setImageDrawable(null);
        }

        for (Iterator i = bitmapCache.values().iterator(); i.hasNext();) {
            Bitmap bmp = null;
            SoftReference initialValue = (SoftReference) i.next();
            if (initialValue != null) {
                bmp = (Bitmap) initialValue.get();
            }
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        loadedIndices.clear();
        bitmapCache.clear();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeMessages(1);
        }
    }

    final boolean isAllLoaded() {
        // False until bindData has created the flags; after that, true only when every flag is
        // set.
        if (loadedFlags == null || loadedFlags.length < 1) {
            return false;
        }

        for (boolean loaded : loadedFlags) {
            if (!loaded) {
                return false;
            }
        }
        return true;
    }

}
