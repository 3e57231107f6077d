package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.List;

/** What the launcher offers: the page-turn effects, keyed by their place in the effects list. */
public class LauncherStateCache {

    public static void loadSnapEffects(List<SnapEffectItem> items) {
        String[] titles = LauncherConfig.getContext().getResources().getStringArray(R.array.settings_common_effects_screen_array);
        for (int i = 0; i < titles.length; i++) {
            items.add(new SnapEffectItem(String.valueOf(i), titles[i]));
        }
    }
}
