package com.nd.hilauncherdev.launcher.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a dragged item lands on a screen: the grid cell under the finger, if it is free. */
@RunWith(RobolectricTestRunner.class)
public class CellLayoutDropTest {

    private CellLayout layout;
    private View taken;

    @Before
    public void setUp() {
        layout = new CellLayout(RuntimeEnvironment.getApplication());
        taken = new View(RuntimeEnvironment.getApplication());
        taken.setLayoutParams(new CellLayout.LayoutParams(1, 0, 1, 1));
        layout.addView(taken);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
    }

    @Test
    public void freeCellUnderThePoint() {
        assertArrayEquals(new int[]{2, 3}, layout.findDropCell(250, 350, 1, 1, null));
    }

    @Test
    public void takenCellRefusesUnlessItIsTheMovedView() {
        assertNull(layout.findDropCell(150, 50, 1, 1, null));
        assertArrayEquals(new int[]{1, 0}, layout.findDropCell(150, 50, 1, 1, taken));
    }

    @Test
    public void wideItemsStayInsideTheGrid() {
        assertArrayEquals(new int[]{2, 2}, layout.findDropCell(390, 390, 2, 2, null));
        assertArrayEquals(new int[]{0, 3}, layout.findDropCell(-50, 900, 1, 1, null));
    }

    @Test
    public void theGridFollowsTheScreenSetting() {
        IconLayoutManager.getInstance().setScreenSize(new int[]{5, 5});
        CellLayout grid = new CellLayout(RuntimeEnvironment.getApplication());
        grid.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 500, 500);
        IconLayoutManager.getInstance().setScreenSize(new int[]{4, 4});
        assertArrayEquals(new int[]{4, 4}, grid.findDropCell(450, 450, 1, 1, null));
    }
}
