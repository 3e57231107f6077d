package com.nd.hilauncherdev.drawer.view.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchPopupTest {

    @Test
    public void pickedGuessGoesToTheListenerAndSpeakingAgainAsksTheRecognizer() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        VoiceSearchPopup popup = new VoiceSearchPopup(activity);
        final StringBuilder picked = new StringBuilder();
        popup.setOnItemSelectListener(new VoiceSearchPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, CharSequence text) {
                picked.append(text);
            }
        });
        popup.setOnVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceSearchPopup.startVoiceRecognition(activity, 7);
            }
        });

        popup.show(anchor, Arrays.asList("weather", "whether"));
        assertTrue(popup.isShowing());
        LinearLayout content = (LinearLayout) popup.getContentView();
        ListView list = (ListView) content.getChildAt(0);
        list.performItemClick(null, 1, 1);
        assertEquals("whether", picked.toString());

        content.getChildAt(1).performClick();
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
    }
}
