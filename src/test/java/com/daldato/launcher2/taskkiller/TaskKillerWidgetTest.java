package com.daldato.launcher2.taskkiller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerWidgetTest {

    @Test
    public void theLabelShowsTheMemoryInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // launcher2's icon helpers read its application; an earlier version's, so none runs here.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new com.daldato.launcher2.LauncherApplication(), app);

        TaskKillerWidget widget = new TaskKillerWidget(app);
        TextView label = (TextView) widget.findViewById(R.id.disp_label);

        for (int i = 0; i < 100 && label.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(label.getText().toString(), label.getText().toString().matches("\\d+%"));
    }

    @Test
    public void aTapClearsTheMemoryAndSaysHowMuch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new com.daldato.launcher2.LauncherApplication(), app);
        TaskKillerWidget widget = new TaskKillerWidget(app);

        widget.findViewById(R.id.disp_label).performClick();

        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());
    }
}
