package com.nd.hilauncherdev.myphone.myfont.activity;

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
public class FontMainActivityTest {

    @Test
    public void theInstalledFontPluginOpensAtItsEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.copy(Paths.get("stubs/plugins/com.nd.hilauncherdev.myphone.myfont.jar"), Paths.get(DeviceType.MYPHONE_TYPE.getPath(app) + "com.nd.hilauncherdev.myphone.myfont.jar"));

        Robolectric.buildActivity(FontMainActivity.class).setup();

        assertEquals("com.nd.hilauncherdev.myphone.myfont.FontPluginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
