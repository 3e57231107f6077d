package com.nd.hilauncherdev.drawer.t9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class T9KeyboardTest {

    @Test
    public void keysSitInPhoneOrderAndReportTheirCodes() {
        T9Keyboard keyboard = new T9Keyboard(RuntimeEnvironment.getApplication(), null);
        final List<Integer> clicks = new ArrayList<Integer>();
        keyboard.setKeyListener(new T9Keyboard.KeyListener() {
            public void onKeyClick(int keyCode) {
                clicks.add(keyCode);
            }

            public boolean onKeyLongClick(int keyCode) {
                return keyCode == 12;
            }
        });
        assertEquals(12, keyboard.getChildCount());
        assertEquals("11", keyboard.getChildAt(9).getTag());
        assertEquals("0", keyboard.getChildAt(10).getTag());
        View two = keyboard.findViewWithTag("2");
        two.performClick();
        keyboard.findViewWithTag("12").performClick();
        assertEquals(2, (int) clicks.get(0));
        assertEquals(12, (int) clicks.get(1));
        assertTrue(keyboard.findViewWithTag("12").performLongClick());
        assertFalse(two.performLongClick());
    }
}
