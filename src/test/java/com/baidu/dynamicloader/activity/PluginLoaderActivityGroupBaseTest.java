package com.baidu.dynamicloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.PluginLocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderActivityGroupBaseTest {
    static final List<String> calls = new ArrayList<String>();

    /** The plug-in's screen (an ActivityGroup of the plug-in SDK): shows a text in whatever window it is given. */
    public static class PluginScreen extends Activity {
        LocalActivityManager manager;

        public void setActivityManager(LocalActivityManager manager) {
            this.manager = manager;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            calls.add("create");
            TextView text = new TextView(this);
            text.setText("from the plug-in");
            setContentView(text);
        }

        @Override
        protected void onResume() {
            calls.add("resume");
        }
    }

    public static class Proxy extends PluginLoaderActivityGroupBase {
    }

    @Test
    public void thePluginScreenRunsInTheProxysWindow() {
        calls.clear();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Proxy.class)
                .putExtra("dexpath", new File(dir, "plugin.jar").getPath())
                .putExtra("dexoptpath", new File(dir, "opt").getPath())
                .putExtra("classname", PluginScreen.class.getName());

        Proxy proxy = Robolectric.buildActivity(Proxy.class, intent).setup().get();

        assertEquals("[create, resume]", calls.toString());
        TextView shown = (TextView) ((android.view.ViewGroup) proxy.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("from the plug-in", shown.getText().toString());
        assertTrue(((PluginScreen) proxy.pluginActivity.getPluginInstance()).manager instanceof PluginLocalActivityManager);
    }

    @Test
    public void aPluginScreenThatIsNotThereClosesTheProxy() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Proxy.class)
                .putExtra("dexpath", new File(dir, "plugin.jar").getPath())
                .putExtra("dexoptpath", new File(dir, "opt").getPath())
                .putExtra("classname", "com.example.plugin.MissingScreen");

        Proxy proxy = Robolectric.buildActivity(Proxy.class, intent).setup().get();

        assertTrue(proxy.isFinishing());
    }
}
