package com.nd.hilauncherdev.webconnect.versionupdate;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.readme.NewUserViewThree;
import com.nd.hilauncherdev.webconnect.versionupdate.view.VersionUpdateSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The screen after an update: the new-user page with the device's name, closed only through its own button. */
@RunWith(RobolectricTestRunner.class)
public class SoftUpdateActivityTest {

    @Test
    public void showsTheNewUserPageAndKeepsBackForItself() {
        SoftUpdateActivity activity = Robolectric.buildActivity(SoftUpdateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        VersionUpdateSlidingView sliding = (VersionUpdateSlidingView) activity.findViewById(R.id.version_update_sliding_view);
        NewUserViewThree page = (NewUserViewThree) ((android.view.ViewGroup) sliding.getChildAt(0)).getChildAt(0);
        TextView title = (TextView) page.findViewById(R.id.id_7f0703e9);
        assertTrue(title.getText().toString().contains(android.os.Build.MODEL));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
