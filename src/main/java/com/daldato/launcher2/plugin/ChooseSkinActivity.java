/*
 * Lists installed clock or weather skin packages and lets the user add one as a widget on the
 * running Launcher. The intent action sets skinType to 1 for clock or 2 for weather. onCreate then
 * reads the current skin package from ThemePrefs and queries the activities that answer the skin
 * action. It builds a SkinItem for each, with the package's title, thumbnail and install time,
 * sorts the items, and marks the current package when a theme id was passed. applySkin takes
 * pendingIndex as the user's choice.
 */
package com.daldato.launcher2.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.AndroidVersion;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.plugin.resource.PluginResources;
import com.daldato.launcher2.plugin.common.SkinItem;
import com.daldato.launcher2.theme.common.prefs.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseSkinActivity extends Activity {

    private GridView gridView = null;
    private TextView titleView = null;
    /**
     * Index into the sorted skinList of the current skin. -1 means none, and onCreate sets it only
     * when a theme id is given.
     */
    protected int selectedIndex = -1;
    ArrayList skinList;
    SkinAdapter adapter;

    int skinType = -1;
    /**
     * The index picked but not yet applied; applySkin copies it into selectedIndex.
     */
    int pendingIndex = -1;
    long themeId = 0;
    Toast toast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx_plugin_choose_skin);

        gridView = (GridView) findViewById(R.id.grid_view);

        titleView = (TextView) findViewById(R.id.top_bar_title);

        skinList = new ArrayList();

        // Any other action leaves skinType at -1, so both switches below fall to default and no
        // items are added.
        if ("com.daldato.dxhome.PLUGIN_CHOOSE_SKIN_CLOCK".equals(getIntent().getAction())) {
            skinType = 1;
            titleView.setText(PluginResources.getString(this, getPackageName(),
                    "choose_clock_skin_title"));
        } else if ("com.daldato.dxhome.PLUGIN_CHOOSE_SKIN_WEATHER".equals(getIntent().getAction())) {
            skinType = 2;
            titleView.setText(PluginResources.getString(this, getPackageName(),
                    "choose_weather_skin_title"));
        }
        // The theme id comes from the "mid" extra. 0 means none was given, which skips the
        // per-theme pref keys and the preselection.
        themeId = getIntent().getLongExtra("mid", 0);

        String pkgName = null;

        Intent intent = new Intent();
        switch (skinType) {
            case 1:
                intent.setAction("com.daldato.dxhome.plugin.clock_skin_action");
                // The per-theme key appends the id, so id 7 reads "CURRENT_THEME_PKG_CLOCK7"; the
                // default is this app's own package.
                if (themeId != 0) {
                    pkgName = ThemePrefs.getString(this, "CURRENT_THEME_PKG_CLOCK"
                            + themeId, getPackageName());
                    // Only the clock branch mirrors the result into ThemeState.clockSkinPackage.
                    ThemeState.clockSkinPackage = pkgName;
                }
                // The global key is read when no theme id was given, or when the per-theme lookup
                // yields null.
                if (pkgName == null) {
                    pkgName = ThemeState.clockSkinPackage = ThemePrefs.getString(this,
                            "CURRENT_THEME_PKG_CLOCK", getPackageName());
                }
                break;

            case 2:
                intent.setAction("com.daldato.dxhome.plugin.weather_skin_action");
                if (themeId != 0) {
                    pkgName = ThemePrefs.getString(this, "CURRENT_THEME_PKG_WEATHER"
                            + themeId, getPackageName());
                }
                if (pkgName == null) {
                    pkgName = ThemePrefs.getString(this, "CURRENT_THEME_PKG_WEATHER",
                            getPackageName());
                }
                break;

            default:
                break;
        }

        // Each matching activity becomes one item, so a package with several matching activities
        // appears once for each of them.
        List<ResolveInfo> skins = getPackageManager().queryIntentActivities(intent, 0);
        String pkg = null;
        int skinCount = skins.size();
        for (int i = 0; i < skinCount; i++) {
            ResolveInfo info = skins.get(i);
            pkg = info.activityInfo.packageName;
            switch (skinType) {
                case 1:
                    skinList.add(new SkinItem(this, pkg, PluginResources.getString(this, pkg,
                            "clock_skin_title"), PluginResources.getDrawable(
                            this, pkg, "clock_skin_thumbnail"),
                            getInstallTime(skins.get(i))));
                    break;

                case 2:
                    skinList.add(new SkinItem(this, pkg, PluginResources.getString(this, pkg,
                            "weather_skin_title"), PluginResources.getDrawable(
                            this, pkg, "weather_skin_thumbnail"),
                            getInstallTime(skins.get(i))));
                    break;

                default:
                    break;
            }
        }

        // Sorting happens before preselection, so selectedIndex refers to positions in the sorted
        // order.
        Collections.sort(skinList, LauncherModel.positionComparator);

        if (themeId != 0) {
            for (int i = 0; i < skinCount; i++) {
                String id = ((SkinItem) skinList.get(i)).packageName;
                // If several items share pkgName, the last match wins.
                if (pkgName != null && pkgName.equals(id)) {
                    selectedIndex = i;
                }
            }
        }

        adapter = new SkinAdapter(this, skinList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SkinClickListener(this));
    }

    /**
     * With a Launcher running, this adds the chosen skin as a widget and shows a toast only for a
     * nonzero returned id, then refreshes the grid. A pendingIndex below 0 does nothing. With no
     * Launcher instance, it starts the Launcher with CLEAR_TOP and NEW_TASK, and the choice is not
     * applied.
     */
    final void applySkin() {
        if (Launcher.instance != null) {
            selectedIndex = pendingIndex;
            if (selectedIndex >= 0) {
                if (skinType == 1) {
                    themeId = Launcher.instance
                            .addClockSkin(((SkinItem) skinList.get(selectedIndex)).packageName);
                } else {
                    themeId = Launcher.instance
                            .addWeatherSkin(((SkinItem) skinList.get(selectedIndex)).packageName);
                    // Only the weather branch records the package under the new theme id; for
                    // example, id 12 writes "CURRENT_THEME_PKG_WEATHER12".
                    ThemePrefs.putString(this, "CURRENT_THEME_PKG_WEATHER"
                            + themeId,
                            ((SkinItem) skinList.get(selectedIndex)).packageName);
                }

                if (themeId != 0) {
                    // The toast text is the skin title directly followed by the success string.
                    Toast.makeText(
                            this,
                            ((SkinItem) skinList.get(selectedIndex)).title
                                    + this.getText(R.string.create_widget_success),
                            Toast.LENGTH_SHORT).show();
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            Intent i = null;
            i = new Intent(this, Launcher.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    // Before API 9 there is no firstInstallTime, so the APK's modification time is used instead
    private long getInstallTime(ResolveInfo res) {
        // Stays 0 when every lookup fails; File.lastModified also returns 0 for a missing file.
        long result = 0l;
        if (AndroidVersion.sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
            String dir = res.activityInfo.applicationInfo.sourceDir;
            File file = new File(dir);
            result = file.lastModified();
        } else {
            PackageInfo pInfo;
            try {
                pInfo = getPackageManager().getPackageInfo(res.activityInfo.packageName, PackageManager.GET_META_DATA);
                result = pInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    String dir = res.activityInfo.applicationInfo.sourceDir;
                    File file = new File(dir);
                    result = file.lastModified();
                } catch (Exception e2) {
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
