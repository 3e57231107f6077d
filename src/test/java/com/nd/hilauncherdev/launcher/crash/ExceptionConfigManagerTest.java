package com.nd.hilauncherdev.launcher.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionConfigManagerTest {

    private static final String RULES = "{\"version\":7,\"items\":[{\"key\":\"NullPointerException\",\"key2\":\"Launcher\","
            + "\"action\":1,\"content\":\"Please update\",\"startcode\":0,\"endcode\":2000000000,\"firmware\":0,\"machines\":\"\"}]}";

    @Test
    public void aDownloadedRuleClassifiesTheCrashesThatHoldBothKeys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LauncherInitializer.init(context, null);
        ExceptionConfigManager.saveConfig(URLEncoder.encode(RULES, "UTF-8"));
        ExceptionConfigManager manager = ExceptionConfigManager.getInstance();
        manager.loadRules(context);

        ExceptionRule rule = manager.findRule(context, "java.lang.NullPointerException\n\tat com.nd.Launcher.onCreate");
        assertEquals(1, rule.action);
        assertEquals("Please update", rule.content);
        assertEquals(7, ConfigPreferences.getInstance().getExceptionConfigVersion());
        assertNull(manager.findRule(context, "java.lang.NullPointerException\n\tat com.nd.Workspace.onDraw"));
    }
}
