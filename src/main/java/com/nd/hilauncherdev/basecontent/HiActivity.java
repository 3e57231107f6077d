package com.nd.hilauncherdev.basecontent;

import android.app.Activity;

/**
 * Base of the launcher's own screens.
 */
public class HiActivity extends Activity {
}
