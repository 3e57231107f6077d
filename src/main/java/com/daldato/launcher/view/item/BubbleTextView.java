package com.daldato.launcher.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.launcher.exported.CacheDrawable;
import com.daldato.launcher.exported.LabeledIconView;
import com.daldato.launcher.exported.WidgetModel;

/**
 * An icon with its title under it, as the home screen, the dock and the drawer show them. Titles
 * of home-screen views draw a plain shadow when {@link #useSimpleDraw} or {@link #disableDraw}
 * is set (slow devices), else a soft double shadow.
 */
public class BubbleTextView extends TextView implements LabeledIconView {

    /** Draw no effects at all. */
    public static boolean disableDraw = false;
    /** Draw titles with one plain shadow. */
    public static boolean useSimpleDraw = false;

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the model's title. */
    public void applyModel(WidgetModel model) {
        setText(model.title);
    }

    /** Shows the picture the image cache has for the item, above the title. */
    public void setCacheImageDrawable(CacheDrawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, icon.drawable, null, null);
    }

    /** Lines of the title; 0 shows no title. */
    @Override
    public void setLabelLines(int lines) {
        if (lines <= 0) {
            setTextSize(0);
        } else {
            setMaxLines(lines);
        }
    }

    @Override
    public void setLabelColor(int color) {
        setTextColor(color);
    }

    /** The view is taken back for reuse. */
    public void onRecycle() {
    }
}
