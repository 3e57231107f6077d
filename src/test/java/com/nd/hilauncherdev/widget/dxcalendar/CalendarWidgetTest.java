package com.nd.hilauncherdev.widget.dxcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.daldato.dxhome.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    @Test
    public void timeChangeBringsTheShownMonthBackToToday() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarWidget widget = new CalendarWidget(app);
        LinearLayout head = new LinearLayout(app);
        head.setId(R.id.headLayout);
        head.addView(withId(new ImageView(app), R.id.btnLastMonth));
        head.addView(withId(new TextView(app), R.id.titleView));
        head.addView(withId(new ImageView(app), R.id.btnNextMonth));
        ViewFlipper flipper = withId(new ViewFlipper(app), R.id.calendarViewFlipper);
        flipper.addView(month(app, R.id.curMonthLayout));
        flipper.addView(month(app, R.id.nextMonthLayout));
        widget.addView(head);
        widget.addView(flipper);
        widget.onFinishInflate();

        widget.curCalendarView.nextMonth();
        widget.curCalendarView.nextMonth();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Calendar.getInstance().get(Calendar.MONTH), widget.curCalendarView.getMonth());
        assertEquals(widget.formatTitle(widget.curCalendarView.getYear(), widget.curCalendarView.getMonth()),
                widget.titleView.getText().toString());
    }

    @Test
    public void timeChangeStillReachesTheWidgetAfterItIsDetachedAndAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        CalendarWidget widget = (CalendarWidget) LayoutInflater.from(activity).inflate(R.layout.widget_dx_calendar, screen, false);
        screen.addView(widget);
        screen.removeView(widget);
        screen.addView(widget);

        widget.curCalendarView.nextMonth();
        widget.curCalendarView.nextMonth();
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Calendar.getInstance().get(Calendar.MONTH), widget.curCalendarView.getMonth());
    }

    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allSevenColumnsOfTheMonthFitTheWidgetOnA320dpScreen() {
        Application app = RuntimeEnvironment.getApplication();
        View widget = LayoutInflater.from(app).inflate(R.layout.widget_dx_calendar, null);
        // the 4x3 widget spans the home screen's width
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int exactly = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        widget.measure(exactly, exactly);
        widget.layout(0, 0, width, width);
        final float[] days = new float[2];
        widget.findViewById(R.id.calendarView).draw(new Canvas(Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                days[0]++;
                days[1] = Math.max(days[1], x + paint.measureText(text) / 2);
            }
        });
        assertEquals(42, (int) days[0]);
        assertTrue("the right edge of the last day: " + days[1], days[1] <= width);
    }

    private static FrameLayout month(Application app, int id) {
        FrameLayout layout = withId(new FrameLayout(app), id);
        layout.addView(withId(new CalendarView(app), R.id.calendarView));
        return layout;
    }

    private static <T extends android.view.View> T withId(T view, int id) {
        view.setId(id);
        return view;
    }
}
