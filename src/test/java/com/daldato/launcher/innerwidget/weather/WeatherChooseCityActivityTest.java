package com.daldato.launcher.innerwidget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WeatherSettings;
import com.nd.hilauncherdev.launcher.core.LauncherInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherChooseCityActivityTest {

    @Before
    public void setUp() {
        LauncherInitializer.init(RuntimeEnvironment.getApplication(), null);
    }

    private static WeatherChooseCityActivity open(boolean fromWidget) {
        Intent start = new Intent().putExtra("fromWidget", fromWidget);
        return Robolectric.buildActivity(WeatherChooseCityActivity.class, start).setup().get();
    }

    @Test
    public void aHotCityPickedFromTheWidgetIsKeptAndAnnounced() {
        WeatherChooseCityActivity activity = open(true);
        GridView grid = (GridView) activity.findViewById(R.id.hot_city_grid);
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));

        assertEquals("Shanghai", WeatherSettings.getCity());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.daldato.weather.ACTION.CHANGE_CITY", sent.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHotCityPickedByAnotherScreenGoesBackToIt() {
        WeatherChooseCityActivity activity = open(false);
        GridView grid = (GridView) activity.findViewById(R.id.hot_city_grid);
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Beijing", shadowOf(activity).getResultIntent().getStringExtra("extra_city"));
    }

    @Test
    public void typingHidesTheHotCitiesAndSaysWhenNothingIsFound() {
        WeatherChooseCityActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("zz");
        assertEquals(View.GONE, activity.findViewById(R.id.hot_city_grid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notPickCity).getVisibility());

        activity.findViewById(R.id.searchCancel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_city_grid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notPickCity).getVisibility());
    }
}
