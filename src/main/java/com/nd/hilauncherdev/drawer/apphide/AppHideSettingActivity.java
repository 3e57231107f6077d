package com.nd.hilauncherdev.drawer.apphide;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps hidden from the drawer; a tapped one is shown in the drawer again.
 */
public class AppHideSettingActivity extends ListActivity {

    private List hiddenApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_hide_setting_title);
        load();
    }

    private void load() {
        hiddenApps = DrawerAppRemover.getRemovedApps(this);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (Object app : hiddenApps) {
            titles.add(((ShortcutInfo) app).title);
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
        if (hiddenApps.isEmpty()) {
            Toast.makeText(this, R.string.app_hide_setting_none, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        DrawerAppRemover.addApps(this, Collections.singletonList(hiddenApps.get(position)));
        Launcher launcher = ThemeDataManager.getLauncher();
        if (launcher != null && launcher.drawerView instanceof DrawerMainView) {
            ((DrawerMainView) launcher.drawerView).reloadApps();
        }
        load();
    }
}
