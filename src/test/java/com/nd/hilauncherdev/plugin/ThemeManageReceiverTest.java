package com.nd.hilauncherdev.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManageReceiverTest {
    @Test
    public void theThemeListIsWrittenWhereAskedAndAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeRepository.addTheme("blue_sea", "Blue sea", "blue_sea/");
        File out = new File(app.getCacheDir(), "themes.xml");
        shadowOf(app).clearBroadcastIntents();

        app.sendBroadcast(new Intent("com.daldato.dxhome.manage_theme2").setPackage(app.getPackageName())
                .putExtra("type", 5).putExtra("path", out.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && answers(app).isEmpty(); i++) {
            Thread.sleep(30);
        }

        String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<theme id=\"blue_sea\" name=\"Blue sea\" />"));
        Intent answer = answers(app).get(0);
        assertEquals(5, answer.getIntExtra("type", 0));
        assertEquals(1, answer.getIntExtra("result", 0));
    }

    @Test
    public void aDeleteRequestWithoutAThemeIdIsAnsweredAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearBroadcastIntents();

        app.sendBroadcast(new Intent("com.daldato.dxhome.manage_theme2").setPackage(app.getPackageName())
                .putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && answers(app).isEmpty(); i++) {
            Thread.sleep(30);
        }

        assertEquals(1, answers(app).size());
        assertEquals(2, answers(app).get(0).getIntExtra("type", 0));
        assertEquals(0, answers(app).get(0).getIntExtra("result", -1));
    }

    private static List<Intent> answers(Application app) {
        List<Intent> all = new java.util.ArrayList<Intent>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.daldato.dxhome.manage_theme2_result".equals(i.getAction())) {
                all.add(i);
            }
        }
        return all;
    }
}
