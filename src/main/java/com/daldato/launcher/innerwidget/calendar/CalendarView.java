/*
 * Draws one month as a fixed 6-by-7 grid of day cells on top of an image view, each cell showing
 * its day number and a lunar-calendar text. A MonthDisplayHelper holds the month shown. The
 * navigation calls (showNextMonth, showPreviousMonth, setYearMonth, resetToToday) change it, then
 * rebuild the grid through initCells and invalidate; onLayout also rebuilds it, so the cells match
 * the helper once the view is laid out. onDraw paints the cells and then a marker over today, and
 * onTouchEvent reports touched cells to a listener. A click launches the first calendar activity
 * from a fixed list that the package manager can resolve.
 */
package com.daldato.launcher.innerwidget.calendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DayInfo;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.OnCellTouchListener;
import com.daldato.launcher.exported.OtherMonthCell;
import com.daldato.launcher.exported.Profiler;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.WeekendCell;
import com.daldato.launcher2.widget.calendar.DayLabel;
import com.daldato.launcher2.widget.calendar.LunarInfo;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends ImageView implements View.OnClickListener {
    /**
     * Month being displayed. The navigation methods step or replace it, and layoutCells reads its
     * day digits, as do getYear and getMonth.
     */
    MonthDisplayHelper monthHelper;

    /**
     * Set to the current time at init and by setTimeInMillis, and returned by getDate. The grid
     * itself is built from monthHelper, not from this value.
     */
    private Calendar calendar = null;

    /**
     * Cell holding today's date when the shown month is the current month, otherwise null. onDraw
     * draws the today marker only while this is set.
     */
    private DayLabel todayCell = null;

    /**
     * Six weeks of seven days fits every month layout. Each layoutCells run fills every slot, and
     * onDraw and onTouchEvent walk all of them.
     */
    private DayLabel[][] cells = new DayLabel[6][7];

    /**
     * Cell size and grid offset, read from dimension resources and truncated to int pixels. Cell
     * (r, c) ends up with left = marginLeft + c * cellWidth and top = marginTop + r * cellHeight.
     */
    private int cellWidth;

    private int cellHeight;

    private int marginTop;

    private int marginLeft;

    /**
     * Text sizes for the day number and the lunar line, passed unchanged to every cell.
     */
    private float textSize;

    private float lunarTextSize;

    private OnCellTouchListener cellTouchListener = null;

    /**
     * Marker drawn over today's cell; layoutCells sets its bounds to that cell's rectangle.
     */
    Drawable todayDrawable = null;

    /**
     * Width recorded by the last onDraw; stays 0 until the view has drawn once.
     */
    private int viewWidth;

    /**
     * True when the locale's country code contains CN or TW; enables the lunar month name on the
     * first day of a lunar month.
     */
    private boolean chineseLocale;

    /**
     * Shared by all instances; slot 0 times layoutCells for the debug log.
     */
    static Profiler timer = new Profiler(1);

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String country = getResources().getConfiguration().locale.getCountry();
        chineseLocale = country.contains("CN") || country.contains("TW");

        todayDrawable = context.getResources().getDrawable(R.drawable.calendar_typeb_today);

        // Runs after super so that getResources is available.
        initFromResources();
    }

    private void initFromResources() {
        calendar = Calendar.getInstance();

        Resources res = getResources();

        String country = res.getConfiguration().locale.getCountry();
        boolean isChinese = country.contains("CN") || country.contains("TW");
        // This is a static setting on DayLabel, so it applies to the cells of every instance.
        DayLabel.setChinese(isChinese);

        cellWidth = (int) res.getDimension(R.dimen.calendar_cell_width);
        cellHeight = (int) res.getDimension(R.dimen.calendar_cell_heigh);
        marginTop = (int) res.getDimension(R.dimen.calendar_cell_margin_top);
        marginLeft = (int) res.getDimension(R.dimen.calendar_cell_margin_left);

        textSize = res.getDimension(R.dimen.calendar_cell_text_size);
        lunarTextSize = res.getDimension(R.dimen.calendar_cell_lunar_text_size);

        // Starts on the month of the current time; both Calendar and MonthDisplayHelper use
        // zero-based months.
        monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // A click anywhere in the view goes to onClick, which opens a calendar app.
        setOnClickListener(this);
    }

    private void initCells() {
        // Times layoutCells in profiler slot 0; the timing is only logged when DebugConfig.DEBUG
        // is set.
        timer.start(0);
        layoutCells();
        long used = timer.stop(0);

        if (DebugConfig.DEBUG) {
            Logger.debug("initCells: 0x" + Integer.toHexString(hashCode()) + " avg=" + timer.average(0) + ", last="
                    + used);
        }
    }

    private void layoutCells() {
        // First pass: records each slot's day number and whether it lies in the shown month.
        // MonthDisplayHelper fills the leading and trailing slots with days from the neighbouring
        // months.
        DayInfo[][] infos = new DayInfo[6][7];
        for (int r = 0; r < infos.length; r++) {
            int[] days = monthHelper.getDigitsForRow(r);
            for (int c = 0; c < days.length; c++) {
                if (monthHelper.isWithinCurrentMonth(r, c)) {
                    infos[r][c] = new DayInfo(this, days[c], true);
                } else {
                    infos[r][c] = new DayInfo(this, days[c]);
                }
            }
        }

        Calendar today = Calendar.getInstance();

        todayCell = null;

        int todayNumber = 0;

        // Today is marked only when the shown month is the current one. Otherwise todayNumber
        // stays 0, which no day number matches.
        if (monthHelper.getYear() == today.get(Calendar.YEAR) && monthHelper.getMonth() == today.get(Calendar.MONTH)) {
            todayNumber = today.get(Calendar.DAY_OF_MONTH);
        }

        // One moving rectangle for the current slot. Each cell gets its own copy, so later offsets
        // don't shift cells already built.
        Rect bounds = new Rect(marginLeft, marginTop, cellWidth + marginLeft, cellHeight + marginTop);

        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                int year = getYear();
                int month = getMonth();
                int date = infos[r][c].day;

                // Calendar.set leaves the time of day from getInstance in place, so the millis
                // handed to the lunar lookup fall within the chosen day at the current clock time.
                Calendar oc = Calendar.getInstance();
                oc.set(year, month, date);

                if (infos[r][c].currentMonth) {
                    LunarInfo l = new LunarInfo(getContext(), oc.getTimeInMillis());
                    // Label priority is festival text first, then solar term, then lunar festival,
                    // then the plain lunar day text.
                    String lunarDate = l.getFestival();

                    if (lunarDate == null || "".equals(lunarDate)) {
                        if (l.hasSolarTerm()) {
                            lunarDate = l.getSolarTerm();
                        } else if (l.hasLunarFestival()) {
                            lunarDate = l.getLunarFestival();
                        } else {
                            lunarDate = l.getLunarDayText();
                        }
                    }

                    // first day of a lunar month shows the month name instead
                    if (chineseLocale && l.getLunarDay() == 1) {
                        lunarDate = l.getLunarMonthText() + getContext().getString(R.string.calendar_month);
                    }

                    // With MonthDisplayHelper's default Sunday week start, column 0 is Sunday and
                    // column 6 is Saturday, and these get weekend cells.
                    if (c == 0 || c == 6) {
                        cells[r][c] = new WeekendCell(this, lunarDate, infos[r][c].day, new Rect(bounds), textSize,
                                lunarTextSize);
                    } else {
                        cells[r][c] = new DayLabel(lunarDate, infos[r][c].day, new Rect(bounds), textSize,
                                lunarTextSize);
                    }
                } else {

                    // An out-of-month day belongs to the next month when it is small (a trailing
                    // slot such as 3 after a 31-day month) and to the previous month when it is
                    // large (a leading slot such as 29). The month is stepped to match, wrapping
                    // December to January with year + 1, or January to December with year - 1.
                    if (date < 15) {
                        if (month == Calendar.DECEMBER) {
                            month = Calendar.JANUARY;
                            year++;
                        } else {
                            month++;
                        }
                    } else {
                        if (month == Calendar.JANUARY) {
                            month = Calendar.DECEMBER;
                            year--;
                        } else {
                            month--;
                        }
                    }

                    // Set again with the adjusted year and month, so the lunar text is for the
                    // neighbouring month's real date.
                    oc.set(year, month, date);
                    LunarInfo l = new LunarInfo(getContext(), oc.getTimeInMillis());
                    String lunarDate = l.getFestival();

                    if (lunarDate == null || "".equals(lunarDate)) {
                        if (l.hasSolarTerm()) {
                            lunarDate = l.getSolarTerm();
                        } else if (l.hasLunarFestival()) {
                            lunarDate = l.getLunarFestival();
                        } else {
                            lunarDate = l.getLunarDayText();
                        }
                    }

                    // Out-of-month cells get neither weekend styling nor the first-lunar-day month
                    // name.
                    cells[r][c] = new OtherMonthCell(this, lunarDate, infos[r][c].day, new Rect(bounds), textSize,
                            lunarTextSize);
                }

                // Moves one column right. After each row the rectangle moves down one cell, and
                // left/right are reset to the first column.
                bounds.offset(cellWidth, 0);

                // Only in-month cells can be today, because the same day number can also appear in
                // a neighbouring-month slot.
                if (infos[r][c].day == todayNumber && infos[r][c].currentMonth) {
                    todayCell = cells[r][c];
                    todayDrawable.setBounds(todayCell.getBounds());
                }
            }

            bounds.offset(0, cellHeight);
            bounds.left = marginLeft;
            bounds.right = marginLeft + cellWidth;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds the grid on every layout pass, before the superclass lays out, so the cells
        // exist before the first onDraw.
        initCells();
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setTimeInMillis(long milliseconds) {
        // Stores the time and rebuilds the cells; the displayed month still comes from
        // monthHelper.
        calendar.setTimeInMillis(milliseconds);
        initCells();
        invalidate();
    }

    public int getYear() {
        return monthHelper.getYear();
    }

    public int getMonth() {
        return monthHelper.getMonth();
    }

    public void showNextMonth() {
        // MonthDisplayHelper handles the year rollover; for example, stepping forward from month
        // 11 gives month 0 of the next year.
        monthHelper.nextMonth();
        initCells();
        invalidate();
    }

    public void showPreviousMonth() {
        monthHelper.previousMonth();
        initCells();
        invalidate();
    }

    public void setYearMonth(int year, int month) {
        // Replaces the helper rather than stepping it, so any year and month can be shown
        // directly.
        monthHelper = new MonthDisplayHelper(year, month);

        initCells();
        invalidate();
    }

    public void resetToToday() {
        Calendar now = Calendar.getInstance();
        // Jumps back to the month of the current time; today's marker returns through layoutCells.
        monthHelper = new MonthDisplayHelper(now.get(Calendar.YEAR), now.get(Calendar.MONTH));

        initCells();
        invalidate();
    }

    public Calendar getDate() {
        // Returns the view's own Calendar object, so a caller that changes it changes this view's
        // stored time.
        return calendar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every cell whose rectangle holds the point is reported, on each event action. The event
        // still reaches ImageView, so the click and long-click listeners keep working.
        if (cellTouchListener != null) {
            for (DayLabel[] array : cells) {
                for (DayLabel cell : array) {
                    if (cell.containsPoint((int) event.getX(), (int) event.getY())) {
                        cellTouchListener.onCellTouched(cell);
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnCellTouchListener(OnCellTouchListener l) {
        cellTouchListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order: the background image (grid or none) first, then the cells, then the today
        // marker on top.
        super.onDraw(canvas);

        for (DayLabel[] array : cells) {
            for (DayLabel cell : array) {
                cell.draw(canvas);
            }
        }

        if (todayDrawable != null && todayCell != null) {
            todayDrawable.draw(canvas);
        }

        viewWidth = getWidth();
    }

    public int getCalendarViewWidth() {
        return viewWidth;
    }

    public void showGridBackground() {
        // Used as the visible-month background; clearBackground removes it again.
        setImageResource(R.drawable.calendar_widget_grid);
    }

    public void clearBackground() {
        setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        Intent intent = getCalendarIntent();
        // Any exception from startActivity is caught and printed, so a failed launch leaves the
        // view as it was.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent getCalendarIntent() {
        // Tries a fixed list of activities in order and returns the first one the package manager
        // resolves. One Intent is reused, with only its component replaced each time. Returns null
        // when none resolves.
        PackageManager pm = getContext().getPackageManager();

        Intent calendarIntent = new Intent();

        calendarIntent.setComponent(new ComponentName("com.android.calendar",
                "com.android.calendar.LaunchActivity"));
        List<ResolveInfo> results1 = pm.queryIntentActivities(calendarIntent, 0);
        if (results1 != null && results1.size() > 0) {
            return calendarIntent;
        }

        calendarIntent.setComponent(new ComponentName("com.htc.calendar",
                "com.htc.calendar.LaunchActivity"));
        List<ResolveInfo> results2 = pm.queryIntentActivities(calendarIntent, 0);
        if (results2 != null && results2.size() > 0) {
            return calendarIntent;
        }

        calendarIntent.setComponent(new ComponentName("com.yulong.android.calendar",
                "com.yulong.android.calendar.LaunchActivity"));
        List<ResolveInfo> results3 = pm.queryIntentActivities(calendarIntent, 0);
        if (results3 != null && results3.size() > 0) {
            return calendarIntent;
        }

        calendarIntent.setComponent(new ComponentName("cn.etouch.ecalendar",
                "cn.etouch.ecalendar.LoadingActivity"));
        List<ResolveInfo> results4 = pm.queryIntentActivities(calendarIntent, 0);
        if (results4 != null && results4.size() > 0) {
            return calendarIntent;
        }

        calendarIntent.setComponent(new ComponentName("com.android.calendar",
                "com.android.calendar.AllInOneActivity"));
        List<ResolveInfo> results5 = pm.queryIntentActivities(calendarIntent, 0);
        if (results5 != null && results5.size() > 0) {
            return calendarIntent;
        }

        calendarIntent.setComponent(new ComponentName("com.google.android.calendar",
                "com.android.calendar.AllInOneActivity"));
        List<ResolveInfo> results6 = pm.queryIntentActivities(calendarIntent, 0);
        if (results6 != null && results6.size() > 0) {
            return calendarIntent;
        }

        return null;
    }
}
