package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2NoResponsibilityActivityTest {
    @Test
    public void showsDownloadAddressAndBackCloses() {
        Intent intent = new Intent().putExtra("downloadUrl", "http://127.0.0.1/t.apt");
        ThemeShopV2NoResponsibilityActivity activity = Robolectric
                .buildActivity(ThemeShopV2NoResponsibilityActivity.class, intent).setup().get();
        TextView url = (TextView) activity.findViewById(R.id.txtThemeDownUrl);
        assertEquals("http://127.0.0.1/t.apt", url.getText().toString());
        activity.findViewById(R.id.backImage).performClick();
        assertTrue(activity.isFinishing());
    }
}
