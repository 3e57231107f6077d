// Stand-in for the WiFi master SDK's base screen (closed SDK): initializes the SDK before the screen is built.
package com.solrovia.wifimaster.lib.base;

import android.app.Activity;
import android.os.Bundle;

import com.solrovia.wifimaster.lib.ActivityInitializer;

public class BaseActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitializer.init(this);
	}
}
