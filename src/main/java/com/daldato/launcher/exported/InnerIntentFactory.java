package com.daldato.launcher.exported;

import android.content.Intent;

/** Intents the launcher sends to its own parts when a setting changes. */
public class InnerIntentFactory {

    public static Intent create(String action) {
        return new Intent(action);
    }
}
