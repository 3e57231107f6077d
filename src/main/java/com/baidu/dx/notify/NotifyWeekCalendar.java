/*
 * Posts an ongoing status-bar notification that shows the current week as seven day cells, and can
 * remove it again. setNotification reads the week-start preference into the static firstDay. It
 * then moves a Calendar back to the week's first day with getNowWeekBegin and steps it forward one
 * day per cell. For each cell it fills a weekday label, the day number and lunar or solar-term
 * text into a RemoteViews layout. The notification is posted under INSISTENT_NOTIFY_ID, which
 * cancelNotify uses to take it down.
 */
package com.baidu.dx.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.Calendar;

public class NotifyWeekCalendar {
	
	static final int INSISTENT_NOTIFY_ID = 300;	
	
	/**
	 * Shared by setNotification and getNowWeekBegin; a value of 1 means weeks begin on Sunday, and
	 * the stored preference defaults to 0.
	 */
	private static int firstDay;	
	private static final String FIRST_DAY = "first_day";	
	private static final int WEEK_FIRST_DAY_SUNDAY = 1;
	private static final int WEEK_FIRST_DAY_MONDAY = 0;
	private static final String SHARED_PREFERENCES_FIRST_DAY = "first_day";
	
	
	
	private static String week[];
	
	public static void setNotification(Context context) {
		//星期列表
		int[] weekIds = new int[]{
				R.id.week1,R.id.week2,
				R.id.week3,R.id.week4,
				R.id.week5,R.id.week6,
				R.id.week7		
		};
		//日期列表
		int[] day = new int[]{
				R.id.day1,R.id.day2,
				R.id.day3,R.id.day4,
				R.id.day5,R.id.day6,
				R.id.day7		
		};
		//农历列表
		int[] lunar = new int[]{
				R.id.lunar1,R.id.lunar2,
				R.id.lunar3,R.id.lunar4,
				R.id.lunar5,R.id.lunar6,
				R.id.lunar7		
		};
		//日程图标列表
		int[] scheduleIcon = new int[]{
				R.id.schedule_icon1,R.id.schedule_icon2,
				R.id.schedule_icon3,R.id.schedule_icon4,
				R.id.schedule_icon5,R.id.schedule_icon6,
				R.id.schedule_icon7		
		};
		//加的日程图标列表
		int[] jia = new int[]{
				R.id.jia1,R.id.jia2,
				R.id.jia3,R.id.jia4,
				R.id.jia5,R.id.jia6,
				R.id.jia7
		};
		//星期背景
		int[] weekbg = new int[]{
				R.id.today_bg1,R.id.today_bg2,
				R.id.today_bg3,R.id.today_bg4,
				R.id.today_bg5,R.id.today_bg6,
				R.id.today_bg7
		};
		
	
		int icon = R.drawable.notify_icon;        // 通知图标
		CharSequence tickerText = "";  // 状态栏显示的通知文本提示
		long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
		NotificationManager mNotificationManager;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, tickerText, when);
		// Assigning FLAG_NO_CLEAR replaces all other flags, and the notification survives a
		// clear-all.
		notification.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
		
		// Must be read before getNowWeekBegin runs, because that method picks the start day from
		// this static field.
		firstDay = context.getSharedPreferences(
				SHARED_PREFERENCES_FIRST_DAY, Context.MODE_PRIVATE).getInt(FIRST_DAY, 0);
		
		Calendar now = Calendar.getInstance();
		getNowWeekBegin(context,now);
		
		//循环显示7天信息
		for(int i=0;i<7;i++){
			
			// The first cell keeps the week-start date and each later cell advances one day, so a
			// week can cross a month or year boundary.
			if(i != 0) 	now.add(Calendar.DATE, 1);// 日期加1
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int currentDay = now.get(Calendar.DAY_OF_MONTH);
			// Today's cell gets the highlighted background and opaque white lunar text; other
			// cells get the second background and white lunar text at 0x66 alpha.
			Calendar today = Calendar.getInstance();
			
			if(year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
					&& currentDay == today.get(Calendar.DAY_OF_MONTH)){
				contentView.setInt(weekbg[i], "setBackgroundResource",R.drawable.notifiy_today_bg);
				contentView.setTextColor(lunar[i], Color.parseColor("#ffffff"));
			}else{
				contentView.setInt(weekbg[i], "setBackgroundResource",R.drawable.notifiy_today_bg2);
				contentView.setTextColor(lunar[i], Color.parseColor("#66ffffff"));
			}
			
			// Labels follow firstDay: 0 gives Monday-first labels and any other value gives
			// Sunday-first labels, to match the order of the cells.
			if(firstDay == 0){
				week = new String[]{"一","二","三","四","五","六","日"};
			}else{
				week = new String[]{"日","一","二","三","四","五","六"};
			}
				
			contentView.setTextViewText(weekIds[i], week[i]);//显示为星期
			contentView.setTextViewText(day[i], "" + currentDay);//设置日期
			
			contentView.setTextColor(day[i], Color.parseColor("#ffffff"));
			contentView.setTextColor(weekIds[i], Color.parseColor("#66ffffff"));
			//设置农历
			SolarTerm solarTerm = new SolarTerm(context);
			LunarItem lunarItem = new LunarItem(now);
			int lunarDayOfMonth = lunarItem.getDay();
			String lunarDay;
			// On the first day of a lunar month the cell shows the lunar item's text instead of a
			// day numeral, prefixed with 闰 when isLeep is true.
			if(lunarDayOfMonth == 1){
				now.set(Calendar.DAY_OF_MONTH,currentDay);
				lunarItem.setCalendar(now);
				lunarDay = lunarItem.isLeep()?"闰"+lunarItem.toString():lunarItem.toString();
			}else{
				lunarDay = LunarItem.getChinaDayString(lunarDayOfMonth);
			}
			// getSoralTerm takes a 1-based month and returns an empty string on days without a
			// term, so only a term longer than one character replaces the lunar text.
			String soralTerm = solarTerm.getSoralTerm(now.get(Calendar.YEAR),now.get(Calendar.MONTH)+1, currentDay);
			lunarDay = soralTerm.length()>1?soralTerm:lunarDay;
			contentView.setTextViewText(lunar[i], lunarDay);
			
		}
		
		notification.contentView = contentView;
		Intent mIntent = new Intent("com.baidu.dx.notify.NotifyWeekCalendarForward");
		// NEW_TASK is needed because the activity is started from a notification rather than from
		// an activity; CLEAR_TOP drops any activities above an existing instance.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		notification.contentIntent = PendingIntent.getActivity(context, 1, mIntent, PendingIntent.FLAG_IMMUTABLE);
		mNotificationManager.notify(INSISTENT_NOTIFY_ID, notification);
	}
	
	/*
	 * 根据一周的第一天获取第一天的日期
	 */
	public static void  getNowWeekBegin(Context context,Calendar now){
		// Moves now back to the first day of its week. Sunday-first: DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so a Wednesday (4) gets diff -3. Monday-first: dow is DAY_OF_WEEK-1, so a
		// Wednesday gives 3 and diff -2, while a Sunday gives 0 and diff -6, landing on the
		// previous Monday.
		int diff = 0;
		if(firstDay == WEEK_FIRST_DAY_SUNDAY){
			now.setFirstDayOfWeek(Calendar.SUNDAY);
			int dow = now.get(Calendar.DAY_OF_WEEK);
			diff = (dow == 0)?0:1-dow;
		}else{
			now.setFirstDayOfWeek(Calendar.MONDAY);
			int dow = now.get(Calendar.DAY_OF_WEEK)-1;
			diff = (dow == 0)?-6:1-dow;
			}
		now.add(Calendar.DATE, diff);
	}
	/*
	 * 删除通知栏
	 */
	public static void cancelNotify(Context context){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id that setNotification posts under, so only that notification is removed.
		mNotificationManager.cancel(NotifyWeekCalendar.INSISTENT_NOTIFY_ID);
	}

}
