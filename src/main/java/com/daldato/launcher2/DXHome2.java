/*
 * An activity that closes itself right after creation and shows no interface.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.os.Bundle;

public class DXHome2 extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
