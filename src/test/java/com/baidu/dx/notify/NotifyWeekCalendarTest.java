package com.baidu.dx.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NotifyWeekCalendarTest {

    @Test
    public void notificationShowsTheWeekWithLunarDates() {
        Application app = RuntimeEnvironment.getApplication();
        NotifyWeekCalendar.setNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = Shadows.shadowOf(nm).getNotification(NotifyWeekCalendar.INSISTENT_NOTIFY_ID);
        View shown = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("一", ((TextView) shown.findViewById(R.id.week1)).getText().toString());
        for (int id : new int[]{R.id.lunar1, R.id.lunar7}) {
            assertFalse(((TextView) shown.findViewById(id)).getText().toString().isEmpty());
        }
        NotifyWeekCalendar.cancelNotify(app);
        assertEquals(0, Shadows.shadowOf(nm).size());
    }

    @Test
    public void mondayStartMovesSundayBackSixDays() {
        Calendar sunday = Calendar.getInstance();
        sunday.set(2024, Calendar.FEBRUARY, 11);
        NotifyWeekCalendar.getNowWeekBegin(RuntimeEnvironment.getApplication(), sunday);
        assertEquals(5, sunday.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void lunarNewYearAndSolarTerm() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.FEBRUARY, 10);
        LunarItem item = new LunarItem(c);
        assertEquals(1, item.getDay());
        assertEquals("正月", item.toString());
        assertEquals("廿一", LunarItem.getChinaDayString(21));
        assertEquals("立春", new SolarTerm(RuntimeEnvironment.getApplication()).getSoralTerm(2024, 2, 4));
    }
}
