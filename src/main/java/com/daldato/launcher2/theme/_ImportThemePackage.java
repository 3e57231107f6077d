package com.daldato.launcher2.theme;

import android.app.Activity;
import android.os.Bundle;

/**
 * Adds nothing to Activity: onCreate only calls super and sets no content view.
 */
public class _ImportThemePackage extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
