package com.nd.hilauncherdev.myphone.myfont.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.myphone.common.BaseTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontMainActivityTest {

    @Test
    public void fontScreenLoadsThePluginWhenItsJarIsThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = BaseTransferActivity.getPluginDir(app);
        dir.mkdirs();
        assertTrue(new File(dir, "com.nd.hilauncherdev.myphone.myfont.jar").createNewFile());

        FontMainActivity activity = Robolectric.buildActivity(FontMainActivity.class).setup().get();

        assertEquals("Fonts", ((TextView) activity.findViewById(R.id.transfer_title)).getText().toString());
        assertEquals(activity.getString(R.string.plugin_transfer_loading, "com.nd.hilauncherdev.myphone.myfont"),
                ((TextView) activity.findViewById(R.id.transfer_desc)).getText().toString());
    }
}
