package com.nd.hilauncherdev.framework.view.commonsliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged sliding grid. Each group of the data list fills as many pages as its grid needs
 * (columns x rows entries a page); the pages stand side by side and the user drags or flings
 * from page to page, the view always coming to rest on a whole page. Subclasses build each
 * entry's view in {@link #getItemView}; taps and long presses on entries go to the listeners,
 * the lightbar and the screen-change listener follow the current page.
 */
public abstract class CommonSlidingView extends ViewGroup {

    /** A tap on an entry: its view, its place in the group's list, its page, its place on the page, its group. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int screen, int screenIndex, CommonSlidingItem item);
    }

    /** A long press on an entry, with the same arguments as a tap; true when handled. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, int screen, int screenIndex, CommonSlidingItem item);
    }

    /** The view came to rest on another page. */
    public interface OnScreenChangeListener {
        default void onScreenChanged(List dataList, int oldScreen, int newScreen) {
        }

        /** Page arrows: deltaY is the page now shown of the groups in slidings. */
        default void updateTips(List slidings, int deltaX, int deltaY) {
        }
    }

    /** The pages are being moved by the finger: how far since the last move, on which page and group. */
    public interface OnItemSelectListener {
        void onSlidingProgress(View v, int deltaX, int deltaY, int screen, CommonSlidingItem slidingData);
    }

    /** The menu key was pressed over the view. */
    public interface OnCommonSlidingViewMenuListener {
        void onMenuPressed();
    }

    /** The view starts moving to another page. */
    public interface OnCommonSlidingViewSnapListener {
        void onSnapToScreen(int screen);
    }

    /** Entries were moved: while they move, and once the move is done (the list, from, to). */
    public interface OnCommonSlidingViewDataListener {
        void onItemsMoved(List list, int from, int to);

        void onItemsMoveFinished(List list, int from, int to);
    }

    /** Asked by a sliding view that holds it for how its pages are shown. */
    public interface SlidingListener {
        int getPageMode();
    }

    private static final int SNAP_VELOCITY = 600;

    protected List<CommonSlidingItem> dataList = new ArrayList<CommonSlidingItem>();
    /** The pages, in order. */
    public List<CommonLayout> pageLayouts = new ArrayList<CommonLayout>();
    /** The group shown on the current page. */
    protected CommonSlidingItem currentData;
    protected int currentScreen;
    protected int pageWidth;
    protected int pageHeight;

    private CommonLightbar lightbar;
    private boolean endlessScroll;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnScreenChangeListener onScreenChangeListener;
    private OnItemSelectListener onItemSelectListener;
    private OnCommonSlidingViewMenuListener onMenuListener;
    private OnCommonSlidingViewSnapListener onSnapListener;
    protected OnCommonSlidingViewDataListener onDataListener;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private float lastMotion;
    private float downMotion;
    private boolean dragging;

    public CommonSlidingView(Context context) {
        super(context);
        setup(context);
    }

    public CommonSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public CommonSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context);
    }

    /** Called once from the constructor, for subclasses to set themselves up. */
    protected void init(Context context) {
    }

    /** Builds the view of the position-th entry of the group item. */
    public abstract View getItemView(CommonSlidingItem item, int position);

    /** Called after the pages were built anew. */
    protected void afterLayout() {
    }

    /** Pages stand one below another instead of side by side. */
    protected boolean isVertical() {
        return false;
    }

    public void setDataList(List<? extends CommonSlidingItem> dataList) {
        this.dataList = new ArrayList<CommonSlidingItem>(dataList);
        reLayout();
    }

    public List<CommonSlidingItem> getDataList() {
        return dataList;
    }

    public void setLightbar(CommonLightbar lightbar) {
        this.lightbar = lightbar;
        if (lightbar != null) {
            lightbar.refresh(getPageCount(), currentScreen);
        }
    }

    public CommonLightbar getLightbar() {
        return lightbar;
    }

    /** When set, a move past the last page comes round to the first and back. */
    public void setEndlessScrolling(boolean endlessScroll) {
        this.endlessScroll = endlessScroll;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        onScreenChangeListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setOnMenuListener(OnCommonSlidingViewMenuListener listener) {
        onMenuListener = listener;
    }

    public void setOnSnapListener(OnCommonSlidingViewSnapListener listener) {
        onSnapListener = listener;
    }

    public void setOnDataListener(OnCommonSlidingViewDataListener listener) {
        onDataListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && onMenuListener != null) {
            onMenuListener.onMenuPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Builds all pages again from the data list, keeping the current page where it still exists. */
    public void reLayout() {
        // The old pages let go of their cells first, so a subclass may hand a kept cell out again.
        for (CommonLayout layout : pageLayouts) {
            layout.removeAllViews();
        }
        removeAllViews();
        pageLayouts.clear();
        for (CommonSlidingItem group : dataList) {
            List entries = group.getDataList();
            int size = entries == null ? 0 : entries.size();
            int perPage = Math.max(1, group.getColumnNum() * group.getRowNum());
            for (int page = 0; page < group.getPageCount(); page++) {
                CommonLayout layout = createLayout(group);
                int screen = pageLayouts.size();
                for (int i = page * perPage; i < Math.min(size, (page + 1) * perPage); i++) {
                    View child = getItemView(group, i);
                    if (child != null) {
                        bindItemView(child, group, entries.get(i), i, screen, i - page * perPage);
                        layout.addView(child);
                    }
                }
                pageLayouts.add(layout);
                addView(layout);
            }
        }
        currentScreen = Math.max(0, Math.min(currentScreen, getPageCount() - 1));
        currentData = currentScreen < pageLayouts.size() ? pageLayouts.get(currentScreen).getSliding() : null;
        if (lightbar != null) {
            lightbar.refresh(getPageCount(), currentScreen);
        }
        scrollToScreenAt(currentScreen);
        afterLayout();
    }

    /** Makes one page of the group; subclasses give their own kind of page. */
    protected CommonLayout createLayout(CommonSlidingItem group) {
        return new CommonLayout(getContext(), group);
    }

    private void bindItemView(final View child, final CommonSlidingItem group, Object entry, final int position,
            final int screen, final int screenIndex) {
        CommonViewHolder holder = new CommonViewHolder();
        holder.item = entry;
        holder.position = position;
        holder.screen = screen;
        holder.screenIndex = screenIndex;
        holder.sliding = group;
        child.setTag(R.id.common_view_holder, holder);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(v, position, screen, screenIndex, group);
            }
        });
        child.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(v, position, screen, screenIndex, group);
            }
        });
    }

    /** Tells the click listener of a tap on an entry. */
    protected void performItemClick(View view, int position, int screen, int screenIndex, CommonSlidingItem group) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, screen, screenIndex, group);
        }
    }

    public int getPageCount() {
        return pageLayouts.size();
    }

    public CommonLayout getPage(int index) {
        return pageLayouts.get(index);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public CommonSlidingItem getCurrentData() {
        return currentData;
    }

    /** Moves to a page at once, without animation. */
    public void setCurrentScreen(int screen) {
        if (getPageCount() == 0) {
            return;
        }
        screen = Math.max(0, Math.min(screen, getPageCount() - 1));
        scroller.forceFinished(true);
        scrollToScreenAt(screen);
        changeScreen(screen);
    }

    public void showNext() {
        snapToScreen(currentScreen + 1);
    }

    public void showPrevious() {
        snapToScreen(currentScreen - 1);
    }

    /** Slides to a page and comes to rest on it. */
    public void snapToScreen(int screen) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        if (endlessScroll) {
            screen = (screen % count + count) % count;
        } else {
            screen = Math.max(0, Math.min(screen, count - 1));
        }
        int from = isVertical() ? getScrollY() : getScrollX();
        int to = screen * (isVertical() ? pageHeight : pageWidth);
        if (isVertical()) {
            scroller.startScroll(0, from, 0, to - from, 300);
        } else {
            scroller.startScroll(from, 0, to - from, 0, 300);
        }
        invalidate();
        if (onSnapListener != null) {
            onSnapListener.onSnapToScreen(screen);
        }
        changeScreen(screen);
    }

    private void changeScreen(int screen) {
        int old = currentScreen;
        currentScreen = screen;
        currentData = pageLayouts.get(screen).getSliding();
        if (old == screen) {
            return;
        }
        if (lightbar != null) {
            lightbar.update(screen);
        }
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChanged(dataList, old, screen);
            onScreenChangeListener.updateTips(dataList, 0, screen);
        }
    }

    private void scrollToScreenAt(int screen) {
        if (isVertical()) {
            scrollTo(0, screen * pageHeight);
        } else {
            scrollTo(screen * pageWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        pageWidth = getMeasuredWidth();
        pageHeight = getMeasuredHeight();
        int w = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = isVertical() ? 0 : i * pageWidth;
            int top = isVertical() ? i * pageHeight : 0;
            child.layout(left, top, left + pageWidth, top + pageHeight);
        }
        if (scroller.isFinished()) {
            scrollToScreenAt(currentScreen);
        }
    }

    private float motionOf(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotion = downMotion = motionOf(ev);
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(motionOf(ev) - downMotion) > touchSlop) {
                    dragging = true;
                    lastMotion = motionOf(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float motion = motionOf(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotion = downMotion = motion;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastMotion - motion);
                lastMotion = motion;
                if (isVertical()) {
                    scrollBy(0, delta);
                } else {
                    scrollBy(delta, 0);
                }
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSlidingProgress(this, isVertical() ? 0 : delta, isVertical() ? delta : 0,
                            currentScreen, currentData);
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                int size = isVertical() ? pageHeight : pageWidth;
                int scrolled = isVertical() ? getScrollY() : getScrollX();
                if (velocity > SNAP_VELOCITY) {
                    snapToScreen(currentScreen - 1);
                } else if (velocity < -SNAP_VELOCITY) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToScreen(size == 0 ? currentScreen : (scrolled + size / 2) / size);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                    int pageSize = isVertical() ? pageHeight : pageWidth;
                    int pageScrolled = isVertical() ? getScrollY() : getScrollX();
                    snapToScreen(pageSize == 0 ? currentScreen : (pageScrolled + pageSize / 2) / pageSize);
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
