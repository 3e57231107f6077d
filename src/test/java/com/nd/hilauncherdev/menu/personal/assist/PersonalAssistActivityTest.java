package com.nd.hilauncherdev.menu.personal.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalAssistActivityTest {
    @Test
    public void showsShopButtonWhenStorageIsMountedAndBackCloses() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalAssistActivity activity = Robolectric.setupActivity(PersonalAssistActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.assist_bg_left).getVisibility());

        HeaderView header = (HeaderView) activity.findViewById(R.id.assist_headerView);
        header.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidesShopButtonWithoutStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PersonalAssistActivity activity = Robolectric.setupActivity(PersonalAssistActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.assist_bg_left).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.assist_bg_right).getVisibility());
    }
}
