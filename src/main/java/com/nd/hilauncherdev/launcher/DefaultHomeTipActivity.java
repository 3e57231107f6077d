package com.nd.hilauncherdev.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.daldato.dxhome.R;

/**
 * The default-home tip as a screen of its own: "type" 0 for Huawei's chooser, 1 (the default) for
 * the others, as DefaultHomeTipView shows it over the chooser. Home takes the tip away.
 */
public class DefaultHomeTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 1);
        setContentView(type == 0 ? R.layout.resolver_tip_hw : R.layout.resolver_tip);
        View content = findViewById(android.R.id.content);
        content.setFocusableInTouchMode(true);
        content.requestFocus();
        content.setOnKeyListener(new DefaultHomeTipActivityKeyListener(this));
    }
}
