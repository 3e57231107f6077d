package com.daldato.launcher.view.container.allapps;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DXScrollAlphaBetViewTest {

    static class RecordingList extends ListView {
        int selected = -1;

        RecordingList(Application app) {
            super(app);
        }

        @Override
        public void setSelection(int position) {
            selected = position;
        }
    }

    @Test
    public void touchingALetterScrollsToItsRowAndHintsTheLetter() {
        Application app = RuntimeEnvironment.getApplication();
        DXScrollAlphaBetView index = new DXScrollAlphaBetView(app);
        RecordingList list = new RecordingList(app);
        TextView hint = new TextView(app);
        index.configure(false, true, false); // starred, #, A..Z: 28 entries
        index.bind(list, hint);
        // starred 3 apps, # none, A 6 apps, B 5 apps; 4 apps a row: rows start at 0, 3, 7, 9, 13
        index.setSections(new int[] {0, 3, 3, 9}, new int[] {3, 0, 6, 5}, true);
        index.layout(0, 0, 20, 280);

        long now = SystemClock.uptimeMillis();
        index.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 35, 0)); // entry 3: B
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.selected);
        assertEquals("B", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, hint.getVisibility());
    }
}
