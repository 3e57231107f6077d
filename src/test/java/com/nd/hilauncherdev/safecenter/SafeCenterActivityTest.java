package com.nd.hilauncherdev.safecenter;

import static org.junit.Assert.assertEquals;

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
public class SafeCenterActivityTest {

    @Test
    public void withoutThePluginJarAsksForTheDownload() {
        SafeCenterActivity activity = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        assertEquals(activity.getString(R.string.safecenter_app_name), ((TextView) activity.findViewById(R.id.transfer_title)).getText().toString());
        assertEquals(activity.getString(R.string.plugin_transfer_desc1), ((TextView) activity.findViewById(R.id.transfer_desc)).getText().toString());
    }

    @Test
    public void withThePluginJarLoadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = BaseTransferActivity.getPluginDir(app);
        dir.mkdirs();
        new File(dir, "com.nd.hilauncherdev.myphone.safecenter.jar").createNewFile();
        SafeCenterActivity activity = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        assertEquals(app.getString(R.string.plugin_transfer_loading, "com.nd.hilauncherdev.myphone.safecenter"),
                ((TextView) activity.findViewById(R.id.transfer_desc)).getText().toString());
    }
}
