// Stand-in for the entry screens of the plug-ins the dynamic loader opens (separate downloads this build doesn't ship): shows which plug-in opened, from the file and name the loader passes on.
package com.baidu.dynamicloader.standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.dynamicloader.plugin.PluginStarter;

public class StandInPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setText("Plug-in " + getIntent().getStringExtra(PluginStarter.EXTRA_PLUGIN_NAME) + " opened: "
                + getClass().getSimpleName() + "\n" + getIntent().getStringExtra(PluginStarter.EXTRA_DEX_PATH));
        setContentView(text);
    }
}
