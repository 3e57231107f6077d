/*
 * Settings screen for wallpaper swapping, backed by the shared preferences file named
 * swapWallpaper. onCreate requests a custom title before anything else, fills the title text and
 * back button, then creates the cache, wires the cache-size preference and shows its summary. That
 * last order matters: the summary reads both the cache and the preference, so neither may still be
 * null.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.cache.WallpaperCache;

public class SwapWallpaperSettingActivity extends PreferenceActivity
{
  /**
   * Created once in initCache and read by updateCacheSizeSummary for the stored size.
   */
  WallpaperCache wallpaperCache;
  private Preference cacheSizePreference;
  Context context;
  String pendingValue = "";
  /**
   * Holds the cache size string last read for the summary.
   */
  String cacheSize = "";

  protected void onCreate(Bundle savedInstanceState)
  {
    // A window feature has to be requested before any content is added, so this comes ahead of
    // addPreferencesFromResource.
    super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    super.onCreate(savedInstanceState);
    this.context = this;


    // The file name is set before the preferences are inflated, so they read and write
    // swapWallpaper instead of the default file.
    getPreferenceManager().setSharedPreferencesName("swapWallpaper");
    addPreferencesFromResource(R.xml.preferences_wallpaper_settings);
    
    //标题
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,com.baidu.dx.notify.R.layout.preference_activity_title);
    TextView t = (TextView) findViewById(com.baidu.dx.notify.R.id.preference_activity_title_text);
    t.setText(R.string.swap_wallpaper_wallpaper_setting);
    View iv = findViewById(com.baidu.dx.notify.R.id.preference_activity_title_image);
    iv.setOnClickListener(new TitleBackClickListener(this));
    
    initCache();
    initCacheSizePreference();
    updateCacheSizeSummary();
  }
  
  private void initCache(){
	  if (this.wallpaperCache == null)
      {
    	  this.wallpaperCache = new WallpaperCache(this.context);
      }
  }
  
  private void initCacheSizePreference(){
	  // The key must match one in the preferences XML, otherwise findPreference returns null and
	  // the next line throws.
	  this.cacheSizePreference = findPreference("settings_save_wallpaper_cache_size");
      this.cacheSizePreference.setOnPreferenceClickListener(new CacheSizeClickListener(this));
  }

  void updateCacheSizeSummary(){
	  // Falls back to "50" when nothing is stored, giving a summary formatted with "50".
	  this.cacheSize = this.wallpaperCache.getString("wallpaper_cache_size", "50");
      this.cacheSizePreference.setSummary(String.format(this.context.getString(R.string.swap_wallpaper_cache_message_size), new Object[] { this.cacheSize }));
  }
  
}
