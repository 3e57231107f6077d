package com.nd.hilauncherdev.menu.topmenu.campaign;

import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CampaignUrlBuilderTest {
    @Test
    public void encodesModelSpacesAndSignsTheQuery() {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Galaxy Nexus");
        String query = CampaignUrlBuilder.buildUrl(RuntimeEnvironment.getApplication());
        assertTrue(query, query.startsWith("Mt=4&Pid=106&Sdktype=2&Cuid="));
        assertTrue(query, query.contains("&SupPhone=Galaxy%20Nexus&sessionid=non&"));
        assertTrue(query, query.matches(".*&Checkcode=[0-9a-f]{32}&Sdktype=[23]$"));
    }
}
