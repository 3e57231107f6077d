/*
 * Process-wide store for which navigation pages are shown, backed by the private SharedPreferences
 * file configsp. The lazy singleton loads every page flag from preferences once. Each page setter
 * updates its field, commits the new value, then calls applyToLauncher. That method counts the
 * visible pages and keeps LauncherSettings' navigation-shown flag in step with whether any remain.
 * A few extra flags are read and written straight through to preferences without cached fields.
 */
package com.nd.hilauncherdev.launcher.navigation.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class NavigationSettings {
	/**
	 * Static but assigned in the constructor, so it is only usable once getInstance has created
	 * the instance.
	 */
	private static SharedPreferences prefs;
	private static NavigationSettings instance;
	
	private boolean otherPageEnabled = false;//是否打开了otherpage的开关

    private boolean sohuPageShown = true; //搜狐开放屏是否展示,默认展示
    private boolean taobaoPageShown = false; //淘宝精选是否展示,默认不展示
    private boolean newsPageShown = false; //热点资讯是否展示,默认不展示
    private boolean otherPageShown = false; //自定义屏是否展示,默认不展示
    private boolean searchPageShown = true; //搜索是否展示,默认展示

    /**
     * Held only in memory and never written to preferences, so it resets to false when the process
     * restarts.
     */
    private boolean launcherNeedsRefresh; //桌面是否需要刷新


    private NavigationSettings() {
        prefs = LauncherState.getContext().getSharedPreferences("configsp", Context.MODE_PRIVATE);
        searchPageShown = prefs.getBoolean("settings_search_page_show",true);
        newsPageShown = prefs.getBoolean("settings_news_page_show",false);
        taobaoPageShown = prefs.getBoolean("settings_taobao_page_show",false);
        otherPageShown = prefs.getBoolean("settings_other_page_show",false);
        sohuPageShown = prefs.getBoolean("settings_sohu_page_show",true);
        // Reads the same key as otherPageShown, so both fields start equal; setOtherPageEnabled
        // also keeps them equal.
        otherPageEnabled = prefs.getBoolean("settings_other_page_show",false);
	}
	
	/**
	 * Lazy and synchronized. The first call needs LauncherState's context to be available.
	 */
	public static synchronized NavigationSettings getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new NavigationSettings();
		return instance;
	}

	public void setOtherPageEnabled(boolean enabled) {
		this.otherPageEnabled = enabled;
        this.otherPageShown = otherPageEnabled;
        prefs.edit().putBoolean("settings_other_page_show", enabled).commit();
        applyToLauncher();
	}
	
	public void setSearchPageShown(boolean shown) {
		this.searchPageShown = shown;
        prefs.edit().putBoolean("settings_search_page_show", shown).commit();
        applyToLauncher();
	}
	
	public void setSohuPageShown(boolean shown) {
		 this.sohuPageShown = shown;
         prefs.edit().putBoolean("settings_sohu_page_show", shown).commit();
         applyToLauncher();
	}

    public void setNewsPageShown(boolean shown) {
        this.newsPageShown = shown;
        prefs.edit().putBoolean("settings_news_page_show",shown).commit();
        applyToLauncher();
    }

    public void setTaobaoPageShown(boolean shown) {
        this.taobaoPageShown = shown;
        prefs.edit().putBoolean("settings_taobao_page_show",shown).commit();
        applyToLauncher();
    }

    public void setLauncherNeedsRefresh(boolean needsRefresh) {
        this.launcherNeedsRefresh = needsRefresh;
    }

	public void applyToLauncher() {
		int tabCount = countVisibleTabs();
		// Navigation stays shown while at least one page is visible; for example, with sohu and
		// search on and the rest off, the count is 2 and showHome is true.
		final boolean showHome = tabCount > 0;
        // Only a mismatch with the stored state triggers a write, so repeated calls with no change
        // do nothing.
        if (showHome != LauncherSettings.getInstance().isNavigationShown()) {
            if (showHome) {
                LauncherSettings.getInstance().setNavigationShown(true);
            } else {
                final Launcher launcher = LauncherState.getLauncher();
                //如果当前在搜索屏
                if (launcher != null && launcher.searchBar != null && launcher.searchBar.isShowing()) {
                    //切换屏
                    launcher.trackScreenEvent("OUT_SEARCH_SCREEN");
                }
                LauncherSettings.getInstance().setNavigationShown(false);
            }
        }
	}

    public boolean isSearchPageShown() {
        return searchPageShown;
    }

    public boolean isLauncherNeedsRefresh(){
        return launcherNeedsRefresh;
    }

    public boolean isOtherPageEnabled() {
    	return otherPageEnabled;
    }

    public boolean isSohuPageShown() {
    	return sohuPageShown;
    }
	
	/**
	 * Counts the five page flags; the order differs from getVisibilityFlags, but the total is the
	 * same.
	 */
	public int countVisibleTabs() {
		int count = 0;
		if (sohuPageShown) {
			count ++;
		}
        if(otherPageShown) {
            count ++;
        }
        if (taobaoPageShown) {
            count ++;
        }
        if(newsPageShown) {
            count ++;
        }
        if(searchPageShown){
            count ++;
        }

		return count;
	}

    public boolean[] getVisibilityFlags() {
        // Fixed index order: 0 search, 1 taobao, 2 news, 3 other, 4 sohu; unset entries stay false
        // from array initialisation.
        boolean[] result = new boolean[5];
        if (searchPageShown) {
            result[0] = true;
        }
        if (taobaoPageShown) {
            result[1] = true;
        }
        if (newsPageShown) {
            result[2] = true;
        }

        if(otherPageShown) {
            result[3] = true;
        }

        if(sohuPageShown) {
            result[4] = true;
        }


        return result;
    }

    public int[] getTabOrder() {
        // Reads no field; index 0 keeps the array default of 0, so the result is always {0, 3, 4,
        // -1, -1}.
        int[] result = new int[5];

        result[1] = 3;
        result[2] = 4;
        result[3] = -1;//不存在
        result[4] = -1;//不存在
        return result;
    }

    public void setHotwordShown(boolean shown) {
        prefs.edit().putBoolean("settings_navigation_layout_hotword_show", shown).commit();
    }

    public void setSitesShown(boolean shown) {
        prefs.edit().putBoolean("settings_navigation_layout_sites_show", shown).commit();
    }

    /**
     * Read from preferences on every call, with no cached field.
     */
    public boolean isNetOtherPageShown() {
        return prefs.getBoolean("settings_net_other_page_show",false);
    }
    public void setNetOtherPageShown(boolean isShown){
        prefs.edit().putBoolean("settings_net_other_page_show",isShown).commit();
    }

    public boolean isOldUser() {
        return prefs.getBoolean("settings_old_user",false);
    }

    public void setOldUser(boolean b){
        prefs.edit().putBoolean("settings_old_user",b).commit();
    }
}
