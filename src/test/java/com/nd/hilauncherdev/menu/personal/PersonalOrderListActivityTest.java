package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.nd.hilauncherdev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalOrderListActivityTest {
    @Test
    public void signedOutUserSeesNoOrdersAndBackCloses() throws Exception {
        PersonalOrderListActivity activity = Robolectric.setupActivity(PersonalOrderListActivity.class);
        for (int i = 0; i < 100 && activity.orders == null; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
