package com.nd.hilauncherdev.menu.personal.icompaign;

import static org.junit.Assert.assertEquals;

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
public class CompaignPluginActivityTest {

    @Test
    public void anInstalledCampaignPluginIsLoaded() throws Exception {
        File dir = BaseTransferActivity.getPluginDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        new File(dir, "com.nd.hilauncherdev.compaign.jar").createNewFile();

        CompaignPluginActivity activity = Robolectric.setupActivity(CompaignPluginActivity.class);

        assertEquals(activity.getString(R.string.plugin_transfer_loading, "com.nd.hilauncherdev.compaign"),
                ((TextView) activity.findViewById(R.id.transfer_desc)).getText().toString());
    }
}
