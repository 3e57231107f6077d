package com.nd.hilauncherdev.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.SerializableAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The pinyin app chooser: a tapped app is checked and handed back; the limit refuses more. */
@RunWith(RobolectricTestRunner.class)
public class AppChooserListActivityTest {

    private static AppChooserListActivity open(int limit) {
        Intent intent = new Intent().putExtra("limit", limit)
                .putExtra("filter", new ArrayList<SerializableAppInfo>());
        AppChooserListActivity activity = Robolectric.buildActivity(AppChooserListActivity.class, intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aCheckedAppIsHandedBack() {
        AppChooserListActivity activity = open(1);
        ListView list = activity.getListView();
        list.getChildAt(0).performClick();
        assertEquals(1, activity.adapter.getSelected().size());

        activity.findViewById(R.id.tv_complate).performClick();
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        List<?> apps = (List<?>) result.getSerializableExtra("result");
        assertEquals(1, apps.size());
    }

    @Test
    public void opensWithoutExtras() {
        AppChooserListActivity activity = Robolectric.buildActivity(AppChooserListActivity.class, new Intent())
                .setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getListView().getAdapter().getCount() > 0);
    }

    @Test
    public void theLimitRefusesAnotherApp() {
        AppChooserListActivity activity = open(0);
        activity.getListView().getChildAt(0).performClick();
        assertEquals(0, activity.adapter.getSelected().size());
        assertEquals("No more apps can be chosen", ShadowToast.getTextOfLatestToast());
    }
}
