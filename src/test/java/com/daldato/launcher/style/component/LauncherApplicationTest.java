package com.daldato.launcher.style.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.LauncherDatabase;
import com.daldato.launcher.exported.WidgetModel;
import com.nd.hilauncherdev.kitset.util.BackgroundWork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LauncherApplicationTest {

    @After
    public void tearDown() throws Exception {
        BackgroundWork.settle();
    }

    @Test
    public void theMainProcessSetsUpAndARemovedAppLeavesTheDesktop() {
        assertEquals(LauncherApplication.class, RuntimeEnvironment.application.getClass());
        assertNotNull(LauncherDatabase.getInstance());

        ItemInfo item = new ItemInfo();
        item.model = new WidgetModel();
        item.model.intent = new Intent().setComponent(new ComponentName("com.example.gone", "com.example.gone.Main"));
        item.container = "desktop";
        ItemDataManager.getInstance().addItems(item);

        RuntimeEnvironment.application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.gone")));
        ShadowLooper.idleMainLooper();
        assertNull(ItemDataManager.getInstance().findItem(item.id));
    }
}
