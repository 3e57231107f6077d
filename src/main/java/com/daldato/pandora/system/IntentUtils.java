package com.daldato.pandora.system;

import android.content.ComponentName;
import android.content.Intent;

import com.daldato.pandora.core.ApkInfo;
import com.daldato.pandora.core.PandoraHub;

/** Which intents Pandora serves itself rather than the system. */
public class IntentUtils {

    /**
     * True when the intent names a package (by its component or its package) of an apk that
     * Pandora has loaded with a load mode of at most maxLoadMode (ApkInfo's modes: 1 a full apk,
     * 2 components), so the apk's own code serves it.
     */
    public static boolean parseIntentForLocal(Intent intent, int maxLoadMode) {
        PandoraHub hub = PandoraHub.peekInstance();
        if (intent == null || hub == null) {
            return false;
        }
        ComponentName cn = intent.getComponent();
        String pkg = cn != null ? cn.getPackageName() : intent.getPackage();
        if (pkg == null) {
            return false;
        }
        ApkInfo info = hub.getApkInfoByPackageName(pkg);
        return info != null && info.loadMode <= maxLoadMode;
    }
}
