package com.market.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.os.Message;

import com.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketUpdateManagerTest {

    @Test
    public void updateAnswerOffersTheMarketWithTheSavedTraffic() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppConfig.getInstance().init(activity, "chl", "rec");
        MarketUpdateManager manager = new MarketUpdateManager();

        UpdateParser parser = new UpdateParser();
        parser.parse("{\"apksize\": 4194304, \"patchsize\": 1048576}");
        Message msg = Message.obtain();
        msg.what = MarketUpdateManager.MSG_CHECK_UPTATE;
        msg.obj = parser.getUpdateInfo();
        new MarketUpdateManager.MarketMessageHandler(manager).handleMessage(msg);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装安卓市场，预计为您节省3MB流量，提高升级速度",
                Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void unreadableAnswerGivesNoUpdate() {
        UpdateParser parser = new UpdateParser();
        parser.parse("<html>busy</html>");
        assertNull(parser.getUpdateInfo());
    }
}
