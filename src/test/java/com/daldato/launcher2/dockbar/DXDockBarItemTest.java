package com.daldato.launcher2.dockbar;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DXDockBarItemTest {

    @Test
    public void theBadgeShowsACountAndHidesForNone() {
        DXDockBarItem item = (DXDockBarItem) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dx_dock_bar_item, null);

        item.setBadgeText("3");
        assertEquals(View.VISIBLE, item.badge.getVisibility());
        assertEquals("3", item.badge.getText().toString());
        item.setBadgeText("0");
        assertEquals(View.GONE, item.badge.getVisibility());
    }
}
