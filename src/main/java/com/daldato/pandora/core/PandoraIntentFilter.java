package com.daldato.pandora.core;

import android.content.IntentFilter;
import android.content.pm.ComponentInfo;

/**
 * An intent filter declared by a Pandora package, with the component it leads to and that
 * component's kind (PandoraPackageInfo.IF_TYPE_*).
 */
public class PandoraIntentFilter extends IntentFilter {
    public ComponentInfo target;
    public int targetType;

    public PandoraIntentFilter(IntentFilter declared) {
        super(declared);
    }
}
