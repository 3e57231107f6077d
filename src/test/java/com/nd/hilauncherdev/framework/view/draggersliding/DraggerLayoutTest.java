package com.nd.hilauncherdev.framework.view.draggersliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DraggerLayoutTest {

    /** After the first icon is taken out, the others move up a cell and slide there; the dragged one does not. */
    @Test
    public void iconsThatMovedSlideToTheirNewCells() {
        DraggerLayout page = new DraggerLayout(RuntimeEnvironment.getApplication(),
                new GridLayoutConfig(50, 50, 2, 2, new ArrayList()));
        View[] icons = new View[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new View(page.getContext());
            page.addView(icons[i]);
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 150, 150);
        int firstLeft = icons[0].getLeft();

        page.removeView(icons[0]);
        page.relayoutWithAnim(icons[2], icons[1], true, 200);

        assertEquals(firstLeft, icons[1].getLeft());
        assertNull(icons[1].getAnimation());
        assertNotNull(icons[2].getAnimation());
    }
}
