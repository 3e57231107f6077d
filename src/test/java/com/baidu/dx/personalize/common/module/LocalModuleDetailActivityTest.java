package com.baidu.dx.personalize.common.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalModuleDetailActivityTest {

    private static Intent detail(String id) {
        return new Intent().putExtra("moduleId", id).putExtra("moduleKey", "widget@lockscreen");
    }

    @After
    public void removeTheModule() {
        new File(LauncherPaths.MODULE_DIR + "widget/lockscreen/Night_Sky").delete();
    }

    @Test
    public void showsAnInstalledModuleAndClosesForAnUnknownOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(LauncherPaths.MODULE_DIR + "widget/lockscreen/Night_Sky").mkdirs()
                || new File(LauncherPaths.MODULE_DIR + "widget/lockscreen/Night_Sky").isDirectory());

        LocalModuleDetailActivity shown = Robolectric.buildActivity(LocalModuleDetailActivity.class, detail("Night Sky")).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("Night Sky", ((TextView) shown.findViewById(R.id.local_module_detail_title)).getText().toString());

        LocalModuleDetailActivity unknown = Robolectric.buildActivity(LocalModuleDetailActivity.class, detail("Nothing")).setup().get();
        assertTrue(unknown.isFinishing());
    }
}
