package com.solrovia.wifimaster.lib.connect.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.wifimaster.lib.R;
import com.solrovia.wifimaster.lib.connect.model.WifiConnectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void savedNetworkShowsDetailsAndForgetReturnsItem() {
        WifiConnectItem item = new WifiConnectItem("HomeNet", "00:11:22:33:44:55", 3, 1, 2, 80);
        Intent intent = new Intent().putExtra("CONNECT_ITEM", item);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity a = c.get();

        assertEquals("WPA/WPA2 PSK", ((TextView) a.findViewById(R.id.encryptWayTV)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) a.findViewById(R.id.macAddressTV)).getText().toString());
        assertEquals("Signal 80%", ((TextView) a.findViewById(R.id.wifiSignalTV)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewPasswordLayout).getVisibility());
        Button left = (Button) a.findViewById(R.id.detailLeftBtn);
        assertEquals("Forget", left.getText().toString());

        left.performClick();
        ShadowActivity shadow = Shadows.shadowOf(a);
        assertEquals(12, shadow.getResultCode());
        assertEquals(item.getKey(), ((WifiConnectItem) shadow.getResultIntent().getSerializableExtra("CONNECT_ITEM")).getKey());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutItemTheScreenCancels() {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, new Intent()).setup().get();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }
}
