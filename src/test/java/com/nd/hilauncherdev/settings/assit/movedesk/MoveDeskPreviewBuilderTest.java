package com.nd.hilauncherdev.settings.assit.movedesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoveDeskPreviewBuilderTest {

    @Test
    public void thePreviewShowsThePagesItems() {
        MoveDeskItemPreActivity activity = Robolectric.buildActivity(MoveDeskItemPreActivity.class).setup().get();
        MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "intent", "itemType", "container", "screen",
                "cellX", "cellY", "spanX", "spanY", "iconType" });
        c.addRow(new Object[] { 1, "Notes", "#Intent;action=notes.OPEN;end", 1, -100, 0, 0, 0, 1, 1, 1 });
        c.addRow(new Object[] { 2, "Clock", null, 1012, -100, 0, 1, 1, 2, 2, 0 });
        c.addRow(new Object[] { 3, "Docked", "#Intent;action=dock.OPEN;end", 1, -101, 0, 2, 0, 1, 1, 1 });
        List page = new ArrayList();
        while (c.moveToNext()) page.add(MoveDeskItemData.fromCursor(c));
        FirstMoveTask source = new FirstMoveTask(activity);
        source.screens.put(0, page);
        activity.moveTask = source;
        activity.currentHome = new HomeItem("Other", "com.other.home", null);

        new MoveDeskStateListener(activity).onPreviewReady();
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);

        ViewGroup screen = (ViewGroup) activity.cellLayouts.get(0);
        assertEquals(2, screen.getChildCount()); // the dock's shortcut is not on the page
        assertTrue(screen.getChildAt(0) instanceof ImageView); // the widget's placeholder, added last, in front
        assertEquals("Notes", ((TextView) screen.getChildAt(1)).getText().toString());
    }
}
