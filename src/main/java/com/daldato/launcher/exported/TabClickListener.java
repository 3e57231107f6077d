package com.daldato.launcher.exported;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.view.container.folder.FolderTabHost;

import cn.dm.common.gamecenter.ui.MainActivity;
import cn.dm.common.gamecenter.ui.ManagementActivity;

/** Selects its tab when the tab is clicked (a folder tab, or a game centre screen's page). */
public class TabClickListener implements View.OnClickListener {
    /** The game centre main screen's tabs, in page order. */
    static final int[] MAIN_TABS = {R.id.slide_titlebar_tv_fineGame, R.id.slide_titlebar_tv_newGame,
            R.id.slide_titlebar_tv_topGame, R.id.slide_titlebar_tv_catGame};

    private FolderTabHost host;
    private int index;
    private Activity activity;
    private int pagerId;
    private int[] tabIds;

    public TabClickListener(FolderTabHost host, int index) {
        this.host = host;
        this.index = index;
    }

    public TabClickListener(MainActivity activity) {
        this.activity = activity;
        pagerId = R.id.main_vp_customViewPager;
        tabIds = MAIN_TABS;
    }

    public TabClickListener(ManagementActivity activity) {
        this.activity = activity;
        pagerId = R.id.management_customViewPager;
        tabIds = new int[] {R.id.tv_download_management, R.id.tv_update_games};
    }

    @Override
    public void onClick(View v) {
        if (host != null) {
            host.setSelection(index);
            return;
        }
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                ((ViewPager) activity.findViewById(pagerId)).setCurrentItem(i);
            }
        }
    }
}
