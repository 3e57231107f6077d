/*
 * A PreviewController with no added behaviour; construction wires the same views.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;

public class OnlinePreviewController extends PreviewController {
    public OnlinePreviewController(Activity activity) {
        super(activity);
    }
}
