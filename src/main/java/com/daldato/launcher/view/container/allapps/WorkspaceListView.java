/*
 * Hosts the app list, its optional pinned header, a letter strip and a hint view, and keeps the
 * strip and the list in step. setApps filters the incoming items, disables the strip, builds a
 * SectionAdapter over an AppSectionBuilder, and attaches the adapter and this view as scroll
 * listener. updateSections later hands the builder's titles and counts to the strip, which
 * re-enables it. While scrolling, onScroll reports one-step section changes to the strip as a
 * letter and refreshes the pinned header, and onScrollStateChanged pauses the scroll helper until
 * scrolling stops.
 */
package com.daldato.launcher.view.container.allapps;

import com.daldato.dxhome.R;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.exported.AppSectionBuilder;
import com.daldato.launcher.exported.ScrollController;
import com.daldato.launcher.exported.TouchListener;
import com.daldato.launcher.exported.SectionPositionMap;
import com.daldato.launcher.exported.SectionAdapter;
import com.daldato.launcher.exported.ListScroller;
import com.daldato.launcher.exported.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分组列表：以右侧字母为索引，左侧显示分组标题，点击字母可以跳转到指定的分组。
 * Alphabet list scroll view.
 */
@SuppressLint("NewApi")
public class WorkspaceListView extends ViewGroup implements AbsListView.OnScrollListener {
    private LayoutInflater inflater;

    protected DXScrollAlphaBetView alphaBetView;

    private ScrollController scrollHelper;

    private SectionAdapter adapter;

    private AppSectionBuilder dataSource;

    // Toast提示
    private TextView toastView;

    private ListView listView;

    private boolean scrollStateEnabled = true;

    // 记录上一次第一个可见的位置
    private int firstVisibleSection = 0;
    /**
     * Middle visible row recorded by the last onScroll that saw a change; -1 until then.
     */
    private int currentSection = -1;

    // 过滤后的应用
    private ArrayList apps = new ArrayList();

    /**
     * Read through getTouchStatus and set through setTouchActive; nothing else in this class
     * changes it.
     */
    private boolean touchActive = false;

    private int lastTouchPosition = -1;

    private int touchSlop;

    private int headerBackground;

    private ImageLoader2 appStore;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        computeScroll();
    }

    /**
     * Static accessors like this one let other classes reach private state; this one returns the
     * live list, not a copy.
     */
    public static ArrayList getApps(WorkspaceListView that) {
        return that.apps;
    }

    public boolean getTouchStatus() {
        return touchActive;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setTouchActive(WorkspaceListView view, boolean active) {
        view.touchActive = active;
        return active;
    }

    public static ImageLoader2 getAppStore(WorkspaceListView view) {
        return view.appStore;
    }

    public static int getHeaderBackground(WorkspaceListView view) {
        return view.headerBackground;
    }

    /**
     * Rebuilds the strip's sections from the current data source; does nothing without a strip or
     * a data source.
     */
    public static void refreshSections(WorkspaceListView view) {
        view.updateSections();
    }

    public WorkspaceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept for setupViews, which inflates the section header with it.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHapticFeedbackEnabled(false);
        init();
    }

    public WorkspaceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        Context context = getContext();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        appStore = ImageLoader2.getInstance(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    private void setupViews() {
        listView = (ListView)findViewById(R.id.app_list_view);

        // Any Throwable, including a missing-method error, is swallowed so setup still finishes.
        try {
            listView.setOverScrollMode(OVER_SCROLL_NEVER);
        } catch (Throwable t) {
            // pass
        }

        LayoutInflater inflater = this.inflater;
        // The pinned header and its background color are set up only when the layout supplies a
        // PinnedHeaderListView; otherwise headerBackground stays 0.
        if (listView instanceof PinnedHeaderListView) {
            headerBackground = getResources().getColor(R.color.pinned_header_background);
            View sectionHeader = inflater.inflate(R.layout.dx_list_section, listView, false);
            ((PinnedHeaderListView) listView).setPinnedHeaderView(sectionHeader);
        }

        // Paused and resumed from onScrollStateChanged.
        scrollHelper = new ListScroller(listView, 350, null);

        // toastView进行赋值
        toastView = (TextView)findViewById(R.id.toast_view);

        alphaBetView = (DXScrollAlphaBetView)findViewById(R.id.scrollView);

        // In landscape the strip is hidden and the field cleared, so every later strip call is
        // skipped by its null checks.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                alphaBetView != null) {
            alphaBetView.setVisibility(View.GONE);
            alphaBetView = null;
        }

        if (alphaBetView != null) {
            // Asterisk on, starred and blank off: 28 letters, "#", A to Z and "*".
            alphaBetView.configure(true, false, false);
            alphaBetView.bind(listView, toastView);
        }
    }

    protected Paint paint = new Paint();

    @Override
    public void setVisibility(int visibility) {
        // A fresh Paint is made each time the view becomes visible and dropped otherwise, so paint
        // is null while hidden.
        if (visibility == VISIBLE) {
            paint = new Paint();
        } else {
            paint = null;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions must be EXACTLY, since every child is measured with the same specs as
        // this view.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");

        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as the workspace
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();

        // Visible children are placed left to right at their measured widths, so two 720px
        // children span 0 to 720 and 720 to 1440; GONE children take no space.
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    private void disableAlphaBet() {
        if (alphaBetView != null) {
            // 状态置为不可use
            alphaBetView.disableScroll();
        }
    }

    /**
     * 获取字母标题名称，以及每个分组下应用数目
     * 1、更新alphaBetView中各section的位置，counts数组指的就是各字母行中有多少应用
     * 2、有标题时才显示alphaBetView
    */
    private void updateSections() {
        if (alphaBetView != null && dataSource != null) {
        	Bundle bundle = dataSource.getBundle();
            String[] titles = null;
            int[] counts = null;

            // 字母标题
            if (bundle.containsKey("titles")) {
                titles = bundle.getStringArray("titles");
                counts = bundle.getIntArray("counts");
            }

            // With no titles key or null titles, both arrays become empty, so visible is false and
            // the strip is hidden.
            if (null == titles) {
                titles = new String [] { };
                counts = new int [] { };
            }
            
            // The strip shows only when there is at least one title.
            final boolean visible = titles.length > 0;

            // counts数组指的就是各字母行中有多少应用
            alphaBetView.setSections(AppSectionBuilder.build(titles, counts, true), counts, visible);
        }
    }

    private int getRealCount() {
        // 0 without an adapter, which makes onScroll skip the letter lookup.
        return adapter == null ? 0 : adapter.getCount();
    }

    private String getSectionLetter(int pinned) {
        String rs = "";

        // Maps a list row through the adapter's position map to an index in apps and returns the
        // first character of that app's title; any missing link or out-of-range index yields "".
        if (adapter != null && SectionAdapter.getPositionMap(adapter) != null
                && SectionPositionMap.getPositions(SectionAdapter.getPositionMap(adapter)) != null) {
            int count = adapter.getCount();
            if (pinned >= 0 && pinned < count
                    && pinned < SectionPositionMap.getPositions(SectionAdapter.getPositionMap(adapter)).length) {
                int ii = SectionPositionMap.getPositions(SectionAdapter.getPositionMap(adapter))[pinned];
                if (ii >= 0 && ii < apps.size()) {
                    ItemInfo item = (ItemInfo) apps.get(ii);
                    if (item != null && item.model != null && item.model.title != null
                            && item.model.title.length() > 0) {
                        rs = item.model.title.subSequence(0, 1).toString();
                    }
                }
            }
        }

        return rs;
    }

    // 滚动到哪个Item
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 当前滑动位置
        int firstItem = view.getFirstVisiblePosition();
        int lastItem = view.getLastVisiblePosition();

        // 取得中间部分item
        final int smoothSettled = (lastItem + firstItem) / 2;

        // The middle row is (first + last) / 2, so rows 5 to 15 give 10. Only a one-step move is
        // reported: the middle going from 9 to 10, or the first row going from 5 to 4; bigger
        // jumps just update the tracked positions.
        if (firstVisibleSection != firstVisibleItem || currentSection != smoothSettled) {
            int visGood = -1;
            if (smoothSettled == (currentSection + 1)) {
                visGood = smoothSettled;
            } else if (firstVisibleItem == (firstVisibleSection - 1)) {
                visGood = firstVisibleItem;
            }

            // 总item数目
            int count = getRealCount();
            // Needs a nonempty adapter; the row is then clamped to 0..count-1 before the letter
            // lookup.
            if (-1 != visGood && count > 0) {
                // 位置可能超界，所以进行修正
                if (visGood < 0) {
                    visGood = 0;
                } else if (visGood >= count) {
                    visGood = count - 1;
                }

                // 取得该item所属顶部字母
                String letter = getSectionLetter(visGood);
                if (!TextUtils.isEmpty(letter) && alphaBetView != null) {
                    // 通知alphaBetView跳转到该字母
                    alphaBetView.jumpToLetter(letter);
                }
            }

            firstVisibleSection = firstVisibleItem;
            // A negative middle is not stored.
            if (smoothSettled >= 0) {
                currentSection = smoothSettled;
            }
        }

        // Runs on every scroll callback, even when no section changed, so the pinned header
        // follows the list continuously.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updateHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once scrollStateEnabled is false the helper keeps whatever paused or resumed state it
        // had.
        if (!scrollStateEnabled) {
            return;
        }
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollHelper.pause();
        } else {
            scrollHelper.resume();
        }
    }

    public void setApps(List apps) {
        // Clears and refills the same list, so references obtained through getApps see the new
        // contents.
        this.apps.clear();
        final int n = apps.size();
        //  拷贝过滤的应用
        for (int i = 0; i < n; i++) {
            final ItemInfo item = (ItemInfo)apps.get(i);
            final WidgetModel model = item.model;

            // Items without a model are skipped.
            if (model == null) {
                continue;
            }

            switch (model.itemType) {
            // Type 33 is kept only when a component can be resolved, from the model or its intent,
            // and is not excluded; types 38 and 40 are kept as is; every other type is dropped.
            case 33: {
                // 排除在外的应用
                ComponentName component = model.component;
                // model.intent is dereferenced when component is null, so such a model must carry
                // an intent.
                if (component == null && model.intent.getComponent() != null) {
                    component = model.intent.getComponent();
                }
                if (component == null || WidgetModel.isExcluded(component)) { // filter out
                    break;
                }
                this.apps.add(item);
                break;
            }
            case 38:
            case 40: {
                this.apps.add(item);
                break;
            }
            default:
                break;
            }
        }

        // Configuring section texts.
        disableAlphaBet();

        // 创建adapter和dataSource
        adapter = new SectionAdapter(this, getContext());
        // Builder over the filtered list; updateSections reads its bundle to build the strip.
        dataSource = new AppSectionBuilder(getContext(), this.apps);
        adapter.setDataSource(dataSource);

        // Replacing the adapter resets the list, and the strip stays disabled until updateSections
        // runs.
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    /**
     * Public listener for other code to attach, built with a reference to this view.
     */
    public View.OnTouchListener touchListener = new TouchListener(this);
}
