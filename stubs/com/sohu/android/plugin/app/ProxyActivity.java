// Stand-in for the Sohu plug-in framework's host activity (closed SDK): no plug-in runtime is carried, so it says the plug-in is not installed.
package com.sohu.android.plugin.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("Plug-in " + getIntent().getStringExtra("pluginName") + " is not installed");
		setContentView(message);
	}
}
