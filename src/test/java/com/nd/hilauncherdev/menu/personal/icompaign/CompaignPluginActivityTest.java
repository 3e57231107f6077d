package com.nd.hilauncherdev.menu.personal.icompaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.baidu.dynamicloader.b.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CompaignPluginActivityTest {

    @Test
    public void theInstalledCampaignPluginOpensAtItsEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.copy(Paths.get("stubs/plugins/com.nd.hilauncherdev.compaign.jar"), Paths.get(DeviceType.MYPHONE_TYPE.getPath(app) + "com.nd.hilauncherdev.compaign.jar"));

        Robolectric.buildActivity(CompaignPluginActivity.class).setup();

        assertEquals("com.nd.hilauncherdev.compaign.CompaignActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
