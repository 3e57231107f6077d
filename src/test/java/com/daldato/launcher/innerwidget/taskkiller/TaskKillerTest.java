package com.daldato.launcher.innerwidget.taskkiller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {

    @Test
    public void theButtonShowsTheShareOfMemoryInUse() throws Exception {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
        TaskKiller killer = (TaskKiller) TaskKiller.fromXML(RuntimeEnvironment.getApplication());
        Button button = (Button) killer.findViewById(R.id.taskkiller_buttonview);
        for (int i = 0; i < 250 && !button.getText().toString().endsWith("%"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = button.getText().toString();
        assertTrue(shown, shown.matches("\\d{1,3}%"));
    }
}
