/*
 * Builds a test screen in code: a vertical layout holding a city text field and two buttons. The
 * field is prefilled from the test city stored in `WeatherSettings`. Each of the four buttons gets
 * a click listener built with this activity.
 */
package com.daldato.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Two of the buttons, locate and fetch-weather, are created and given listeners, but only the city
 * field and the send/clear buttons are added to the layout.
 */
public class TestActivity extends Activity {

    Button startLocateButton;
    Button fetchWeatherButton;
    EditText cityInput;
    Button sendPositionButton;
    Button clearPositionButton;

    WeatherSettings cityPrefs;
    LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startLocateButton = new Button(this);
        startLocateButton.setText("测试定位");
        fetchWeatherButton = new Button(this);
        fetchWeatherButton.setText("测试拉取天气");
        cityInput = new EditText(this);
        cityInput.setHint("请输入城市名称");
        sendPositionButton = new Button(this);
        sendPositionButton.setText("发送测试位置");
        clearPositionButton = new Button(this);
        clearPositionButton.setText("清除测试位置");

        setTitle("测试模拟地址");
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        // `FILL_PARENT` width with `WRAP_CONTENT` height stretches each child across the screen
        // and stacks them in add order.
        l.addView(cityInput, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        l.addView(sendPositionButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        l.addView(clearPositionButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(l);

        // Both helpers are obtained through `getInstance(this)` after the content view is set.
        cityPrefs = WeatherSettings.getInstance(this);
        locationHelper = LocationHelper.getInstance(this);

        // The stored test city goes into the field unless it equals the empty string.
        if (!"".equals(cityPrefs.getTestCity())) {
            cityInput.setText(cityPrefs.getTestCity());
        }

        // Each listener receives the activity instance rather than the individual view.
        startLocateButton.setOnClickListener(new LocateClickListener(this));
        fetchWeatherButton.setOnClickListener(new FetchWeatherClickListener(this));
        sendPositionButton.setOnClickListener(new SendPositionClickListener(this));
        clearPositionButton.setOnClickListener(new ClearPositionClickListener(this));
    }

}
