package com.daldato.launcher.exported;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.util.List;

/** What the launcher offers: the page-turn effects, keyed by their place in the effects list. */
public class LauncherStateCache {

    private static final java.util.Map<String, SnapEffectItem> sessions = new java.util.HashMap<String, SnapEffectItem>();

    /** The page-turn effect chosen for the container ("drawer": the drawer's, else the home screen's), kept until released. */
    public static synchronized SnapEffectItem acquire(String containerId) {
        SnapEffectItem item = sessions.get(containerId);
        if (item == null) {
            String key = "drawer".equals(containerId) ? DeviceCompat.getSnapEffect() : DeviceCompat.getCurrentSnapEffect();
            List<SnapEffectItem> all = new java.util.ArrayList<SnapEffectItem>();
            loadSnapEffects(all);
            for (SnapEffectItem effect : all) {
                if (effect.getKey().equals(key)) {
                    item = effect;
                }
            }
            if (item == null) {
                item = new SnapEffectItem("0", all.isEmpty() ? "" : all.get(0).getTitle());
            }
            sessions.put(containerId, item);
        }
        return item;
    }

    public static synchronized void release(String containerId) {
        sessions.remove(containerId);
    }

    public static void loadSnapEffects(List<SnapEffectItem> items) {
        String[] titles = LauncherConfig.getContext().getResources().getStringArray(R.array.settings_common_effects_screen_array);
        for (int i = 0; i < titles.length; i++) {
            items.add(new SnapEffectItem(String.valueOf(i), titles[i]));
        }
    }
}
