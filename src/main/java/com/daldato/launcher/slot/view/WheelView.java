package com.daldato.launcher.slot.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.daldato.launcher.exported.OnWheelChangedListener;
import com.daldato.launcher.exported.OnWheelScrollListener;
import com.daldato.launcher.exported.WheelAdapter;
import com.daldato.launcher.exported.WheelDataObserver;
import com.daldato.launcher.exported.WheelRange;
import com.daldato.launcher.exported.WheelRecycler;
import com.daldato.launcher.exported.WheelScroller;
import com.daldato.launcher.exported.WheelScrollCallback;
import com.daldato.launcher.exported.WheelScrollCallbackImpl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 1;
    public WheelScroller scroller;
    private boolean flinging;
    public int scrollOffset;
    public int animOffset;
    private LinearLayout itemsLayout;
    private int firstItemIndex;
    private int itemHeightCache = 0;
    private boolean useAdapter = true;
    private int imageResId;

    public int pendingItem = -1;

    public static void scrollByPixels(WheelView wheelView, int pixels) {
        wheelView.scrollByDelta(pixels);
    }

    public static boolean isFlinging(WheelView wheelView) {
        return wheelView.flinging;
    }

    /**
     * Returns the value just set.
     */
    public static boolean setFlinging(WheelView wheelView, boolean flinging) {
        wheelView.flinging = flinging;
        return flinging;
    }

    boolean cyclic = false;

    private WheelRecycler recycler = new WheelRecycler(this);

    private List changeListeners = new LinkedList();

    private List scrollListeners = new LinkedList();

    private List pendingViews = new LinkedList();

    private Matrix imageMatrix = new Matrix();
    private Bitmap image = null;

    public WheelView(Context context) {
        super(context);

        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Initializes class data.
     *
     * @param context
     *            The context.
     */
    private void initView(Context context) {
        pendingItem = -1;
        scroller = new WheelScroller(context, scrollCallback, new AccelerateDecelerateInterpolator());
    }

    /**
     * Sets interpolator for scrolling animation.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.setInterpolator(interpolator);
    }

    /**
     * Gets count of visible items.
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets count of visible items.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    /**
     * Gets adapter for wheel items.
     */
    public WheelAdapter getViewAdapter() {
        return adapter;
    }

    /**
     * Sets wheel adapter.
     *
     * @param adapter
     *            adapter to set
     */
    public void setViewAdapter(WheelAdapter adapter) {
        // The old adapter's observer is removed so its data changes stop rebuilding this wheel.
        useAdapter = true;
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems(true);
    }

    public void setImageSource(int id) {
        // Switches drawing to this bitmap until setViewAdapter is called again.
        useAdapter = false;
        imageResId = id;
        image = BitmapFactory.decodeResource(getResources(), imageResId);
    }

    /**
     * Adds wheel change listener.
     *
     * @param listener
     *            the listener
     */
    public void addChangeListener(OnWheelChangedListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Notifies change listeners about a changed wheel value.
     *
     * @param oldValue
     *            the old wheel value
     * @param newValue
     *            the new wheel value
     */
    protected void notifyChanged(int oldValue, int newValue) {
        for (Iterator it = changeListeners.iterator(); it.hasNext();) {
            OnWheelChangedListener listener = (OnWheelChangedListener) it.next();
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Adds wheel scroll listener.
     *
     * @param listener
     *            the listener
     */
    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Notifies listeners about starting scrolling.
     */
    public void notifyScrollStarted() {
        for (Iterator it = scrollListeners.iterator(); it.hasNext();) {
            OnWheelScrollListener listener = (OnWheelScrollListener) it.next();
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling.
     */
    public void notifyScrollStopped() {
        for (Iterator it = scrollListeners.iterator(); it.hasNext();) {
            OnWheelScrollListener listener = (OnWheelScrollListener) it.next();
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Gets current value
     *
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item, optionally animated. Does nothing when index is
     * out of range and the wheel is not cyclic.
     *
     * @param index
     *            the item index
     */
    public void scrollToItem(int index, boolean animated) {
        // A missing or empty adapter makes this a no-op.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = adapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (cyclic) {
                // Normalises a cyclic index: -1 with 10 items becomes 9, and 23 becomes 3.
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                int itemsToScroll = index - currentItem;
                if (cyclic) {
                    // The cyclic case compares against the distance the other way round. With 10
                    // items, moving from 1 to 8 is 7 forward, but scroll = 10 + 1 - 8 = 3, so it
                    // moves -3 instead.
                    int scroll = itemCount + Math.min(index, currentItem) - Math.max(index, currentItem);
                    if (scroll < Math.abs(itemsToScroll)) {
                        itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
                    }
                }
                smoothScrollByItems(itemsToScroll, 0);
            } else {
                // Without animation, the offset is dropped and listeners are told synchronously
                // before the redraw.
                scrollOffset = 0;

                int old = currentItem;
                currentItem = index;

                notifyChanged(old, currentItem);

                invalidate();
            }
        }
    }

    /**
     * Sets the current item w/o animation. Does nothing when index is wrong.
     *
     * @param index
     *            the item index
     */
    public void setCurrentItem(int index) {
        scrollToItem(index, false);
    }

    /**
     * Tests if wheel is cyclic. That means before the 1st item there is shown
     * the last one
     *
     * @return true if wheel is cyclic
     */
    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Set wheel cyclic flag.
     *
     * @param cyclic
     *            the flag to set.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;

        rebuildItems(false);
    }

    /**
     * Invalidates wheel items and forces them be recreated.
     *
     * @param scrolling
     *            true to clear all cached and shown items.
     */
    public void rebuildItems(boolean scrolling) {
        // true drops every cached and shown view and zeroes the offset. false only moves the
        // current views into the recycler and keeps the offset.
        if (scrolling) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollOffset = 0;
        } else if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItemIndex, new WheelRange());
        }
        invalidate();
    }

    /**
     * Calculates desired height for layout.
     *
     * @param layout
     *            the source layout.
     * @return the desired layout height.
     */
    private int computeItemsHeight(LinearLayout layout) {
        if (layout != null && layout.getChildAt(0) != null) {
            itemHeightCache = layout.getChildAt(0).getMeasuredHeight();
        }

        // Height is item height × visibleItems, since the subtracted term is always 0. 40 px × 5 =
        // 200, never below the suggested minimum height.
        int result = itemHeightCache * visibleItems - (itemHeightCache * 0) / 50;

        return Math.max(result, getSuggestedMinimumHeight());
    }

    public int getItemHeight() {
        int itemHeight;
        // The first nonzero child height is cached for good. Without children, the height divided
        // by visibleItems is used, and visibleItems 0 then throws.
        if (itemHeightCache != 0) {
            itemHeight = itemHeightCache;
        } else {
            if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
                itemHeightCache = itemsLayout.getChildAt(0).getHeight();
                itemHeight = itemHeightCache;
            } else {
                itemHeight = getHeight() / visibleItems;
            }
        }
        return itemHeight;
    }

    /**
     * Calculates control width and measures the items layout.
     *
     * @param widthSize
     *            the input layout width
     * @param widthMode
     *            the layout mode
     * @return the calculated control width
     */
    private int measureItems(int widthSize, int widthMode) {
        // Measured twice: first unconstrained, to learn the natural width, then at exactly the
        // final width. AT_MOST caps the width at the offered size.
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width += 0;

            width = Math.max(width, getSuggestedMinimumWidth());

            if (widthMode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }

        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 0, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Items must exist before measuring, so the layout has children to size.
        buildItems();

        width = measureItems(widthSize, widthMode);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = computeItemsHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(r - l, b - t);
    }

    private void layoutItems(int width, int height) {
        itemsLayout.layout(0, 0, width - 0, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (useAdapter) {
            if (adapter != null && adapter.getItemsCount() > 0) {
                refreshItems();
                drawItems(canvas);
                drawCenter(canvas);
            }
        } else {
            imageMatrix.setScale((float) getWidth() / image.getWidth(), (float) getWidth() / image.getHeight());
            canvas.save();
            canvas.drawBitmap(image, imageMatrix, null);
            canvas.restore();
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();

        // top places the current item's view at the vertical centre. With current 5, first 3, item
        // 40 px and view 200 px: top = 80 + (40 - 200) / 2 = 0, so item 5 covers 80-120.
        int top = (currentItem - firstItemIndex) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
        canvas.translate(0, -top + scrollOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenter(Canvas canvas) {
        int center = getHeight() / 2;
        int offset = (int) (getItemHeight() / 2 * 1.2);
    }

    /**
     * Scrolls the wheel
     *
     * @param delta
     *            the scrolling value
     */
    private void scrollByDelta(int delta) {
        // The offset accumulates, and whole items are offset / itemHeight, truncated toward zero.
        // A remainder over half an item rounds to the next item. With itemHeight 40 and offset 65,
        // the wheel moves 2 items and the offset becomes 65 - 80 = -15. A zero item height throws
        // ArithmeticException.
        scrollOffset += delta;

        int itemHeight = getItemHeight();
        int count = scrollOffset / itemHeight;

        int pos = currentItem - count;
        int itemCount = adapter.getItemsCount();

        int fixPos = scrollOffset % itemHeight;
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }

        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            // fix position by rotating
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // The non-cyclic case clamps to the first or last item. count is set to the items
            // actually moved, so the leftover offset is kept past the end.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // The offset is saved first because scrollToItem(pos, false) resets scrollOffset to 0.
        int offset = scrollOffset;
        if (pos != currentItem) {
            scrollToItem(pos, false);
        } else {
            invalidate();
        }

        scrollOffset = offset - count * itemHeight;
        // An offset beyond the view height is folded: with height 200, 450 becomes 50 + 200 = 250.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Scroll the wheel
     *
     * @param itemsToScroll
     *            items to scroll
     * @param time
     *            scrolling duration
     */
    public void smoothScrollByItems(int itemsToScroll, int time) {
        // Subtracting the current offset makes the scroll end on an item boundary. Three items of
        // 40 px with offset 10 give 110 px.
        int distance = itemsToScroll * getItemHeight() - scrollOffset;
        scroller.setInterpolator(new AccelerateDecelerateInterpolator());
        scroller.scroll(distance, time);
    }

    /**
     * Jumps to the given item and starts a decelerating scroll.
     */
    public void flingToItem(final int item, float speed, int time) {
        // Turns cyclic on and leaves it on, without rebuilding items. It then jumps without
        // animation and scrolls speed × item height pixels: 2.5 × 40 = 100.
        scrollOffset = 0;
        cyclic = true;
        int distance = (int) (getItemHeight() * speed);
        setCurrentItem(item);
        scroller.setInterpolator(new DecelerateInterpolator());
        scroller.scroll(distance, time);
    }

    /**
     * Returns the max items count that can be needed
     *
     * @return the max possible items that can be needed
     */
    private WheelRange getItemsRange() {
        // null while item height is unknown. updateItems then changes nothing.
        if (getItemHeight() == 0) {
            return null;
        }

        int first = currentItem;
        int count = 1;

        // The range grows by one row at each end until the rows cover the height. Height 200 with
        // 40 px items stops at count 5, first = current - 2.
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2; // top + bottom items
        }

        // Adds one row on the side exposed by a nonzero offset.
        if (scrollOffset != 0) {
            if (scrollOffset > 0) {
                first--;
            }
            count++;

            // process empty items above the first or below the second
            int emptyItems = scrollOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new WheelRange(first, count);
    }

    /**
     * Rebuilds wheel items if necessary. Caches all unused items.
     *
     * @return true if items are rebuilt
     */
    private boolean updateItems() {
        boolean updated = false;
        WheelRange range = getItemsRange();
        if (range != null) {
            if (itemsLayout != null) {
                // The recycler returns the new first index. A change means the views must be
                // re-laid out.
                int first = recycler.recycleItems(itemsLayout, firstItemIndex, range);
                updated = (firstItemIndex != first);
                firstItemIndex = first;
            } else {
                ensureLayout();
                updated = true;
            }

            if (!updated) {
                updated = (firstItemIndex != range.getFirst()) || (itemsLayout.getChildCount() != range.getCount());
            }

            // If the cached views start inside the range but after its first index, earlier views
            // are prepended. Otherwise the first index snaps to the range start.
            if (firstItemIndex > range.getFirst() && firstItemIndex <= range.getLast()) {
                for (int i = firstItemIndex - 1; i >= range.getFirst(); i--) {
                    if (addItemView(i, true)) {
                        firstItemIndex = i;
                    } else {
                        break;
                    }
                }
            } else {
                firstItemIndex = range.getFirst();
            }

            int first = firstItemIndex;
            // Appends views until the range count is reached. Failed additions into an empty
            // layout shift the first index down the list.
            for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
                if (!addItemView(firstItemIndex + i, false) && itemsLayout.getChildCount() == 0) {
                    first++;
                }
            }
            firstItemIndex = first;
        }
        return updated;
    }

    /**
     * Updates view
     */
    private void refreshItems() {
        // Re-measuring and re-laying out happen only when the set of views changed, because
        // drawItems relies on child positions.
        if (updateItems()) {
            measureItems(getWidth(), MeasureSpec.EXACTLY);
            layoutItems(getWidth(), getHeight());
        }
    }

    private void ensureLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Builds wheel items if necessary.
     */
    private void buildItems() {
        if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItemIndex, new WheelRange());
        } else {
            ensureLayout();
        }

        // Builds visibleItems / 2 rows on each side, prepending from the last index down so they
        // end up in order. visibleItems 5 with current 7 gives 5..9, and firstItemIndex becomes 5.
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addItemView(i, true)) {
                firstItemIndex = i;
            }
        }
    }

    /**
     * Adds view for item to the end.
     *
     * @param index
     *            the item index
     * @param first
     *            the flag indicates if view should be first
     * @return true if corresponding item exists and is added
     */
    private boolean addItemView(int index, boolean first) {
        // null only when there is no adapter or it is empty. Out-of-range indexes on a non-cyclic
        // wheel get the adapter's empty item instead.
        View view = createItemView(index);

        if (view != null) {
            if (first) {
                itemsLayout.addView(view, 0);
            } else {
                itemsLayout.addView(view);
            }

            return true;
        }

        return false;
    }

    /**
     * Checks whether the item index can be shown with the current adapter.
     *
     * @param index
     *            the item index
     * @return true if the index is valid or the wheel is cyclic
     */
    private boolean isItemAvailable(int index) {
        return adapter != null && adapter.getItemsCount() > 0 && (cyclic || (index >= 0 && index < adapter.getItemsCount()));
    }

    /**
     * Creates the view for the given item, or an empty view if the index is
     * out of bounds.
     */
    private View createItemView(int index) {
        View view = null;
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        if (!isItemAvailable(index)) {
            return adapter.getEmptyItem(recycler.getEmptyItem(), this);
        } else {
            // Negative cyclic indexes are wrapped, e.g. -3 with 10 items becomes 7. The modulo
            // below handles indexes ≥ count.
            while (index < 0) {
                index = count + index;
            }
        }

        int itemIndex = index % count;
        view = adapter.getItem(itemIndex, recycler.getItem(), this);
        return view;
    }

    /**
     * Gets item view
     *
     * @return the item view
     */
    public View getCurrentItemView() {
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            int index = currentItem - firstItemIndex;
            if (index >= 0 && index < itemsLayout.getChildCount()) {
                return itemsLayout.getChildAt(index);
            }
        }
        return null;
    }

    /**
     * Field initializers run before any constructor body. This ensures scrollCallback exists when
     * initView hands it to WheelScroller.
     */
    private DataSetObserver dataObserver = new WheelDataObserver(this);

    WheelScrollCallback scrollCallback = new WheelScrollCallbackImpl(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!useAdapter && image != null && image.isRecycled()) {
            image = BitmapFactory.decodeResource(getResources(), imageResId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is released when the view leaves the window.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
    }
}
