package com.nd.hilauncherdev.theme.iconreplace;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.daldato.dxhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IconReplaceActivityTest {

    @Test
    public void theItemsNameIsShownAndTheDefaultThemeIsOfferedFirst() {
        Intent target = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.cam", "com.example.cam.Main"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconReplaceActivity.class)
                .putExtra("intent", target).putExtra("name", "Camera").putExtra("itemType", 0);

        IconReplaceActivity activity = Robolectric.buildActivity(IconReplaceActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Camera", ((TextView) activity.findViewById(R.id.icon_name)).getText().toString());
        assertEquals("0", activity.themeAdapter.getThemeItem(0).id);
    }
}
