package com.nd.hilauncherdev.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * While the home screen is in front it takes the hint counts (missed calls, unread messages) that
 * the observers broadcast, and draws them on the phone and messaging icons of its screens.
 */
public final class LauncherBroadcastManager {

    private static BroadcastReceiver receiver;

    private LauncherBroadcastManager() {
    }

    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new AppHintReceiver();
        context.registerReceiver(receiver, new IntentFilter(HiBroadcastReceiver.ACTION_APP_HINT_UPDATE));
    }

    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // registered with another context
        }
        receiver = null;
    }

    /** Whether the item starts the app that the hint type counts for. */
    static boolean isHintTarget(ShortcutInfo item, String type) {
        if (item.intent == null) {
            return false;
        }
        ComponentName cn = item.intent.getComponent();
        String pkg = cn != null ? cn.getPackageName() : item.intent.getPackage();
        if (pkg == null) {
            return false;
        }
        if ("apphinttypephone".equals(type)) {
            return pkg.equals("com.android.dialer") || pkg.equals("com.android.contacts")
                    || pkg.equals("com.google.android.dialer");
        }
        if ("apphinttypemms".equals(type)) {
            return pkg.equals("com.android.mms") || pkg.equals("com.google.android.apps.messaging");
        }
        return false;
    }

    static final class AppHintReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Launcher launcher = ThemeDataManager.getLauncher();
            if (launcher == null || launcher.workspace == null) {
                return;
            }
            String type = intent.getStringExtra("apphinttype");
            int count = intent.getIntExtra("apphintcount", 0);
            ViewGroup[] groups = {launcher.workspace, launcher.dockbar};
            for (ViewGroup group : groups) {
                if (group == null) {
                    continue;
                }
                for (int i = 0; i < group.getChildCount(); i++) {
                    View page = group.getChildAt(i);
                    if (!(page instanceof ViewGroup)) {
                        continue;
                    }
                    ViewGroup cells = (ViewGroup) page;
                    for (int j = 0; j < cells.getChildCount(); j++) {
                        View v = cells.getChildAt(j);
                        if (v.getTag() instanceof ShortcutInfo && isHintTarget((ShortcutInfo) v.getTag(), type)) {
                            ((ShortcutInfo) v.getTag()).badge = count;
                            v.invalidate();
                        }
                    }
                }
            }
        }
    }
}
