/*
 * Acts as a hub screen with four buttons: lock screen previews, the wallpaper manager, theme
 * previews, and a slide-effect chooser. Each accepted click opens its screen and reports a numeric
 * stat code through ComponentStat. onCreate inflates and animates the layout, wires the buttons,
 * builds localized effect titles from the deskeffects array, and reads the saved effect key.
 * Clicks that come within a second of the last accepted click are ignored. The effect dialog is
 * built on first use, reused afterwards, and cancelled when the activity stops.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.lockscreen.LockScreenPreviewsActivity;
import com.daldato.launcher.theme.ThemePreviewsActivity;
import com.daldato.launcher2.effect.EffectConfig;
import com.daldato.launcher2.stat.ComponentStat;
import com.daldato.launcher2.workspace.CellContextInfo;
import com.daldato.wallpaper.activity.WallpaperManagerActivity;

import java.util.List;

/**
 * Theme management activity
 *          the layout of this activity see theme_manage.xml.
 */
public class ThemeManageActivity extends Activity implements View.OnClickListener {
    private final static String TAG = ThemeManageActivity.class.getSimpleName();
    
    /** "Change theme" button. */
    private RelativeLayout kthemeMainButton;
    /** "Change wall paper" button. */
    private RelativeLayout wallpaperMainButton;
    
    /** Lock screen setting button. */
    private RelativeLayout lockscreenSettingBtn;
    
    /** Slide effects button. */
    private RelativeLayout slideEffectsBtn;

    CellContextInfo workspaceManager;

    /**
     * Built on the first slide-effect click and shown again on later ones; onStop cancels it if it
     * is showing.
     */
    AlertDialog slideEffectDialog;
    String[] effectKeys;
    private String[] effectTitles;
    private String savedEffect;
    /**
     * -1 means the saved key has not yet been matched to an index. The first slide-effect click
     * resolves it, and it is not searched again afterwards.
     */
    private int selectedEffect = -1;

    /**
     * Filled once from DXEffectFactory.getAllEffects the first time localizeNames runs.
     */
    private List themeItems;

    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.theme_manage, null);
        setContentView(view);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.bubble_dark_background);

        // Load a zoom animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
        view.setAnimation(anim);
        anim.start();
        
        // "Lock Screen" button
        lockscreenSettingBtn = (RelativeLayout) findViewById(R.id.lockscreen_setting_btn);
        lockscreenSettingBtn.setOnClickListener(this);
        
        //"Add Wall Paper" button
        wallpaperMainButton = (RelativeLayout)findViewById(R.id.add_wallpaper_btn);
        wallpaperMainButton.setOnClickListener(this);

        //"Change theme" button
        kthemeMainButton = (RelativeLayout)findViewById(R.id.change_theme_btn);
        kthemeMainButton.setOnClickListener(this);

        //"Slide effect" button
        slideEffectsBtn = (RelativeLayout) findViewById(R.id.slide_effects_btn);
        slideEffectsBtn.setOnClickListener(this);

        workspaceManager = new CellContextInfo();

        effectKeys = getResources().getStringArray(R.array.deskeffects);
        effectTitles = localizeNames(effectKeys);

        // Read only here, so a value changed elsewhere is not picked up until the activity is
        // created again.
        SharedPreferences sp = getSharedPreferences("com.daldato.dxhome_preferences",
                Context.MODE_PRIVATE);
        //pref_key_transformation_classic 是默认显示效果
        savedEffect = sp.getString("pref_key_desktop_effects", 
        		"pref_key_transformation_classic");
    }
    
    /**
     * For each key in order, finds the effect whose identify matches it and loads the string
     * resource named by that effect's name from this package. Titles are filled by a separate
     * counter, so a key with no matching effect adds no title. For example, with 5 keys and key 2
     * unmatched, slots 0–3 hold the titles of keys 0, 1, 3 and 4, and slot 4 stays null.
     */
    private String[] localizeNames(String[] effectNameVals) {
        Resources dxmRes = getResources();
        String mCSName = getPackageName();
        
        if (themeItems == null) {
            themeItems = DXEffectFactory.getAllEffects();
        }

        String[] effectNames = new String[effectNameVals.length];
        int valsLength = effectNameVals.length;
        int cur = 0;
        int effNum = themeItems.size();

        for (int i = 0; i < valsLength; i++) {
            for (int j = 0; j < effNum; j++) {
                DXEffectInfo item = (DXEffectInfo) themeItems.get(j);
                String key = item.identify;
                if (effectNameVals[i].equals(key)) {
                    String effectName = item.name;
                    // getIdentifier returns 0 when no string of that name exists, and getString(0)
                    // then throws Resources.NotFoundException.
                    int nameId = dxmRes.getIdentifier(effectName, "string",
                            mCSName);
                    effectNames[cur++] = dxmRes.getString(nameId);
                }
            }
        }
        return effectNames;
    }
    
    @Override
    protected void onStop() {
        super.onStop();

        // Only the visible dialog is cancelled; the object is kept, and a later click shows it
        // again.
        if (slideEffectDialog != null && slideEffectDialog.isShowing()) {
            slideEffectDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
    	long curTime = System.currentTimeMillis();
        // Debounce on accepted clicks. Clicks at 0 ms, 800 ms and 1500 ms: the first is accepted,
        // the second is ignored, and the third is accepted because 1500 − 0 > 1000. Ignored clicks
        // do not move lastClickTime.
        if (curTime - lastClickTime > 1000) {
        	lastClickTime = curTime;
            switch (v.getId()) {
            case R.id.lockscreen_setting_btn:
            	startActivity(new Intent(this, LockScreenPreviewsActivity.class));
            	ComponentStat.report("3");
            	
            	break;
            case R.id.add_wallpaper_btn:
            	try {
            		Intent intent = new Intent();
        			intent.setClass(getApplicationContext(), WallpaperManagerActivity.class);
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intent.setPackage(getPackageName());
        			startActivity(intent);
            	} catch (Exception e) {
            		Log.e(TAG, e.getMessage());
            	}
            	
            	ComponentStat.report("2");
                break;
            case R.id.change_theme_btn:
                startActivity(new Intent(this,ThemePreviewsActivity.class));
                ComponentStat.report("1");
                break;
            case R.id.slide_effects_btn:
                // Finds the saved key's position in effectKeys so the dialog opens with it
                // checked; an unknown key falls back to index 0. For example, a saved key at index
                // 3 checks the fourth title.
                if (selectedEffect == -1 && savedEffect != null) {
                    for (int i = 0; i < effectKeys.length; i++) {
                        if (savedEffect.equals(effectKeys[i])) {
                            selectedEffect = i;
                            break;
                        }
                    }
                    if (selectedEffect == -1) {
                        selectedEffect = 0;
                    }
                }
                if(slideEffectDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Choosing an item is handled by DesktopEffectDialogListener. The button
                    // labelled cancel has no listener, so it only dismisses the dialog.
                    builder.setTitle(R.string.slide_effect_title)
                            .setSingleChoiceItems(effectTitles, selectedEffect, new DesktopEffectDialogListener(this))
                            .setPositiveButton(R.string.cancel, null);
                    slideEffectDialog = builder.show();
                } else {
                    slideEffectDialog.show();
                }
                ComponentStat.report("4");
                break;
            default:
                break;
            }
        }
    }
}
