package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.kitset.util.BackgroundWork;
import com.nd.hilauncherdev.launcher.info.SpecialItemInfo;
import com.nd.hilauncherdev.widget.cleaner.CleanerWidget1x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher's own 1x1 widgets of the default layout (itemType 10000) are drawn by the layout they name. */
@RunWith(RobolectricTestRunner.class)
public class SpecialItemViewTest {

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void defaultCleanerWidgetIsInflatedFromItsLayout() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();

        View cleaner = find(controller.get().workspace, CleanerWidget1x1.class);

        assertNotNull(cleaner);
        assertEquals("widget_cleaner_1x1", ((SpecialItemInfo) cleaner.getTag()).layoutName);
        // the home screen's background start steps post back to the main thread: let them land here
        BackgroundWork.settle();
        controller.pause().stop().destroy();
    }
}
