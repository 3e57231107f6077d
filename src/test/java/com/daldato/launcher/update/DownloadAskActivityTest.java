package com.daldato.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.UpdateHelper;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadAskActivityTest {

    @Test
    public void declinedForGoodTheVersionIsNotAskedAboutAgain() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        UpdateHelper.setUpdateInfo(60, "6.0", "Faster", 0, "2.00M");
        ActivityController<DownloadAskActivity> screen = Robolectric.buildActivity(DownloadAskActivity.class).setup();
        DownloadAskActivity activity = screen.get();
        CheckBox doNotAsk = (CheckBox) activity.findViewById(R.id.do_not_ask_again_check);
        assertEquals(View.VISIBLE, doNotAsk.getVisibility());

        doNotAsk.setChecked(true);
        activity.findViewById(R.id.cancel).performClick();

        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        assertFalse(UpdateHelper.tryShowUpdateDialog(RuntimeEnvironment.getApplication()));
    }
}
