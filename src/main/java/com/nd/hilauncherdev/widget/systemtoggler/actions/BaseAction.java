package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;

import com.nd.hilauncherdev.app.ToggleAction;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

/**
 * Base class for quick toggler actions
 *
 */
public class BaseAction implements ToggleAction {
    /**
     * The shortcut whose intent action identifies this toggle. getAction and equals both read
     * info.intent, so it must be set before either is called.
     */
    protected ShortcutItemInfo info;

    public BaseAction(ShortcutItemInfo info) {
        this.info = info;
    }

    @Override
    public void toggle(Context context, int mode) {

    }

    @Override
    public String getAction() {
        return info.intent.getAction();
    }

    /**
     * Equality depends only on the intent action string, so two different ToggleAction classes
     * with the same action compare equal. A null or non-ToggleAction argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (!(o instanceof ToggleAction)) {
            result = false;
        } else {
            ToggleAction oa = (ToggleAction) o;
            result = getAction().equals(oa.getAction());
        }
        return result;
    }

    @Override
    public void openSettings(Context context, int mode) {

    }
}
