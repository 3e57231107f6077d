/*
 * A clickable ListItem row that inflates theme_module_holder into itself and fills its icon, title
 * and summary views from the ListItemThemeElement styleable attributes. After construction, the
 * summary line can be replaced at run time with either a theme name or a string resource.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class ListItemThemeElement extends ListItem {

    private TextView titleView;
    private TextView summaryView;
    private ImageView mIcon;

    public ListItemThemeElement(Context context) {
        this(context, null);
    }

    public ListItemThemeElement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemThemeElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated children directly under this row, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.theme_module_holder,  this, true);

        mIcon = (ImageView)findViewById(R.id.theme_module_image);
        titleView = (TextView) findViewById(R.id.theme_module_title);
        summaryView = (TextView)findViewById(R.id.theme_module_summary);

        // attribute indices: 0 title, 1 summary, 2 icon
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListItemThemeElement, defStyle, 0);
        CharSequence value = a.getText(0);
        // Each attribute is applied only when it is present and the layout supplied the matching
        // view, so a missing attribute leaves the layout's own content.
        if (value != null && titleView != null) {
            titleView.setText(value);
        }

        value = a.getText(1);
        if (value != null && summaryView != null) {
            summaryView.setText(value);
        }

        Drawable d = a.getDrawable(2);
        if (d != null && mIcon != null) {
            // The icon is set as the ImageView's background, not its image source.
            mIcon.setBackgroundDrawable(d);
        }

        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // line.
        a.recycle();
    }

    /** The summary line names the theme this element comes from. */
    public void setThemeName(String name) {
        // setThemeName and setHintText write the same view, so whichever runs last decides the
        // summary text.
        if (summaryView != null) {
            summaryView.setText(name);
        }
    }

    /** The summary line shows a hint instead, e.g. that the element was chosen on its own. */
    public void setHintText(int resId) {
        if (summaryView != null) {
            summaryView.setText(resId);
        }
    }
}
