/*
 * Draws a six-by-seven month grid over an image, each cell holding a day number and a lunar or
 * festival caption, and opens a calendar app when tapped. MonthDisplayHelper holds the shown year
 * and month. Each navigation method replaces or advances it, then calls layoutCells to rebuild the
 * cells array and invalidate to repaint. layoutCells builds one label per cell and records which
 * cell is today. It picks the label type by whether the day is in the shown month and whether it
 * falls in a weekend column. onDraw paints the cells and then the today marker, and onTouchEvent
 * hands touched cells to the registered DayClickListener before normal click handling starts the
 * calendar activity.
 */
package com.daldato.launcher2.widget.calendar;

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

import java.util.Calendar;
import java.util.List;

/**
 * A view showing a month grid with lunar dates and festivals
 */
public class CalendarView extends ImageView implements View.OnClickListener {
    /**
     * Gives the shown year and month and the day numbers for each grid row; setYearMonth and
     * showToday replace it, while the next and previous methods advance it.
     */
    MonthDisplayHelper monthHelper;
    private int cellWidth;
    private int cellHeight;
    private int cellMarginTop;
    private int cellMarginLeft;
    private float cellTextSize;
    private float cellLunarTextSize;

    private int viewWidth;

    /**
     * Created in initialize; setTimeInMillis updates it and getCalendar exposes it.
     */
    private Calendar calendar = null;
    /**
     * Label of today's date when the shown month is the current one, else null, which also keeps
     * onDraw from drawing todayDrawable.
     */
    private DayLabel todayCell = null;
    /**
     * Six weeks of seven days, enough for any month; onDraw and onTouchEvent assume every slot
     * holds a label, which the layoutCells call in onLayout provides before the first draw.
     */
    private DayLabel[][] cells = new DayLabel[6][7];
    private DayClickListener cellTouchListener = null;
    Drawable todayDrawable = null;

    private boolean isChinese;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @see View#View(Context, AttributeSet, int)
     */
    public CalendarView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        String country = resources.getConfiguration().locale.getCountry();
        // True for country codes containing CN or TW; used in layoutCells to show the lunar month
        // name on the first lunar day.
        isChinese = country.contains("CN") || country.contains("TW");

        // Marker drawn over today's cell; layoutCells sets its bounds.
        todayDrawable = context.getResources().getDrawable(
                R.drawable.typeb_calendar_today);
        initialize();
    }

    /**
     * Initiates properties
     */
    private void initialize() {
        calendar = Calendar.getInstance();
        // get size of cell
        Resources resources = getResources();

        String country = resources.getConfiguration().locale.getCountry();
        // A static setting shared by every DayLabel, so it applies to all calendar views at
        // once.
        DayLabel.setChinese(country.contains("CN") || country.contains("TW"));

        // Cell size and the grid's offset from the view's top-left corner, in pixels; cell (row,
        // col) ends up at left = marginLeft + col * width, top = marginTop + row * height.
        cellWidth = (int) resources.getDimension(R.dimen.calendar_cell_width);
        cellHeight = (int) resources.getDimension(R.dimen.calendar_cell_heigh);
        cellMarginTop = (int) resources
                .getDimension(R.dimen.calendar_cell_margin_top);
        cellMarginLeft = (int) resources
                .getDimension(R.dimen.calendar_cell_margin_left);
        cellTextSize = resources.getDimension(R.dimen.calendar_cell_text_size);
        cellLunarTextSize = resources.getDimension(R.dimen.calendar_cell_lunar_text_size);

        // Starts on the month containing the current time.
        monthHelper = new MonthDisplayHelper(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH));

        // Taps on the view open a calendar app through onClick.
        setOnClickListener(this);
    }

    /**
     * make up cells
     */
    private void layoutCells() {
        int i = 0, j = 0;
        int asd, year, month;
        // First pass: day numbers and in-month flags from MonthDisplayHelper, six rows of seven.
        DayCell[][] temCells = new DayCell[6][7];

        DayLabel tmpCell;

        // fill out the cells
        for (i = 0; i < temCells.length; i++) {
            int[] nums = monthHelper.getDigitsForRow(i);
            for (j = 0; j < nums.length; j++) {
                // Only days of the shown month get the true flag, read below as inMonth; the rest
                // are days of the neighbouring months that pad the first and last rows.
                if (monthHelper.isWithinCurrentMonth(i, j))
                    temCells[i][j] = new DayCell(this, nums[j], true);
                else
                    temCells[i][j] = new DayCell(this, nums[j]);
            }
        }
        Calendar c = Calendar.getInstance();

        todayCell = null;
        // Stays 0 unless the shown month is the current month, and no cell has day 0, so no cell
        // is marked in other months; for example, showing the current month on its 15th sets
        // todayDay to 15 and the in-month cell numbered 15 becomes todayCell.
        int todayDay = 0;
        int thisYear = monthHelper.getYear();
        int thisMonth = monthHelper.getMonth();
        int todayYear = c.get(Calendar.YEAR);
        int todayMonth = c.get(Calendar.MONTH);
        if (thisYear == todayYear && thisMonth == todayMonth) {
            todayDay = c.get(Calendar.DAY_OF_MONTH);
        }
        // Moving rectangle for the current cell; each label gets its own copy, so offsetting it
        // later does not move labels already built. With marginLeft 10 and width 40, columns span
        // 10..50, 50..90, up to 250..290.
        Rect cellRect = new Rect(cellMarginLeft, cellMarginTop, cellWidth
                + cellMarginLeft, cellHeight + cellMarginTop);
        for (i = 0; i < cells.length; i++) {
            for (j = 0; j < cells[i].length; j++) {
                year = getYear();
                month = getMonth();
                asd = temCells[i][j].day;

                c = Calendar.getInstance();
                // Date of this cell in the shown month, turned into the instant handed to
                // LunarInfo.
                c.set(year, month, asd);

                if (temCells[i][j].inMonth) {
                    LunarInfo info = new LunarInfo(getContext(), c.getTimeInMillis());
                    // Caption priority: festival, then solar term, then lunar festival, then the
                    // plain lunar day text.
                    String text = info.getFestival();
                    if (text == null || "".equals(text)) {
                        if (info.hasSolarTerm()) {
                            text = info.getSolarTerm();
                        } else if (info.hasLunarFestival()) {
                            text = info.getLunarFestival();
                        } else {
                            text = info.getLunarDayText();
                        }
                    }
                    // In Chinese locales the first lunar day shows the lunar month name with the
                    // month suffix instead, replacing even a festival.
                    if (isChinese && info.getLunarDay() == 1) {
                        text = info.getLunarMonthText() + getContext().getString(R.string.month);
                    }
                    // Columns 0 and 6 are the weekend under MonthDisplayHelper's default
                    // Sunday-first week.
                    if (j == 0 || j == 6) {
                        // week end
                        tmpCell = new CalendarHighlightItem(this, text,
                                temCells[i][j].day, new Rect(cellRect),
                                cellTextSize, cellLunarTextSize);
                        cells[i][j] = tmpCell;
                    } else {
                        cells[i][j] = new DayLabel(text,
                                temCells[i][j].day, new Rect(cellRect),
                                cellTextSize, cellLunarTextSize);
                    }
                } else {
                    // days of the neighbouring months: low numbers belong to the next month
                    if (asd < 15) {
                        // Wraps December into January of the next year: a trailing 3 shown under
                        // month 11 becomes month 0, year + 1.
                        if (month == 11) {
                            month = 0;
                            year++;
                        } else {
                            month++;
                        }
                    } else {
                        // High numbers are the previous month's last days; January wraps back to
                        // December of the year before, so a leading 30 under month 0 becomes month
                        // 11, year - 1.
                        if (month == 0) {
                            month = 11;
                            year--;
                        } else {
                            month--;
                        }
                    }
                    c.set(year, month, asd);

                    LunarInfo info = new LunarInfo(getContext(), c.getTimeInMillis());
                    String text = info.getFestival();
                    if (text == null || "".equals(text)) {
                        if (info.hasSolarTerm()) {
                            text = info.getSolarTerm();
                        } else if (info.hasLunarFestival()) {
                            text = info.getLunarFestival();
                        } else {
                            text = info.getLunarDayText();
                        }
                    }

                    // Other-month cells use the same caption priority but not the lunar month
                    // override.
                    cells[i][j] = new OtherMonthDayLabel(this, text,
                            temCells[i][j].day, new Rect(cellRect),
                            cellTextSize, cellLunarTextSize);
                }

                // Advances one column; this cell's copy has already been taken.
                cellRect.offset(cellWidth, 0);
                // highlight today's cell
                if (temCells[i][j].day == todayDay && temCells[i][j].inMonth) {
                    todayCell = cells[i][j];
                    // The marker takes the exact bounds of today's label, so it follows the grid
                    // geometry.
                    todayDrawable.setBounds(todayCell.getBounds());
                }
            }

            // Next row: move down one cell height and reset to the first column.
            cellRect.offset(0, cellHeight);
            cellRect.left = cellMarginLeft;
            cellRect.right = cellMarginLeft + cellWidth;
        }

    }

    @Override
    public void onLayout(boolean reLayout, int l, int t, int r, int b) {
        // Cells are rebuilt on each layout pass, before the superclass lays out, so the grid
        // exists before it is drawn.
        layoutCells();
        super.onLayout(reLayout, l, t, r, b);
    }

    /**
     * @param timeMills Time in milliseconds since the epoch
     */
    public void setTimeInMillis(long timeMills) {
        // Updates the Calendar returned by getCalendar, then rebuilds and repaints the grid.
        calendar.setTimeInMillis(timeMills);
        layoutCells();
        // redraw()
        invalidate();
    }

    /**
     * @return Current year
     */
    public int getYear() {
        return monthHelper.getYear();
    }

    /**
     * @return Current month
     */
    public int getMonth() {
        // Zero-based, as in Calendar: 0 is January, 11 is December.
        return monthHelper.getMonth();
    }

    /**
     * Shows next month
     */
    public void showNextMonth() {
        // MonthDisplayHelper rolls over the year, so advancing from month 11 gives month 0 of the
        // next year.
        monthHelper.nextMonth();
        layoutCells();
        // redraw()
        invalidate();
    }

    /**
     * shows previous month
     */
    public void showPreviousMonth() {
        monthHelper.previousMonth();
        layoutCells();
        //redraw
        invalidate();
    }

    /**
     * Sets year and month
     */
    public void setYearMonth(int year, int month) {
        monthHelper = new MonthDisplayHelper(year, month);
        layoutCells();
        //redraw
        invalidate();
    }

    /**
     * Shows the current month
     */
    public void showToday() {
        Calendar c = Calendar.getInstance();
        // Replaces the helper with one for the current year and month, discarding any earlier
        // navigation.
        monthHelper = new MonthDisplayHelper(
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH));
        layoutCells();

        //redraw
        invalidate();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Notifies the cell touch listener of the touched cells
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each motion event passed here, not only taps, reports every cell containing the point;
        // super then runs normal click handling, which leads to onClick.
        if (cellTouchListener != null) {
            DayLabel[][] cells = this.cells;
            for (DayLabel[] xCells : cells)
                for (DayLabel cell : xCells)
                    if (cell.containsPoint((int) event.getX(), (int) event.getY())) {
                        cellTouchListener.onDayClick(cell);
                    }
        }
        return super.onTouchEvent(event);
    }

    public void setOnCellTouchListener(DayClickListener v) {
        this.cellTouchListener = v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image (the grid set by setImage) is drawn first, then the labels on top, then the
        // today marker over its cell.
        super.onDraw(canvas);

        for (DayLabel[] cs : cells) {
            for (DayLabel c : cs) {
                c.draw(canvas);
            }
        }

        if (todayDrawable != null && todayCell != null) {
            todayDrawable.draw(canvas);
        }

        viewWidth = getWidth();
    }

    public void setImage() {
        setImageResource(R.drawable.calendar_widget_grid);
    }

    public void clearImage() {
        setImageDrawable(null);
    }

    @Override
    public void onClick(View v) {
        // Uses the first calendar activity found installed; failures while starting it are printed
        // rather than propagated.
        Intent intent = getCalendarIntent();
        try {
            getContext().startActivity(intent);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private Intent getCalendarIntent() {
        // Tries fixed calendar activity components in order, reusing one Intent and swapping only
        // its component; the first that resolves to at least one activity is returned, and null if
        // none does.
        Intent intent = null;
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list;

        // android
        intent = new Intent();
        intent.setComponent(new ComponentName("com.android.calendar",
                "com.android.calendar.LaunchActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        // HTC
        intent.setComponent(new ComponentName("com.htc.calendar",
                "com.htc.calendar.LaunchActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        //Yulong
        intent.setComponent(new ComponentName("com.yulong.android.calendar",
                "com.yulong.android.calendar.LaunchActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        // E-tonet
        intent.setComponent(new ComponentName("cn.etouch.ecalendar",
                "cn.etouch.ecalendar.LoadingActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        // android all-in-one
        intent.setComponent(new ComponentName("com.android.calendar",
                "com.android.calendar.AllInOneActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        // Google
        intent.setComponent(new ComponentName("com.google.android.calendar",
                "com.android.calendar.AllInOneActivity"));
        list = pm.queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return intent;
        }

        return null;
    }
}
