/*
 * Draws a six-by-seven month grid on top of an image view, and opens a calendar app when it is
 * tapped. A MonthDisplayHelper holds the shown year and month. buildCells turns the helper's row
 * digits into cell objects with pixel rectangles and records today's cell, and onDraw paints
 * today's background drawable and then every cell. nextMonth, previousMonth, setYearMonth and
 * resetToToday each change the helper, rebuild the cells and invalidate, and onLayout also
 * rebuilds the cells. Cell sizes come from resources through updateDimensions, which must run
 * before a rebuild so the rectangles use current sizes.
 */
package com.nd.hilauncherdev.widget.dxcalendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeUtils;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends ImageView implements android.view.View.OnClickListener {
	MonthDisplayHelper monthHelper;
	private Calendar calendar = null;
	/**
	 * Fixed at 6 rows by 7 columns to match the helper's rows of digits. buildCells fills it, so
	 * it holds only nulls until the first layout or month change.
	 */
	private CalendarCell[][] cells = new CalendarCell[6][7];
    private int cellWidth;
    private int cellHeight;
    private int cellMarginTop;
    private int cellMarginLeft;
    private float cellTextSize;
    private float cellTextSelectedSize; 
    private float cellLunarTextSize;	
    private OnCellClickListener cellClickListener = null;
    private int viewWidth;
    /**
     * Set once in the constructor: true when the locale's country code contains CN or TW.
     */
    private boolean isChineseLocale;
    
    private CalendarCell todayCell = null;
    /**
     * buildCells sets its bounds to today's cell rectangle, and onDraw paints it only while
     * todayCell is non-null.
     */
    Drawable todayDrawable = null;
    
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Read only here, so a later locale change does not update isChineseLocale;
		// updateDimensions reads the locale again for CalendarCell.
		String country = getResources().getConfiguration().locale.getCountry();
		isChineseLocale = country.contains("CN") || country.contains("TW");
		todayDrawable = context.getResources().getDrawable(R.drawable.calendar_typeb_today);
		
		init();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void init () {
		// A snapshot taken at init time; getCalendar returns it, and it does not follow the month
		// being shown.
		calendar = Calendar.getInstance();

        updateDimensions();

		// Starts on the current year and month; the two-argument MonthDisplayHelper constructor
		// starts weeks on Sunday.
		monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),	calendar.get(Calendar.MONTH));

		this.setOnClickListener(this);		
	}

	/** Reads the cell sizes again (they follow the theme and the compact setting). */
	public void updateDimensions () {
        Resources r = getResources();        
        String country = r.getConfiguration().locale.getCountry();        
        boolean chineseLocale = country.contains("CN") || country.contains("TW");

        // A static flag on CalendarCell, so it affects every cell, not only this view's.
        CalendarCell.setChineseLocale(chineseLocale);
        
        cellWidth = (int)r.getDimension(R.dimen.calendar_cell_width);
        // The shorter cell height is used only when the default theme and compact mode are both
        // on; otherwise the extra height applies.
        if (ThemeUtils.isDefaultTheme() && LauncherSettings.getInstance().isCompactMode()) {
            cellHeight = (int)r.getDimension(R.dimen.calendar_cell_heigh);
        } else {
            cellHeight = (int)r.getDimension(R.dimen.calendar_cell_heigh_extra);
        }
        cellMarginTop = (int)r.getDimension(R.dimen.calendar_cell_margin_top);
        cellMarginLeft = (int)r.getDimension(R.dimen.calendar_cell_margin_left);
        cellTextSize = r.getDimension(R.dimen.calendar_cell_text_size);
        cellTextSelectedSize = r.getDimension(R.dimen.calendar_cell_text_selected_size);
        cellLunarTextSize = r.getDimension(R.dimen.calendar_cell_lunar_text_size);
	}

	private void refreshCells() {
		buildCells();
	}
	
	/**
	 * Works in two passes: first it copies the helper's digits with an in-month flag, then it
	 * creates one cell per slot, with a rectangle stepped across the columns and down the rows.
	 */
	private void buildCells () {
		DayDigit[][] days = new DayDigit[6][7];
		
		// 先填充上日历上数字
		for (int i=0; i<days.length; i++) {
			int[] rowDays = monthHelper.getDigitsForRow(i);
			for (int j=0; j<rowDays.length; j++) {
				// Leading digits from the previous month and trailing digits from the next month
				// come back as outside the month.
				if (monthHelper.isWithinCurrentMonth(i, j)) {
					days[i][j] = new DayDigit(rowDays[j], true);
				} else {
					days[i][j] = new DayDigit(rowDays[j]);
				}
			}
		}
		
		// 开始构建日历单元格
		Calendar today = Calendar.getInstance();		
		todayCell = null;
		// Stays 0 unless the shown month is the current one. Day digits start at 1, so 0 never
		// matches and no cell is highlighted.
		int todayDigit = 0;
		if (monthHelper.getYear() == today.get(Calendar.YEAR)
				&& monthHelper.getMonth() == today.get(Calendar.MONTH)) {
			todayDigit = today.get(Calendar.DATE);
		}
		// cellRect keeps moving, so each cell gets its own copy through new Rect.
		Rect cellRect = new Rect(cellMarginLeft, cellMarginTop, cellMarginLeft + cellWidth, cellMarginTop + cellHeight);
		for (int i=0; i<cells.length; i++) {
			for (int j=0; j<cells[i].length; j++) {
				int curYear = getYear();
				int curMonth = getMonth();
				int curDay = days[i][j].day;
				
				Calendar date = Calendar.getInstance();
				// Built from the shown month; for digits outside the month, the month and year are
				// adjusted below before date is set again.
				date.set(curYear, curMonth, curDay);
				if (days[i][j].inCurrentMonth) {
				    DayInfo dayInfo = new DayInfo(getContext(), date.getTimeInMillis());
				    String dayText = dayInfo.getFestival();
				    if (dayText == null || "".equals(dayText)) {
				    	  if (dayInfo.isHoliday()) {
				    		  
				    	   } else if (dayInfo.isWorkday()) {
				    		  
				    	   }
				    }
				    
				    if (isChineseLocale == true && dayInfo.getLunarDay() == 1) {
				    	
				    }		    
					// For example, if today is the 15th and the shown month is the current one,
					// the in-month digit 15 becomes a HighlightCell with the larger selected text
					// size.
					if (days[i][j].day == todayDigit && days[i][j].inCurrentMonth) {
						cells[i][j] = new HighlightCell("", days[i][j].day, new Rect(cellRect), cellTextSelectedSize, cellLunarTextSize);
					} else {
						cells[i][j] = new NormalCell("", days[i][j].day, new Rect(cellRect), cellTextSize, cellLunarTextSize);
					}					
				} else {
					// 不在当前月的格子
					if (curDay < 15) {
						// 属于下个月
						if (curMonth == 11) {
							// Outside the month, a digit below 15 can only be a trailing day of
							// the next month, such as 3 in the last row. A digit of 15 or more is
							// a leading day of the previous month, such as 29 in the first row.
							// December rolls over to January of the next year here.
							curYear++;
							curMonth = 0;
						} else {
							curMonth++;
						}						
					} else {
						// 属于上个月
						if (curMonth == 0) {
							// January rolls back to December of the previous year.
							curYear--;
							curMonth = 11;
						} else {
							curMonth--;
						}							
					}
					
				   date.set(curYear, curMonth, curDay);
				   DayInfo dayInfo = new DayInfo(getContext(), date.getTimeInMillis());
				   String dayText = dayInfo.getFestival();
				   if (dayText == null || "".equals(dayText)) {
					   if (dayInfo.isHoliday()) {
			    		  
			           } else if (dayInfo.isWorkday()) {
			    		
			           }
				   }
				   
				   // Cells outside the month are drawn in light gray and are never highlighted.
				   cells[i][j] = new OtherMonthCell("", days[i][j].day, new Rect(cellRect), cellTextSize, cellLunarTextSize);					
				}

				cellRect.offset(cellWidth, 0);
				
				// Records today's cell and fits the today drawable to it, so onDraw paints that
				// background under the digit.
				if (days[i][j].day == todayDigit && days[i][j].inCurrentMonth) {					
					todayCell = cells[i][j];
					todayDrawable.setBounds(todayCell.getRect());					
				}
			}
			// Moves down one row and resets the horizontal position. For example, with a left
			// margin of 10 and a width of 40, the seven offsets leave left at 290, and these lines
			// put it back to 10.
			cellRect.offset(0, cellHeight);
			cellRect.left = cellMarginLeft;
			cellRect.right = cellMarginLeft + cellWidth;
		}			
	}
	
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Cells are rebuilt on every layout pass, before the superclass lays out.
		refreshCells();
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public int getYear () {
	    return monthHelper.getYear();
	}
	
	public int getMonth () {
	    return monthHelper.getMonth();
	}
	
	public void nextMonth () {
	    monthHelper.nextMonth();
	    refreshCells();
	    invalidate();
	}
	
	public void previousMonth () {
		monthHelper.previousMonth();
		refreshCells();
		invalidate();
	}
	
	public void setYearMonth(int year, int month) {
		// month is zero-based, as in Calendar.MONTH.
		monthHelper = new MonthDisplayHelper(year, month);
		refreshCells();
		invalidate();
	}
	
	public void resetToToday () {
	    Calendar date = Calendar.getInstance();	    
	    // Replaces the helper with one for the current month, like init, but leaves the calendar
	    // field unchanged.
	    monthHelper = new MonthDisplayHelper(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
	    refreshCells();
	    invalidate();
	}
	
	public Calendar getCalendar () {
	    return calendar;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
        // Hit-testing happens only when a listener is set. Every cell whose rectangle contains the
        // point is reported, and the event then goes to the superclass so the click listener still
        // fires.
        if (cellClickListener != null) {
            int pointX = (int) event.getX();
            int pointY = (int) event.getY();
            for (CalendarCell[] cellRow : cells) {
                for (CalendarCell cell : cellRow) {
                    if (cell.contains(pointX, pointY)) {
                        cellClickListener.onCellClick(cell);
                    }
                }
            }
        }		
		return super.onTouchEvent(event);
	}
	
	protected void onDraw (Canvas canvas) {
	    super.onDraw(canvas);
	    
	    // The today background is drawn before the cells so that the digits appear on top of it.
	    if (todayDrawable != null) {
	    	if (todayCell != null) {
		        todayDrawable.draw(canvas);	    		
		    }
	    }
	    
	    for (CalendarCell[] cellRow : cells) {
	        for (CalendarCell cell : cellRow) {
	            cell.draw(canvas);
	        }
	    }
		viewWidth = getWidth();
	}
	
	public void showGridBackground () {	    
	    // The grid image is the ImageView content, painted by super.onDraw beneath the cells.
	    this.setImageResource(R.drawable.calendar_widget_grid);
	}

	public void clearBackground () {		
		this.setImageDrawable(null);
	}
	
	private class NormalCell extends CalendarCell {
		public NormalCell(String dayText, int digit, Rect rect, float digitFontSize, float lunarFontSize) {
			super(dayText, digit, rect, digitFontSize, lunarFontSize);
			// Normal cells take their color from a resource in a different R class; other-month
			// cells use light gray, and highlighted cells use white.
			paint.setColor(getContext().getResources().getColor(com.baidu.dx.notify.R.color.myphone_common_dialog_text_color));
		}
	}
	
	public class OtherMonthCell extends CalendarCell {
		public OtherMonthCell(String dayText, int digit, Rect rect, float digitFontSize, float lunarFontSize) {
			super(dayText, digit, rect, digitFontSize, lunarFontSize);
			paint.setColor(Color.LTGRAY);
		}
	}

	private class HighlightCell extends CalendarCell {		
		public HighlightCell(String dayText, int digit, Rect rect, float digitFontSize, float lunarFontSize) {
			super(dayText, digit, rect, digitFontSize, lunarFontSize);
			paint.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Receives the cell under a touch from onTouchEvent, once for each matching cell.
	 */
	public interface OnCellClickListener {
	    void onCellClick(CalendarCell cellView);
	}

	@Override
	public void onClick(View v) {
        // Any exception from starting the activity is caught and only printed. getCalendarIntent
        // returns null when none of its candidates resolve.
        Intent calIntent = getCalendarIntent();
        try {
            getContext().startActivity(calIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Tries a fixed list of explicit component names in order, reusing one Intent. It returns the
	 * first one that PackageManager resolves to at least one activity, or null if none resolve.
	 */
	private Intent getCalendarIntent() {
		PackageManager pm = getContext().getPackageManager();
		Intent calIntent = new Intent();
        
		// 系统日历
		calIntent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
		List<ResolveInfo> list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
		
        // HTC日历
		calIntent.setComponent(new ComponentName("com.htc.calendar", "com.htc.calendar.LaunchActivity"));
		list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
		
		//YL日历
		calIntent.setComponent(new ComponentName("com.yulong.android.calendar", "com.yulong.android.calendar.LaunchActivity"));
	    list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
        
		// 易历
		calIntent.setComponent(new ComponentName("cn.etouch.ecalendar", "cn.etouch.ecalendar.LoadingActivity"));
		list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
		
		//AOSP日历
		calIntent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity"));
		list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}

		//Google日历
		calIntent.setComponent(new ComponentName("com.google.android.calendar", "com.android.calendar.AllInOneActivity"));
		list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
		
		//Lenovo日历
		calIntent.setComponent(new ComponentName("com.lenovo.app.Calendar", "com.lenovo.app.Calendar.MonthActivityNew"));
		list = pm.queryIntentActivities(calIntent, 0);
		if (list != null && list.size() > 0) {
			return calIntent;
		}
		return null;		
	}
	
   /**
    * Holds a day number and whether it belongs to the shown month; the one-argument constructor
    * marks the day as outside the month.
    */
   class DayDigit {
        public int day;
        public boolean inCurrentMonth;	    
		public DayDigit(int day, boolean inCurrentMonth) {
			super();
			this.day = day;
			this.inCurrentMonth = inCurrentMonth;
		}
		
		public DayDigit(int day) {
			this(day, false);
		}
    }
}
