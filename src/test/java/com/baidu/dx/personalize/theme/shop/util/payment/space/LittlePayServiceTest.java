package com.baidu.dx.personalize.theme.shop.util.payment.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LittlePayServiceTest {

    private Intent pay(Application app, String themeId) throws Exception {
        Intent intent = new Intent(app, LittlePayService.class);
        intent.putExtra("ndaction", "http://theme-cn.example/down.ashx?id=" + themeId);
        intent.putExtra("id", themeId);
        intent.putExtra("name", "Blue");
        Robolectric.buildService(LittlePayService.class, intent).create().startCommand(0, 1);
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void paidThemeStartsItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PaymentStandIn.markBought("t42", "http://127.0.0.1/t42.apt");
        Intent started = pay(app, "t42");
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/t42.apt", started.getStringExtra("url"));
        assertEquals("t42", started.getStringExtra("id"));
    }

    @Test
    public void unpaidThemeStaysLocked() throws Exception {
        assertNull(pay(RuntimeEnvironment.getApplication(), "t43"));
    }
}
