package com.nd.hilauncherdev.drawer.apphide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/** The hidden apps: a tap shows the app in the drawer again. */
public class AppHideSettingActivity extends Activity implements AdapterView.OnItemClickListener {

    private final List hiddenApps = new ArrayList();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_menu_hide_app);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        reload();
    }

    private void reload() {
        hiddenApps.clear();
        hiddenApps.addAll(DrawerAppRemover.getRemovedApps(this));
        adapter.clear();
        for (Object app : hiddenApps) {
            CharSequence title = ((ShortcutInfo) app).title;
            adapter.add(title == null ? "" : title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List shown = new ArrayList();
        shown.add(hiddenApps.get(position));
        DrawerAppRemover.addApps(this, shown);
        Launcher launcher = ThemeDataManager.getLauncher();
        if (launcher != null && launcher.drawerView instanceof DrawerMainView) {
            ((DrawerMainView) launcher.drawerView).reloadApps();
        }
        reload();
    }
}
