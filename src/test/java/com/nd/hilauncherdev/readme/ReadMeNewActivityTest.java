package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadMeNewActivityTest {

    @Test
    public void theGuideLeavesOnlyOnASecondBack() {
        ActivityController<ReadMeNewActivity> controller = Robolectric.buildActivity(ReadMeNewActivity.class).setup();
        ReadMeNewActivity guide = controller.get();

        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
