package mobi.intuitit.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base class for a paged space of cell layouts that can host widgets (the launcher's workspace and
 * app drawer extend it).
 */
public abstract class WidgetSpace extends ViewGroup {

    public WidgetSpace(Context context) {
        super(context);
    }

    public WidgetSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
