package com.daldato.launcher.customicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.daldato.launcher.exported.CustomIconHelper;
import com.daldato.launcher.exported.DrawerSettings;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeAppLabelSizeActivityTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    private static ViewGroup open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAppLabelSizeActivity.class).putExtra("extra_from", "drawer");
        ChangeAppLabelSizeActivity activity = Robolectric.buildActivity(ChangeAppLabelSizeActivity.class, intent).setup().get();
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void okKeepsTheSizeAsCustomAndDefaultGoesBack() {
        ViewGroup root = (ViewGroup) open().getChildAt(0);
        ((SeekBar) root.getChildAt(1)).setProgress(6);
        root.getChildAt(2).performClick();
        assertTrue(DrawerSettings.isCustomLabelSize());
        assertEquals(14, CustomIconHelper.prefs("drawer").getInt("title_text_size", 0));

        root = (ViewGroup) open().getChildAt(0);
        root.getChildAt(3).performClick();
        assertFalse(DrawerSettings.isCustomLabelSize());
        assertFalse(CustomIconHelper.prefs("drawer").contains("title_text_size"));
    }
}
