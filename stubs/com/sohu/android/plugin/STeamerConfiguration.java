// Stand-in for the Sohu plug-in framework's settings (closed SDK).
package com.sohu.android.plugin;

import com.sohu.android.plugin.widget.DialogFactory;

public class STeamerConfiguration {
    private static final STeamerConfiguration sInstance = new STeamerConfiguration();

    private boolean checkUpgradeAuto = true;
    private DialogFactory dialogFactory;

    public static STeamerConfiguration getInstance() {
        return sInstance;
    }

    public boolean isCheckUpgradeAuto() {
        return checkUpgradeAuto;
    }

    public void setCheckUpgradeAuto(boolean auto) {
        checkUpgradeAuto = auto;
    }

    public DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    public void setDialogFactory(DialogFactory factory) {
        dialogFactory = factory;
    }
}
