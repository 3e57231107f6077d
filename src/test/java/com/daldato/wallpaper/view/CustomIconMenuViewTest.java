package com.daldato.wallpaper.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomIconMenuViewTest {

    @Test
    public void fiveItemsFillTheLastRowAndAClickRunsTheItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout host = new FrameLayout(activity);
        Menu menu = new PopupMenu(activity, host).getMenu();
        final int[] clicked = {0};
        for (int i = 1; i <= 5; i++) {
            menu.add(0, i, i, "Item " + i).setOnMenuItemClickListener(item -> {
                clicked[0] = item.getItemId();
                return true;
            });
        }
        CustomIconMenuView view = new CustomIconMenuView(activity);
        view.setMenu(menu);
        view.buildMenu();

        LinearLayout grid = (LinearLayout) view.getChildAt(1);
        LinearLayout firstRow = (LinearLayout) grid.getChildAt(0);
        LinearLayout lastRow = (LinearLayout) grid.getChildAt(2);
        assertEquals(2, countCells(firstRow));
        assertEquals(3, countCells(lastRow));
        assertEquals("Item 3", ((TextView) lastRow.getChildAt(0)).getText().toString());

        lastRow.getChildAt(0).performClick();
        assertEquals(3, clicked[0]);
    }

    @Test
    public void nineItemsFillBothRowsOfFour() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Menu menu = new PopupMenu(activity, new FrameLayout(activity)).getMenu();
        for (int i = 1; i <= 9; i++) {
            menu.add(0, i, i, "Item " + i);
        }
        CustomIconMenuView view = new CustomIconMenuView(activity);
        view.setMenu(menu);
        view.buildMenu();

        LinearLayout grid = (LinearLayout) view.getChildAt(1);
        assertEquals(4, countCells((LinearLayout) grid.getChildAt(0)));
        assertEquals(4, countCells((LinearLayout) grid.getChildAt(2)));
        assertEquals("Item 1", ((TextView) ((LinearLayout) grid.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    private static int countCells(LinearLayout row) {
        int cells = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                cells++;
            }
        }
        return cells;
    }
}
