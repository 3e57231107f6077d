package com.daldato.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.wallpaper.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DXHotActivityTest {

    @Test
    public void opensTheHotPageUnderItsTopBarAndRecordsTheFirstStart() {
        DXHotActivity activity = Robolectric.buildActivity(DXHotActivity.class).setup().get();

        assertNotNull(activity.getWebFragment().getWebView());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.errorbar).getVisibility());
        assertFalse(PrefUtils.getBoolean(activity, "pref_first_start", true));
    }
}
