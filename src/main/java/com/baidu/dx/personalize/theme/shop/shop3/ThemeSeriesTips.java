package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.dx.personalize.R;

/** Tells what a theme series is (a theme for each day); a tap anywhere closes it. */
public class ThemeSeriesTips extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_series_tips);
        findViewById(R.id.theme_series_tips_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
