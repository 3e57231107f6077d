package com.daldato.pandora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldato.pandora.PandoraLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PandoraHubTest {

    @Test
    public void loadsAnApkResourcesOnlyAndUnloadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        PandoraLibrary.initialize(context, false);
        PandoraHub hub = PandoraHub.peekInstance();
        String apk = new File("target/resources.ap_").getAbsolutePath();

        assertTrue(hub.syncLoadApk(apk, 65539));
        ApkInfo info = hub.getApkInfoByPath(apk);
        assertEquals("com.daldato.dxhome", info.pkgInfo.packageName);
        assertEquals(ApkInfo.LOAD_MODE_RESOURCE_ONLY, info.loadMode);

        hub.unloadApk(apk);
        assertNull(hub.getApkInfoByPath(apk));
    }

    @Test
    public void loadedApksContextKeepsItsFilesApartFromTheHost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PandoraLibrary.initialize(context, false);
        String apk = new File("target/resources.ap_").getAbsolutePath();
        PandoraHub.peekInstance().syncLoadApk(apk, 3);

        PandoraContext apkContext = new PandoraContext(PandoraHub.peekInstance().getApkInfoByPath(apk));

        assertTrue(apkContext.getFilesDir().getPath().endsWith("/files/pandora/com.daldato.dxhome"));
        assertTrue(apkContext.createPackageContext("com.daldato.dxhome", 0) == apkContext);
    }

    @Test
    public void fileThatIsNoApkIsNotLoaded() throws Exception {
        PandoraLibrary.initialize(RuntimeEnvironment.getApplication(), false);
        File bad = File.createTempFile("bad", ".apk");
        FileOutputStream out = new FileOutputStream(bad);
        out.write(new byte[]{1, 2, 3});
        out.close();

        assertFalse(PandoraHub.peekInstance().syncLoadApk(bad.getAbsolutePath(), 3));
    }
}
