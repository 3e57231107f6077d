package com.daldato.launcher.innerwidget.calendar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    @Test
    public void theNextMonthButtonShowsTheMonthAfter() {
        CalendarWidget widget = (CalendarWidget) CalendarWidget.fromXML(RuntimeEnvironment.getApplication());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1),
                ((TextView) widget.findViewById(R.id.titleView)).getText().toString());

        widget.findViewById(R.id.btnNextMonth).performClick();

        now.add(Calendar.MONTH, 1);
        CalendarView shown = CalendarWidget.showingViewOf(widget);
        assertEquals(now.get(Calendar.MONTH), shown.getMonth());
        assertEquals(now.get(Calendar.YEAR), shown.getYear());
    }
}
