package com.nd.hilauncherdev.widget.shop.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.widget.shop.model.ShopWidgetItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetShopDownloadItemViewTest {

    private static Intent state(String pkg, int state, int progress) {
        return new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE").putExtra("identification", pkg)
                .putExtra("state", state).putExtra("progress", progress);
    }

    @Test
    public void showsProgressOfItsOwnDownloadOnly() {
        Context context = RuntimeEnvironment.getApplication();
        WidgetShopDownloadItemView row = new WidgetShopDownloadItemView(context, null);
        TextView status = new TextView(context);
        status.setId(R.id.widget_shop_download_item_status);
        row.addView(status);
        row.onFinishInflate();
        row.setTag(R.id.tag_data, new ShopWidgetItem("com.example.weather"));

        row.handleDownloadState(state("com.example.weather", 0, 40));
        assertEquals("40%", status.getText().toString());
        row.handleDownloadState(state("com.example.other", 0, 70));
        assertEquals("40%", status.getText().toString());
    }
}
