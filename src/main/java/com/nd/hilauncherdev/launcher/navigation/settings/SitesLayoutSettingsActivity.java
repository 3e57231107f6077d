/*
 * Hosts two NavigationFavoriteSiteView widgets that share one Handler: a preset list and an
 * editable list bound to the launcher's NavigationView. Nothing is set up when no Launcher is
 * available. When a started activity returns RESULT_OK, the editable list is reloaded and the
 * navigation view's site detail and favourite sites are refreshed. Pending handler work is dropped
 * in onDestroy.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.navigation.NavigationFavoriteSiteView;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

public class SitesLayoutSettingsActivity extends Activity {

	private Handler handler;
	private NavigationFavoriteSiteView favoriteSites;
	private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903220);
        Launcher l = LauncherState.getLauncher();
        if (l == null) {
            return;
        }
        navigationView = l.getNavigationView();

        handler = new Handler();
        favoriteSites = (NavigationFavoriteSiteView) this.findViewById(2131165905);
        favoriteSites.setHandler(handler);
        favoriteSites.setPresetMode(true);
        favoriteSites.load();
        
        // The field is reassigned here, so after onCreate it refers to the editable list, which
        // onActivityResult reloads.
        favoriteSites = (NavigationFavoriteSiteView) this.findViewById(2131165906);
        favoriteSites.setHandler(handler);
        favoriteSites.bind(this,navigationView);
        favoriteSites.setEditable(true);
        favoriteSites.load();
        
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(handler!=null) {
    		// Removes every pending callback and message on the shared handler, so none of them
    		// runs after the activity is destroyed.
    		handler.removeCallbacksAndMessages(null);
    	}
    	handler = null;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (resultCode)
        {
            case RESULT_OK:
            	favoriteSites.reload();
            	navigationView.refreshSiteDetail();
            	NavigationHelper.updateFavoriteSites(this, favoriteSites,navigationView);
                break;
        }
    }  
}
