package com.daldato.launcher.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ResultTypeParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity open(String scanned) {
        Intent start = new Intent().putExtra("result", scanned);
        return Robolectric.buildActivity(ResultActivity.class, start).setup().get();
    }

    @Test
    public void aScannedWebAddressOpensInTheBrowser() {
        ResultActivity activity = open("www.example.com/page");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com/page", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainTextIsShownOnTheResultScreen() {
        ResultActivity activity = open("hello there");
        assertEquals("hello there", ((TextView) activity.findViewById(R.id.qrcode_result_text)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anSmsCodeWritesTheMessageToTheNumber() {
        Intent opened = shadowOf(open("SMSTO:12345:see you")).getNextStartedActivity();
        assertEquals("smsto:12345", opened.getDataString());
        assertEquals("see you", opened.getStringExtra("sms_body"));
    }

    @Test
    public void contentKindsAreToldApart() {
        assertEquals(ResultTypeParser.EMPTY, ResultTypeParser.getType("  "));
        assertEquals(ResultTypeParser.EMAIL_ONLY_ADDRESS, ResultTypeParser.getType("someone@example.com"));
        assertEquals(ResultTypeParser.EMAIL_WITH_CONTENT, ResultTypeParser.getType("MATMSG:TO:a@b.cn;SUB:hi;;"));
        assertEquals(ResultTypeParser.WECHAT, ResultTypeParser.getType("http://weixin.qq.com/r/abc"));
        assertEquals(ResultTypeParser.TELEPHONE, ResultTypeParser.getType("tel:10086"));
        assertEquals(ResultTypeParser.CONTACTS_MECARD, ResultTypeParser.getType("MECARD:N:Li;TEL:1;;"));
    }
}
