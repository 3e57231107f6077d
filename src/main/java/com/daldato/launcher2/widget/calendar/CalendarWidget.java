/*
 * Hosts two month grids in a ViewFlipper with a title, previous and next buttons and four slide
 * animations, and plugs into the launcher's dashboard as a draggable widget. initViews runs once
 * inflation finishes. It finds the child views, decides which CalendarView is showing and which is
 * the spare, sets the title from the current month view, builds the animations and wires click
 * listeners built with this widget. It also registers a receiver for clock ticks, time changes and
 * time zone changes, which is unregistered on destroy or removal. Touches are swallowed while the
 * launcher reports touch as blocked, and long presses on either grid go to this layout's own
 * long-click handling.
 */
package com.daldato.launcher2.widget.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;

import java.util.Calendar;
import java.util.Date;

public class CalendarWidget extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, com.daldato.launcher2.dxwidgethost.DashboardWidget {
    private ImageView lastMonthButton;
    private ImageView nextMonthButton;

    TextView titleView;

    /**
     * Both grids come from the same layout id, each looked up inside its own FrameLayout.
     */
    CalendarView curMonthView;
    CalendarView nextMonthView;

    private Launcher launcher;

    // view group for cur and next month
    private FrameLayout curMonthLayout;
    private FrameLayout nextMonthLayout;

    ViewFlipper flipper; // view flipper to switch view

    /**
     * Each slides by headWidth and carries a listener built with this widget.
     */
    TranslateAnimation slideInFromLeft, slideInFromRight, slideOutToRight, slideOutToLeft;

    /**
     * Grid shown by the flipper and the spare one, as set in initViews.
     */
    CalendarView curView, nextView;

    private int headWidth;

    /**
     * Set through setNextEnabled and setPrevEnabled, which write under this object's lock.
     */
    boolean nextEnabled = true;
    boolean prevEnabled = true;

    private final int animationDuration = 400;

    Date currentDate = Calendar.getInstance().getTime();
    /**
     * Handler and receiver are built with this widget; currentDate holds the time the widget was
     * constructed.
     */
    Handler handler = new MonthRefreshHandler(this);

    private final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

    Context context;
    public CalendarWidget(Context context) {
        super(context, null);
    }

    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Kept for registering and unregistering the time receiver.
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only after inflation finishes, so all lookups and wiring happen here.
        initViews();
    }

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        // Registered on the stored context and released by unregisterTimeReceiver.
        context.registerReceiver(timeReceiver, filter);
    }

    private void unregisterTimeReceiver() {
        if (timeReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the exception is
                // ignored; this lets both onRemove and onDestroy call it.
                context.unregisterReceiver(timeReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        lastMonthButton = (ImageView) findViewById(R.id.btnLastMonth);
        nextMonthButton = (ImageView) findViewById(R.id.btnNextMonth);

        titleView = (TextView) findViewById(R.id.titleView);

        flipper = (ViewFlipper) findViewById(R.id.calendarViewFlipper);

        curMonthLayout = (FrameLayout) findViewById(R.id.curMonthLayout);
        nextMonthLayout = (FrameLayout) findViewById(R.id.nextMonthLayout);

        // findViewById is scoped to each FrameLayout, so the shared id yields two distinct views.
        curMonthView = (CalendarView) curMonthLayout.findViewById(R.id.calendarView);
        // init next month view
        nextMonthView = (CalendarView) nextMonthLayout.findViewById(R.id.calendarView);
        // Depends on the flipper's current child, so the flipper must already be found.
        curView = getCurView();

        nextView = getOtherView(curView);

        // Only the shown grid gets the background image here; the spare is not given one.
        curView.setImage();

        titleView.setText(formatTitle(curMonthView.getYear(), curMonthView.getMonth())); // set
                                                                                         // to
                                                                                         // current
                                                                                         // year
                                                                                         // and
                                                                                         // month
        curMonthView.setOnLongClickListener(this);
        nextMonthView.setOnLongClickListener(this);

        // Horizontal slide distance in pixels: with 300, slideInFromLeft starts 300 px to the left
        // and ends in place over animationDuration, 400 ms.
        headWidth = (int) getResources().getDimension(R.dimen.calendar_head_width);
        // init animations
        slideInFromLeft = new TranslateAnimation(-headWidth, 0, 0, 0);
        slideInFromLeft.setDuration(animationDuration);
        slideInFromLeft.setInterpolator(new AccelerateInterpolator());
        slideInFromLeft.setAnimationListener(new ShowPrevAnimationListener(this));

        slideOutToRight = new TranslateAnimation(0, headWidth, 0, 0);
        slideOutToRight.setDuration(animationDuration);
        slideOutToRight.setInterpolator(new AccelerateInterpolator());
        slideOutToRight.setAnimationListener(new FlipOutAnimationListener(this));

        slideInFromRight = new TranslateAnimation(headWidth, 0, 0, 0);
        slideInFromRight.setDuration(animationDuration);
        slideInFromRight.setInterpolator(new AccelerateInterpolator());
        slideInFromRight.setAnimationListener(new ShowNextAnimationListener(this));


        slideOutToLeft = new TranslateAnimation(0, -headWidth, 0, 0);
        slideOutToLeft.setDuration(animationDuration);
        slideOutToLeft.setInterpolator(new AccelerateInterpolator());
        slideOutToLeft.setAnimationListener(new FlipInAnimationListener(this));

        lastMonthButton.setOnClickListener(new PrevMonthClickListener(this));
        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
        titleView.setOnClickListener(new DatePickerClickListener(this));

        // Registered last, once all views are found.
        registerTimeReceiver();
    }

    private boolean isCurMonthShowing() {
        // Compares the flipper's shown child with the current-month layout.
        return flipper.getCurrentView().equals(curMonthLayout);
    }

    final CalendarView getCurView() {
        return isCurMonthShowing() ? curMonthView : nextMonthView;
    }

    CalendarView getOtherView(CalendarView view) {
        // Returns curMonthView for any view that is not curMonthView.
        return view.equals(curMonthView) ? nextMonthView: curMonthView;
    }

    final void setNextEnabled(boolean enabled) {
        synchronized (this) {
            this.nextEnabled = enabled;
        }
    }

    final void setPrevEnabled(boolean enabled) {
        synchronized (this) {
            this.prevEnabled = enabled;
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Inflated without attaching to root, so the caller adds it; the launcher reference enables
     * touch blocking in dispatchTouchEvent.
     */
    public static CalendarWidget create(Launcher launcher, ViewGroup root, LayoutInflater inflater) {
        CalendarWidget view = (CalendarWidget) inflater.inflate(R.layout.dx_calendar_widget, root, false);
        view.setLauncher(launcher);
        return view;
    }

    @Override
    public int[] getSpanSize() {
        // Span reported to the widget host: 4 by 3.
        return new int[] {
                4, 3
        };
    }

    @Override
    public int getDefaultHeight() {
        return 24;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Releases the receiver and the launcher reference; onRemove does the same, and a second
        // unregister is caught.
        unregisterTimeReceiver();

        launcher = null;
    }

    @Override
    public void onPause() {
       
    }

    @Override
    public void onRemove() {
        unregisterTimeReceiver();
        launcher = null;
    }

    @Override
    public void onResume() {
       
    }

    @Override
    public void setViewVisible(boolean visible, View v) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the view also gives up its layout space.
                v.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Long presses on either grid run this layout's own long-click handling.
        return this.performLongClick();
    }

    @Override
    public void setTag(WidgetHostInfo widgetHostInfo) {
       
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public void onClick(View v) {
       
    }

    /**
     * Chinese locales get year, year suffix, month, month suffix; others get year-month. The month
     * is zero-based, so month 0 of year Y reads Y-1 and month 11 reads Y-12.
     */
    String formatTitle(int year, int month) {
        boolean isChinese;
        Resources resources = getResources();
        String country = resources.getConfiguration().locale.getCountry();
        isChinese =  country.contains("CN") || country.contains("TW");
        return isChinese ? String.valueOf(year) + resources.getString(R.string.year)
                + (month + 1) + resources.getString(R.string.month)
                : String.valueOf(year) + "-" + (month + 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the launcher blocks touch, events are consumed and never reach the children; with
        // no launcher set they pass through.
        if (launcher != null && launcher.isTouchBlocked()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
