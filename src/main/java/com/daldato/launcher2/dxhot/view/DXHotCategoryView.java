/*
 * A full-screen panel for one tab, with a header row holding a back button and a title, a list of
 * category items, and a loading and error footer laid over them. bindTab sets the title and, when
 * the tab has list ids, adds a featured header image and requests its ads; it then calls
 * showLoading, which starts the spinner and requests the tab's category group for
 * CategoryDataCallback. Image results arrive through imageLoadListener, and bitmaps are held as
 * SoftReference values in bitmapCache, which onDestroy recycles. After onDestroy the context,
 * handler and image listener are null.
 */
package com.daldato.launcher2.dxhot.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotCategoryAdsPair;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.common.DisplayUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

public class DXHotCategoryView extends FrameLayout {
    /**
     * Must be an Activity, because the constructor casts it to read the screen width; onDestroy
     * clears it.
     */
    Context context;

    Handler mHandler;

    List itemList;

    DXHotTab currentTab;

    DXHotManager2 dataManager;

    ImageView headerImage;

    ListView listView;

    CategoryViewAdapter listAdapter;

    /**
     * Posted by showError after the error state is shown.
     */
    Runnable errorTask = new ErrorTask(this);

    /**
     * Posted by showLoading after the loading state is shown.
     */
    private Runnable loadingTask = new CategoryAnimationRunnable(this);

    LinearLayout loadingLayout;

    private RelativeLayout headerLayout;

    private ImageView backButton;

    private TextView titleView;

    private LinearLayout contentLayout;

    private LinearLayout footerLayout;

    private TextView loadingText;

    ImageView loadingIcon;

    Button retryButton;

    AnimationDrawable loadingAnimation;

    List loadedItems;

    List pendingItems = new ArrayList();

    /**
     * Weak keys map to SoftReference-wrapped bitmaps, so entries can vanish once a key is
     * unreachable; onDestroy recycles whatever bitmaps are still held.
     */
    WeakHashMap bitmapCache;

    /**
     * Width in pixels of the default display, read once at construction.
     */
    int screenWidth;

    ContentCallback imageLoadListener;

    public DXHotCategoryView(Context context) {
        this(context, null);
    }

    public DXHotCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new CategoryHandler(this);
        bitmapCache = new WeakHashMap();
        imageLoadListener = new CategoryBitmapCallback(this);
        this.context = context;
        itemList = new ArrayList();
        dataManager = DXHotManager2.getInstance(context);
        // A non-Activity context makes this cast throw ClassCastException.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        // Runs last because view creation needs the context and the handler-backed callbacks set
        // above.
        initViews();
    }

    public void bindTab(DXHotTab tab) {
        currentTab = tab;
        titleView.setText(currentTab.title);
        // The featured header and its ads request exist only for tabs with at least one list id;
        // the request uses key 0 and the first list id.
        if (currentTab.listIds != null && currentTab.listIds.length > 0) {
            headerImage = new ImageView(context);
            headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            headerImage.setImageResource(R.drawable.dxhot_category_featured_item_bg);
            listView.addHeaderView(headerImage);

            headerImage.setOnClickListener(new CategoryAdsClickListener(this));

            dataManager.getContentWithFallback(0, DXHotUrls.getMaterialsUrl(tab.id, tab.listIds[0]),
                    new CategoryAdsCallback(this));
        }

        // showLoading issues the main data request only for a non-null, valid currentTab, so the
        // tab is stored first.
        showLoading();
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        // The frame stacks a vertical content column (header above list) under footerLayout, so
        // the loading panel overlays the list.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        headerLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);
        contentLayout.addView(headerLayout, params);

        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.dxhot_title_btn_back_bg);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.addView(backButton, backButtonParams);

        // This is backButtonParams, now held by the button; changing it here moves the button 4 dp down.
        RelativeLayout.LayoutParams paramsTemp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        paramsTemp.topMargin = DisplayUtils.dpToPx(4);

        backButton.setOnClickListener(new CategoryCloseClickListener(this));

        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundResource(R.drawable.dxhot_toast_bg);
        headerLayout.addView(titleView, titleParams);

        listView = new ListView(context);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        // A transparent cache hint keeps the list from drawing a solid background while scrolling
        // over the white frame.
        listView.setCacheColorHint(0x00000000);
        contentLayout.addView(listView, listParams);

        addView(contentLayout);

        footerLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.dxhot_loading, null);
        addView(footerLayout);

        // These ids resolve because footerLayout was just added as a child of this frame.
        loadingText = (TextView) findViewById(R.id.dxhot_id_txt_loading);
        loadingLayout = (LinearLayout) findViewById(R.id.dxhot_id_layout_loading);
        loadingIcon = (ImageView) loadingLayout.findViewById(R.id.dxhot_id_img_loading);
        retryButton = (Button) findViewById(R.id.dxhot_id_btn_try_again);
        // All loading widgets start hidden until showLoading or showError reveals them.
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_spinner);
        retryButton.setOnClickListener(new CategoryRetryClickListener(this));
    }

    /**
     * Cleans up resources.
     */
    public void onDestroy() {
        // Values are cast to SoftReference; only bitmaps still reachable and not yet recycled are
        // recycled.
        for (SoftReference ref : (Collection<SoftReference>) bitmapCache.values()) {
            Bitmap bmp = ref == null ? null : (Bitmap) ref.get();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmapCache.clear();

        // The header image exists only after bindTab created it for a tab with list ids.
        if (headerImage != null) {
            headerImage.setImageBitmap(null);
        }

        // Pending handler messages are removed before the handler is dropped, so none run against
        // the torn-down view.
        mHandler.removeMessages(12);
        mHandler.removeMessages(13);
        mHandler.removeMessages(15);
        imageLoadListener = null;
        context = null;
        mHandler = null;
    }

    protected void runAnimation(AnimationDrawable anim) {
        // Calls run only when the drawable is not already running, so repeated posts do not
        // restart it.
        if (anim != null && !anim.isRunning()) {
            anim.run();
        }
    }

    protected void resetSpinnerIcon() {
        loadingIcon.setBackgroundResource(R.drawable.dxhot_shelf_spinner);
    }

    final void showError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.dxhot_loading_err_txt);
        retryButton.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);

        // Posted through the icon with a 1 ms delay, so the task runs on the UI thread after the
        // visibility changes above.
        loadingIcon.postDelayed(errorTask, 1);
    }

    final void showLoading() {
        // Hides the retry button that showError may have left visible.
        retryButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.dxhot_loading_txt);
        loadingIcon.setVisibility(View.VISIBLE);

        loadingIcon.postDelayed(loadingTask, 1);

        // Without a valid tab the spinner shows but no request is made; the URL and referer are
        // built as in the category strip's loadCategories.
        if (currentTab != null && currentTab.isValid()) {
            dataManager.getContentWithFallback(
                    currentTab.id,
                    DXHotUrls.getMaterialGroupUrl(currentTab.id,
                            currentTab.listIds)
                            + (currentTab.referer != null ? "&referer=" + currentTab.referer : ""),
                    new CategoryDataCallback(this));
        }
    }
}
