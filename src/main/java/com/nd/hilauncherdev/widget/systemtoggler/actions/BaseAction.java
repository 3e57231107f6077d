package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;

import com.nd.hilauncherdev.app.IntentCommand;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * Base class for quick toggler actions
 *
 */
public class BaseAction implements IntentCommand {
    /**
     * The shortcut whose intent action identifies this toggle. getAction and equals both read
     * info.intent, so it must be set before either is called.
     */
    protected ShortcutInfo info;

    public BaseAction(ShortcutInfo info) {
        this.info = info;
    }

    @Override
    public void execute(Context context, int mode) {

    }

    @Override
    public String getAction() {
        return info.intent.getAction();
    }

    /**
     * Equality depends only on the intent action string, so two different IntentCommand classes
     * with the same action compare equal. A null or non-IntentCommand argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (!(o instanceof IntentCommand)) {
            result = false;
        } else {
            IntentCommand oa = (IntentCommand) o;
            result = getAction().equals(oa.getAction());
        }
        return result;
    }

    @Override
    public void openSettings(Context context, int mode) {

    }
}
