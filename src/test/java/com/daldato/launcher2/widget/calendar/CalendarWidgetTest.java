package com.daldato.launcher2.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    @Test
    public void nextMonthButtonLoadsTheFollowingMonth() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarWidget widget = CalendarWidget.create(null, new FrameLayout(app),
                LayoutInflater.from(app));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1),
                widget.titleView.getText().toString());

        widget.findViewById(R.id.btnNextMonth).performClick();

        assertEquals((now.get(Calendar.MONTH) + 1) % 12, widget.nextView.getMonth());
        widget.onRemove();
    }

    @Test
    public void lunarInfoNamesFestivalsAndSolarTerms() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("春节", info(app, 2024, 2, 10).getLunarFestival());
        assertEquals("除夕", info(app, 2024, 2, 9).getLunarFestival());
        assertEquals("春分", info(app, 2024, 3, 20).getSolarTerm());
        assertFalse(info(app, 2024, 3, 21).hasSolarTerm());
        assertEquals("国庆节", info(app, 2024, 10, 1).getFestival());
        LunarInfo midAutumn = info(app, 2024, 9, 17);
        assertTrue(midAutumn.hasLunarFestival());
        assertEquals(15, midAutumn.getLunarDay());
    }

    private static LunarInfo info(Application app, int y, int m, int d) {
        return new LunarInfo(app, new GregorianCalendar(y, m - 1, d, 12, 0).getTimeInMillis());
    }
}
