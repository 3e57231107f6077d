/*
 * Once created, this activity schedules a DumpTask with itself as argument to run one second later
 * on its main-thread Handler.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.daldato.launcher.exported.DumpTask;

public class DumpActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Do a delay for 1 second
        Handler handler = new Handler();
        handler.postDelayed(new DumpTask(DumpActivity.this), 1000);
    }
}
