package com.daldato.launcher2.drawer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DXScrollAlphaBetViewTest {

    @Test
    public void jumpingToALetterShowsItsHintForTwoSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        DXScrollAlphaBetView strip = new DXScrollAlphaBetView(context);
        TextView hint = new TextView(context);
        hint.setVisibility(View.GONE);
        strip.setViews(new ListView(context), hint);

        strip.jumpToLetter("Mail");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("M", hint.getText().toString());

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("", hint.getText().toString());
    }
}
