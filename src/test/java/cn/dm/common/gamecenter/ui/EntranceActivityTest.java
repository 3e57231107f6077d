package cn.dm.common.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {
    private static final String MAIN = "cn.dm.common.gamecenter.ui.MainActivity";

    /** Opens the entrance and lets its load, which answers on the UI thread from a worker, finish. */
    private static View openIcon() throws InterruptedException {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        return activity.findViewById(R.id.entrance_ll_icon);
    }

    @Test
    public void theIconOpensTheGameCentreWhenItIsThere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), MAIN));
        View icon = openIcon();
        assertTrue(icon.isEnabled());

        icon.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAIN, started.getComponent().getClassName());
    }

    @Test
    public void withoutTheGameCentreTheIconIsDisabledAndAClickOnlyTellsSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeActivity(new ComponentName(RuntimeEnvironment.getApplication(), MAIN));
        View icon = openIcon();
        assertFalse(icon.isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        icon.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gamecenter_entrance_unavailable),
                ShadowToast.getTextOfLatestToast());
    }
}
