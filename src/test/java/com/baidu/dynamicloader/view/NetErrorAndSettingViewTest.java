package com.baidu.dynamicloader.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NetErrorAndSettingViewTest {
    @Test
    public void errorButtonOpensWifiSettings() {
        Application app = RuntimeEnvironment.getApplication();
        NetErrorAndSettingView view = new NetErrorAndSettingView(app);
        Button error = (Button) view.findViewById(R.id.plugin_err_btn);
        assertEquals(app.getString(R.string.plugin_net_break_btn), error.getText().toString());
        error.performClick();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.WIFI_SETTINGS", started.getAction());
        // a literal id of the first commit keeps its resource
        assertEquals("drawable", app.getResources().getResourceTypeName(2130837680));
    }

    @Test
    public void anEmptyListShowsItsMessageWithoutTheNetworkButton() {
        Application app = RuntimeEnvironment.getApplication();
        NetErrorAndSettingView view = new NetErrorAndSettingView(app);

        view.showNoData("Nothing here yet");

        assertEquals("Nothing here yet", view.messageView.getText().toString());
        assertEquals(View.VISIBLE, view.messageView.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.plugin_err_btn).getVisibility());
        view.showError("No network");
        assertEquals(View.VISIBLE, view.findViewById(R.id.plugin_err_btn).getVisibility());
    }
}
