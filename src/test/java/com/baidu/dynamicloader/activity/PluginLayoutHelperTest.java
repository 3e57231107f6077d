package com.baidu.dynamicloader.activity;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLClassLoader;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PluginLayoutHelperTest {

    @Test
    public void viewsBuiltWithTheHelperLoadThePluginsClassesAndHostResourcesWithoutAFile() {
        Context host = RuntimeEnvironment.getApplication();
        ClassLoader pluginLoader = new URLClassLoader(new URL[0], getClass().getClassLoader());
        PluginLayoutHelper helper = new PluginLayoutHelper(host, 0, "/no/such/plugin.jar", "demo", pluginLoader);
        View view = new View(helper);
        assertSame(pluginLoader, view.getContext().getClassLoader());
        assertSame(helper, LayoutInflater.from(helper).getContext());
        assertSame(host.getResources(), helper.getResources());
    }
}
