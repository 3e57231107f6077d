// Stand-in for the Sohu plug-in framework's host activity (closed SDK): shows a plain page for the plug-in it hosts: its name and the link it was opened with.
package com.sohu.android.plugin.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		String link = getIntent().getDataString();
		message.setText(getIntent().getStringExtra("pluginName") + (link == null ? "" : "\n" + link));
		setContentView(message);
	}
}
