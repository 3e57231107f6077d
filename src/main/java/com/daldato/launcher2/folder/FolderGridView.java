package com.daldato.launcher2.folder;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 文件夹的GridView
 */
public class FolderGridView extends GridView {
    /**
     * Creates a GridView with the specified context and the default style
     * 
     * @param context
     */
    public FolderGridView(Context context) {
        super(context);
    }

    /**
     * Creates a GridView with the specified context and attribute set and with
     * the default style
     * 
     * @param context
     * @param attrs
     */
    public FolderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a GridView with the specified context and attribute set and with a
     * default style defined by defStyle
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FolderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // From Android 4.0 on, discard the pressed/focused state once the touch ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // getAction() is compared unmasked; these three actions carry no pointer index bits.
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Cleared before the event is passed on, so no item stays highlighted or focused
                // after release. The event itself is always dispatched.
                if (isPressed()) {
                    setPressed(false);
                }
                if (hasFocus()) {
                    clearFocus();
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
