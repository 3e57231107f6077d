package com.daldato.launcher2.powerwidget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

/**
 * A screen with no content that applies the brightness level just written to the settings
 * (extra "bright", 0..1) to the window, so the display changes at once, then closes itself.
 */
public class DumpActivityForBrightness extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float bright = getIntent().getFloatExtra("bright", -1f);
        if (bright >= 0f) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, bright));
            getWindow().setAttributes(lp);
        }
        new Handler().postDelayed(new FinishActivityRunnable(this), 500);
    }
}
