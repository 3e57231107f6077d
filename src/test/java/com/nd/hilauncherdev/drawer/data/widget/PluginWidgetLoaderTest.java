package com.nd.hilauncherdev.drawer.data.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginWidgetLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPluginFileOfTheExtensionIsOneWidgetEntry() throws Exception {
        File jar = folder.newFile("weather.jar");
        folder.newFile("notes.txt");
        folder.newFolder("cache.jar");

        List items = PluginWidgetLoader.loadPluginWidgets(folder.getRoot().getPath(), RuntimeEnvironment.getApplication(), "jar");

        assertEquals(1, items.size());
        DrawerWidgetInfo item = (DrawerWidgetInfo) items.get(0);
        assertEquals("weather", item.getTitle());
        assertEquals(jar.getAbsolutePath(), item.getClassName());
        assertEquals(DrawerWidgetInfo.TYPE_LAUNCHER, item.getItemType());
    }

    @Test
    public void missingFolderGivesNoEntries() {
        assertEquals(0, PluginWidgetLoader.loadPluginWidgets("/no/such/folder", RuntimeEnvironment.getApplication(), "jar").size());
    }
}
