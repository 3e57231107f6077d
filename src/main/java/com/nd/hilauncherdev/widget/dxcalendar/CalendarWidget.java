/*
 * Hosts a month calendar widget: a header with previous and next buttons and a title, plus a
 * ViewFlipper with two CalendarView pages, so one month can slide out while the other slides in.
 * initViews runs after inflation: it binds the views, picks the active and inactive calendars from
 * the page the flipper is showing, builds four sliding animations, sets up listeners and registers
 * a time-change receiver. onAttachedToWindow and onDetachedFromWindow tie that receiver and the
 * theme listener to the window's lifetime. Theme changes and relayout hand the work to a
 * RefreshRunnable run through ThreadUtil, and package-private flags and setters are used by the
 * helper classes that receive this widget.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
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
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.manager.ThemeChangeListener;
import com.nd.hilauncherdev.theme.manager.ThemeManager;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历微件
 *
 */
public class CalendarWidget extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, ThemeChangeListener {
    
    ImageView lastMonthButton;
    ImageView nextMonthButton;
    TextView titleView;    
    ViewFlipper viewFlipper;
    private FrameLayout curMonthLayout;
    private FrameLayout nextMonthLayout;
    CalendarView curCalendarView;
    CalendarView nextCalendarView;
    /**
     * The calendar on the page the flipper shows; inactiveCalendar is the other one.
     */
    CalendarView activeCalendar;
    CalendarView inactiveCalendar;
    
    Context context;
    /**
     * visible and needsRefresh are written under the widget's lock by their setters.
     */
    boolean visible = true;
    boolean needsRefresh = true;
    /**
     * A snapshot taken when the widget is constructed.
     */
    Date today = Calendar.getInstance().getTime();
    
    TranslateAnimation slideInFromLeft;
    TranslateAnimation slideOutToRight;
    TranslateAnimation slideInFromRight;
    TranslateAnimation slideOutToLeft;

    
    private int headWidth;
    private final int animDuration = 400;
    /**
     * Tracks the theme listener, so each attach adds it once and each detach removes it once.
     */
    private boolean registered = false; 
    Handler handler = new UpdateHandler(this);
    private BroadcastReceiver timeReceiver = null; 
   
    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created here and registered in initViews. On detach it is unregistered and set to null,
        // and the next attach creates and registers a new one.
        timeReceiver = new TimeChangeReceiver(this);
        this.context = context;
    }

    public CalendarWidget(Context context) {
        // Behaves like the two-argument constructor with null attributes.
        super(context, null);
        timeReceiver = new TimeChangeReceiver(this);
        this.context = context;
    }
   
    @Override
    protected void onFinishInflate() {        
        super.onFinishInflate();
        // Needs the inflated children, so it cannot run in the constructor; it also does the first
        // receiver registration.
        initViews (); 
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is null only after a detach, so the first attach relies on the registration
        // done in initViews, and each re-attach creates and registers a new receiver.
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
            registerTimeReceiver();
        }
        if (!registered) {
            ThemeManager.getInstance().addListener(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterTimeReceiver();
        if (registered) {
            ThemeManager.getInstance().removeListener(this);
            registered = false;
        }
    }

    private void registerTimeReceiver () {
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives each minute and can only be received by a receiver registered at
        // runtime; the other two actions fire when the clock or time zone is changed.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);      
        context.registerReceiver(timeReceiver, filter);
        context.registerReceiver(timeReceiver, filter);
        context.registerReceiver(timeReceiver, filter);
    }
    
    private void unregisterTimeReceiver () {
        // Nulling the field makes a second call do nothing and tells the next attach to create a
        // new receiver.
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    private void initViews () {
        lastMonthButton = (ImageView) findViewById(R.id.btnLastMonth);
        nextMonthButton = (ImageView) findViewById(R.id.btnNextMonth);
        titleView = (TextView) findViewById(R.id.titleView);        
        viewFlipper = (ViewFlipper) findViewById(R.id.calendarViewFlipper);
        
        curMonthLayout = (FrameLayout) findViewById(R.id.curMonthLayout);
        nextMonthLayout = (FrameLayout) findViewById(R.id.nextMonthLayout);
        
        // Both pages use the same child id, so each calendar is looked up inside its own
        // FrameLayout.
        curCalendarView = (CalendarView) curMonthLayout.findViewById(R.id.calendarView);      
        nextCalendarView = (CalendarView) nextMonthLayout.findViewById(R.id.calendarView);
        activeCalendar = getActiveCalendar();
        inactiveCalendar = getInactiveCalendar(activeCalendar);
        activeCalendar.showGridBackground();
        // The initial title follows curCalendarView's year and month, not necessarily the active
        // page's.
        titleView.setText(formatTitle(curCalendarView.getYear(), curCalendarView.getMonth()));        

        // Long presses on these children go to onLongClick, which reports them as a long press on
        // the whole widget.
        curCalendarView.setOnLongClickListener(this);
        titleView.setOnLongClickListener(this);
        activeCalendar.setOnLongClickListener(this);
        viewFlipper.setOnLongClickListener(this);
        nextCalendarView.setOnLongClickListener(this);
        nextCalendarView.setOnLongClickListener(this);
        lastMonthButton.setOnLongClickListener(this);
        nextMonthButton.setOnLongClickListener(this);
        
        headWidth = (int) getResources().getDimension(R.dimen.calendar_head_width);
        // Moves along x from -headWidth to 0. For example, with headWidth 300 px, the view starts
        // 300 px to the left and settles in place over 400 ms.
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
        slideOutToLeft.setAnimationListener(new SlideOutToRightListener(this));
        
        // Month changes and title taps are handled by separate listener classes that receive this
        // widget.
        lastMonthButton.setOnClickListener(new PrevMonthClickListener(this));
        nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));
        findViewById(R.id.headLayout).setOnLongClickListener(this);
        
        registerTimeReceiver();
    }
    
    
	private boolean isCurMonthShowing () {
	    // Compares the flipper's current child with the current-month page to decide which
	    // calendar is active.
	    return viewFlipper.getCurrentView().equals(curMonthLayout);
	}

    final CalendarView getActiveCalendar () {        
        return isCurMonthShowing() ? curCalendarView : nextCalendarView;
    }

    final CalendarView getInactiveCalendar (CalendarView active) {
        return active.equals(curCalendarView) ? nextCalendarView : curCalendarView;
    }
        
    private void setVisibleState (boolean v) {
        // Locking on the widget lets background refresh work and UI code share these flags.
        synchronized (this) {
            this.visible = v;    
        }
    }
      
    final void setNeedsRefresh (boolean refresh) {
        synchronized (this) {
            this.needsRefresh = refresh;     
        }
    }

    /** While a month slides in, the month buttons and the title take no taps. */
    final void setInputEnabled (boolean enabled) {
        lastMonthButton.setEnabled(enabled);
        nextMonthButton.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    /** False while a month slides out: a new flip waits until it is gone. */
    boolean flipReady = true;

    final void setFlipReady (boolean ready) {
        flipReady = ready;
    }

    /** Reads the calendars' cell sizes again and lays them out (after a theme or layout change). */
    public void relayout () {
        // The refresh runs through ThreadUtil instead of on the calling thread.
        ThreadUtil.execute(new RefreshRunnable(this));
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the widget's own long-click result, so a long press on any child acts as a long
        // press on the whole widget.
        return performLongClick();
    }

	final String formatTitle (int year, int month) {
		String titleText = null;
		Resources res = this.getResources();
		
		String country = res.getConfiguration().locale.getCountry();
		boolean showChinese = country.contains("CN") || country.contains("TW") ? true : false; 
		if (showChinese) {
			// month is zero-based, hence the +1. For example, month 11 renders as year-12 outside
			// Chinese locales; in Chinese locales it renders as the year, the localized year
			// string, 12 and the localized month string.
			titleText = String.valueOf(year) + res.getString(R.string.calendar_year) + (month + 1) + res.getString(R.string.calendar_month);
		} else {
			titleText = String.valueOf(year) + "-" + (month + 1);
		}
		
		return titleText;
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {        
        return super.dispatchTouchEvent(ev);
    }
    

    
    /**
     * 主题变化监听
     *
     */
    @Override
    public void onThemeChanged() {
        // Handled the same way as relayout.
        ThreadUtil.execute(new RefreshRunnable(this));
    }
    
    
    /**
     * The widget's own clicks do nothing; the buttons and title use their own listeners.
     */
    @Override
    public void onClick(View v) {
          
    }
}
