package com.baidu.dynamicloader.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.baidu.dynamicloader.plugin.PluginFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static PluginInfo record(String label, int newest) {
        PluginInfo info = new PluginInfo();
        info.setLabel(label);
        info.setCount(newest);
        return info;
    }

    @Before
    public void forgetTheCheckerOfEarlierTests() throws Exception {
        Field instance = UpdateChecker.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void onlyPluginsNewerThanTheInstalledOnesAreUpdates() {
        Context context = RuntimeEnvironment.getApplication();
        PluginFileUtil.saveVersionRecord(context, "nav", "5_abc");
        PluginInfo nav = record("nav", 5);
        PluginInfo browser = record("browser", 2);

        List<PluginInfo> updates = UpdateChecker.getInstance(context).checkUpdates(Arrays.asList(nav, browser));

        assertEquals(Arrays.asList(browser), updates);
        assertSame(nav, UpdateChecker.getInstance(context).getPluginInfo("nav"));
    }

    @Test
    public void atTheLauncherStartAPluginInstalledSinceDropsItsRecord() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateChecker.getInstance(context).checkUpdates(Arrays.asList(record("nav", 5), record("browser", 2)));
        PluginFileUtil.saveVersionRecord(context, "nav", "5_abc");

        UpdateChecker.create(context).onLauncherStart(context);

        assertNull(UpdateChecker.getInstance(context).getPluginInfo("nav"));
        assertEquals(2, UpdateChecker.getInstance(context).getPluginInfo("browser").getCount());
    }
}
