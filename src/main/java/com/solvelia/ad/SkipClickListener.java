/*
 * Handles a tap on the skip label: it marks the overlay skipped, which halts later countdown
 * steps, then calls the overlay's skip callback, which must not be null.
 */
package com.solvelia.ad;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final AdOverlayBuilder overlay;
    
    SkipClickListener(AdOverlayBuilder overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.skipped = true;
        overlay.skipCallback.onSkip();
    }
}
