package com.nd.hilauncherdev.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A borderless dialog that shows one view at the bottom of the screen, at a given width and
 * height, raised by a margin, with its own window animation.
 */
public class WindowDialog extends Dialog {

    public WindowDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * @param padding the gap around the view inside the dialog
     * @param bottom  how far above the bottom of the screen the view stands
     * @param animStyle the window animation style, 0 for none
     */
    public void show(View view, int width, int height, int padding, int bottom, int animStyle) {
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = bottom;
        if (animStyle != 0) {
            lp.windowAnimations = animStyle;
        }
        window.setAttributes(lp);
        view.setPadding(padding, padding, padding, padding);
        show();
    }
}
