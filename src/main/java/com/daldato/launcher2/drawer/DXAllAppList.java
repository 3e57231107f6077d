/*
 * Hosts the app drawer. It holds a list of AppInfo kept sorted by the model's drawer comparator, a
 * ListView fed by an AllAppsAdapter over an AlphabetIndex built from that list, and an optional
 * alphabet strip and title. setApps builds the list, index and adapter. addApps and removeApps
 * edit the list, then reload the index and refresh the adapter, so setApps must run first.
 * Scrolling drives the alphabet letter and the pinned header. A downward swipe near the top can
 * expand the status bar. A mirrored bitmap shader paints the background behind the children. As a
 * drop target, it accepts no drops.
 */
package com.daldato.launcher2.drawer;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.scroll.ScrollController;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

public class DXAllAppList extends ViewGroup implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DropTarget,
        DragSource {

    /**
     * Null until setApps runs. getItemCount treats null as zero items.
     */
    private AllAppsAdapter adapter;

    private TextView titleView;

    DXScrollAlphaBetView alphaBetView;

    private ListView listView;

    private ScrollController scrollController;

    private boolean scrollEnabled = true;

    /**
     * Built in setApps from appInfos. It is reloaded after every addApps or removeApps.
     */
    private AlphabetIndex listModel;

    private DragController dragHandler;

    Launcher launcher;

    int headerColor;

    IconCache iconCache;

    Bitmap backgroundBitmap;

    /**
     * The first visible position from the last onScroll call that saw a change. It is compared
     * against the next call to detect a one-step upward scroll.
     */
    private int lastFirstVisible = 0;

    /* The last visible item index in the middle part of the list, -1 if unknown. */
    private int lastMiddleVisible = -1;

    View.OnLongClickListener longClickListener;

    /**
     * Holds AppInfo objects in drawer-comparator order. Adapter section positions index into this
     * list.
     */
    ArrayList appInfos = new ArrayList();

    /**
     * Gets a BitmapShader over backgroundBitmap in refreshBackground. dispatchDraw uses it only
     * while that bitmap is non-null.
     */
    private Paint shaderPaint = new Paint();

    boolean isDraggable = false;

    private LayoutInflater mInflater;

    public DXAllAppList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXAllAppList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setHapticFeedbackEnabled(false);

        init();
    }

    private void init() {
        // Icon cache comes from the application object. The touch slop is the platform's scaled
        // distance a finger may move before a touch counts as a drag.
        iconCache = ((LauncherApplication)getContext().getApplicationContext()).getIconCache();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            // Shifting by the scroll offset before filling keeps the shader-tiled background fixed
            // on screen while the children scroll horizontally.
            canvas.translate(getScrollX(), 0); // translate first
            canvas.drawRect(0, 0, getRight(), getBottom(), shaderPaint);
            canvas.translate(-getScrollX(), 0); // translate back
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private float downX;

    private float downY;

    private int touchSlop;

    boolean touchActive = false;

    private int activePointerId = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so multi-touch variants match the plain actions
        // below.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                downX = x;
                downY = y;

                // Records the first finger's id, so later moves measure that same finger even if
                // others go down.
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // A negative index means the tracked pointer is not part of this event, so the
                // move is ignored.
                if (pointerIndex < 0) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                final int xDiff = (int)Math.abs(x - downX);
                final int yDiff = (int)Math.abs(y - downY);
                final int touchSlop = this.touchSlop;
                boolean yMoved = yDiff > touchSlop;
                // Intercepts only a gesture that is mostly vertical, past the slop, moving down,
                // and started within 35 dp of the top. For example, with a down at y=20 px and a
                // move to y=60 with 10 px sideways drift, yDiff 40 beats a slop of 16 and xDiff 10
                // ≤ 40. It qualifies when 20 px is under the 35 dp limit.
                if (xDiff <= yDiff && yMoved && y > downY && (downY < DisplayUtils.dpToPx(35))) {
                    // Intercept a downward swipe that starts near the top.
                    if (AppPrefs.isPullDownEnabled(getContext())) {
                        LauncherUtils.expandStatusBar();
                        // Returning true takes the gesture away from the list once the status bar
                        // is asked to expand.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // Clearing the id makes later moves find no pointer until the next down.
                activePointerId = -1;
                break;
            }
        }
        // Every other case falls back to ViewGroup's default, which does not intercept.
        return super.onInterceptTouchEvent(ev);
    }

    View.OnTouchListener touchListener = new AppListTouchListener(this);

    private void bindViews() {
        listView = (ListView)findViewById(R.id.drawer_list_view);
        listView.setOnItemLongClickListener(this);

        final LayoutInflater inflater = mInflater;

        // The header view is inflated only for the pinned-header list subclass, and is not
        // attached to the list.
        if (listView instanceof PinnedHeaderListView) {
            headerColor = getResources().getColor(R.color.overview_top_area_bg_color);
            ((PinnedHeaderListView)listView).setPinnedHeaderView(inflater.inflate(
                    R.layout.pinned_header_listview_alphabet_item, listView, false));
        }

        // Receives start and stop notices from onScrollStateChanged.
        scrollController = new ScrollAnimator(listView, 350);

        titleView = (TextView)findViewById(R.id.drawer_listview_title);
        alphaBetView = (DXScrollAlphaBetView)findViewById(R.id.drawer_alphabet);
        // In landscape the strip is hidden and dropped. Every later alphabet call is then skipped
        // by its null check.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && alphaBetView != null) {
            alphaBetView.setVisibility(View.GONE);
            alphaBetView = null;
        }

        if (alphaBetView != null) {
            alphaBetView.configure(true, false, false);
            alphaBetView.setViews(listView, titleView);
        }
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    /**
     * The listener is only stored, not registered on this group. onItemLongClick calls it with the
     * pressed item's view, so a long press on the group itself does not reach it.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        computeScroll();
        // setDragHandler must have been called before attach, or this throws NullPointerException.
        dragHandler.setWindowToken(getWindowToken());
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming visible reloads the background. Any other state drops the bitmap reference
        // without recycling it, so dispatchDraw stops painting it, and the alphabet image is
        // cleared.
        if (visibility == View.VISIBLE) {
            refreshBackground();
        } else {
            backgroundBitmap = null;
            if (alphaBetView != null) {
                alphaBetView.setImageDrawable(null);
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The first layout with a real width, such as oldw 0 and w 1080, is when the background
        // can be fetched for this view.
        if (oldw == 0 && w != 0) {
            // view width has changed from 0 to a real value, and then this is the correct time to
            // get the background bitmap.
            refreshBackground();
        }
    }

    /**
     * Reloads the background bitmap used to fill this view.
     */
    public void refreshBackground() {
        // The alphabet image is reset even when no new bitmap is returned below.
        if (alphaBetView != null) {
            alphaBetView.setImageResource(R.drawable.bg_letter_light);
        }

        Bitmap bitmap = LauncherUtils.getDrawerBackground(launcher, this);
        // On a null result, the previous bitmap and shader stay in use.
        if (bitmap != null) {
            final Bitmap oldBitmap = backgroundBitmap;
            backgroundBitmap = bitmap;
            // MIRROR tiling on both axes fills any area larger than the bitmap with reflected
            // copies.
            BitmapShader bitmapShader = new BitmapShader(backgroundBitmap, Shader.TileMode.MIRROR,
                    Shader.TileMode.MIRROR);
            shaderPaint.setShader(bitmapShader);
            // Recycle the old bitmap
            if (oldBitmap != null && oldBitmap != bitmap) {
                oldBitmap.recycle();
            }
        }
    }

    /**
     * Measures every child with the same specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs must be EXACTLY, or this throws. Every child, including GONE ones, is then
        // measured with the full parent specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed left to right, each at top 0 with its measured size, and GONE
        // children take no space. For example, two children 1080 wide land at 0–1080 and
        // 1080–2160.
        int count = getChildCount();
        int childLeft = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();

                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /**
     * Linear search by component name that returns the first match, or -1. It requires every
     * intent here to have a non-null component.
     */
    private static int indexOfApp(ArrayList apps, AppInfo item) {
        ComponentName component = item.intent.getComponent();
        final int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo info = (AppInfo)apps.get(i);
            if (info.intent.getComponent().equals(component)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    private void resetAlphaBet() {
        if (alphaBetView != null) {
            alphaBetView.setLoading();
        }
    }

    final void updateFolderTitles() {
        // Does nothing until the strip exists and setApps has built the index.
        if (alphaBetView != null && listModel != null) {
            Bundle b = listModel.getExtras();
            String[] titles = null;
            int[] counts = null;
            if (b.containsKey("titles")) {
                titles = b.getStringArray("titles");
                counts = b.getIntArray("counts");
            }
            // A missing "titles" key yields empty arrays, which makes flipped false.
            if (titles == null) {
                titles = new String[0];
                counts = new int[0];
            }
            boolean flipped = titles.length > 0;
            // flipped is true whenever the index supplied at least one title.
            alphaBetView.setSections(AlphabetIndex.computeSectionStarts(titles, counts, true), counts, flipped);
        }
    }

    @Override
    public void onDragEnter(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragView) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public boolean acceptDrop(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragInfo, Object dragObject) {
        return false;
    }

    @Override
    public void onDropCompleted(View lastTarget, boolean success) {
    }

    @Override
    public void onDragOver(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public void onDragExit(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public void onDrop(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public void onDragLeave(DragSource target, int x, int y, int xOffset, int yOffset, DragView dragInfo,
            Object dragObject) {
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (longClickListener != null) {
            longClickListener.onLongClick(view);
        }
        // Always reports the long press as handled, even when no listener is set.
        return true;
    }

    /**
     * This function returns the number of items in the current adapter.
     * 
     * @return The number of items in the adapter.
     */
    private int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * This function takes an integer as an argument and returns the <b>first letter</b> of the
     * title of the App in that position of the ListView. If the position is invalid
     * (negative or above the items in the adapter) it will return an empty String.
     * 
     * @param position The position of the item we want the header from.
     * @return A character collected from the Application title in that position.
     */
    private String getSectionLetter(int position) {
        String sectionLetter = "";
        if (adapter != null && adapter.sections != null && adapter.sections.positions != null
                && position >= 0 && position < adapter.getCount()
                && position < adapter.sections.positions.length) {

            // Maps the list position through the section table to an index in appInfos. For
            // example, positions[3] = 7 with appInfos[7] titled "Maps" gives "M". Any out-of-range
            // step yields the empty string.
            int index = adapter.sections.positions[position];
            if (index >= 0 && index < appInfos.size()) {
                AppInfo appInfo = (AppInfo)appInfos.get(index);
                sectionLetter = (appInfo != null && !TextUtils.isEmpty(appInfo.title)) ? appInfo.title.subSequence(
                        0, 1).toString() : "";
            }
        }
        return sectionLetter;
    }

    /**
     * Keeps the alphabet indicator in step with the letter of the items shown while the list
     * scrolls, and updates the pinned header.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Calculate the middle visible item. If we are scrolling,
        // only update if we went up by 1.
        int currentMiddleVisible = (listView.getLastVisiblePosition() + listView
                .getFirstVisiblePosition()) / 2;
        if (lastFirstVisible != firstVisibleItem || lastMiddleVisible != currentMiddleVisible) {
            int itemToMakeFirst = -1;

            // Only a one-step move counts: the middle advancing by one means down, and the first
            // position dropping by one means up. Larger jumps such as flings leave itemToMakeFirst
            // at -1, and the letter is not updated.
            if (currentMiddleVisible == lastMiddleVisible + 1) {
                // We're scrolling down
                itemToMakeFirst = currentMiddleVisible;
            } else if (firstVisibleItem == lastFirstVisible - 1) {
                // We're scrolling up
                itemToMakeFirst = firstVisibleItem;
            }

            // The max number of positions in the listView.
            int count = getItemCount();

            // Clamps the chosen position into 0 to count-1 before the letter lookup.
            if (itemToMakeFirst != -1 && count > 0) {
                if (itemToMakeFirst < 0) {
                    itemToMakeFirst = 0;
                } else if (itemToMakeFirst >= count) {
                    itemToMakeFirst = count - 1;
                }

                String txt = getSectionLetter(itemToMakeFirst);
                if (!TextUtils.isEmpty(txt) && alphaBetView != null) {
                    alphaBetView.jumpToLetter(txt);
                }
            }

            // Always remember the last items shown
            lastFirstVisible = firstVisibleItem;

            // A negative midpoint is not stored, so lastMiddleVisible keeps its last valid value.
            if (currentMiddleVisible >= 0) {
                lastMiddleVisible = currentMiddleVisible;
            }
        }

        // The pinned header is refreshed on every scroll callback, even when no visible position
        // changed.
        if (listView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView)listView).updatePinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Tells the scroll controller when the list starts and stops scrolling.
     */
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollEnabled) {
            // Any non-idle state, whether touch scrolling or flinging, counts as a scroll start.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrollController.onScrollStart();
            } else {
                scrollController.onScrollStop();
            }
        }
    }

    /**
     * Insert appInfo to appInfos in sorted order.
     * 
     * @param appInfo AppInfo to be inserted.
     */
    private void insertSorted(AppInfo appInfo) {
        LauncherApplication app = (LauncherApplication)launcher.getApplication();
        // Requires appInfos already sorted by the same comparator. When an equal element exists,
        // the new one goes at the index found for it.
        int index = Collections.binarySearch(appInfos, appInfo, app.getModel().drawerComparator);
        if (index < 0) {
            // For example, a return of -3 means insertion point 2.
            index = -index - 1; // Collections.binarySearch() returns (-insertion point - 1)
        }
        appInfos.add(index, appInfo);
    }

    /**
     * setApps must have run first, because the index and adapter are dereferenced here. Each app
     * is placed by binary search, then the index and adapter are rebuilt once for the batch.
     */
    public synchronized void addApps(ArrayList apps) {

        int count = apps.size();
        for (int i = 0; i < count; i++) {
            insertSorted((AppInfo)apps.get(i));
        }

        listModel.reload(getContext());
        adapter.updateFromIndex(listModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entries are matched by component name. An app not in the list is ignored, and only its first
     * match is removed.
     */
    public synchronized void removeApps(ArrayList apps) {
        int count = apps.size();
        for (int i = 0; i < count; i++) {
            AppInfo meta = (AppInfo)apps.get(i);
            int removeIndex = indexOfApp(appInfos, meta);
            if (removeIndex >= 0) {
                appInfos.remove(removeIndex);
            }
        }
        listModel.reload(getContext());
        adapter.updateFromIndex(listModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list by sorted insertion, then creates a new adapter and index over it.
     * bindViews must have found the ListView before this runs.
     */
    public void setApps(ArrayList list) {
        LauncherApplication app = (LauncherApplication)launcher.getApplication();
        appInfos.clear();
        final int count = list.size();
        for (int i = 0; i < count; i++) {
            AppInfo info = (AppInfo)list.get(i);
            int index = Collections.binarySearch(appInfos, info, app.getModel().drawerComparator);
            if (index < 0) {
                index = -index - 1; // Collections.binarySearch() returns (-insertion point - 1)
            }
            appInfos.add(index, info);
        }

        // The alphabet strip shows its loading state before the new index is attached.
        resetAlphaBet();

        adapter = new AllAppsAdapter(this, getContext());
        listModel = new AlphabetIndex(getContext(), appInfos);
        adapter.updateFromIndex(listModel);
        listView.setAdapter(adapter);
        // Registers this view for scroll callbacks, which drive the alphabet letter, the pinned
        // header and the scroll controller.
        listView.setOnScrollListener(this);
    }

    public void setDragHandler(DragController radioController) {
        this.dragHandler = radioController;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }
}
