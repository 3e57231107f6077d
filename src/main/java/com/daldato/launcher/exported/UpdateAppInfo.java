package com.daldato.launcher.exported;

/** An installed app with an update: where its new version downloads from. */
public class UpdateAppInfo extends WidgetModel {
    /** Whether the user opens the app often (its update is listed first). */
    public boolean frequent;
}
