/*
 * A home-screen calendar widget with a month title, previous/next buttons and two CalendarView
 * instances inside a ViewFlipper, so a month change can slide one month in while the other slides
 * out. onFinishInflate wires the child views, builds four 400 ms slide animations and registers
 * for time-tick, time and time-zone broadcasts; release unregisters them. The helper objects it
 * passes itself to (click and animation listeners, refresh handler, time receiver) reach its
 * private state through the static accessors. The two anim flags, guarded by the widget's monitor,
 * show whether a switch is still running. It also keeps its own drawing-cache bitmaps and
 * registers them with a shared cache manager.
 */
package com.daldato.launcher.innerwidget.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.RefreshHandler;
import com.daldato.launcher.exported.TimeChangeReceiver;
import com.daldato.launcher.exported.SlideInFromLeftListener;
import com.daldato.launcher.exported.SlideOutToRightListener;
import com.daldato.launcher.exported.SlideInFromRightListener;
import com.daldato.launcher.exported.SlideOutToLeftListener;
import com.daldato.launcher.exported.LastMonthClickListener;
import com.daldato.launcher.exported.NextMonthClickListener;
import com.daldato.launcher.exported.TitleClickListener;
import com.daldato.launcher.exported.WidgetInfo;
import com.daldato.launcher.exported.InnerWidget;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ViewUtils;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.Profiler;
import com.daldato.launcher.exported.BroadcastHandler;
import com.daldato.launcher.exported.ColorSizeListener;
import com.daldato.launcher.exported.DrawingCacheManager;
import com.daldato.launcher.exported.DrawingCacheInfo;
import com.daldato.launcher.exported.DeviceUtils;
import com.daldato.library.events.EventSource;

import java.util.Calendar;
import java.util.Date;

public class CalendarWidget extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        InnerWidget, ColorSizeListener {
    private static final boolean DEBUG = DebugConfig.DEBUG && false;

    /**
     * Shared by all instances; slot 0 times dispatchDraw.
     */
    static Profiler timer = new Profiler(1);

    private ImageView lastMonthButton;

    private ImageView nextMonthButton;

    private TextView titleView;

    private CalendarView currentMonthView;

    private CalendarView nextMonthView;

    private FrameLayout currentMonthLayout;

    private FrameLayout nextMonthLayout;

    private ViewFlipper viewFlipper;

    private TranslateAnimation slideInFromLeft;

    private TranslateAnimation slideInFromRight;

    private TranslateAnimation slideOutToRight;

    private TranslateAnimation slideOutToLeft;

    /**
     * topView is the calendar the flipper is showing and bottomView the other one. showingViewOf
     * refreshes both.
     */
    private CalendarView topView;

    private CalendarView bottomView;

    private int headWidth;

    /**
     * Written only through setAnim1Stop and setAnim2Stop; isIdle reports idle only when both are
     * true.
     */
    private boolean anim1Stopped = true;

    private boolean anim2Stopped = true;

    /**
     * Length of each slide in milliseconds.
     */
    private final int animDuration = 400;

    /**
     * Date stored through setCurrentDate; starts at the construction time.
     */
    private Date currentDate = Calendar.getInstance().getTime();

    /**
     * Both the handler and the receiver hold this widget. The receiver is registered in initViews
     * and unregistered in release.
     */
    private Handler handler = new RefreshHandler(this);

    private BroadcastHandler timeReceiver = new TimeChangeReceiver(this);

    private Context context;

    // *** DRAWING CACHE ***
    static DrawingCacheManager cacheManager = DrawingCacheManager.getInstance();

    /**
     * Cached bitmaps for the two getDrawingCache variants: primary true and primary false.
     */
    Bitmap cacheBitmap = null;

    Bitmap cacheBitmapAlt = null;

    // *** DRAWING CACHE END ***

    // Accessors used by the helper classes
    public static CalendarView showingViewOf(CalendarWidget widget) {
        // Works out which view is showing from the flipper before returning it. hiddenViewOf
        // returns whatever the last such call or initViews stored.
        widget.topView = widget.getTopView();
        widget.bottomView = widget.getOtherView(widget.topView);
        return widget.topView;
    }

    public static CalendarView hiddenViewOf(CalendarWidget widget) {
        return widget.bottomView;
    }

    public static CalendarView currentMonthViewOf(CalendarWidget widget) {
        return widget.currentMonthView;
    }

    public static CalendarView nextMonthViewOf(CalendarWidget widget) {
        return widget.nextMonthView;
    }

    public static void showTitle(CalendarWidget widget, int year, int month) {
        // Formats with the same rules as the initial title, including the zero-based month shown
        // plus one.
        widget.titleView.setText(widget.formatTitle(year, month));
    }

    public static void setAnim1Stop(CalendarWidget widget, boolean isStop) {
        widget.setAnim1Stop(isStop);
    }

    public static void setAnim2Stop(CalendarWidget widget, boolean isStop) {
        widget.setAnim2Stop(isStop);
    }

    /** Whether no month switch is running. */
    public static boolean isIdle(CalendarWidget widget) {
        // Reads both flags under the widget's lock, which the setters also take, so the two are
        // read as one consistent pair.
        synchronized (widget) {
            return widget.anim1Stopped && widget.anim2Stopped;
        }
    }

    /** Flips to the hidden view with the slide animations of going back (or forward). */
    public static void flip(CalendarWidget widget, boolean forward) {
        // Forward slides the new view in from the right and the old one out to the left; backward
        // is the mirror. With two children, showNext switches to the other one.
        widget.viewFlipper.setInAnimation(forward ? widget.slideInFromRight : widget.slideInFromLeft);
        widget.viewFlipper.setOutAnimation(forward ? widget.slideOutToLeft : widget.slideOutToRight);
        widget.viewFlipper.showNext();
    }

    public static Handler handlerOf(CalendarWidget widget) {
        return widget.handler;
    }

    public static Date currentDateOf(CalendarWidget widget) {
        return widget.currentDate;
    }

    public static void setCurrentDate(CalendarWidget widget, Date date) {
        widget.currentDate = date;
    }

    public CalendarWidget(Context context) {
        // Only the two-argument constructor stores context; this one leaves the field null.
        super(context, null);
    }

    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so every lookup and all the wiring
        // happen here.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void registerTimeReceivers() {
        EventSource.register(timeReceiver, Intent.ACTION_TIME_TICK);
        EventSource.register(timeReceiver, Intent.ACTION_TIME_CHANGED);
        EventSource.register(timeReceiver, Intent.ACTION_TIMEZONE_CHANGED);
    }

    private void initViews() {
        lastMonthButton = (ImageView) findViewById(R.id.btnLastMonth);
        nextMonthButton = (ImageView) findViewById(R.id.btnNextMonth);
        titleView = (TextView) findViewById(R.id.titleView);
        viewFlipper = (ViewFlipper) findViewById(R.id.calendarViewFlipper);
        currentMonthLayout = (FrameLayout) findViewById(R.id.curMonthLayout);
        nextMonthLayout = (FrameLayout) findViewById(R.id.nextMonthLayout);

        // Both layouts contain a child with the same id, so each lookup is scoped to its own
        // layout.
        currentMonthView = (CalendarView) currentMonthLayout.findViewById(R.id.calendarView);
        nextMonthView = (CalendarView) nextMonthLayout.findViewById(R.id.calendarView);

        topView = getTopView();
        bottomView = getOtherView(topView);

        // At start only the visible calendar gets the grid image.
        topView.showGridBackground();

        titleView.setText(formatTitle(currentMonthView.getYear(), currentMonthView.getMonth()));

        currentMonthView.setOnLongClickListener(this);
        nextMonthView.setOnLongClickListener(this);

        // Every slide moves exactly headWidth pixels sideways; for example, slide-in-from-left
        // runs from x = -headWidth to 0.
        headWidth = (int) getResources().getDimension(R.dimen.calendar_head_width);
        slideInFromLeft = new TranslateAnimation(-headWidth, 0, 0, 0);
        slideInFromLeft.setDuration(animDuration);
        slideInFromLeft.setInterpolator(new AccelerateInterpolator());
        slideInFromLeft.setAnimationListener(new SlideInFromLeftListener(this));

        slideOutToRight = new TranslateAnimation(0, headWidth, 0, 0);
        slideOutToRight.setDuration(animDuration);
        slideOutToRight.setInterpolator(new AccelerateInterpolator());
        slideOutToRight.setAnimationListener(new SlideOutToRightListener(this));

        slideInFromRight = new TranslateAnimation(headWidth, 0, 0, 0);
        slideInFromRight.setDuration(animDuration);
        slideInFromRight.setInterpolator(new AccelerateInterpolator());
        slideInFromRight.setAnimationListener(new SlideInFromRightListener(this));

        slideOutToLeft = new TranslateAnimation(0, -headWidth, 0, 0);
        slideOutToLeft.setDuration(animDuration);
        slideOutToLeft.setInterpolator(new AccelerateInterpolator());
        slideOutToLeft.setAnimationListener(new SlideOutToLeftListener(this));

        lastMonthButton.setOnClickListener(new LastMonthClickListener(this));

        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));

        titleView.setOnClickListener(new TitleClickListener(this));

        // Registered once per inflation; release must be called to unregister.
        registerTimeReceivers();
    }

    private boolean isCurMonthShown() {
        // The current month counts as shown when the flipper's current child is the current-month
        // layout.
        return viewFlipper.getCurrentView().equals(currentMonthLayout);
    }

    private CalendarView getTopView() {
        return isCurMonthShown() ? currentMonthView : nextMonthView;
    }

    private CalendarView getOtherView(CalendarView view) {
        return view.equals(currentMonthView) ? nextMonthView : currentMonthView;
    }

    private void setAnim1Stop(boolean isStop) {
        // Takes the same monitor as isIdle so that helper threads see a consistent value.
        synchronized (CalendarWidget.this) {
            anim1Stopped = isStop;
        }
    }

    private void setAnim2Stop(boolean isStop) {
        synchronized (CalendarWidget.this) {
            anim2Stopped = isStop;
        }
    }

    public static View fromXML(Context context) {
        // Inflates with a null parent, so the caller supplies the root's layout parameters when it
        // adds the view.
        return LayoutInflater.from(context).inflate(R.layout.calendar_widget, null);
    }

    public int[] getSpans() {
        // Fixed spans, 4 and 3, regardless of content.
        return new int[] {
                4, 3
        };
    }

    @Override
    public boolean onLongClick(View view) {
        // Long clicks on either calendar are forwarded to the widget's own long-click handling, so
        // the host sees one long click for the whole widget.
        return this.performLongClick();
    }

    @Override
    public void onClick(View view) {
    }

    private String formatTitle(int year, int month) {
        Resources res = getResources();
        String country = res.getConfiguration().locale.getCountry();
        boolean isChinese = country.contains("CN") || country.contains("TW");
        // Month is zero-based, so month 11 is shown as 12. Outside CN/TW the title is year,
        // hyphen, month; otherwise localized year and month suffixes are appended.
        String date = isChinese ? (String.valueOf(year) + res.getString(R.string.calendar_year) + (month + 1) + res
                .getString(R.string.calendar_month))
                : (String.valueOf(year) + "-" + (month + 1));
        return date;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);

        return ret;
    }

    public void setWidgetInfo(WidgetInfo info) {
    }

    public WidgetInfo getWidgetInfo() {
        return null;
    }

    @Override
    public void onWidgetInfoChanged(WidgetInfo data) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Times the children's drawing; the result is only logged when DebugConfig.DEBUG is set.
        timer.start(0);

        super.dispatchDraw(canvas);

        long used = timer.stop(0);

        if (DebugConfig.DEBUG) {
            Logger.debug("draw: last=" + used + ", avg=" + timer.average(0)
                    + ", " + this);
        }

    }

    // *** DRAWING CACHE ***
    @Override
    public Bitmap getDrawingCache(boolean primary) {
        // the device may choose to disable drawing caches globally
        if (DeviceUtils.isDrawingCacheDisabled()) {
            return null;
        }

        Bitmap bitmap = null;

        // When the device bypasses the bitmap cache, the superclass cache is returned without
        // being stored or registered.
        boolean noCacheForThisDevice = DeviceUtils.shouldBypassBitmapCache();

        // look for drawing cache
        if (!noCacheForThisDevice) {
            // Stored bitmaps are reused only while ViewUtils allows it and the bitmap isn't
            // recycled. If reuse is not allowed, both are dropped; either way a new cache is then
            // generated below.
            if (ViewUtils.canReuseDrawingCache(this)) {
                bitmap = primary ? cacheBitmap : cacheBitmapAlt;

                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }

            } else {
                cacheBitmap = null;
                cacheBitmapAlt = null;
            }
        }

        // generate drawing cache and register it
        bitmap = super.getDrawingCache(primary);
        if (!noCacheForThisDevice) {
            // Registration happens on every regeneration, together with the cache's info.
            DrawingCacheInfo info = DrawingCacheInfo.of(this);
            // register this cache to cache manager
            cacheManager.put(this, info);

            if (primary) {
                cacheBitmap = bitmap;
            } else {
                cacheBitmapAlt = bitmap;
            }
        }

        return bitmap;
    }

    @Override
    public void destroyDrawingCache() {
        // Drops both stored references before the superclass frees its own cache, so the two
        // aren't handed out afterwards.
        cacheBitmapAlt = null;
        cacheBitmap = null;

        super.destroyDrawingCache();
    }

    @Override
    public void clearCachedBitmaps() {
        // Drops only the references, without calling destroyDrawingCache, so the superclass cache
        // itself is left in place.
        cacheBitmap = null;
        cacheBitmapAlt = null;
    }

    // *** DRAWING CACHE END ***

    @Override
    public void release() {
        // Undoes the three broadcast registrations made in registerTimeReceivers.
        EventSource.unregister(timeReceiver);
    }
}
