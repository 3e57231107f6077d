package com.daldato.launcher2.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    private TitleBar bar;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        bar = new TitleBar(activity);
        LinearLayout input = new LinearLayout(activity);
        input.setId(R.id.title_bar_input);
        input.addView(child(new ImageView(activity), R.id.search_engine_icon));
        input.addView(child(new TitleBar$SearchAutoComplete(activity, null), R.id.title));
        input.addView(child(new ImageView(activity), R.id.go));
        FrameLayout indicator = new FrameLayout(activity);
        indicator.setId(R.id.title_bar_indicator);
        indicator.addView(child(new View(activity), R.id.type_url_indicator));
        indicator.addView(child(new View(activity), R.id.search_indicator));
        bar.addView(input);
        bar.addView(indicator);
        bar.onFinishInflate();
        activity.setContentView(bar);
    }

    private static View child(View view, int id) {
        view.setId(id);
        return view;
    }

    @Test
    public void goIsEnabledOnlyWhileTheInputHoldsText() {
        bar.urlInput.setText("   ");
        assertFalse(bar.findViewById(R.id.go).isEnabled());
        bar.urlInput.setText("news");
        assertTrue(bar.findViewById(R.id.go).isEnabled());
    }

    @Test
    public void enteringASearchSendsItToTheBrowserAndShowsTheIndicatorAgain() {
        bar.findViewById(R.id.search_indicator).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_bar_input).getVisibility());
        assertEquals(2, bar.mode);

        bar.urlInput.setText("weather");
        bar.urlInput.onEditorAction(EditorInfo.IME_ACTION_GO);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, sent.getAction());
        assertEquals("weather", sent.getStringExtra(SearchManager.QUERY));
        assertEquals("com.daldato.browser", sent.getComponent().getPackageName());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_bar_indicator).getVisibility());
        assertEquals(0, bar.urlInput.getText().length());
    }

    @Test
    public void closingSystemDialogsReturnsToTheIndicatorRow() {
        bar.findViewById(R.id.type_url_indicator).performClick();
        new TitleBarReceiver(bar).onReceive(activity, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertEquals(1, bar.mode);
        assertEquals(View.GONE, bar.findViewById(R.id.title_bar_input).getVisibility());
    }

    @Test
    public void leavingAndReturningToTheScreenKeepsTheBarWorking() {
        bar.setId(R.id.title_layout);
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop();
        controller.restart().restoreInstanceState(saved).resume();

        bar.urlInput.setText("news");
        assertTrue(bar.findViewById(R.id.go).isEnabled());
    }
}
