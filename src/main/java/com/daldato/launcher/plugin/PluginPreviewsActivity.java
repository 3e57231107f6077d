/*
 * Lists installed packages whose activities answer either of two launcher plugin actions, and
 * shows them in a four-column grid. onCreate builds the grid, registers a package-change receiver
 * and runs an initial query. onResume queries again, so installs and removals made elsewhere
 * appear. queryPlugins fills the shared plugins list and two maps keyed by package name, and
 * bindPlugin reads the activity map to load each cell's icon and label. onDestroy unregisters the
 * receiver and releases the cells attached to the grid.
 */
package com.daldato.launcher.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.BackClickListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.launcher2.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginPreviewsActivity extends Activity {

    LayoutInflater inflater;

    /**
     * Package names in display order. packageActivities maps each name to the activity class that
     * matched, and packageActions maps it to the action string of the query that found it.
     */
    List plugins;
    Map packageActivities;
    Map packageActions;

    /**
     * Created with the activity instance when the object is constructed, before onCreate runs.
     */
    private BroadcastReceiver packageReceiver = new PluginPackageReceiver(this);

    private GridView gridView;
    private PluginAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(R.layout.lockscreen_overview);

        findViewById(R.id.bottom_bar).setVisibility(View.GONE);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.lockscreen_wrapper);
        root.setBackgroundResource(R.drawable.plugin_bkg);

        View emptyView = findViewById(R.id.empty_view);

        gridView = (GridView) findViewById(R.id.lockscreen_overview_previews);
        gridView.setNumColumns(4);
        // These padding values are raw pixels, not dp.
        gridView.setPadding(20, 15, 10, 15);
        // When there are no items, the grid hides itself and shows the empty view instead.
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(new PluginItemClickListener(this));

        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        // The receiver is registered before the first query, so it receives any package change
        // from this point on.
        registerPackageReceiver();

        initAdapter();

        ComponentStat.report("3|1");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Skips launching the plugin window when the starting intent carried fromCategory=true. A
     * failure to start, such as no activity matching the action, is swallowed.
     */
    final void openPluginWindow() {
        boolean fromCategory = getIntent().getBooleanExtra("fromCategory", false);
        if (!fromCategory) {
            Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
            intent.putExtra("type", "plugin");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (DebugConfig.DEBUG) e.printStackTrace();
            }
        }
    }

    /**
     * The "package" data scheme is needed for these package broadcasts to match the filter. A
     * registration failure is ignored.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
            registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        // Only the children currently attached to the grid are cleared. That covers the visible
        // cells, not views kept anywhere else.
        int childCount = gridView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (gridView.getChildAt(i) instanceof PluginPreviewItem) {
                ((PluginPreviewItem) gridView.getChildAt(i)).clear();
            }
        }

        // The list is emptied in place, so any other holder of the same list reference also sees
        // it empty.
        plugins.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate, so the initial
        // list is queried twice.
        refresh(this);
    }

    private void initAdapter() {
        plugins = queryPlugins();
        adapter = new PluginAdapter(this);
        gridView.setAdapter(adapter);
    }

    /**
     * Each call rebuilds both maps from scratch and returns a new list. The caller decides whether
     * to keep that list.
     */
    private List queryPlugins() {
        final List plugins = new ArrayList();
        packageActivities = new HashMap();
        packageActions = new HashMap();

        Intent intent = new Intent();
        intent.setAction("com.daldato.dxhome.plugin_action");

        PackageManager pm = getPackageManager();
        List<ResolveInfo> pluginsResolveInfo = pm.queryIntentActivities(intent, 0);

        if (pluginsResolveInfo != null && pluginsResolveInfo.size() > 0) {
            for (ResolveInfo resolveInfo : pluginsResolveInfo) {
                // Each package is kept only once. If it matches both actions, the first query
                // wins, so its entry keeps PLUGIN_CHOOSE_ACTION and its first matching activity.
                // The launcher's own package is left out.
                if (!plugins.contains(resolveInfo.activityInfo.packageName)
                        && !"com.daldato.dxhome".equals(resolveInfo.activityInfo.packageName)) {
                    plugins.add(resolveInfo.activityInfo.packageName);
                    packageActivities.put(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    packageActions.put(resolveInfo.activityInfo.packageName,
                            "com.daldato.dxhome.PLUGIN_CHOOSE_ACTION");
                }
            }
        }

        // The same intent object is reused, with only its action changed.
        intent.setAction("com.daldato.dxhome.plugin.clock_skin_action");

        List<ResolveInfo> clockSkins = pm.queryIntentActivities(intent, 0);

        if (clockSkins != null && clockSkins.size() > 0) {
            for (ResolveInfo resolveInfo : clockSkins) {
                if (!plugins.contains(resolveInfo.activityInfo.packageName)
                        && !"com.daldato.dxhome".equals(resolveInfo.activityInfo.packageName)) {
                    plugins.add(resolveInfo.activityInfo.packageName);
                    packageActivities.put(resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    packageActions.put(resolveInfo.activityInfo.packageName,
                            "com.daldato.dxhome.PLUGIN_CHOOSE_SKIN_CLOCK");
                }
            }
        }

        // The list is sorted in place before it is returned, so refresh compares lists in the
        // order they will be shown.
        BitmapUtils.sortPackages(this, plugins);
        return plugins;
    }

    final void refresh(Context context) {
        List newPlugins = queryPlugins();
        // List equality checks elements in order, so a reordering alone also replaces the list.
        // The views are invalidated either way, so every visible cell binds again.
        if (!newPlugins.equals(plugins)) {
            plugins = newPlugins;
        }
        gridView.invalidateViews();
    }

    /**
     * Resolves the package's recorded activity through an explicit component intent, which matches
     * at most that one activity. If it no longer resolves, for example after the package was
     * removed, the icon falls back to the cache's default icon. The title stays null, which leaves
     * the cell's old text.
     */
    public void bindPlugin(String pkgName, PluginPreviewItem item) {
        // packageActivities must hold pkgName; otherwise the class name passed here is null.
        ComponentName component = new ComponentName(pkgName,
                (String) packageActivities.get(pkgName));
        Intent intent = new Intent();
        intent.setComponent(component);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

        Drawable icon = null;
        CharSequence title = null;
        if (list != null && list.size() > 0) {
            ResolveInfo info = list.get(0);
            icon = info.loadIcon(getPackageManager());
            title = info.loadLabel(getPackageManager());
        }

        if (icon == null) {
            icon = new BitmapDrawable(getResources(), IconCache.getInstance(this).getDefaultIcon());
        }

        item.setPreview(icon, title);
    }
}
