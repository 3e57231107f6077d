package com.nd.hilauncherdev.widget.cleaner;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;


class CleanerThemeApplier implements Runnable {
    final CleanerThemeLoader host;
    final Drawable backgroundDrawable;
    final Drawable imageDrawable;
    final Drawable normalStateDrawable;
    final Drawable pressedStateDrawable;

    CleanerThemeApplier(CleanerThemeLoader host, Drawable backgroundDrawable, Drawable imageDrawable, Drawable normalStateDrawable, Drawable pressedStateDrawable){
        this.host = host;
        this.backgroundDrawable = backgroundDrawable;
        this.imageDrawable = imageDrawable;
        this.normalStateDrawable = normalStateDrawable;
        this.pressedStateDrawable = pressedStateDrawable;
    }

    @Override
    public void run() {
        // Each outgoing drawable is read and recycled first, because once the new one is set it
        // can no longer be reached from the view.
        BitmapUtils.recycleDrawable(host.widget.cleanButton.getBackground());
        host.widget.cleanButton.setBackgroundDrawable(backgroundDrawable);
        BitmapUtils.recycleDrawable(host.widget.iconImage.getDrawable());
        host.widget.iconImage.setImageDrawable(imageDrawable);
        // A new StateListDrawable is built on each run, with the not-pressed state added first;
        // StateListDrawable picks the first state set that matches.
        host.widget.buttonStateDrawable=new StateListDrawable();
        host.widget.buttonStateDrawable.addState(new int[]{-android.R.attr.state_pressed},normalStateDrawable);
        host.widget.buttonStateDrawable.addState(new int[]{android.R.attr.state_pressed},pressedStateDrawable);
        host.widget.requestLayout();
        host.widget.invalidate();
    }
}
