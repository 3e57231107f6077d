package android.app;

import android.content.Intent;
import android.view.Window;

/**
 * The LocalActivityManager a plug-in's ActivityGroup or TabActivity gets: the embedded screens it
 * starts are told the plug-in file and package they come from.
 */
public class PluginLocalActivityManager extends LocalActivityManager {
    private final String dexPath;
    private final String packageName;

    public PluginLocalActivityManager(Activity parent, boolean singleMode, String dexPath, String packageName) {
        super(parent, singleMode);
        this.dexPath = dexPath;
        this.packageName = packageName;
    }

    @Override
    public Window startActivity(String id, Intent intent) {
        intent.putExtra("dexpath", dexPath);
        intent.putExtra("pluginPackage", packageName);
        return super.startActivity(id, intent);
    }
}
