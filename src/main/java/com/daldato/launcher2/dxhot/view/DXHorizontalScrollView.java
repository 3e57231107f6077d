/*
 * Shows one shelf row as a horizontal strip that snaps to screen-width pages. setRowView fills the
 * inner LinearLayout with one view per row item, a trailing "more" image and blank ImageViews that
 * pad the child count to a multiple of three, then loads icons for the first three items. While
 * scrolling, onScrollChanged reports progress to the row view and loads the icon of the item
 * coming into view. Icons come from the DXHotConfig cache or are requested from DXHotManager2 with
 * imageCallback, at most once per URL every 20 seconds. Touch handling drags the content with
 * resistance past either end, springs it back on release and snaps to a page boundary.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.launcher2.icon.IconUtilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.launcher2.R;
import android.widget.HorizontalScrollView;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.DXHotConfig;
import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.util.DisplayUtils;

import java.util.HashMap;

/**
 * 
 * Horizontal ScrollView
 */
public class DXHorizontalScrollView extends HorizontalScrollView {

    Context mContext;

    /**
     * release removes pending messages with what 100 from this handler.
     */
    Handler mHandler = new ScrollViewHandler(this);

    public DXHorizontalScrollView(Context context) {
        super(context);
        mContext = context;
        // Every constructor fetches both helpers through getInstance, so they are set however the
        // view is created.
        imageLoader = DXHotManager2.getInstance(mContext);
        imageCache = DXHotConfig.getInstance(mContext);
    }

    public DXHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        imageLoader = DXHotManager2.getInstance(mContext);
        imageCache = DXHotConfig.getInstance(mContext);
    }

    public DXHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        imageLoader = DXHotManager2.getInstance(mContext);
        imageCache = DXHotConfig.getInstance(mContext);
    }

    DXHotShelfRowView shelfRowView;

    LinearLayout contentLayout;

    /**
     * Height, and default width, of the more view and the blank views in pixels; it stays -1 until
     * createMoreView sets it to 45dp.
     */
    private int itemSize = -1;

    private View moreView;

    /**
     * Item width in pixels, copied from the row view in setRowView; it sets the forward snap
     * distance and finds the item at the viewport's right edge.
     */
    private int itemWidth;

    private int scrollTarget = -1;

    /**
     * Finger x of the previous event, used for per-move drag deltas; downTouchX keeps the
     * ACTION_DOWN x so release can tell the overall swipe direction.
     */
    private float lastTouchX = 0f;

    private float downTouchX = 0f;

    /**
     * Bounds of contentLayout from before an overscroll drag; empty means the content has not been
     * moved, which is what hasOffset reports.
     */
    private Rect originalBounds = new Rect();

    /**
     * 需要填充的View数目
     * 
     * 如果在ScrollView没有填满一个屏幕的情况下，item项目不足的情况下需要填充白片View
     */
    private int paddingCount = 0;

    /**
     * Maps a thumbnail URL to the System.currentTimeMillis of its last image request, so a URL is
     * requested again only after 20000 ms.
     */
    private HashMap loadTimestamps = new HashMap();

    /**
     * Screen width and content width, both -1 until the first onScrollChanged reads them; they are
     * read only once.
     */
    private int viewportWidth = -1;

    private int contentWidth = -1;

    private DXHotManager2 imageLoader;

    DXHotConfig imageCache;

    /**
     * Passed to every imageLoader.getImage call; release sets it to null.
     */
    private ContentCallback imageCallback = new ScrollImageCallback(this);

    /**
     * Rebuilds the strip for the given row; it looks up R.id.scroll_content by id, so the layout
     * holding that container must already be inflated into this view.
     */
    public void setRowView(DXHotShelfRowView view) {
        this.shelfRowView = view;
        this.contentLayout = (LinearLayout) findViewById(R.id.scroll_content);
        itemWidth = shelfRowView.itemWidth;
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        // Only the first three items request icons here; later ones wait until scrolling brings
        // them into view through onScrollChanged.
        for (int index = 0; index < shelfRowView.getItemCount(); index++) {

            contentLayout.addView(shelfRowView.createItemView(index));
            if (index < 3) {
                // 请求首次打开时候的metro图标
                String url = ((DXHotBaseItem) shelfRowView.items.get(index)).thumbUrl;
                Bitmap cachedBitmap = imageCache.getCachedBitmap(url);
                if (cachedBitmap == null) {
                    // Requests only if this URL was never requested or its last request is over 20
                    // seconds old; e.g. a request at t=0 blocks repeats until t=20001 ms.
                    if (!loadTimestamps.containsKey(url)
                            || (System.currentTimeMillis() - (Long) (loadTimestamps.get(url)) > 20000)) {

                        if (ServerEnvironment.debugEnabled) {
                            Log.i("XXL", "DXHorizontalScrollView initView...");
                        }
                        // The index is passed so the callback can tell which child the image
                        // belongs to.
                        imageLoader.getImage(index, url, imageCallback);
                        loadTimestamps.put(url, System.currentTimeMillis());
                    }
                } else {
                    ((DXHotShelfItemView) contentLayout.getChildAt(index)).setIconBitmap(cachedBitmap);
                }
            }
        }

        // Must run before the params below: it moves itemSize from -1 to 45dp, and -1 as a size
        // would mean MATCH_PARENT.
        moreView = createMoreView();

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemSize, itemSize);
        param.gravity = Gravity.CENTER_VERTICAL;
        param.width = shelfRowView.itemWidth;

        // 设置moreView居中显示
        int moreViewPadding = (shelfRowView.itemWidth - IconUtilities.dipToPx(45)) / 2;
        moreView.setPadding(moreViewPadding, moreView.getPaddingTop(), moreViewPadding,
                moreView.getPaddingBottom());

        contentLayout.addView(moreView, param);

        moreView.setOnClickListener(new ShelfClickListener(this));

        // 水平滚动的时候
        // 填充白片
        paddingCount = 0;
        // The more view is counted too; e.g. 7 items plus more = 8 children gives 3 - 8 % 3 = 1
        // blank for 9 children, while 5 items plus more = 6 gives none.
        if (contentLayout.getChildCount() % 3 != 0) {
            paddingCount = 3 - contentLayout.getChildCount() % 3;
        }
        for (int i = 0; i < paddingCount; i++) {
            ImageView paddingIcon = new ImageView(mContext);
            LinearLayout.LayoutParams paramPadding = new LinearLayout.LayoutParams(itemSize,
                    itemSize);
            paramPadding.gravity = Gravity.CENTER_VERTICAL;
            paramPadding.width = shelfRowView.itemWidth;
            contentLayout.addView(paddingIcon, paramPadding);
        }

        shelfRowView.scrollToCurrentTab();
    }

    public void onHidden() {

    }

    public void release() {
        // 1，先释放子view(包含了各种bitmap和drawable)
        if (shelfRowView != null) {
            // Calls release on whatever createItemView returns for each index and skips nulls.
            for (int i = 0; i < shelfRowView.getItemCount(); i++) {
                if (shelfRowView.createItemView(i) != null) {
                    ((DXHotShelfItemView) shelfRowView.createItemView(i)).release();
                }
            }
        }

        // 2，处理正在运行的Handler消息
        mHandler.removeMessages(100);

        // 3，回收imageCallback
        imageCallback = null;
    }

    private View createMoreView() {
        // Sets itemSize only once; later calls reuse it.
        if (itemSize == -1) {
            itemSize = IconUtilities.dipToPx(45);
        }

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.dx_hot_more_view_bg);

        return imageView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before onTouchEvent and before any child sees the event, so the scroll bar and the
        // down positions update even when a child handles the touch; the event always goes on to
        // super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                shelfRowView.scrollBar.showOrCancelHide();
                lastTouchX = ev.getX();
                // downTouchX stays fixed for the whole gesture, while lastTouchX moves with every
                // ACTION_MOVE.
                downTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                shelfRowView.scrollBar.scheduleHide();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 左右滑动超出边界时拖动内容，否则交给父类滚动
        // 抬起时对齐到目标位置

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Lets HorizontalScrollView see the down event, so its own drag handling in
                // ACTION_MOVE has a starting point.
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:

                shelfRowView.scrollBar.setVisibility(View.VISIBLE);
                // Positive when the finger moves left, toward higher scrollX; the int cast drops
                // the fraction, so moves under 1px give 0.
                float deltaX = lastTouchX - event.getX();
                int altX = (int) deltaX;
                lastTouchX = event.getX();

                // 是否应该overscroll
                if (canOverScroll(altX)) {
                    // The bounds are saved only at the start of an overscroll, so restoreLayout
                    // can return to them.
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentLayout.getLeft(), contentLayout.getTop(),
                                contentLayout.getRight(), contentLayout.getBottom());
                    }
                    // 设置contentLayout跟着移动
                    contentLayout.layout(contentLayout.getLeft() - altX / 4, contentLayout.getTop(),
                            contentLayout.getRight() - altX / 4, contentLayout.getBottom());
                } else {
                    // 交给父类处理滚动
                    try {
                        return super.onTouchEvent(event);
                    } catch (Exception e) {
                        Log.w("ZQX", e);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                shelfRowView.scrollBar.scheduleHide();
                // Springs the content back first if an overscroll drag moved it.
                if (this.hasOffset()) {
                    restoreLayout();
                }
                // 抬起的时候需要飞向其中一个目标位置
                int curX = getScrollX();
                // Distance past the last screen-width boundary; 0 means the strip is already
                // aligned, so no snap happens.
                int offset = curX % IconUtilities.getScreenWidth(mContext);

                if (offset > 0) {

                    // The finger ended left of where it went down, so the strip scrolls forward
                    // past a seventh of the screen and falls back otherwise; e.g. screen 720,
                    // itemWidth 240, curX 900: offset 180 > 102, so the target is 900 + 720 - 180
                    // = 1440.
                    if ((int) event.getX() - downTouchX < 0) {
                        if (offset > IconUtilities.getScreenWidth(mContext) / 7) {

                            scrollTarget = curX + (itemWidth * 3 - offset);
                            smoothScrollTo(scrollTarget, 0);
                        } else {
                            scrollTarget = curX - offset;
                            smoothScrollTo(scrollTarget, 0);
                        }
                    } else {
                        // The finger ended right of or at its start, so the strip snaps back to
                        // the page start unless it is within a seventh of the screen of the next
                        // boundary; e.g. screen 720 and offset 650 > 618 finish forward by 70.
                        if (offset < IconUtilities.getScreenWidth(mContext)
                                - IconUtilities.getScreenWidth(mContext) / 7) {
                            scrollTarget = curX - (offset);
                            smoothScrollTo(curX - (offset), 0);
                        } else {
                            scrollTarget = curX + (IconUtilities.getScreenWidth(mContext) - offset);
                            smoothScrollTo(curX + (IconUtilities.getScreenWidth(mContext) - offset),
                                    0);
                        }
                    }
                }

                break;
        }
        // Always true, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 判断是否已滚动到边界并继续向外拖动
     * 
     * @param deltaX X-Offset
     * 
     * @return boolean
     */
    public boolean canOverScroll(int deltaX) {

        // True at the left end (scrollX 0) while dragging further toward it (deltaX < 0), or at
        // the right end, where scrollX equals the measured content width minus the screen width,
        // while deltaX > 0; the screen width stands in for the viewport.
        int width = contentLayout.getMeasuredWidth();
        int offset = width - IconUtilities.getScreenWidth(mContext);

        int curX = getScrollX();
        return (curX == 0 && deltaX < 0 || curX == offset && deltaX > 0);
    }

    /**
     * 当tab滚动的时候
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Sizes are read on the first scroll only, with -1 marking that they have not been read
        // yet.
        if (viewportWidth == -1) {
            contentWidth = contentLayout.getWidth();
            viewportWidth = IconUtilities.getScreenWidth(mContext);
        }
        // Percent of the scrollable range, clamped at 100; e.g. contentWidth 2160, viewport 720
        // and l 720 give 720 / 1440 = 50.
        int progress = (int) (l / (float) (contentWidth - viewportWidth) * 100);
        progress = progress > 100 ? 100 : progress;
        shelfRowView.setProgress(progress);

        // Index of the child whose left edge sits at the viewport's right edge, the next item to
        // come into view; e.g. l 720, viewport 720 and itemWidth 240 give 6.
        int index = (l + viewportWidth) / itemWidth;
        // childCount - paddingCount counts the items plus the more view, so index + 1 below it
        // keeps index on real items; e.g. 7 items, more and 1 blank: 9 - 1 = 8, so index is at
        // most 6.
        if (index + 1 < contentLayout.getChildCount() - paddingCount) {
            // 如果不是空白片，进行加载
            loadItemImage(index);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Uses the same cache check and 20-second limit as setRowView, but skips children whose bitmap
     * is already set; position must be an item index, since the child is cast to
     * DXHotShelfItemView.
     */
    private void loadItemImage(int position) {
        DXHotShelfItemView item = (DXHotShelfItemView) contentLayout.getChildAt(position);
        if (!item.isBitmapSet()) {
            String url = ((DXHotBaseItem) shelfRowView.items.get(position)).thumbUrl;
            Bitmap cachedBitmap = imageCache.getCachedBitmap(url);
            if (cachedBitmap == null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i("XXL", "DXHorizontalScrollView loadImage...");
                }
                if (!loadTimestamps.containsKey(url)
                        || (System.currentTimeMillis() - (Long) (loadTimestamps.get(url)) > 20000)) {
                    imageLoader.getImage(position, url, imageCallback);
                    loadTimestamps.put(url, System.currentTimeMillis());
                }
            } else {
                item.setIconBitmap(cachedBitmap);
            }
        }
    }

    /**
     * True while an overscroll drag has moved the content away from the saved bounds.
     */
    public boolean hasOffset() {
        return !(originalBounds.isEmpty());
    }

    /**
     * Starts a 200 ms translate animation, then at once lays the content out at the saved bounds
     * and empties them, so hasOffset turns false and the next overscroll saves fresh bounds.
     */
    public void restoreLayout() {
        // 回滚到原来的位置
        TranslateAnimation trans = new TranslateAnimation(contentLayout.getLeft(),
                originalBounds.left, 0, 0);
        trans.setDuration(200);
        contentLayout.startAnimation(trans);

        contentLayout.layout(originalBounds.left, originalBounds.top, originalBounds.right,
                originalBounds.bottom);
        originalBounds.setEmpty();
    }

}
