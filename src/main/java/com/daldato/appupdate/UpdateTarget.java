package com.daldato.appupdate;

import android.content.Intent;

/** A place the update can be installed from: the intent that opens it. */
public class UpdateTarget {
    public final Intent intent;

    public UpdateTarget(Intent intent) {
        this.intent = intent;
    }
}
