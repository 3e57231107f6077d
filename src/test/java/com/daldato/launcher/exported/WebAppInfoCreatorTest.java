package com.daldato.launcher.exported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.daldato.webui.webapp.WebAppInfo;
import com.daldato.webui.webapp.WebWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAppInfoCreatorTest {
    @Test
    public void webAppSurvivesAParcel() {
        WebAppInfo app = new WebAppInfo();
        app.packageName = "web.app";
        app.permissions.add("net");
        app.showAds = false;
        WebWidget widget = new WebWidget();
        widget.title = "clock";
        widget.zoom = true;
        app.widgets.add(widget);

        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WebAppInfo copy = (WebAppInfo) WebAppInfo.CREATOR.createFromParcel(parcel);

        assertEquals("web.app", copy.packageName);
        assertTrue(copy.permissions.contains("net"));
        assertFalse(copy.showAds);
        assertTrue(copy.bookmark);
        assertEquals("clock", copy.widgets.get(0).title);
        assertTrue(copy.widgets.get(0).zoom);
    }
}
