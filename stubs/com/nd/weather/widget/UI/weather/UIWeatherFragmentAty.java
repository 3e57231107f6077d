// Stand-in for the weather SDK's (com.nd.weather) weather detail screen: shows today's weather of the first city;
// below it the user adds the city (its id), which becomes the first city.
package com.nd.weather.widget.UI.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.calendar.weather.WeatherFetcher;
import com.nd.weather.widget.R;

public class UIWeatherFragmentAty extends Activity implements View.OnClickListener {
    private TextView text;
    private EditText city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        showWeather();
        setContentView(text);
        LinearLayout entry = new LinearLayout(this);
        city = new EditText(this);
        city.setId(R.id.widget_city_mgr_search_edit);
        city.setHint(R.string.cityaddedithit);
        entry.addView(city, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(this);
        add.setId(R.id.city_set_add);
        add.setText(R.string.citysetadd);
        add.setOnClickListener(this);
        entry.addView(add);
        addContentView(entry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void showWeather() {
        WeatherFetcher.CityWeather weather = WeatherFetcher.fetchWeather();
        text.setText(weather == null ? "No weather" : weather.dayDescription + " / " + weather.nightDescription);
    }

    @Override
    public void onClick(View v) {
        String id = city.getText().toString().trim();
        if (id.length() == 0) {
            Toast.makeText(this, R.string.none_city_data_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        getSharedPreferences("weather_cities", MODE_PRIVATE).edit().putString("first_city_id", id).commit();
        showWeather();
    }
}
