/*
 * Shows the gen_live_theme layout and moves focus to its MySlideView2, found by id, so that view
 * gets key input first.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.dxhome.R;

public class GenTheme extends Activity {
    private MySlideView2 slideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_live_theme);

        slideView = (MySlideView2) findViewById(R.id.lock_to_unlock);
        slideView.requestFocus();
    }

}
